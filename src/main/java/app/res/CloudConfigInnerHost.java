package app.res;

import android.net.Uri;

import app.api.AreaHost;
import app.api.HardcodeSources;
import app.common.Logger;
import app.exception.tracker.HostPatternHolder;
import app.url.CloudConfigUrls;
import app.util.LogHelper;
import app.util.TypeUtils;

import com.heytap.env.TestEnv;
import com.heytap.nearx.tangramconfig.RalriVoCtrl;
import com.heytap.nearx.tangramconfig.api.AreaCode;
import com.heytap.nearx.tangramconfig.impl.CountryCodeHandler;

import java.io.InputStream;
import java.net.InetAddress;

import kotlin.Metadata;
import kotlin.io.ByteStreamsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(d1 = "\0:\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0003\n\u0002\u0010\u000b\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u0002\n\u0002\b\u0003\b\0\u0018\0 \u00192\u00020\u0001:\u0001\u0019B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0018\u0010\u000b\u001a\u00020\u00062\u0006\u0010\f\u001a\u00020\u00062\u0006\u0010\r\u001a\u00020\u0004H\u0002J\b\u0010\u000e\u001a\u00020\u0006H\u0016J\u001a\u0010\u000f\u001a\u0004\u0018\u00010\u00102\u0006\u0010\u0011\u001a\u00020\n2\u0006\u0010\u0012\u001a\u00020\u0013H\u0002J\u0010\u0010\u0014\u001a\u00020\n2\u0006\u0010\u0015\u001a\u00020\u0006H\u0002J\u0010\u0010\u0016\u001a\u00020\u00172\u0006\u0010\r\u001a\u00020\u0004H\u0016J\f\u0010\u0018\u001a\u00020\u0006*\u00020\u0006H\u0002R\u0010\u0010\u0003\u001a\u0004\u0018\u00010\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0006X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0007\u001a\u00020\u0006X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\b\u001a\u00020\u0006X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\t\u001a\u00020\nX\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u001a", d2 = {"Lcom/heytap/nearx/tangramconfig/CloudConfigInnerHost;", "Lcom/heytap/nearx/tangramconfig/api/AreaHost;", "()V", "cloudConfigCtrl", "Lcom/heytap/nearx/tangramconfig/RalriVoCtrl;", "configId", "", "currentCountryCode", "currentHost", "isHostAvailableFlag", "", "getCDNHost", "countryCode", "cloudConfig", "getConfigUpdateUrl", "getHardcodeResource", "Ljava/io/InputStream;", "isTest", "logger", "Lcom/heytap/common/Logger;", "isHostAvailable", "host", "onAttach", "", "httpsUri", "Companion", "ralrivo-area_release"}, k = 1, mv = {1, 7, 1}, xi = 48)
public final class CloudConfigInnerHost implements AreaHost {
    @NotNull
    private static final String hardcodePrefix = "hardcode_";
    @NotNull
    public static final Companion Companion = new Companion(null);
    @NotNull
    private static final HostEntity defaultEntityCn;
    @NotNull
    private static final HostEntity defaultEntitySea;
    @NotNull
    private static final String configHost;
    @NotNull
    private static final String configGnHost;
    @Nullable
    private RalriVoCtrl cloudConfigCtrl;
    @NotNull
    private final String configId = configHost;
    private volatile boolean isHostAvailableFlag;
    @NotNull
    private volatile String currentCountryCode = "";
    @NotNull
    private volatile String currentHost = "";

    public static final String getConfigId(CloudConfigInnerHost innerHost) {
        return innerHost.configId;
    }

