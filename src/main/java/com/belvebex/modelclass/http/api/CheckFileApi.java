/*
 * Queries "file/check" with a checksum string and a file extension. The reply reports an exist
 * flag plus a url and file name for the matching file.
 */
package com.belvebex.modelclass.http.api;

import com.hjq.http.config.IRequestApi;

public class CheckFileApi implements IRequestApi {
    private String md5;
    private String extName;

    @Override
    public String getApi() {
        return "file/check";
    }

    public CheckFileApi setMd5(String md5) {
        this.md5 = md5;
        return this;
    }

    public CheckFileApi setExtName(String extName) {
        this.extName = extName;
        return this;
    }

    /**
     * Only getters, so exist stays false and url and fileName stay null until the reply fills
     * them.
     */
    public static class Bean {
        private boolean exist;
        private String url;
        private String fileName;

        public boolean isExist() {
            return exist;
        }

        public String getUrl() {
            return url;
        }

        public String getFileName() {
            return fileName;
        }
    }
}
