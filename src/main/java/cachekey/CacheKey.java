/*
 * Immutable holder for the string that CacheProviders uses as its preferences key.
 */
package cachekey;

public class CacheKey {
    private final String key;

    public CacheKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
