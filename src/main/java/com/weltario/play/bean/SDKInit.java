/*
 * Models the init reply in two levels. DataBean holds the session's access token, the
 * style_version string, a debugMark int, two flags for the Facebook and Google login buttons, fan
 * page and icon strings, and the list of user-centre component names. FacebookShareInviteInfo
 * groups the eight texts, images and links used for sharing and inviting. Everything is read-only
 * once filled from the reply.
 */
package com.weltario.play.bean;

import java.util.List;

/**
 * Reply of init.do: the access token, the login style and the share and invite texts.
 */
public class SDKInit extends ServerReply<SDKInit.DataBean> {
    public static class DataBean {
        private String accessToken;
        private String style_version;
        /**
         * debugMark is an int, not a boolean, and this class gives its values no meaning.
         */
        private int debugMark;
        /**
         * A flag the reply leaves out stays false, the default of a boolean field.
         */
        private boolean showFacebookLogin;
        private boolean showGoogleLogin;
        private String facebookFanpage;
        private String iconBig;
        private String iconSmall;
        /**
         * If the reply carries no list this field stays null, so callers must check it before
         * iterating.
         */
        private List<String> userCenterComponentList;
        private FacebookShareInviteInfo facebookShareInviteInfo;

        public String getAccessToken() {
            return accessToken;
        }

        public String getStyle_version() {
            return style_version;
        }

        public int getDebugMark() {
            return debugMark;
        }

        public boolean isShowFacebookLogin() {
            return showFacebookLogin;
        }

        public boolean isShowGoogleLogin() {
            return showGoogleLogin;
        }

        public String getFacebookFanpage() {
            return facebookFanpage;
        }

        public String getIconBig() {
            return iconBig;
        }

        public String getIconSmall() {
            return iconSmall;
        }

        public List<String> getUserCenterComponentList() {
            return userCenterComponentList;
        }

        public FacebookShareInviteInfo getFacebookShareInviteInfo() {
            return facebookShareInviteInfo;
        }
    }

    /**
     * Share fields and invite fields run in parallel: each side has a title, a description, an
     * image and a link.
     */
    public static class FacebookShareInviteInfo {
        private String facebookShareTitle;
        private String facebookShareDescription;
        private String facebookShareImage;
        private String facebookShareLink;
        private String facebookInviteTitle;
        private String facebookInviteDescription;
        private String facebookInviteImage;
        private String facebookInviteLink;

        public String getFacebookShareTitle() {
            return facebookShareTitle;
        }

        public String getFacebookShareDescription() {
            return facebookShareDescription;
        }

        public String getFacebookShareImage() {
            return facebookShareImage;
        }

        public String getFacebookShareLink() {
            return facebookShareLink;
        }

        public String getFacebookInviteTitle() {
            return facebookInviteTitle;
        }

        public String getFacebookInviteDescription() {
            return facebookInviteDescription;
        }

        public String getFacebookInviteImage() {
            return facebookInviteImage;
        }

        public String getFacebookInviteLink() {
            return facebookInviteLink;
        }
    }
}
