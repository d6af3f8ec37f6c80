/*
 * Stand-in for AndroidPicker's CityEntity (com.github.gzuliyujiang:WheelPicker): a name and its
 * administrative code.
 */
package com.github.gzuliyujiang.wheelpicker.entity;

public class CityEntity {

    private final String code;
    private final String name;

    public CityEntity(String code, String name) {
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
