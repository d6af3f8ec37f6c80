/*
 * Stand-in for EasyHttp's BodyType (com.hjq:easyhttp).
 */
package com.hjq.http.model;

public enum BodyType {
    FORM,
    JSON
}
