/*
 * Holds one visitor file's path, image name, id, size and sync status as plain get/set properties.
 * The setters do no checking or conversion.
 */
package com.zenrarex.societysecurity.view_visitor;

/**
 * The fields are package-private, so other classes in this package can read and write them
 * directly without going through the setters.
 */
public class ImageModel {

    String VisitorFilePath;
    String VisitorImageFileName;

    public String getVisitorFilePath() {
        return VisitorFilePath;
    }

    public void setVisitorFilePath(String visitorFilePath) {
        VisitorFilePath = visitorFilePath;
    }

    public String getVisitorImageFileName() {
        return VisitorImageFileName;
    }

    public void setVisitorImageFileName(String visitorImageFileName) {
        VisitorImageFileName = visitorImageFileName;
    }

    int VisitorFileId;
    int VisitorFileSize;
    int VisitorFileSyncStatus;

    public int getVisitorFileId() {
        return VisitorFileId;
    }

    public void setVisitorFileId(int visitorFileId) {
        VisitorFileId = visitorFileId;
    }

    public int getVisitorFileSize() {
        return VisitorFileSize;
    }

    public void setVisitorFileSize(int visitorFileSize) {
        VisitorFileSize = visitorFileSize;
    }

    public int getVisitorFileSyncStatus() {
        return VisitorFileSyncStatus;
    }

    public void setVisitorFileSyncStatus(int visitorFileSyncStatus) {
        VisitorFileSyncStatus = visitorFileSyncStatus;
    }
}
