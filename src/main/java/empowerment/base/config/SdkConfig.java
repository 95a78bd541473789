package empowerment.base.config;

import android.content.Context;

import app.os.version.CallerUtils;

import com.oplus.game.empowerment.base.config.ENV_CONSTANT;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 *  初始化 empowerment-base
 */
@Metadata(bv = {1, 0, 3}, d1 = "\u00006\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u000e\n\u0002\u0010\b\n\u0002\b\u001c\n\u0002\u0010\u000b\n\u0002\b\f\b\u00c6\u0002\u0018\u00002\u00020\u0001B\t\b\u0002\u00a2\u0006\u0004\bC\u0010DJ%\u0010\b\u001a\u00020\u00072\u0006\u0010\u0003\u001a\u00020\u00022\u0006\u0010\u0005\u001a\u00020\u00042\u0006\u0010\u0006\u001a\u00020\u0004\u00a2\u0006\u0004\b\b\u0010\tR\u0016\u0010\f\u001a\u00020\u00048\u0006@\u0006X\u0086T\u00a2\u0006\u0006\n\u0004\b\n\u0010\u000bR\"\u0010\u0014\u001a\u00020\r8\u0006@\u0006X\u0086\u000e\u00a2\u0006\u0012\n\u0004\b\u000e\u0010\u000f\u001a\u0004\b\u0010\u0010\u0011\"\u0004\b\u0012\u0010\u0013R\u0016\u0010\u0016\u001a\u00020\u00048\u0006@\u0006X\u0086T\u00a2\u0006\u0006\n\u0004\b\u0015\u0010\u000bR\u0016\u0010\u0018\u001a\u00020\u00048\u0006@\u0006X\u0086T\u00a2\u0006\u0006\n\u0004\b\u0017\u0010\u000bR\u0016\u0010\u001a\u001a\u00020\u00048\u0006@\u0006X\u0086T\u00a2\u0006\u0006\n\u0004\b\u0019\u0010\u000bR\u0016\u0010\u001b\u001a\u00020\u00048\u0006@\u0006X\u0086T\u00a2\u0006\u0006\n\u0004\b\u0012\u0010\u000bR\"\u0010\"\u001a\u00020\u001c8\u0006@\u0006X\u0086\u000e\u00a2\u0006\u0012\n\u0004\b\u0010\u0010\u001d\u001a\u0004\b\u001e\u0010\u001f\"\u0004\b \u0010!R$\u0010(\u001a\u0004\u0018\u00010\u00048\u0006@\u0006X\u0086\u000e\u00a2\u0006\u0012\n\u0004\b#\u0010\u000b\u001a\u0004\b$\u0010%\"\u0004\b&\u0010'R\u0016\u0010*\u001a\u00020\u00048\u0006@\u0006X\u0086T\u00a2\u0006\u0006\n\u0004\b)\u0010\u000bR\u0016\u0010,\u001a\u00020\u00048\u0006@\u0006X\u0086T\u00a2\u0006\u0006\n\u0004\b+\u0010\u000bR\u001b\u0010.\u001a\u0004\u0018\u00010\u00048\u0006@\u0006\u00a2\u0006\f\n\u0004\b-\u0010\u000b\u001a\u0004\b-\u0010%R\u0016\u00100\u001a\u00020\u00048\u0006@\u0006X\u0086T\u00a2\u0006\u0006\n\u0004\b/\u0010\u000bR\u0016\u00102\u001a\u00020\u00048\u0006@\u0006X\u0086T\u00a2\u0006\u0006\n\u0004\b1\u0010\u000bR\u0016\u00103\u001a\u00020\u00048\u0006@\u0006X\u0086T\u00a2\u0006\u0006\n\u0004\b&\u0010\u000bR\u0016\u00105\u001a\u00020\u00048\u0006@\u0006X\u0086T\u00a2\u0006\u0006\n\u0004\b4\u0010\u000bR\u0016\u00106\u001a\u00020\u00048\u0006@\u0006X\u0086T\u00a2\u0006\u0006\n\u0004\b \u0010\u000bR\u0016\u00108\u001a\u00020\u00048\u0006@\u0006X\u0086T\u00a2\u0006\u0006\n\u0004\b7\u0010\u000bR\"\u0010?\u001a\u0002098\u0006@\u0006X\u0086\u000e\u00a2\u0006\u0012\n\u0004\b:\u0010;\u001a\u0004\b<\u0010=\"\u0004\b\n\u0010>R$\u0010@\u001a\u0004\u0018\u00010\u00048\u0006@\u0006X\u0086\u000e\u00a2\u0006\u0012\n\u0004\b\b\u0010\u000b\u001a\u0004\b#\u0010%\"\u0004\b4\u0010'R$\u0010A\u001a\u0004\u0018\u00010\u00048\u0006@\u0006X\u0086\u000e\u00a2\u0006\u0012\n\u0004\b$\u0010\u000b\u001a\u0004\b\u000e\u0010%\"\u0004\b/\u0010'R$\u0010B\u001a\u0004\u0018\u00010\u00048\u0006@\u0006X\u0086\u000e\u00a2\u0006\u0012\n\u0004\b<\u0010\u000b\u001a\u0004\b:\u0010%\"\u0004\b\u0017\u0010'\u00a8\u0006E", d2 = {"Lc/j/c/a/e/e/c;",
        "", "Landroid/content/Context;", "context", "", "sdkPkgName", "sdkPkgVersion", "Ld/v1;", "i",
        "(Landroid/content/Context;Ljava/lang/String;Ljava/lang/String;)V", "n", "Ljava/lang/String;", "REGION_CN_CH",
        "Lcom/oplus/game/empowerment/base/config/ENV_CONSTANT;", "d",
        "Lcom/oplus/game/empowerment/base/config/ENV_CONSTANT;", "e",
        "()Lcom/oplus/game/empowerment/base/config/ENV_CONSTANT;", "m",
        "(Lcom/oplus/game/empowerment/base/config/ENV_CONSTANT;)V", "env", "v", "REGION_GL_CH", "k", "BRAND_ONEPLUS_CH",
        "t", "REGION_MY_CH", "PRODUCT_ID_CH", "", "I", "a", "()I", "j", "(I)V", "appCode", "h", "g",
        "()Ljava/lang/String;", "o", "(Ljava/lang/String;)V", "sdkName", "s", "REGION_PH_CH", "u", "REGION_TW_CH", "b",
        "appKey", "l", "BRAND_REALME_CH", "r", "REGION_TH_CH", "REGION_IN_CH", "p", "REGION_ID_CH", "BRAND_OPPO_CH",
        "q", "REGION_VN_CH", "", "c", "Z", "f", "()Z", "(Z)V", "sIsMock", "sdkVersion", "appPkgVersion", "appPkgName",
        "<init>", "()V", "game-empowerment-base_release"}, k = 1, mv = {1, 5, 1})
