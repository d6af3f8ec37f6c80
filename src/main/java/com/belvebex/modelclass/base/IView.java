/*
 * Declares progress dialog calls for a view: show overloads by title, message and cancel flag,
 * plus dismiss.
 */
package com.belvebex.modelclass.base;

public interface IView {

    void showProgressDialog();

    void showProgressDialog(String msg);

    void showProgressDialog(String msg, boolean cancel);

    void showProgressDialog(String title, String msg, boolean cancel);

    void dismissProgressDialog();
}
