/*
 * Saves profile fields at "user/save". Each setter stores its argument and returns this, so one
 * chain fills the request. Fields that are never set stay null.
 */
package com.belvebex.modelclass.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

public class UserSaveApi implements IRequestApi {
    private String nickName;
    private String avatar;
    private String backgroundImage;
    /**
     * Gender and birth are free-form strings; this class does no format checks on them.
     */
    private String gender;
    private String birth;
    private String career;
    /**
     * Kept as a string, so any leading zeros in a code are preserved.
     */
    private String areaCode;
    private String desc;
    /**
     * Stored by reference, so changes made to the caller's list before sending carry through.
     */
    private List<String> speciality;

    @Override
    public String getApi() {
        return "user/save";
    }

    public UserSaveApi setNickName(String nickName) {
        this.nickName = nickName;
        return this;
    }

    public UserSaveApi setAvatar(String avatar) {
        this.avatar = avatar;
        return this;
    }

    public UserSaveApi setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
        return this;
    }

    public UserSaveApi setGender(String gender) {
        this.gender = gender;
        return this;
    }

    public UserSaveApi setBirth(String birth) {
        this.birth = birth;
        return this;
    }

    public UserSaveApi setCareer(String career) {
        this.career = career;
        return this;
    }

    public UserSaveApi setAreaCode(String areaCode) {
        this.areaCode = areaCode;
        return this;
    }

    public UserSaveApi setDesc(String desc) {
        this.desc = desc;
        return this;
    }

    public UserSaveApi setSpeciality(List<String> speciality) {
        this.speciality = speciality;
        return this;
    }
}
