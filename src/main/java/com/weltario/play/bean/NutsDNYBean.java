package com.weltario.play.bean;

/**
 * Reply of a Bluepay pay.do request: what the payment needs next.
 */
public class NutsDNYBean {
    private int code;
    private String message;
    private String data;

    public String getData() {
        return data;
    }
}
