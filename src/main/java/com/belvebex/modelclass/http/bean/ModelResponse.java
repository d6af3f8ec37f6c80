/*
 * One model as listed for sale or in the cart. The server fields are only read. The screen state
 * is changed by the app: the public isChecked and canDelete flags, the chosen size index and the
 * quantity to add. Identity is the id alone, so equals and hashCode ignore every other field.
 */
package com.belvebex.modelclass.http.bean;

import java.util.List;
import java.util.Objects;

public class ModelResponse {
    /**
     * Public and written directly by callers; neither flag takes part in equals.
     */
    public boolean isChecked;
    public boolean canDelete;
    private String id;
    private String title;
    private String coverImage;
    private int price;
    private String updateTime;
    private int saleCount;
    private List<ModelSizeResponse> modelSizeList;
    /**
     * Index into modelSizeList of the chosen size. It starts at 0, the first entry, and nothing
     * here checks it against the list's length.
     */
    private int selectPosition;
    /**
     * Quantity chosen for this model; starts at 1, and the setter accepts any int.
     */
    private int addCount = 1;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public int getPrice() {
        return price;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public int getSaleCount() {
        return saleCount;
    }

    public List<ModelSizeResponse> getModelSizeList() {
        return modelSizeList;
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    public int getAddCount() {
        return addCount;
    }

    public void setAddCount(int addCount) {
        this.addCount = addCount;
    }

    @Override
    public boolean equals(Object o) {
        // Two entries with null ids are equal, and any subclass instance with the same id counts
        // as equal too.
        return o instanceof ModelResponse && Objects.equals(id, ((ModelResponse) o).id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }

    public static class ModelSizeResponse {
        private String sizeLabel;
        private String size;

        public String getSizeLabel() {
            return sizeLabel;
        }

        public String getSize() {
            return size;
        }
    }
}
