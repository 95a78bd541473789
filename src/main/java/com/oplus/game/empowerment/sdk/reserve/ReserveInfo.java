/*
 * Immutable pair of status and message handed to a ReserveCallback. toString prints both fields,
 * showing a null field as "null".
 */
package com.oplus.game.empowerment.sdk.reserve;

/**
 * Answer of a reservation call: status code and message.
 */
public class ReserveInfo {
    private final String status;
    private final String message;

    public ReserveInfo(String status, String message) {
        this.status = status;
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "ReserveInfo{status=" + status + ", message=" + message + "}";
    }
}
