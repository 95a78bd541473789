/*
 * A key-value cache contract for config values of type T, where a read takes a fallback default
 * and a write stores one value.
 */
package app.cloudconfig.cache;

public abstract interface CacheInterface<T extends java.lang.Object> {
    
    @org.jetbrains.annotations.Nullable()
    public abstract T getConfigFromCache(@org.jetbrains.annotations.Nullable()
    java.lang.String key, @org.jetbrains.annotations.Nullable()
    T defaultValue);
    
    public abstract void saveConfigToCache(@org.jetbrains.annotations.Nullable()
    java.lang.String key, @org.jetbrains.annotations.Nullable()
    T config);
}
