/*
 * Stand-in for AndroidPicker's ProvinceEntity (com.github.gzuliyujiang:WheelPicker): a name and its
 * administrative code.
 */
package com.github.gzuliyujiang.wheelpicker.entity;

public class ProvinceEntity {

    private final String code;
    private final String name;

    public ProvinceEntity(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String provideText() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
