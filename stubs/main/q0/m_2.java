// Stand-in for Google's mobile ads SDK (not served here): reward listener.
package q0;

public interface m_2 {
    void a(j1.b_2 rewardItem);
}
