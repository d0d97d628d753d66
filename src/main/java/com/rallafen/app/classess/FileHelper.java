/*
 * Locates FileDownloader's download folder through the application instance and empties folders
 * recursively.
 */
package com.rallafen.app.classess;

import com.rallafen.app.MyApplication;

import java.io.File;

/** Files of {@link FileDownloader}'s own download folder. */
final class FileHelper {

    private FileHelper() {
    }

    static String getDirectoryPath() {
        return FileDownloader.getDownloadDir(MyApplication.getInstance());
    }

    /** deletes everything inside dir, keeping dir itself */
    static void cleanDirectory(File dir) {
        // listFiles returns null when dir is not a directory or cannot be read, and then nothing
        // is deleted.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Recursing first empties a subfolder, so the delete below can succeed on it; a
                // non-empty folder cannot be deleted.
                cleanDirectory(file);
            }
            file.delete();
        }
    }
}
