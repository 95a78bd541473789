package com.heytap.msp.bean;

/**
 * Stand-in for the service platform client SDK's request: an id and the business method name.
 */
public class Request {
    private final String requestId;
    private final String methodName;

    public Request(String requestId, String methodName) {
        this.requestId = requestId;
        this.methodName = methodName;
    }

    public String getRequestId() { return requestId; }
    public String getMethodName() { return methodName; }
}
