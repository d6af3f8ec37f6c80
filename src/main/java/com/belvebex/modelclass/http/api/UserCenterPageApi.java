/*
 * Fetches the user center layout from "user/center/page" with no parameters. The reply combines
 * one customer service block (desc, userId, phone) with a list of menu items, each holding a
 * title, an icon and a path.
 */
package com.belvebex.modelclass.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

public class UserCenterPageApi implements IRequestApi {
    @Override
    public String getApi() {
        return "user/center/page";
    }

    public static class Bean {
        /**
         * A nested object that is null if the reply omits it, so chained getters on it need a null
         * check.
         */
        private CustomerServiceConfigBean customerServiceConfig;
        private List<MenuItemConfigBean> menuItemConfigList;

        public CustomerServiceConfigBean getCustomerServiceConfig() {
            return customerServiceConfig;
        }

        public List<MenuItemConfigBean> getMenuItemConfigList() {
            return menuItemConfigList;
        }
    }

    public static class CustomerServiceConfigBean {
        private String desc;
        private String userId;
        private String phone;

        public String getDesc() {
            return desc;
        }

        public String getUserId() {
            return userId;
        }

        public String getPhone() {
            return phone;
        }
    }

    /**
     * Read-only entry; path is returned as a plain string, and nothing here resolves or checks it.
     */
    public static class MenuItemConfigBean {
        private String title;
        private String icon;
        private String path;

        public String getTitle() {
            return title;
        }

        public String getIcon() {
            return icon;
        }

        public String getPath() {
            return path;
        }
    }
}
