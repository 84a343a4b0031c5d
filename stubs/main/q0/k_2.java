// Stand-in for Google's mobile ads SDK (not served here): response info.
package q0;

public class k_2 {
    private final String adapterName;

    k_2(String adapterName) {
        this.adapterName = adapterName;
    }

    /** The adapter name. */
    public String a() {
        return adapterName;
    }
}
