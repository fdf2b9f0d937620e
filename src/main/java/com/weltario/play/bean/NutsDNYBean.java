package com.weltario.play.bean;

/**
 * Reply of a Bluepay pay.do request: what the payment needs next.
 */
public class NutsDNYBean extends ServerReply<String> {
}
