/*
 * Describes the account linked to a login: its numeric id, account name and email, plus the
 * oauthId and oauthSource strings of the third-party login it belongs to.
 */
package com.weltario.play.bean;

/**
 * Reply of oauthAccount.do: the account behind a guest or third-party id.
 */
public class GuestUserBean extends ServerReply<GuestUserBean.DataBean> {
    public static class DataBean {
        private int id;
        private String account;
        private String email;
        private String oauthId;
        private String oauthSource;

        public int getId() {
            return id;
        }

        public String getAccount() {
            return account;
        }

        public String getEmail() {
            return email;
        }

        public String getOauthId() {
            return oauthId;
        }

        public String getOauthSource() {
            return oauthSource;
        }
    }
}
