/*
 * Plain data holder for one stored visitor file and its thumbnail: a path, a name and a size for
 * each, plus a sync status, the user and the dates. It carries both VisitorDetailId and
 * VisitorDetailRndId, the same two identifier fields VisitorDetail has, so a file can be tied to a
 * detail record by either one. Getters and setters only copy values. Nothing checks that paths
 * exist or that sizes match the files.
 */
package com.zenrarex.societysecurity.view_visitors;

public class VisitorFile {

    int VisitorFileId;
    /**
     * Sizes are int, so they cannot exceed Integer.MAX_VALUE. The file and the thumbnail each have
     * their own size, but one sync status covers the record.
     */
    int VisitorDetailId,VisitorFileSize,VisitorFileThumbSize,VisitorFileSyncStatus;
    String VisitorDetailRndId;

    /**
     * Path and name are separate Strings, and the thumbnail likewise has its own name and path;
     * joining them into a full location is left to callers.
     */
    String VisitorFilePath,VisitorFileName,VisitorFileThumb,VisitorFileThumbPath;
    String CreatedDate, UpdatedDate;
    /**
     * Unlike VisitorDetail, this class has no SocietyId field.
     */
    int  UserId;

    public int getVisitorFileId() {
        return VisitorFileId;
    }

    public void setVisitorFileId(int visitorFileId) {
        VisitorFileId = visitorFileId;
    }

    public int getVisitorDetailId() {
        return VisitorDetailId;
    }

    public void setVisitorDetailId(int visitorDetailId) {
        VisitorDetailId = visitorDetailId;
    }

    public int getVisitorFileSize() {
        return VisitorFileSize;
    }

    public void setVisitorFileSize(int visitorFileSize) {
        VisitorFileSize = visitorFileSize;
    }

    public int getVisitorFileThumbSize() {
        return VisitorFileThumbSize;
    }

    public void setVisitorFileThumbSize(int visitorFileThumbSize) {
        VisitorFileThumbSize = visitorFileThumbSize;
    }

    public int getVisitorFileSyncStatus() {
        return VisitorFileSyncStatus;
    }

    public void setVisitorFileSyncStatus(int visitorFileSyncStatus) {
        VisitorFileSyncStatus = visitorFileSyncStatus;
    }

    public String getVisitorDetailRndId() {
        return VisitorDetailRndId;
    }

    public void setVisitorDetailRndId(String visitorDetailRndId) {
        VisitorDetailRndId = visitorDetailRndId;
    }

    public String getVisitorFilePath() {
        return VisitorFilePath;
    }

    public void setVisitorFilePath(String visitorFilePath) {
        VisitorFilePath = visitorFilePath;
    }

    public String getVisitorFileName() {
        return VisitorFileName;
    }

    public void setVisitorFileName(String visitorFileName) {
        VisitorFileName = visitorFileName;
    }

    public String getVisitorFileThumb() {
        return VisitorFileThumb;
    }

    public void setVisitorFileThumb(String visitorFileThumb) {
        VisitorFileThumb = visitorFileThumb;
    }

    public String getVisitorFileThumbPath() {
        return VisitorFileThumbPath;
    }

    public void setVisitorFileThumbPath(String visitorFileThumbPath) {
        VisitorFileThumbPath = visitorFileThumbPath;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }

    public String getUpdatedDate() {
        return UpdatedDate;
    }

    public void setUpdatedDate(String updatedDate) {
        UpdatedDate = updatedDate;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

}
