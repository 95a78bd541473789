package com.heytap.msp;

/** Stand-in for the platform's IPC request parcel: the request's class name and its JSON. */
public class IpcRequest {
    private String className;
    private String data;

    public String getClassName() { return className; }
    public void setClassName(String className) { this.className = className; }
    public String getData() { return data; }
    public void setData(String data) { this.data = data; }
}