    private final String getCDNHost(String countryCode, RalriVoCtrl cloudConfig) {
        String host;
        if (!Intrinsics.areEqual(countryCode, defaultEntityCn.getCode())) {
            String upperCode = countryCode.toUpperCase();
            if (!Intrinsics.areEqual(upperCode, "OC")) {
                host = this.configId;
            } else {
                host = configGnHost;
            }
        } else {
            host = configGnHost;
        }

        boolean hostEmpty = true;
        if (host != null && host.length() != 0) {
            hostEmpty = false;
        }

        if (hostEmpty || countryCode == null || countryCode.length() == 0) {
            return "";
        }

        String result = "";
        Exception error = null;

        try {
            String hostPrefix = StringsKt.split(host, new char[]{'.'}, false, 0).get(0);
            if (cloudConfig.isTestEnv()) {
                host = TestEnv.cloudConfigUrl();
            } else {
                String cnCode = "CN";
                String lowerCn = cnCode.toLowerCase();
                if (!StringsKt.contains(hostPrefix, lowerCn, false)) {
                    String lowerCode = countryCode.toLowerCase();
                    host = StringsKt.replace(host, hostPrefix, hostPrefix + '-' + lowerCode, false);
                }
            }
        } catch (Exception exception) {
            error = exception;
        }

        if (error == null) {
            try {
                Logger.debug(cloudConfig.getLogger(), "DynamicAreaHost", "根据国家或地区，当前使用的域名是  " + host + "   ", (Throwable) null, (Object[]) null, 12, (Object) null);
                // set when the host could not be resolved, so the next update picks a host again
                this.isHostAvailableFlag = !this.isHostAvailable(host);
                if (this.isHostAvailableFlag) {
                    if (!Intrinsics.areEqual(countryCode, defaultEntityCn.getCode()) && !Intrinsics.areEqual(countryCode.toUpperCase(), "OC")) {
                        result = defaultEntitySea.getHost();
                    } else if (cloudConfig.isTestEnv()) {
                        result = TestEnv.cloudConfigUrl();
                    } else {
                        result = defaultEntityCn.getHost();
                    }
                } else {
                    result = this.toHttpsUrl(host);
                }
            } catch (Exception exception) {
                error = exception;
                result = host;
            }
        }

        if (error != null) {
            Logger.error(cloudConfig.getLogger(), "DynamicAreaHost", "获取CDN域名出现错误  " + error.getMessage(), (Throwable) null, (Object[]) null, 12, (Object) null);
        }

        Logger.debug(cloudConfig.getLogger(), "DynamicAreaHost", "域名连通性判断完成，最终使用域名为  " + result, (Throwable) null, (Object[]) null, 12, (Object) null);
        return result;
    }

    private final InputStream getHardcodeResource(boolean isTest, Logger logger) {
        String fileName = hardcodePrefix + this.configId;
        InputStream stream = null;
        if (!isTest) {
            ClassLoader classLoader = DynamicAreaHost.class.getClassLoader();
            if (classLoader != null) {
                stream = classLoader.getResourceAsStream(fileName);
            }

            return stream;
        } else {
            try {
                return TestEnv.cloudConfigResource(fileName);
            } catch (Exception exception) {
                Logger.warn(logger, "DynamicAreaHost", "无可用hardcode 配置:" + fileName + ", " + exception, (Throwable) null, (Object[]) null, 12, (Object) null);
                return null;
            }
        }
    }

    private final String toHttpsUrl(String url) {
        return !StringsKt.startsWith(url, "http", false) ? "https://" + url : url;
    }

    private final boolean isHostAvailable(String host) {
        LogHelper.log(LogHelper.INSTANCE, "DynamicAreaHost", " 当前正在检查的host is  " + host + ' ', (Throwable) null, new Object[0], 4, (Object) null);
        InetAddress[] addresses;

        try {
            addresses = InetAddress.getAllByName(host);
        } catch (Exception exception) {
            addresses = new InetAddress[0];
        }

        return addresses.length != 0;
    }

