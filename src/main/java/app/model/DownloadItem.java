/*
 * Describes one downloaded file found on disk: its path, parent id, file name, parsed folder info,
 * modification time and size.
 */
package app.model;

import model.PathInfo;

/** A downloaded file found on disk, under {@code <root>/<parentId>/<info folder>/<fileName>}. */
public class DownloadItem {
    public String path;
    public int parentId;
    public String fileName;
    /** True when the folder name carries two names after the ids (a serie's season and episode). */
    public boolean hasNames;
    public PathInfo info;
    public long lastModified;
    /** Size in whole MiB. */
    public long sizeMb;

    public PathInfo getInfo() {
        return info;
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * isSeries simply reports hasNames, meaning a folder name that carries season and episode
     * names.
     */
    public boolean isSeries() {
        return hasNames;
    }

    /** Size in whole MiB. */
    public long getSize() {
        return sizeMb;
    }
}
