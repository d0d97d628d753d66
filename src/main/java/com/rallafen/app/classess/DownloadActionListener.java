/*
 * Lets the download list report a user's action on a row to whoever handles downloads.
 */
package com.rallafen.app.classess;

/**
 * Row actions of the download list, each given the id of the download it applies to.
 */
public interface DownloadActionListener {

    void onRemoveDownload(int id);
    void onResumeDownload(int id);
    void onRetryDownload(int id);
    void onPauseDownload(int id);

}
