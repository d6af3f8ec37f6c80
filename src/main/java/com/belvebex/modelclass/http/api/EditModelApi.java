/*
 * Carries the editable fields of a model to "model/edit". Each setter stores its argument and
 * returns this, so one chain fills the whole request. Fields that are never set keep Java
 * defaults: null for strings and lists, false for the booleans, and 0 for price and category.
 */
package com.belvebex.modelclass.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

public class EditModelApi implements IRequestApi {
    private String id;
    private String coverImage;
    private String title;
    private String desc;
    /**
     * The four list setters keep the caller's list references, so changes made to those lists
     * before the request goes out appear in it.
     */
    private List<String> images;
    private List<String> files;
    private List<String> onePiece;
    private List<String> otherFile;
    private boolean openFlag;
    /**
     * A double is stored exactly as given, with no rounding, so a value such as 9.9 goes out in
     * its binary floating-point form.
     */
    private double price;
    private boolean original;
    /**
     * An int code with no constants defined here; 0 if setCategory is not called.
     */
    private int category;

    @Override
    public String getApi() {
        return "model/edit";
    }

    public EditModelApi setId(String id) {
        this.id = id;
        return this;
    }

    public EditModelApi setCoverImage(String coverImage) {
        this.coverImage = coverImage;
        return this;
    }

    public EditModelApi setTitle(String title) {
        this.title = title;
        return this;
    }

    public EditModelApi setDesc(String desc) {
        this.desc = desc;
        return this;
    }

    public EditModelApi setImages(List<String> images) {
        this.images = images;
        return this;
    }

    public EditModelApi setFiles(List<String> files) {
        this.files = files;
        return this;
    }

    public EditModelApi setOnePiece(List<String> onePiece) {
        this.onePiece = onePiece;
        return this;
    }

    public EditModelApi setOtherFile(List<String> otherFile) {
        this.otherFile = otherFile;
        return this;
    }

    public EditModelApi setOpenFlag(boolean openFlag) {
        this.openFlag = openFlag;
        return this;
    }

    public EditModelApi setPrice(double price) {
        this.price = price;
        return this;
    }

    public EditModelApi setOriginal(boolean original) {
        this.original = original;
        return this;
    }

    public EditModelApi setCategory(int category) {
        this.category = category;
        return this;
    }
}
