/*
 * Stand-in for the platform server's answer head: code (0 = success) and message.
 */
package com.heytap.msp.bean;

public class ServerResponse {
    protected int code;
    protected String message;

    public ServerResponse() {
    }

    public ServerResponse(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() { return code; }
    public String getMessage() { return message; }

    public boolean isSuccess() {
        return code == 0;
    }
}
