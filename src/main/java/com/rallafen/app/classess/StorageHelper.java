/*
 * Decides where downloads are written and found, and builds and checks the files involved.
 * getDownloadDirectory picks a working folder by Android version, caching the choice in
 * preferences below Q through resolveFallbackDirectory. buildDownloadPath places each file there
 * with a .bolbol suffix, and both createDownloadTask and getDownloadStatus derive their paths
 * through it. getPreferredDownloadDirectory is where files without the suffix are looked for, and
 * getAllDownloadDirectories lists the candidate folders for scanning. The delete helpers remove a
 * download folder and then prune directories left with no files.
 */
package com.rallafen.app.classess;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.rallafen.app.MyApplication;
import com.rallafen.app.R;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import callback.HolderCallback;

import codec.UrlDecoder;

import download.DownloadInfo;
import download.DownloadRequest;

public final class StorageHelper {

    public static int getDownloadStatus(String url, String path, Context context) {
        // The decoded key must split on # into at least three parts; the third is the source URL,
        // which is percent-decoded before the path is built.
        String[] decodeUrlTokens = new UrlDecoder().decode(url).split("#");
        String title = decodeUrlTokens[2];
        title = Uri.decode(title);

        // buildDownloadPath also creates the target folders, so checking a status can create empty
        // directories.
        String fileLocation = buildDownloadPath(title, path, context);
        File file = new File(fileLocation);
        if (file.exists()) {
            // The suffixed file exists, so entries whose file is this exact path are removed
            // inside the downloader's getDownloads callback, and 2 is returned.
            DownloadHelper.getDownloader().getDownloads(downloadInfos -> removeDownloadsForPath(fileLocation, downloadInfos));
            return 2;
        }
        // Drops the 7-character ".bolbol" suffix that buildDownloadPath appends. Returns 1 if the
        // file exists under the name without the suffix in the folder finished files end up in
        // (the published Movies folder from API 30 on), and 0 if neither file exists.
        file = new File(getPreferredDownloadDirectory() + fileLocation.substring(getDownloadDirectory(context).length(), fileLocation.length() - 7));
        if (file.exists()) {
            return 1;
        }
        return 0;
    }

    /**
     * A recursive function to delete all empty directories in a path
     *
     * @param dir root of the directory to delete empty dirs from
     */
    public static void deleteEmptyDirs(File dir) {
        File[] fileListOrNull = dir.listFiles();
        if (fileListOrNull != null) {
            // Only child directories are examined: a child whose whole subtree holds no files is
            // deleted at once, any other is searched deeper, and dir itself is never removed.
            for (File child : fileListOrNull) {
                if (child.isDirectory()) {
                    if (isEmptyTree(child)) {
                        deleteRecursively(child);
                    } else {
                        deleteEmptyDirs(child);
                    }
                }
            }
        }
    }

    /**
     * Deletes the given folder, then prunes directories under the default download path that now
     * hold no files. The folder must exist, or listFiles in deleteRecursively returns null and the
     * loop throws.
     */
    public static void clearDownloads(String path) {
        deleteRecursively(new File(path));
        deleteEmptyDirs(new File(getDefaultDownloadPath()));
    }

    private static void deleteRecursively(File dir) {
        // Contents are removed first so that each directory is already empty when its own delete
        // runs.
        for (File file : dir.listFiles()) {
            if (file.isDirectory()) {
                deleteRecursively(file);
            } else {
                file.delete();
            }
        }
        dir.delete();
    }

    private static boolean isWritable(String directory) {

        try {

            File dir = null;
            File file = null;

            // Create base dir if missing
            dir = new File(directory);
            // Checking writability creates the directory as a side effect, and the folder stays
            // even when the test write then fails.
            if (!dir.exists()) {
                dir.mkdirs();
            }
            if (!dir.exists()) {
                // Create folders failed
                return false;
            }

            // A file named test is written and then deleted; only a write that leaves the file on
            // disk counts, and any IOException yields false.
            try (FileWriter writer = new FileWriter(new File(directory, "test"))) {
                writer.append("Tester Was Here");
                writer.flush();
            }
            file = new File(directory, "test");
            if (!file.exists()) {
                // Write test file failed
                return false;
            }

            // this should be only way to exit with success
            file.delete();
            return true;

        } catch (IOException e) {

            return false;
        }


    }

