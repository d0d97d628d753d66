package download;

/** Stand-in for the Fetch download library (not served here): why a download failed. */
public enum DownloadError {
    /** the target file can't be created or written */
    FILE_NOT_FOUND,
    /** the server answered with an error status */
    HTTP_ERROR,
    /** the connection failed or broke */
    CONNECTION_ERROR
}
