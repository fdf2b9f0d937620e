package com.weltario.play.bean;

/**
 * Reply of balance.do: the user's coin balance.
 */
public class BlanceBean extends ServerReply<Integer> {
}
