package app.res;

import android.net.Uri;

import app.api.AreaHost;
import com.heytap.common.Logger;
import app.exception.tracker.HostPatternHolder;
import app.url.CloudConfigUrls;
import com.heytap.nearx.tangramconfig.util.LogHelper;
import com.heytap.nearx.tangramconfig.util.TypeUtils;

import com.heytap.env.TestEnv;
import com.heytap.nearx.tangramconfig.RalriVoCtrl;
import com.heytap.nearx.tangramconfig.api.AreaCode;
import com.heytap.nearx.tangramconfig.api.IHardcodeSources;
import com.heytap.nearx.tangramconfig.impl.CountryCodeHandler;

import java.io.InputStream;
import java.net.InetAddress;

import kotlin.io.ByteStreamsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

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
        if (!Intrinsics.areEqual(countryCode, defaultEntityCn.getCountryCode())) {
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
            if (cloudConfig.debuggable()) {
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
                cloudConfig.getLogger().debug("DynamicAreaHost", "根据国家或地区，当前使用的域名是  " + host + "   ");
                // set when the host could not be resolved, so the next update picks a host again
                this.isHostAvailableFlag = !this.isHostAvailable(host);
                if (this.isHostAvailableFlag) {
                    if (!Intrinsics.areEqual(countryCode, defaultEntityCn.getCountryCode()) && !Intrinsics.areEqual(countryCode.toUpperCase(), "OC")) {
                        result = defaultEntitySea.getHost();
                    } else if (cloudConfig.debuggable()) {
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
            cloudConfig.getLogger().error("DynamicAreaHost", "获取CDN域名出现错误  " + error.getMessage());
        }

        cloudConfig.getLogger().debug("DynamicAreaHost", "域名连通性判断完成，最终使用域名为  " + result);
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
                logger.warn("DynamicAreaHost", "无可用hardcode 配置:" + fileName + ", " + exception);
                return null;
            }
        }
    }

    private final String toHttpsUrl(String url) {
        return !StringsKt.startsWith(url, "http", false) ? "https://" + url : url;
    }

    private final boolean isHostAvailable(String host) {
        LogHelper.log("DynamicAreaHost", " 当前正在检查的host is  " + host + ' ');
        InetAddress[] addresses;

        try {
            addresses = InetAddress.getAllByName(Uri.parse(host).getHost() != null ? Uri.parse(host).getHost() : host);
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
            String regionCode = ctrl.regionCode();
            String curCountry;
            if (regionCode != null && regionCode.length() != 0) {
                curCountry = regionCode;
            } else {
                curCountry = CountryCodeHandler.getCountryCode(ctrl.getContext(), ctrl.getLogger());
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
                String updatedCountry = ctrl.regionCode();
                current = this.cloudConfigCtrl;
                if (current != null) {
                    logger = current.getLogger();
                    if (logger != null) {
                        logger.debug("DynamicAreaHost", "获取当前CDN域名为" + this.currentHost + "  更新请求配置地区参数" + updatedCountry + ' ');
                    }
                }
            }

            current = this.cloudConfigCtrl;
            if (current != null) {
                logger = current.getLogger();
                if (logger != null) {
                    logger.debug("DynamicAreaHost", " 获取当前CDN域名为" + this.currentHost + "  当前国家或地区为" + curCountry + "    联网开关为" + ctrl.isNetworkAvailable() + "  网络状况为 " + isNetOn);
                }
            }

            if (ctrl.debuggable()) {
                String testUrl = TestEnv.cloudConfigUrl();
                this.currentHost = testUrl;
                current = this.cloudConfigCtrl;
                if (current != null) {
                    logger = current.getLogger();
                    if (logger != null) {
                        logger.info("DynamicAreaHost", "由于是测试环境最终还是使用host :  " + this.currentHost + "   ");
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
            String countryCode = cloudConfig.regionCode();
            InputStream stream = this.getHardcodeResource(cloudConfig.debuggable(), logger);
            if (stream != null) {
                byte[] sourceBytes = ByteStreamsKt.readBytes(stream);
                cloudConfig.appendHardcodeSource(new IHardcodeSources() {
                    @Override
                    @NotNull
                    public byte[] sourceBytes() {
                        logger.debug("DynamicAreaHost", ">>>>> 复制内置域名服务[" + getConfigId(CloudConfigInnerHost.this) + "] <<<<<<");
                        return sourceBytes;
                    }
                });
                stream.close();
            }

            logger.debug("DynamicAreaHost", ">>>>> 初始化域名服务，默认国家或地区码为： " + countryCode + '<');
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
        defaultEntityCn = new HostEntity("CN", cnHost);
        String seaHost = AreaCode.SEA.host();
        defaultEntitySea = new HostEntity("SEA", seaHost);
        String host = Uri.parse(CloudConfigUrls.getConfigUrl("")).getHost();
        configHost = host != null ? host : "";
        String gnHost = Uri.parse(CloudConfigUrls.getGnConfigUrl()).getHost();
        if (gnHost == null) {
            gnHost = defaultEntityCn.getHost();
        }
        configGnHost = gnHost;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
