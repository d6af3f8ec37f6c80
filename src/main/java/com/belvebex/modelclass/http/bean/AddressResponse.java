/*
 * Holds one address as read from a reply: an id, the contact's name and mobile, province, city,
 * area and detail lines, and a default flag. It has only getters, and OrderDetailsApi nests it in
 * its Bean.
 */
package com.belvebex.modelclass.http.bean;

public class AddressResponse {
    private String id;
    private String name;
    private String mobile;
    private String province;
    private String city;
    private String area;
    private String detail;
    /**
     * Primitive boolean, so an address without the flag in the reply reads as not default.
     */
    private boolean defaultFlag;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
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

    public String getDetail() {
        return detail;
    }

    public boolean isDefaultFlag() {
        return defaultFlag;
    }
}
