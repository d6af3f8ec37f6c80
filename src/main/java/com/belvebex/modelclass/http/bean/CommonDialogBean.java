/*
 * Immutable pair of an id and a message text, set once in the constructor and only read
 * afterwards.
 */
package com.belvebex.modelclass.http.bean;

public class CommonDialogBean {
    private String id;
    private String message;

    public CommonDialogBean(String id, String message) {
        this.id = id;
        this.message = message;
    }

    public String getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }
}
