package com.solrerix.bistrostays.model;

/**
 * What FileUtils.getPath found for a picked Uri. When no copy is needed, getPath() is the local
 * file's path. When isRequiredDownload() is true, getPath() is "directory,fileName,sourceUri":
 * the first two are passed to DownloadAsync and the third is parsed back into the Uri to copy.
 */
public class FileUtilPOJO {

    private final boolean requiredDownload;
    private final String path;

    public FileUtilPOJO(boolean requiredDownload, String path) {
        this.requiredDownload = requiredDownload;
        this.path = path;
    }

    public boolean isRequiredDownload() {
        return requiredDownload;
    }

    public String getPath() {
        return path;
    }
}
