// Stand-in for Google's mobile ads SDK (not served here): reward item.
package j1;

public class b_2 {
    private final String type;
    private final int amount;

    public b_2(String type, int amount) {
        this.type = type;
        this.amount = amount;
    }
}