    public static DownloadRequest createDownloadTask(int cid, String decodedUrlKey, String path, Context context) {

        String[] decodeUrlTokens = new UrlDecoder().decode(decodedUrlKey).split("#");
        String decodedUrl = decodeUrlTokens[2];
        String fileLocation = buildDownloadPath(Uri.decode(decodedUrl), path, context);

        File file = new File(fileLocation);
        if (file.exists()) {
            file.delete();
        }


        // The request takes the URL as UrlDecoder produced it, while the file name comes from its
        // percent-decoded form; cid becomes the group id.
        DownloadRequest task = new DownloadRequest(decodedUrl, fileLocation);
        task.setGroupId(cid);


        return task;
    }

    /**
     * Recursively check if directory is empty. Every directory not having files or
     * only having other directories which does not contain any files is considered
     * empty.
     *
     * @param directory A directory to search for files in
     * @return true if directory has no files in files subtree
     */
    static boolean isEmptyTree(File directory) {
        // Non-directories and directories that cannot be listed give false. A folder holding an
        // empty folder a and a folder b that contains only an empty folder c gives true; a single
        // file anywhere gives false.
        if (directory.isDirectory()) {
            File[] fileListOrNull = directory.listFiles();
            if (fileListOrNull != null) {
                if (fileListOrNull.length == 0) {
                    // Directory is empty
                    return true;
                }
                int totalDirs = 0;
                int emptyDirs = 0;
                for (File child : fileListOrNull) {
                    if (child.isDirectory()) {
                        totalDirs++;
                        if (isEmptyTree(child)) {
                            emptyDirs++;
                        }
                    }
                }
                if (totalDirs == fileListOrNull.length && emptyDirs == totalDirs) {
                    // All children are directories and all are empty trees so this is an empty tree
                    return true;
                }
            }
        }
        return false;
    }

    private static String buildDownloadPath(String url, String path, Context context) {
        // The file name is the URL's last path segment plus .bolbol. For a URL ending in clip.mp4
        // and path 12/0_34_56/, the result is the download directory followed by
        // 12/0_34_56/clip.mp4.bolbol. path is appended as is, so it must end with a slash.
        String downloadFileLocation = Uri.parse(url).getLastPathSegment();
        String defaultFolder = getDownloadDirectory(context);
        new File(defaultFolder + path).mkdirs();
        downloadFileLocation = defaultFolder + path + downloadFileLocation + ".bolbol";
        return downloadFileLocation;
    }

    public static String getDefaultDownloadPath() {
        return getDownloadDirectory(MyApplication.getInstance());
    }

