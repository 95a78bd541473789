package app.res;

import app.api.AreaHost;
import app.config.entity.AreaHostAdapter;

import com.heytap.nearx.tangramconfig.RalriVoCtrl;
import com.heytap.nearx.tangramconfig.impl.CountryCodeHandler;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.Charsets;

import org.jetbrains.annotations.NotNull;

/**
 * 动态获取域名服务
 *
 * @see CloudConfigInnerHost
 *
 */
public final class DynamicAreaHost implements AreaHost {
    @NotNull
    public static final String TAG = "DynamicAreaHost";
    @NotNull
    public static final String vendorRegionMarkProp = "ro.vendor.oplus.regionmark";
    @NotNull
    public static final String bootRegionMarkProp = "ro.boot.regionmark";
    @NotNull
    public static final String pipelineRegionProp = "ro.oplus.pipeline.region";
    @NotNull
    public static final String oplusRegionProp = "persist.sys.oplus.region";
    @NotNull
    public static final String oppoRegionProp = "persist.sys.oppo.region";
    @NotNull
    private static final byte[] brandKeyBytes;
    @NotNull
    private static final String persistRegionProp;
    @NotNull
    private static final String regionMarkProp;
    /** The user's region property and the region mark property, as CountryCodeHandler reads them. */
    @NotNull
    public static final String LABEL_USER_REGION_CODE;
    @NotNull
    public static final String LABEL_TRACK_REGION_CODE;
    public static final int STATE_MATCHED = 0;
    public static final int STATE_SPLICE = 1;
    public static final int STATE_UNMATCHED = 2;
    @NotNull
    private final CloudConfigInnerHost innerHost = new CloudConfigInnerHost();
    @NotNull
    public static final DynamicAreaHost.Companion Companion = new DynamicAreaHost.Companion((DefaultConstructorMarker) null);

    @Override
    @NotNull
    public String getConfigUpdateUrl() {
        return this.innerHost.getConfigUpdateUrl();
    }

    @Override
    public void onAttach(@NotNull RalriVoCtrl cloudConfig) {
        cloudConfig.registerAnnotationParser(CountryCodeHandler.Companion.getDEFAULT_PARSER());
        cloudConfig.appendEntityAdapter(0, AreaHostAdapter.Companion.getFactory());
        this.innerHost.onAttach(cloudConfig);
    }

    public DynamicAreaHost() {
    }

    static {
        byte[] brandBytes = new byte[]{Byte.valueOf((byte)111), Byte.valueOf((byte)112), Byte.valueOf((byte)112), Byte.valueOf((byte)111)};
        brandKeyBytes = brandBytes;
        String prefix = "persist.sys.";
        persistRegionProp = prefix + new String(brandKeyBytes, Charsets.UTF_8) + ".region";
        prefix = "ro.";
        regionMarkProp = prefix + new String(brandKeyBytes, Charsets.UTF_8) + ".regionmark";
        LABEL_USER_REGION_CODE = persistRegionProp;
        LABEL_TRACK_REGION_CODE = regionMarkProp;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }

        @NotNull
        public final String getRegionMarkProp() {
            return DynamicAreaHost.regionMarkProp;
        }

        @NotNull
        public final String getPersistRegionProp() {
            return DynamicAreaHost.persistRegionProp;
        }
    }
}
