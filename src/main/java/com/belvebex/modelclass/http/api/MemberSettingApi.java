/*
 * Fetches membership tiers from "member/setting". The reply Bean pairs a list of BeanInfo tiers
 * with currentLevel. Each tier holds money, level, levelDesc and a list of DescInfo items, and
 * each DescInfo holds a title, a description and a logo.
 */
package com.belvebex.modelclass.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

public class MemberSettingApi implements IRequestApi {
    @Override
    public String getApi() {
        return "member/setting";
    }

    public static class Bean {
        private List<BeanInfo> list;
        /**
         * An int of the same type as each tier's level, so a caller can find the current tier by
         * equality; for example, currentLevel 2 matches the tier whose getLevel() returns 2.
         */
        private int currentLevel;

        public List<BeanInfo> getList() {
            return list;
        }

        public int getCurrentLevel() {
            return currentLevel;
        }
    }

    public static class BeanInfo {
        /**
         * A whole int with no fractional part, and 0 when absent.
         */
        private int money;
        private int level;
        private String levelDesc;
        private List<DescInfo> desc;

        public int getMoney() {
            return money;
        }

        public int getLevel() {
            return level;
        }

        public String getLevelDesc() {
            return levelDesc;
        }

        public List<DescInfo> getDesc() {
            return desc;
        }
    }

    /**
     * Read-only item; getLogo returns a string as the reply sent it.
     */
    public static class DescInfo {
        private String title;
        private String description;
        private String logo;

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getLogo() {
            return logo;
        }
    }
}
