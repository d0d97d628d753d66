/*
 * Scans download folders and turns each finished file into a DownloadItem whose ids and names are
 * read from its folder path. Each public scan resets the shared files list, sets or clears
 * rootPathLength, and hands one or more roots to collectFiles, which walks them recursively and
 * appends items. Below Android Q every other candidate download directory is scanned as well. Only
 * scanDownloads sorts its result, newest first.
 */
package com.rallafen.app.classess;

import android.os.Build;

import com.rallafen.app.MyApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.model.DownloadItem;
import model.PathInfo;

public class CacheScanner {
    List<DownloadItem> files = new ArrayList<>();
    /**
     * Length of the root prefix cut from each absolute file path; 0 means collectFiles takes it
     * from the first directory it is given.
     */
    private int rootPathLength = 0;

    private void collectFiles(File path) {
        if (rootPathLength == 0) {
            rootPathLength = path.getAbsolutePath().length();
        }
        if (!path.exists())
            return;
        // listFiles returns null for a directory it cannot read; the resulting exception ends this
        // walk and is swallowed by the caller's catch.
        for (File source : path.listFiles()) {
            if (source.isDirectory()) {
                try {
                    collectFiles(source);
                } catch (Exception e) {

                }
            } else {
                DownloadItem item = new DownloadItem();
                item.path = source.getAbsoluteFile().toString();


                String name = item.path.substring(rootPathLength);
                // Skips names shorter than 8 characters and files still ending in .bolbol, the
                // suffix StorageHelper gives download targets.
                if (name.length() < 8 || name.substring(name.length() - 7).equals(".bolbol"))
                    continue;
                try {
                    String[] dirs = name.split("/");
                    // With the root cut off, the parent id is the third segment from the end. For
                    // /12/0_34_56/clip.mp4 it is 12, the file name is clip.mp4, and the folder
                    // 0_34_56 gives primary id 34 and secondary id 56 with no names.
                    item.parentId = Integer.parseInt(dirs[dirs.length - 3]);
                    item.fileName = dirs[dirs.length - 1];
                    // The split is on '|' or '_'. A leading "0" means there are only two ids, and
                    // anything else means two ids plus two names. A malformed path throws, and only
                    // that file is skipped.
                    dirs = dirs[dirs.length - 2].split("[\\||\\_]");
                    PathInfo info = null;
                    if (dirs[0].equals("0")) {
                        item.hasNames = false;
                        info = new PathInfo();
                        info.primaryId = Integer.parseInt(dirs[1]);
                        info.secondaryId = Integer.parseInt(dirs[2]);

                    } else {
                        item.hasNames = true;
                        info = new PathInfo();
                        info.primaryId = Integer.parseInt(dirs[1]);
                        info.secondaryId = Integer.parseInt(dirs[2]);
                        info.primaryName = dirs[3];
                        info.secondaryName = dirs[4];
                    }
                    item.info = info;
                    item.lastModified = source.lastModified();
                    // Integer division truncates, so a 5,500,000-byte file records 5 MB and
                    // anything under 1,048,576 bytes records 0.
                    item.sizeMb = source.length() / 1024 / 1024;
                    files.add(item);
                } catch (Exception e) {

                }
            }
        }
    }

    public List<DownloadItem> getAllDownloads() {
        return scanDownloads(StorageHelper.getPreferredDownloadDirectory());
    }

    public List<DownloadItem> scanDownloads(String key) {
        files = new ArrayList<>();
        rootPathLength = 0;
        try {
            collectFiles(new File(key));
        } catch (Exception e) {
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            String[] dirs = StorageHelper.getAllDownloadDirectories(MyApplication.getInstance());
            for (int x = 0; x < dirs.length; x++) {
                String path = dirs[x];
                if (!path.equals(key)) {

                    // Each extra root sets its own prefix length so that relative names are cut at
                    // the right place.
                    rootPathLength = path.length();
                    File dir = new File(path);

                    if (dir.exists()) {

                        try {
                            collectFiles(dir);
                        } catch (Exception e) {

                        }
                    }
                }
            }
        }
        // Sorted by lastModified in descending order; ties keep their scan order because
        // Collections.sort is stable.
        Collections.sort(files, new Comparator<DownloadItem>() {
            @Override
            public int compare(DownloadItem lhs, DownloadItem rhs) {
                if (lhs.lastModified > rhs.lastModified)
                    return -1;
                else if (lhs.lastModified < rhs.lastModified)
                    return 1;
                return 0;
            }
        });
        return files;
    }

    public List<DownloadItem> scanSubfolder(String key) {
        String defaultKey = StorageHelper.getPreferredDownloadDirectory();
        // The prefix is the length of the preferred directory, so names keep the key subfolder and
        // segment positions counted from the end still hold.
        rootPathLength = defaultKey.length();
        File folder = new File(defaultKey + key + "/");
        files = new ArrayList<>();
        if (folder.exists()) {
            try {
                collectFiles(folder);
            } catch (Exception e) {

            }

        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            String[] dirs = StorageHelper.getAllDownloadDirectories(MyApplication.getInstance());
            for (int x = 0; x < dirs.length; x++) {
                String path = dirs[x];
                if (!path.equals(defaultKey)) {
                    rootPathLength = path.length();
                    File dir = new File(path + key + "/");

                    if (dir.exists()) {

                        try {
                            collectFiles(dir);
                        } catch (Exception e) {

                        }
                    }
                }
            }
        }
        return files;
    }

    public List<DownloadItem> scanFolder(String key) {
        files = new ArrayList<>();
        rootPathLength = 0;
        try {
            collectFiles(new File(key));
        } catch (Exception e) {

        }
        return files;
    }

}
