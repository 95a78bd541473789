package com.heytap.msp.bean;

/** Stand-in for the client SDK's request: an id, its head and its business part. */
public class Request {
    private String requestId;
    private BaseRequest baseRequest;
    private BizRequest bizRequest;

    public Request() {
    }

    public Request(String requestId, BaseRequest baseRequest, BizRequest bizRequest) {
        this.requestId = requestId;
        this.baseRequest = baseRequest;
        this.bizRequest = bizRequest;
    }

    public String getRequestId() { return requestId; }
    public void setRequestId(String requestId) { this.requestId = requestId; }
    public BaseRequest getBaseRequest() { return baseRequest; }
    public void setBaseRequest(BaseRequest baseRequest) { this.baseRequest = baseRequest; }
    public BizRequest getBizRequest() { return bizRequest; }
    public void setBizRequest(BizRequest bizRequest) { this.bizRequest = bizRequest; }

    @Override
    public String toString() {
        return "Request{id=" + requestId + ", method=" + (bizRequest == null ? null : bizRequest.getMethodName()) + "}";
    }
}
