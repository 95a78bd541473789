package com.heytap.msp;

/** Stand-in for the platform's IPC answer parcel: a code (0 = success) and the answer's JSON. */
public class IpcResponse {
    private final int code;
    private final String data;

    public IpcResponse(int code, String data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() { return code; }
    public String getData() { return data; }

    @Override
    public String toString() { return "IpcResponse{code=" + code + ", data=" + data + "}"; }
}
