package com.weltario.play.bean;

/**
 * A reply that carries only its code and message.
 */
public class SucessBean extends ServerReply<Object> {
}
