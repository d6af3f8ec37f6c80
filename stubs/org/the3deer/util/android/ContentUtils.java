/*
 * Stand-in for the3deer's ContentUtils (android-3D-model-viewer's org.the3deer.util.android): the
 * documents a model load was given and the directory it reads from, and the intent that picks a file.
 */
package org.the3deer.util.android;

import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public final class ContentUtils {

    private static final Map<String, Uri> documentsProvided = new HashMap<>();
    private static File currentDir;

    private ContentUtils() {
    }

    /** Forgets the documents provided for an earlier model. */
    public static void clearDocumentsProvided() {
        documentsProvided.clear();
    }

    /** The directory files of the next model are looked up in; null for none. */
    public static void setCurrentDir(File dir) {
        currentDir = dir;
    }

    /** Picks one openable document of this MIME type. */
    public static Intent createGetContentIntent(String mimeType) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(mimeType);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        return intent;
    }
}
