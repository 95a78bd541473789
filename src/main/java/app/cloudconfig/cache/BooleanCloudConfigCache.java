/*
 * Caches Boolean cloud-config values in two layers: a static in-memory map in front of shared
 * preferences reached through SpUtil. A read checks memory first, falls back to shared preferences
 * on a miss and copies the result into memory. A write updates memory at once and queues the
 * preferences write on the IO thread pool. Both methods share the same static map.
 */
package app.cloudconfig.cache;

import app.log.core.ErrorReporter;
import app.log.core.Logger2;
import app.os.version.SpUtil;
import app.threadpool.ThreadPools;

public final class BooleanCloudConfigCache implements app.cloudconfig.cache.CacheInterface<java.lang.Boolean> {
    @org.jetbrains.annotations.NotNull()
    public static final app.cloudconfig.cache.BooleanCloudConfigCache INSTANCE = new app.cloudconfig.cache.BooleanCloudConfigCache();
    @org.jetbrains.annotations.NotNull()
    private static final java.lang.String TAG = "EmpowermentCloudConfig";
    @org.jetbrains.annotations.NotNull()
    private static java.util.HashMap<java.lang.String, java.lang.Boolean> booleanCloudConfigMemory = new java.util.HashMap<>();
    
    private BooleanCloudConfigCache() {
        super();
    }
    
    @org.jetbrains.annotations.Nullable()
    @java.lang.Override()
    public java.lang.Boolean getConfigFromCache(@org.jetbrains.annotations.Nullable()
    java.lang.String key, @org.jetbrains.annotations.Nullable()
    java.lang.Boolean defaultValue) {
        // A null key skips both layers and returns defaultValue as is.
        if (key != null) {
            boolean containsKey = booleanCloudConfigMemory.containsKey(key);
            try {
                if (containsKey) {
                    Logger2.debugTagged(TAG, "Found config in memory: " + java.lang.String.valueOf(booleanCloudConfigMemory.get(key)));
                    java.lang.Boolean cached = booleanCloudConfigMemory.get(key);
                    return cached != null ? cached : defaultValue;
                }
                // not in memory: read from shared preferences and write it back
                boolean value;
                // With no default the lookup falls back to SpUtil.getBoolean, whose result is a
                // primitive boolean.
                if (defaultValue != null) {
                    value = SpUtil.getInstance().getBooleanWithDefault(key, defaultValue);
                } else {
                    value = SpUtil.getInstance().getBoolean(key);
                }
                Logger2.debugTagged(TAG, "Miss on memory, Found config in SP: " + value);
                // The value is cached even when it came only from the default, so after a first
                // call with default true finds no stored key, a later call with default false
                // still gets true from memory.
                booleanCloudConfigMemory.put(key, value);
                Logger2.debugTagged(TAG, "Write back to memory (key: " + key + " , value: " + value);
                return value;
            } catch (java.lang.Exception e) {
                ErrorReporter.INSTANCE.report(e);
                return defaultValue;
            }
        }
        return defaultValue;
    }
    
    @java.lang.Override()
    public void saveConfigToCache(@org.jetbrains.annotations.Nullable()
    java.lang.String key, @org.jetbrains.annotations.Nullable()
    java.lang.Boolean config) {
        // A null key or null config is ignored; nothing reaches memory or shared preferences.
        if (key != null && config != null) {
            boolean value = config;
            // persisting to shared preferences happens off the calling thread
            ThreadPools.INSTANCE.executeIo(() -> {
                try {
                    Logger2.debugTagged(TAG, "save (key: " + key + " , value: " + value + ") to SP");
                    SpUtil.getInstance().putBoolean(key, value);
                } catch (java.lang.Exception e) {
                    ErrorReporter.INSTANCE.report(e);
                }
            });
            Logger2.debugTagged(TAG, "save (key: " + key + " , value: " + value + ") to map");
            // The map is updated on the calling thread, so a read right after this save sees the
            // new value from memory even before the queued preferences write has run.
            booleanCloudConfigMemory.put(key, value);
        }
    }
}