public final class SdkConfig {

    @NotNull
    public static final String BRAND_OPPO_CH = "2";

    @NotNull
    public static final String BRAND_ONEPLUS_CH = "3";
    
    @Nullable
    private static final String appKey = null;

    @NotNull
    public static final String BRAND_REALME_CH = "4";

    /**
     *  China
     */
    @NotNull
    public static final String REGION_CN_CH = "01";

    /**
     *  Global
     */
    @NotNull
    public static final String REGION_GL_CH = "10";
    private static int appCode = 20164;
    @Nullable
    private static String appPkgName = null;
    @Nullable
    private static String appPkgVersion = null;
    @NotNull
    private static ENV_CONSTANT env = ENV_CONSTANT.ENV_RELEASE;

    @NotNull
    public static final String REGION_ID_CH = "08";

    /**
     *  India
     */
    @NotNull
    public static final String REGION_IN_CH = "07";

    @NotNull
    public static final String PRODUCT_ID_CH = "4";

    /**
     *  Malaysia
     */
    @NotNull
    public static final String REGION_MY_CH = "13";

    /**
     *  Philippines
     */
    @NotNull
    public static final String REGION_PH_CH = "12";
    private static boolean sIsMock = false;
    @Nullable
    private static String sdkName = null;
    @Nullable
    private static String sdkVersion = null;

    /**
     *  Thailand
     */
    @NotNull
    public static final String REGION_TH_CH = "11";

    /**
     *  Taiwan
     */
    @NotNull
    public static final String REGION_TW_CH = "14";

    /**
     *  Vietnam
     */
    @NotNull
    public static final String REGION_VN_CH = "09";
    @NotNull
    public static final SdkConfig INSTANCE = new SdkConfig();

    private SdkConfig() {
    }

    public final int getAppCode() {
        return appCode;
    }

    @Nullable
    public final String getAppKey() {
        return appKey;
    }

    @Nullable
    public final String getAppPkgName() {
        return appPkgName;
    }

    @Nullable
    public final String getAppPkgVersion() {
        return appPkgVersion;
    }

    @NotNull
    public final ENV_CONSTANT getEnv() {
        return env;
    }

    public final boolean isMock() {
        return sIsMock;
    }

    @Nullable
    public final String getSdkName() {
        return sdkName;
    }

    @Nullable
    public final String getSdkVersion() {
        return sdkVersion;
    }

    /**
     *  初始化 application 信息
     */
    public final void init(@NotNull Context context, @NotNull String sdkPkgName, @NotNull String sdkPkgVersion) {
        appPkgName = context.getApplicationContext().getPackageName();
        CallerUtils callerUtils = CallerUtils.INSTANCE;
        String pkgName = appPkgName;
        Intrinsics.checkNotNull(pkgName);
        appPkgVersion = String.valueOf(callerUtils.getVersionCode(context, pkgName));
        sdkName = sdkPkgName;
        sdkVersion = sdkPkgVersion;
    }
    
    public final void setAppCode(int value) {
        appCode = value;
    }

    public final void setAppPkgName(@Nullable String value) {
        appPkgName = value;
    }

    public final void setAppPkgVersion(@Nullable String value) {
        appPkgVersion = value;
    }

    public final void setEnv(@NotNull ENV_CONSTANT value) {
        env = value;
    }

    public final void setMock(boolean value) {
        sIsMock = value;
    }

    public final void setSdkName(@Nullable String value) {
        sdkName = value;
    }

    public final void setSdkVersion(@Nullable String value) {
        sdkVersion = value;
    }
}
