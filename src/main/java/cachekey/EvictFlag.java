/*
 * Immutable flag that tells CacheProviders to skip its stored copy and reload.
 */
package cachekey;

public class EvictFlag {
    private final boolean evict;

    public EvictFlag(boolean evict) {
        this.evict = evict;
    }

    public boolean isEvict() {
        return evict;
    }
}
