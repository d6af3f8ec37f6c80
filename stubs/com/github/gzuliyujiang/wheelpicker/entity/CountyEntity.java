/*
 * Stand-in for AndroidPicker's CountyEntity (com.github.gzuliyujiang:WheelPicker): a name and its
 * administrative code.
 */
package com.github.gzuliyujiang.wheelpicker.entity;

public class CountyEntity {

    private final String code;
    private final String name;

    public CountyEntity(String code, String name) {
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
