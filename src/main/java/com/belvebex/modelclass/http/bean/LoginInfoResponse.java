/*
 * Read-only profile of the logged-in user: text fields, location parts, counters, a balance and a
 * WeChat-binding flag. Nothing in the class assigns a field. Each getter therefore returns what a
 * field-writing deserializer stored, or the Java default (null, 0, false) when the key was absent.
 */
package com.belvebex.modelclass.http.bean;

import java.util.List;

public class LoginInfoResponse {
    private String nickName;
    private String avatar;
    private String backgroundImage;
    private String desc;
    /**
     * Stays 0 when the payload lacks it, so 0 and absent look the same.
     */
    private int gender;
    private String birth;
    private String career;
    /**
     * Null, not an empty list, when absent.
     */
    private List<String> speciality;
    private String areaCode;
    private String province;
    private String city;
    private String area;
    private int balance;
    private int fansCount;
    private int followerCount;
    private int articleCount;
    private boolean hasBindWechat;

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public String getDesc() {
        return desc;
    }

    public int getGender() {
        return gender;
    }

    public String getBirth() {
        return birth;
    }

    public String getCareer() {
        return career;
    }

    public List<String> getSpeciality() {
        return speciality;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }

    public int getBalance() {
        return balance;
    }

    public int getFansCount() {
        return fansCount;
    }

    public int getFollowerCount() {
        return followerCount;
    }

    public int getArticleCount() {
        return articleCount;
    }

    /**
     * Uses the bean naming for a boolean field called hasBindWechat; false also results when the
     * key was absent.
     */
    public boolean isHasBindWechat() {
        return hasBindWechat;
    }
}
