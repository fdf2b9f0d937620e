/*
 * Here data is a list rather than one object: each DataBean is one product, carrying the tab it
 * belongs to, its referenceId, its display texts, a photo and an int status.
 */
package com.weltario.play.bean;

import java.util.List;

/**
 * Reply of thirdProductList.do: the products of every tab.
 */
public class ThirdProduc extends ServerReply<List<ThirdProduc.DataBean>> {
    public static class DataBean {
        private String referenceId;
        private String displayName;
        private String descripton;
        private String tab;
        private String photo;
        /**
         * status is kept as the raw int the reply sends; no values are defined here.
         */
        private int status;

        public String getReferenceId() {
            return referenceId;
        }

        public String getDisplayName() {
            return displayName;
        }

        public String getDescripton() {
            return descripton;
        }

        public String getTab() {
            return tab;
        }

        public String getPhoto() {
            return photo;
        }

        public int getStatus() {
            return status;
        }
    }
}
