/*
 * Carries one visitor document record, made of five int fields and five string fields with plain
 * getters and setters, between Android components as a Parcelable. writeToParcel flattens the
 * fields, the Parcel constructor rebuilds them, and CREATOR ties the two together for the
 * platform. The only constructor takes a Parcel, so instances here come from unparceling and are
 * then adjusted through the setters.
 */
package com.zenrarex.societysecurity.view_visitor;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class DocList implements Parcelable {
    /**
     * Field order here matches the parcel order: ints first, then strings.
     */
    int VisitorFileSize;
    int VisitorDetailId;
    int VisitorFileSyncStatus;
    int VisitorFileCount;
    int VisitorSyncStatus;
    String VisitorName;
    String VisitorFileThumb;
    String CreatedDate;
    String VisitorFilePath;
    String VisitorDetailRndId;


    /**
     * Reads in exactly the order writeToParcel writes. A Parcel holds no field names, so adding,
     * removing or swapping a field on only one side shifts every later value into the wrong field.
     */
    protected DocList(Parcel in) {
        VisitorFileSize = in.readInt();
        VisitorDetailId = in.readInt();
        VisitorFileSyncStatus= in.readInt();
        VisitorFileCount= in.readInt();
        VisitorSyncStatus= in.readInt();
        VisitorName=in.readString();
        VisitorFileThumb=in.readString();
        CreatedDate=in.readString();
        VisitorFilePath=in.readString();
        VisitorDetailRndId=in.readString();
    }

    public int getVisitorFileSize() {
        return VisitorFileSize;
    }

    public void setVisitorFileSize(int visitorFileSize) {
        VisitorFileSize = visitorFileSize;
    }

    public int getVisitorDetailId() {
        return VisitorDetailId;
    }

    public void setVisitorDetailId(int visitorDetailId) {
        VisitorDetailId = visitorDetailId;
    }

    public int getVisitorFileSyncStatus() {
        return VisitorFileSyncStatus;
    }

    public void setVisitorFileSyncStatus(int visitorFileSyncStatus) {
        VisitorFileSyncStatus = visitorFileSyncStatus;
    }

    public int getVisitorFileCount() {
        return VisitorFileCount;
    }

    public void setVisitorFileCount(int visitorFileCount) {
        VisitorFileCount = visitorFileCount;
    }

    public int getVisitorSyncStatus() {
        return VisitorSyncStatus;
    }

    public void setVisitorSyncStatus(int visitorSyncStatus) {
        VisitorSyncStatus = visitorSyncStatus;
    }

    public String getVisitorName() {
        return VisitorName;
    }

    public void setVisitorName(String visitorName) {
        VisitorName = visitorName;
    }

    public String getVisitorFileThumb() {
        return VisitorFileThumb;
    }

    public void setVisitorFileThumb(String visitorFileThumb) {
        VisitorFileThumb = visitorFileThumb;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }

    public String getVisitorFilePath() {
        return VisitorFilePath;
    }

    public void setVisitorFilePath(String visitorFilePath) {
        VisitorFilePath = visitorFilePath;
    }

    public String getVisitorDetailRndId() {
        return VisitorDetailRndId;
    }

    public void setVisitorDetailRndId(String visitorDetailRndId) {
        VisitorDetailRndId = visitorDetailRndId;
    }

    /**
     * The flags argument is not used. Any field added to the class has to be written here and read
     * at the same position in the Parcel constructor.
     */
    @Override
    public void writeToParcel(@NonNull Parcel parcel, int i) {
        parcel.writeInt(VisitorFileSize);
        parcel.writeInt(VisitorDetailId);
        parcel.writeInt(VisitorFileSyncStatus);
        parcel.writeInt(VisitorFileCount);
        parcel.writeInt(VisitorSyncStatus);
        parcel.writeString(VisitorName);
        parcel.writeString(VisitorFileThumb);
        parcel.writeString(CreatedDate);
        parcel.writeString(VisitorFilePath);
        parcel.writeString(VisitorDetailRndId);
    }

    /**
     * Zero declares that no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The platform looks up this public static field by name to unparcel DocList; newArray
     * supplies typed arrays when an array of them is read.
     */
    public static final Creator<DocList> CREATOR = new Creator<DocList>() {
        @Override
        public DocList createFromParcel(Parcel in) {
            return new DocList(in);
        }

        @Override
        public DocList[] newArray(int size) {
            return new DocList[size];
        }
    };
}
