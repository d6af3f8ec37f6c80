/*
 * Model-details request keyed by an id that is held in a field named articleId. Its nested classes
 * describe the parsed response: the cover image, title, description, image list, two lists of STL
 * entries, two flags, the price, the category and other attached files.
 */
package com.belvebex.modelclass.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

public class AppModelDetailsApi implements IRequestApi {
    private String articleId;

    @Override
    public String getApi() {
        return "model/details";
    }

    /**
     * Sets the only request parameter, even though the endpoint is model/details.
     */
    public AppModelDetailsApi setArticleId(String articleId) {
        this.articleId = articleId;
        return this;
    }

    public static class Bean {
        private String coverImage;
        private String title;
        private String desc;
        private List<String> images;
        /**
         * oneStlPieces and stlFiles share the StlFilesBean shape, so each entry in either list has
         * a file and a thumbnail.
         */
        private List<StlFilesBean> oneStlPieces;
        private List<StlFilesBean> stlFiles;
        private boolean openFlag;
        /**
         * Read as a whole int, so a fractional value in the body would not parse into this field.
         */
        private int price;
        private boolean original;
        private String category;
        private List<OtherFilesBean> otherFiles;

        public String getCoverImage() {
            return coverImage;
        }

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public List<String> getImages() {
            return images;
        }

        public List<StlFilesBean> getOneStlPieces() {
            return oneStlPieces;
        }

        public List<StlFilesBean> getStlFiles() {
            return stlFiles;
        }

        public boolean isOpenFlag() {
            return openFlag;
        }

        public int getPrice() {
            return price;
        }

        public boolean isOriginal() {
            return original;
        }

        public String getCategory() {
            return category;
        }

        public List<OtherFilesBean> getOtherFiles() {
            return otherFiles;
        }
    }

    /**
     * One STL entry: the file reference plus its thumbnail image.
     */
    public static class StlFilesBean {
        private String file;
        private String thumbnail;

        public String getFile() {
            return file;
        }

        public String getThumbnail() {
            return thumbnail;
        }
    }

    /**
     * One non-STL attachment: the file reference plus its file name.
     */
    public static class OtherFilesBean {
        private String file;
        private String fileName;

        public String getFile() {
            return file;
        }

        public String getFileName() {
            return fileName;
        }
    }
}
