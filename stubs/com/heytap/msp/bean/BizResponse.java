/*
 * Stand-in for the service platform client SDK's business answer: code (0 = success), message and
 * the typed answer.
 */
package com.heytap.msp.bean;

public class BizResponse<T> {
    private int code;
    private String message;
    private T response;

    public BizResponse(int code, String message, T response) {
        this.code = code;
        this.message = message;
        this.response = response;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getResponse() {
        return response;
    }
}
