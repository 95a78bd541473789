package com.heytap.msp.sdk.bean;

/** Stand-in for the route request of one business to the platform server. */
public class CompatibleBizRequest {
    private final CompatibleInfo info;
    private final CompatibleBizInfo bizInfo;

    public CompatibleBizRequest(CompatibleInfo info, CompatibleBizInfo bizInfo) {
        this.info = info;
        this.bizInfo = bizInfo;
    }

    public CompatibleInfo getInfo() { return info; }
    public CompatibleBizInfo getBizInfo() { return bizInfo; }

    @Override
    public String toString() { return "CompatibleBizRequest{biz=" + (bizInfo == null ? null : bizInfo.getBizNo()) + "}"; }
}
