/*
 * Stand-in for XXPermissions' OnPermissionCallback (com.github.getActivity:XXPermissions).
 */
package com.hjq.permissions;

import androidx.annotation.NonNull;

import java.util.List;

public interface OnPermissionCallback {

    /** All the requested permissions are granted (`all` is then true). */
    void onGranted(@NonNull List<String> permissions, boolean all);

    /** Some were refused; `never` when the device will not ask for them again. */
    default void onDenied(@NonNull List<String> permissions, boolean never) {
    }
}
