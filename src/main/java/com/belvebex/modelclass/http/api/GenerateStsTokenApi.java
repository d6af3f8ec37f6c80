/*
 * Requests upload credential fields from "oss/sts/token" for a file of a given size. The reply
 * holds an access key id, a secret, a security token and an expiration string, together with
 * location fields: file id, directory, object key, bucket name and a callback server. All of these
 * come back in one Bean.
 */
package com.belvebex.modelclass.http.api;

import com.hjq.http.config.IRequestApi;

public class GenerateStsTokenApi implements IRequestApi {
    /**
     * A long, so sizes above int's 2147483647 bytes (about 2 GiB) still fit.
     */
    private long fileSize;
    /**
     * Primitive boolean, so it is sent as false unless setOther(true) is called.
     */
    private boolean other;

    @Override
    public String getApi() {
        return "oss/sts/token";
    }

    public GenerateStsTokenApi setFileSize(long fileSize) {
        this.fileSize = fileSize;
        return this;
    }

    public GenerateStsTokenApi setOther(boolean other) {
        this.other = other;
        return this;
    }

    /**
     * One instance holds a matched set, so the key id, secret and token from one reply should not
     * be combined with those from another.
     */
    public static class Bean {
        private String accessKeyId;
        private String accessKeySecret;
        private String securityToken;
        /**
         * Kept as a string; nothing here parses it or checks it against the clock.
         */
        private String expiration;
        private String fileId;
        private String fileDir;
        private String objectKey;
        private String bucketName;
        private String callbackServer;

        public String getAccessKeyId() {
            return accessKeyId;
        }

        public String getAccessKeySecret() {
            return accessKeySecret;
        }

        public String getSecurityToken() {
            return securityToken;
        }

        public String getExpiration() {
            return expiration;
        }

        public String getFileId() {
            return fileId;
        }

        public String getFileDir() {
            return fileDir;
        }

        public String getObjectKey() {
            return objectKey;
        }

        public String getBucketName() {
            return bucketName;
        }

        public String getCallbackServer() {
            return callbackServer;
        }
    }
}
