/*
 * Holds fixed cloud-config constants for the app and exposes each through a getter on the single
 * shared INSTANCE. getProductId is the only method with logic: it maps a tangramconfig Env to the
 * test or release product ID and logs the choice. The private constructor leaves INSTANCE as the
 * only object of this class.
 */
package app.cloudconfig;

import app.common.TextBuilder;
import app.log.core.Logger2;

public final class CloudConfigSettings {
    @org.jetbrains.annotations.NotNull()
    public static final app.cloudconfig.CloudConfigSettings INSTANCE = new app.cloudconfig.CloudConfigSettings();
    @org.jetbrains.annotations.NotNull()
    private static final java.lang.String TEST_PRODUCT_ID = "YOUR_TEST_PRODUCT_ID";
    @org.jetbrains.annotations.NotNull()
    private static final java.lang.String RELEASE_PRODUCT_ID = "YOUR_RELEASE_PRODUCT_ID";
    /**
     * The value is the four-character text "null", not a null reference, so callers comparing
     * against getEMPTY_URL must compare strings.
     */
    @org.jetbrains.annotations.NotNull()
    private static final java.lang.String EMPTY_URL = "null";
    /**
     * ZERO and ONE are strings, not numbers, for callers that compare them with string config
     * values.
     */
    @org.jetbrains.annotations.NotNull()
    private static final java.lang.String ZERO = "0";
    @org.jetbrains.annotations.NotNull()
    private static final java.lang.String ONE = "1";
    
    private CloudConfigSettings() {
        super();
    }
    
    @org.jetbrains.annotations.NotNull()
    public final java.lang.String getEMPTY_URL() {
        return EMPTY_URL;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final java.lang.String getProductId(@org.jetbrains.annotations.NotNull()
    com.heytap.nearx.tangramconfig.Env env) {
        // The choice rests on the enum's declaration order: an Env with ordinal 1 or 2 yields
        // TEST_PRODUCT_ID, while ordinal 0 or 3 yields RELEASE_PRODUCT_ID, so reordering Env
        // changes the result.
        int ordinal = env.ordinal();
        java.lang.String productId;
        // ordinals 1 and 2 use the test product, every other environment the release one
        if (ordinal != 1 && ordinal != 2) {
            productId = RELEASE_PRODUCT_ID;
        } else {
            productId = TEST_PRODUCT_ID;
        }
        // The chosen ID is logged on every call, not once.
        Logger2.infoTagged("CloudConfigSettings", TextBuilder.concat("productId:", productId));
        return productId;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final java.lang.String getRELEASE_PRODUCT_ID() {
        return RELEASE_PRODUCT_ID;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final java.lang.String getTEST_PRODUCT_ID() {
        return TEST_PRODUCT_ID;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final java.lang.String getZERO() {
        return ZERO;
    }
    
    @org.jetbrains.annotations.NotNull()
    public final java.lang.String getONE() {
        return ONE;
    }
}
