/*
 * Reply envelope: status code, message and typed payload, read-only, defaulting to 0 or null.
 */
package com.belvebex.modelclass.http.model;

public class HttpData<T> {
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
