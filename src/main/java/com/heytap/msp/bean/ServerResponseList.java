/*
 * Server reply that holds a list payload in addition to ServerResponse's code and message.
 */
package com.heytap.msp.bean;

import java.util.List;

public class ServerResponseList<T> extends ServerResponse {
    /**
     * transient keeps the list out of Java serialization of this object.
     */
    private transient List<T> data;

    public ServerResponseList() {
    }

    public ServerResponseList(int code, String message) {
        super(code, message);
    }

    public ServerResponseList(int code, String message, List<T> data) {
        super(code, message);
        this.data = data;
    }

    public List<T> getData() {
        return this.data;
    }

    @Override
    public boolean isSuccess() {
        // Success also needs a non-empty list: a passing base check with an empty list gives
        // size() 0 and so returns false.
        return super.isSuccess() && this.data != null && this.data.size() > 0;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "ServerResponseList{code=" + this.code + ", message='" + this.message + '\'' + ", data=" + this.data + '}';
    }
}
