package com.oplus.game.empowerment.base;

/**
 * SDK error with a string code (e.g. "50000") and a message.
 */
public class GameException extends RuntimeException {

    private final String code;

    public GameException(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
