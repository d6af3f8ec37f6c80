/*
 * Uploads an image at "upload/image" with a File, a file name and a watermark flag. The reply
 * gives back the stored image's url.
 */
package com.belvebex.modelclass.http.api;

import com.hjq.http.config.IRequestApi;

import java.io.File;

public class UpdateImageApi implements IRequestApi {
    private String fileName;
    /**
     * Stored by reference; this class neither opens nor checks the file.
     */
    private File file;
    /**
     * Primitive boolean, so it is sent as false unless setWatermark(true) is called.
     */
    private boolean watermark;

    @Override
    public String getApi() {
        return "upload/image";
    }

    public UpdateImageApi setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public UpdateImageApi setFile(File file) {
        this.file = file;
        return this;
    }

    public UpdateImageApi setWatermark(boolean watermark) {
        this.watermark = watermark;
        return this;
    }

    public static class Bean {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
