/*
 * Server reply that holds one payload object in addition to ServerResponse's code and message.
 */
package com.heytap.msp.bean;

public class ServerResponseObject<T> extends ServerResponse {
    /**
     * transient keeps the payload out of Java serialization of this object.
     */
    private transient T data;

    public ServerResponseObject() {
    }

    public ServerResponseObject(int code, String message) {
        super(code, message);
    }

    public ServerResponseObject(int code, String message, T data) {
        super(code, message);
        this.data = data;
    }

    public T getData() {
        return this.data;
    }

    @Override
    public boolean isSuccess() {
        // A passing base check still yields false when data is null, as after the two-argument
        // constructor with no setData call.
        return super.isSuccess() && this.data != null;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "ServerResponseObject{code=" + this.code + ", message='" + this.message + '\'' + ", data=" + this.data + '}';
    }
}
