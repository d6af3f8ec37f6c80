/*
 * Fetches a titled rich text block from "app/richText" by key. The reply holds a title and the
 * content as strings, and nothing here parses the content.
 */
package com.belvebex.modelclass.http.api;

import com.hjq.http.config.IRequestApi;

public class RichTextApi implements IRequestApi {
    private String key;

    @Override
    public String getApi() {
        return "app/richText";
    }

    public RichTextApi setKey(String key) {
        this.key = key;
        return this;
    }

    public static class Bean {
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
