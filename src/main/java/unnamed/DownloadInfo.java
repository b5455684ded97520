package unnamed;

/**
 * A downloaded update: the APK's file name in the external cache's "temp" folder.
 */
public final class DownloadInfo {
    public final String fileName;

    /**
     * Stores the name as given; null or empty names are not rejected here.
     */
    public DownloadInfo(String fileName) {
        this.fileName = fileName;
    }
}
