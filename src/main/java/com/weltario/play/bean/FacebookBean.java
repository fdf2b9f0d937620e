/*
 * Holds the data of the invite reply: a count of invited friends plus one BonusBean per reward
 * level, each with a level number, a description text and the ishown integer exactly as the reply
 * sends it.
 */
package com.weltario.play.bean;

import java.util.List;

/**
 * Reply of inviteInfo.do: how many friends the user invited and the reward levels.
 */
public class FacebookBean extends ServerReply<FacebookBean.DataBean> {
    public static class DataBean {
        private int inviteCount;
        private List<BonusBean> bonusList;

        public int getInviteCount() {
            return inviteCount;
        }

        public List<BonusBean> getBonusList() {
            return bonusList;
        }
    }

    public static class BonusBean {
        private int level;
        private String description;
        /**
         * The class gives ishown no meaning of its own and keeps it as a plain int.
         */
        private int ishown;

        public int getLevel() {
            return level;
        }

        public String getDescription() {
            return description;
        }

        public int getIshown() {
            return ishown;
        }
    }
}
