package com.belvebex.modelclass.utils;

import android.content.Context;

import java.io.File;

/**
 * The app-private folder where compressed images are written.
 */
public class CreateFileUtils {

    /**
     * An existing folder ending in "/": external files "Sandbox", else files/Sandbox.
     */
    public static String getSandboxPath(Context context) {
        File dir = context.getExternalFilesDir("Sandbox");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "Sandbox");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }
}