    @Override
    @NotNull
    public String getConfigUpdateUrl() {
        RalriVoCtrl ctrl = this.cloudConfigCtrl;
        if (ctrl != null) {
            String regionCode = ctrl.getDeviceOsVersion();
            String curCountry;
            if (regionCode != null && regionCode.length() != 0) {
                curCountry = regionCode;
            } else {
                curCountry = CountryCodeHandler.Companion.resolveCountryCode(ctrl.getContext(), ctrl.getLogger());
            }

            boolean isNetOn = TypeUtils.isNetworkConnected(ctrl.getContext());
            if (ctrl.isNetworkAvailable() && isNetOn && (!Intrinsics.areEqual(curCountry, this.currentCountryCode) || !HostPatternHolder.INSTANCE.getPattern().matches(this.currentHost) || this.isHostAvailableFlag)) {
                this.currentCountryCode = curCountry;
                this.currentHost = this.getCDNHost(curCountry, ctrl);
            }

            RalriVoCtrl current;
            Logger logger;
            if (regionCode == null || regionCode.length() == 0) {
                ctrl.updateRegionCode(curCountry);
                String updatedCountry = ctrl.getDeviceOsVersion();
                current = this.cloudConfigCtrl;
                if (current != null) {
                    logger = current.getLogger();
                    if (logger != null) {
                        Logger.debug(logger, "DynamicAreaHost", "获取当前CDN域名为" + this.currentHost + "  更新请求配置地区参数" + updatedCountry + ' ', (Throwable) null, (Object[]) null, 12, (Object) null);
                    }
                }
            }

            current = this.cloudConfigCtrl;
            if (current != null) {
                logger = current.getLogger();
                if (logger != null) {
                    Logger.debug(logger, "DynamicAreaHost", " 获取当前CDN域名为" + this.currentHost + "  当前国家或地区为" + curCountry + "    联网开关为" + ctrl.isNetworkAvailable() + "  网络状况为 " + isNetOn, (Throwable) null, (Object[]) null, 12, (Object) null);
                }
            }

            if (ctrl.isTestEnv()) {
                String testUrl = TestEnv.cloudConfigUrl();
                this.currentHost = testUrl;
                current = this.cloudConfigCtrl;
                if (current != null) {
                    logger = current.getLogger();
                    if (logger != null) {
                        Logger.info(logger, "DynamicAreaHost", "由于是测试环境最终还是使用host :  " + this.currentHost + "   ", (Throwable) null, (Object[]) null, 12, (Object) null);
                    }
                }
            }
        }

        return this.currentHost;
    }

    @Override
    public void onAttach(@NotNull RalriVoCtrl cloudConfig) {
        try {
            Logger logger = cloudConfig.getLogger();
            this.cloudConfigCtrl = cloudConfig;
            String countryCode = cloudConfig.getDeviceOsVersion();
            InputStream stream = this.getHardcodeResource(cloudConfig.isTestEnv(), logger);
            if (stream != null) {
                byte[] sourceBytes = ByteStreamsKt.readBytes(stream);
                cloudConfig.appendHardcodeSource(new HardcodeSources() {
                    @Override
                    @NotNull
                    public byte[] getSourceBytes() {
                        Logger.debug(logger, "DynamicAreaHost", ">>>>> 复制内置域名服务[" + getConfigId(CloudConfigInnerHost.this) + "] <<<<<<", (Throwable) null, (Object[]) null, 12, (Object) null);
                        return sourceBytes;
                    }
                });
                stream.close();
            }

            Logger.debug(logger, "DynamicAreaHost", ">>>>> 初始化域名服务，默认国家或地区码为： " + countryCode + '<', (Throwable) null, (Object[]) null, 12, (Object) null);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public CloudConfigInnerHost() {
    }

    static {
        String cnHost = AreaCode.CN.host();
        defaultEntityCn = new HostEntity("CN", cnHost, null, 0, 12, null);
        String seaHost = AreaCode.SEA.host();
        defaultEntitySea = new HostEntity("SEA", seaHost, null, 0, 12, null);
        String host = Uri.parse(CloudConfigUrls.getConfigUrl("")).getHost();
        configHost = host != null ? host : "";
        String gnHost = Uri.parse(CloudConfigUrls.getGnConfigUrl()).getHost();
        if (gnHost == null) {
            gnHost = defaultEntityCn.getHost();
        }
        configGnHost = gnHost;
    }

    @Metadata(d1 = "\0\u001c\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0007X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\b\u001a\u00020\u0007X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\t\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0\u00a8\u0006\n", d2 = {"Lcom/heytap/nearx/tangramconfig/CloudConfigInnerHost$Companion;", "", "()V", "CONFIG_GN_HOST", "", "CONFIG_HOST", "DEFAULT_ENTITY_CN", "Lcom/heytap/nearx/tangramconfig/AreaHostEntity;", "DEFAULT_ENTITY_SEA", "HARDCODE_", "ralrivo-area_release"}, k = 1, mv = {1, 7, 1}, xi = 48)
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
