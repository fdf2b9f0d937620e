package com.weltario.play.bean;

/**
 * Reply of balance.do: the user's coin balance.
 */
public class BlanceBean {
    private int code;
    private String message;
    private int data;

    public int getCode() {
        return code;
    }

    public int getData() {
        return data;
    }
}
