/*
 * Fetches print parameter options from "print/params"; the request has no fields of its own. Each
 * BeanInfo in the reply carries an id, a label and a description.
 */
package com.belvebex.modelclass.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

public class ConfigPrintParamsApi implements IRequestApi {
    @Override
    public String getApi() {
        return "print/params";
    }

    /**
     * Only a getter, so the list is null until the reply fills it.
     */
    public static class Bean {
        private List<BeanInfo> list;

        public List<BeanInfo> getList() {
            return list;
        }
    }

    /**
     * Read-only entry; a caller can show paramLabel and paramDesc and keep the id as a String.
     */
    public static class BeanInfo {
        private String id;
        private String paramLabel;
        private String paramDesc;

        public String getId() {
            return id;
        }

        public String getParamLabel() {
            return paramLabel;
        }

        public String getParamDesc() {
            return paramDesc;
        }
    }
}
