/*
 * Base of every reply bean: subclasses only fix T, the type of data; with no setters, fields can
 * only be filled reflectively.
 */
package com.weltario.play.bean;

/**
 * What every server reply holds: its result code (1 is success, the others are named in
 * NutsConstant), a message and the data of the call.
 */
public class ServerReply<T> {
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
