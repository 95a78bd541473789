package app.res;

import app.api.AreaHost;
import app.config.entity.AreaHostAdapter;

import com.heytap.nearx.tangramconfig.RalriVoCtrl;
import com.heytap.nearx.tangramconfig.impl.CountryCodeHandler;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.Charsets;

import org.jetbrains.annotations.NotNull;

/**
 * 动态获取域名服务
 *
 * @see CloudConfigInnerHost
 *
 */
@Metadata(d1 = "\0&\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\u0018\0 \u000b2\u00020\u0001:\u0001\u000bB\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u0005\u001a\u00020\u0006H\u0016J\u0010\u0010\u0007\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\nH\u0016R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\f", d2 = {"Lcom/heytap/nearx/tangramconfig/DynamicAreaHost;", "Lcom/heytap/nearx/tangramconfig/api/AreaHost;", "()V", "innerHost", "Lcom/heytap/nearx/tangramconfig/CloudConfigInnerHost;", "getConfigUpdateUrl", "", "onAttach", "", "cloudConfig", "Lcom/heytap/nearx/tangramconfig/RalriVoCtrl;", "Companion", "ralrivo-area_release"}, k = 1, mv = {1, 7, 1}, xi = 48)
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
        cloudConfig.registerAnnotationParser(CountryCodeHandler.Companion.getParameterHandler());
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
    }

    @Metadata(d1 = "\0\"\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0003\n\u0002\u0010\u000e\n\u0002\b\u000b\n\u0002\u0010\u0012\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0007\u001a\u00020\bX\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\t\u001a\u00020\bX\u0080T\u00a2\u0006\u0002\n\0R\u000e\u0010\n\u001a\u00020\bX\u0080T\u00a2\u0006\u0002\n\0R\u0014\u0010\u000b\u001a\u00020\bX\u0080\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\f\u0010\rR\u000e\u0010\u000e\u001a\u00020\bX\u0080T\u00a2\u0006\u0002\n\0R\u000e\u0010\u000f\u001a\u00020\bX\u0080T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0010\u001a\u00020\bX\u0080T\u00a2\u0006\u0002\n\0R\u0014\u0010\u0011\u001a\u00020\bX\u0080\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u0012\u0010\rR\u000e\u0010\u0013\u001a\u00020\u0014X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u0015", d2 = {"Lcom/heytap/nearx/tangramconfig/DynamicAreaHost$Companion;", "", "()V", "STATE_MATCHED", "", "STATE_SPLICE", "STATE_UNMATCHED", "TAG", "", "TRACK_BOOT_REGION", "TRACK_OP_REGION", "TRACK_REGION", "getTRACK_REGION$ralrivo_area_release", "()Ljava/lang/String;", "USER_OPLUS_REGION", "USER_OPPO_REGION", "USER_PI_REGION", "USER_REGION", "getUSER_REGION$ralrivo_area_release", "WHO_IS_YOUR_LOWER", "", "ralrivo-area_release"}, k = 1, mv = {1, 7, 1}, xi = 48)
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
