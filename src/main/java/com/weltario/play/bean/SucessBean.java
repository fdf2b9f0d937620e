package com.weltario.play.bean;

/**
 * A reply that carries only its code and message.
 */
public class SucessBean {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
