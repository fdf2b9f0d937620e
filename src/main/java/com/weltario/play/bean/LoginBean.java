/*
 * Holds the signed-in user's numeric userid and the ticket string, both read-only and filled from
 * the reply's data.
 */
package com.weltario.play.bean;

/**
 * Reply of sign-in, sign-up, oauth and password reset: the user's id and ticket.
 */
public class LoginBean extends ServerReply<LoginBean.DataBean> {
    public static class DataBean {
        private int userid;
        private String ticket;

        public int getUserid() {
            return userid;
        }

        public String getTicket() {
            return ticket;
        }
    }
}
