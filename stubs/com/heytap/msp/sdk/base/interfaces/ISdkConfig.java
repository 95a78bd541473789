package com.heytap.msp.sdk.base.interfaces;

import com.heytap.msp.bean.BaseRequest;
import com.heytap.msp.bean.GlobalConfig;

/** Stand-in for the client SDK's configuration: the global config and the per-business routes. */
public interface ISdkConfig {
    GlobalConfig getGlobalConfig();

    boolean hasUseAppBiz();

    void initCompatibleInfo();

    void initOnSubThread();

    boolean isNeedPrestartAppBySdkMeta();

    boolean shouldUseApp(BaseRequest request);

    void tryToReqGlobalConfig();
}
