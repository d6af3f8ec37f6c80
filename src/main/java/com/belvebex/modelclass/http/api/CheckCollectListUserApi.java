/*
 * Checks a batch of object ids against "article/collect/check" and reads the reply as a list of
 * id-and-flag entries. The caller passes the id list in one setter call. The reply Bean wraps
 * BeanInfo entries, and BeanInfo compares by id alone, so the entry for a given id can be found in
 * the returned list.
 */
package com.belvebex.modelclass.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;
import java.util.Objects;

public class CheckCollectListUserApi implements IRequestApi {
    /**
     * The caller's list is stored as is, not copied.
     */
    private List<String> objectIdList;

    @Override
    public String getApi() {
        return "article/collect/check";
    }

    public CheckCollectListUserApi setObjectIdList(List<String> objectIdList) {
        this.objectIdList = objectIdList;
        return this;
    }

    public static class Bean {
        private List<BeanInfo> list;

        public List<BeanInfo> getList() {
            return list;
        }
    }

    /**
     * Unlike the Bean, this entry has setters, so a caller can change the flag of an entry in
     * place after the reply arrives.
     */
    public static class BeanInfo {
        private String objectId;
        private boolean likes;

        public String getObjectId() {
            return objectId;
        }

        public void setObjectId(String objectId) {
            this.objectId = objectId;
        }

        public boolean getLikes() {
            return likes;
        }

        public void setLikes(boolean likes) {
            this.likes = likes;
        }

        /**
         * Equality ignores likes: {objectId "a", likes true} equals {objectId "a", likes false},
         * so contains or indexOf with a probe that holds only the id finds the entry; hashCode
         * below also uses only objectId, which keeps the two consistent.
         */
        @Override
        public boolean equals(Object o) {
            return o instanceof BeanInfo && Objects.equals(objectId, ((BeanInfo) o).objectId);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(objectId);
        }
    }
}
