/*
 * One model line of an order. The id, image, title, price, count and size are only read. The
 * review draft (star rating, image list and text) is filled through the setters, and the rating
 * starts at 5.
 */
package com.belvebex.modelclass.http.bean;

import java.util.List;

public class OrderModelResponse {
    private String modelId;
    private String image;
    private String title;
    private int price;
    private int count;
    private String size;
    /**
     * Default 5 until setStar changes it; the setter takes any int, with no range check.
     */
    private int star = 5;
    private List<String> commentImages;
    private String commentContent;

    public String getModelId() {
        return modelId;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public int getPrice() {
        return price;
    }

    public int getCount() {
        return count;
    }

    public String getSize() {
        return size;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public List<String> getCommentImages() {
        return commentImages;
    }

    /**
     * Stores the given list itself, so later changes to that list show through getCommentImages.
     */
    public void setCommentImages(List<String> commentImages) {
        this.commentImages = commentImages;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }
}
