/*
 * Stand-in for the service platform client SDK's raw answer: code, message, data text.
 */
package com.heytap.msp.bean;

public class Response {
    private int code;
    private String message;
    private String data;

    public static <T extends Response> T create(int code, String message, Class<T> type) {
        try {
            T response = type.getDeclaredConstructor().newInstance();
            response.setCode(code);
            response.setMessage(message);
            return response;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public String getData() { return data; }
    public void setData(String data) { this.data = data; }
}