    public static String getDownloadDirectory(Context context) {

        String downloadPath;
        // Below Q the folder comes from resolveFallbackDirectory. On Q the first external media
        // directory that exists or can be created is used. From R on, and on Q when none works,
        // the folder sits inside the app's data directory. Each result ends with a slash.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            downloadPath = resolveFallbackDirectory(context);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            // For >= API 29<30
            downloadPath = null;
            File[] dirs = context.getExternalMediaDirs();
            if (dirs.length > 0) {
                for (File dir : dirs) {
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    if (dir.exists()) {
                        downloadPath = dir.getAbsolutePath() + "/";
                        break;
                    }
                }
            }
            if (downloadPath == null) {
                downloadPath = context.getDataDir().toString() + "/" + context.getResources().getString(R.string.download_directory) + "/";
            }
        } else {
            // For >= API 30

            downloadPath = context.getDataDir().toString() + "/" + context.getResources().getString(R.string.download_directory) + "/";

        }
        return downloadPath;
    }

    public static String getPreferredDownloadDirectory() {
        // From R on this is the public Movies folder rather than the working folder in the data
        // directory, so the two paths differ; below R they are the same.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Environment.getExternalStorageDirectory() + "/Movies/" + MyApplication.getInstance().getResources().getString(R.string.download_directory) + "/";
        }
        return getDownloadDirectory(MyApplication.getInstance());
    }

    private static void saveDirectoryPreference(SharedPreferences pref, String path) {
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("u28-solution", path);
        editor.apply();
    }

    private static String resolveFallbackDirectory(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);


        // Once a path has been stored, it is returned without checking that it still exists or is
        // writable.
        if (pref.contains("u28-solution")) {
            return pref.getString("u28-solution", null);
        }
        HolderCallback<String> callback = path -> saveDirectoryPreference(pref, path);

        File checkUserStorage = new File(Environment.getExternalStorageDirectory().getAbsolutePath());

        // If the external storage root exists, its folder is returned even when the write test
        // fails. It is saved only when the test passes, so the search runs again on the next call.
        if (checkUserStorage.exists() && checkUserStorage.isDirectory()) {
            String sdCardLocation = Environment.getExternalStorageDirectory() + "/" + context.getResources().getString(R.string.download_directory) + "/";
            if (isWritable(sdCardLocation)) {
                callback.accept(sdCardLocation);
            }
            return sdCardLocation;
        }
        // The first writable folder among the external media directories, and then among the
        // app-specific external files directories, is saved and returned.
        for (File externalMediaDir : context.getExternalMediaDirs()) {
            String sdCardLocation = externalMediaDir.getAbsolutePath() + "/" + context.getResources().getString(R.string.download_directory) + "/";

            if (isWritable(sdCardLocation)) {
                callback.accept(sdCardLocation);
                return sdCardLocation;
            }
        }

        for (File externalMediaDir : androidx.core.content.ContextCompat.getExternalFilesDirs(context, null)) {
            String sdCardLocation = externalMediaDir.getAbsolutePath() + "/" + context.getResources().getString(R.string.download_directory) + "/";

            if (isWritable(sdCardLocation)) {
                callback.accept(sdCardLocation);
                return sdCardLocation;
            }
        }

        String sdCardLocation;
        // This last choice is saved without a write test. Before N the path is built by hand; with
        // a data directory of /data it reads /data/data/ followed by the package name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            sdCardLocation = context.getDataDir().toString();
        } else {
            sdCardLocation = File.separator + "data" + Environment.getDataDirectory().getAbsolutePath() + File.separator + context.getPackageName() + File.separator;
        }
        sdCardLocation = sdCardLocation + "/" + context.getResources().getString(R.string.download_directory) + "/";


        callback.accept(sdCardLocation);
        return sdCardLocation;

    }

    public static String[] getAllDownloadDirectories(Context context) {
        List<String> dirList = new ArrayList<>();

        // Collects the same candidates in the same order as resolveFallbackDirectory but keeps
        // every writable one. Each group sits in its own try so that one failure does not drop the
        // rest, and the two data-directory paths at the end are added without a write test.
        try {
            File checkUserStorage = new File(Environment.getExternalStorageDirectory().getAbsolutePath());

            if (checkUserStorage.exists() && checkUserStorage.isDirectory()) {
                String sdCardLocation = Environment.getExternalStorageDirectory() + "/" + context.getResources().getString(R.string.download_directory) + "/";
                if (isWritable(sdCardLocation)) {
                    dirList.add(sdCardLocation);
                }

            }
        } catch (Exception e) {
        }

        try {
            for (File externalMediaDir : context.getExternalMediaDirs()) {
                String sdCardLocation = externalMediaDir.getAbsolutePath() + "/" + context.getResources().getString(R.string.download_directory) + "/";
                if (isWritable(sdCardLocation)) {
                    dirList.add(sdCardLocation);
                }
            }
        } catch (Exception e) {
        }

        try {
            for (File externalMediaDir : androidx.core.content.ContextCompat.getExternalFilesDirs(context, null)) {
                String sdCardLocation = externalMediaDir.getAbsolutePath() + "/" + context.getResources().getString(R.string.download_directory) + "/";
                if (isWritable(sdCardLocation)) {
                    dirList.add(sdCardLocation);
                }
            }
        } catch (Exception e) {

        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                dirList.add(context.getDataDir().toString() + "/" + context.getResources().getString(R.string.download_directory) + "/");
            }
        } catch (Exception e) {
        }


        try {
            String fallback = File.separator + "data" + Environment.getDataDirectory().getAbsolutePath() + File.separator + context.getPackageName();
            dirList.add(fallback + "/" + context.getResources().getString(R.string.download_directory) + "/");
        } catch (Exception e) {
        }

        return dirList.toArray(new String[0]);

    }

    private static void removeDownloadsForPath(String path, List<DownloadInfo> downloadInfos) {
        for (int x = 0; x < downloadInfos.size(); x++) {

            // Every entry whose file equals path exactly is removed, so the comparison relies on
            // the same string that buildDownloadPath produced.
            if (downloadInfos.get(x).getFile().equals(path)) {
                DownloadHelper.getDownloader().remove(downloadInfos.get(x).getId());
            }
        }
    }

}
