/*
 * Flat, serializable row that puts in one object fields VisitorDetail and VisitorFile keep apart,
 * such as both sync statuses and the file thumbnail. It adds visit fields like MeetToWhom, Wing,
 * FlatNumber, vehicle number, in and out times, and a document count. Implementing Serializable
 * lets an instance be written whole by Java serialization, for example into an Android Bundle.
 * Every field is a primitive or a String, so all of them serialize. Accessors only copy values.
 */
package com.zenrarex.societysecurity.view_visitors;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape. Adding, removing or
 * renaming a field changes it, and instances serialized before the change then fail to
 * deserialize.
 */
public class VisitorsPOJO implements Serializable {

    /**
     * The two sync statuses are held separately, so the detail part and the file part can be in
     * different sync states.
     */
    int VisitorDetailId,VDetailsSyncStatus,VisitorFileSyncStatus;
    String VisitorDetailRndId;

    /**
     * CreatedDate and createddaten are two distinct fields, each with its own accessor pair, so
     * setting one leaves the other unchanged.
     */
    String VName, Vmobile, MeetToWhom, Wing, FlatNumber, VType, CreatedDate, VisitorFileThumb, createddaten;
    /**
     * NoOfPerson, InTime and OutTime are Strings, not numbers or times. No parsing or range check
     * happens here, so any text, including null, is accepted.
     */
    String OtherType,Entry,NoOfPerson,VehNumber,INOUT,InTime,OutTime;
    String VisitAction;

    /**
     * DocFileCount defaults to 0 until set, while the String fields default to null.
     */
    int DocFileCount;
    int FrequentVisitor;
    /**
     * Thumbnail is separate from VisitorFileThumb, and setThumbnail does not touch it.
     */
    String Thumbnail;

    public int getVisitorDetailId() {
        return VisitorDetailId;
    }

    public void setVisitorDetailId(int visitorDetailId) {
        VisitorDetailId = visitorDetailId;
    }

    public int getVDetailsSyncStatus() {
        return VDetailsSyncStatus;
    }

    public void setVDetailsSyncStatus(int vDetailsSyncStatus) {
        VDetailsSyncStatus = vDetailsSyncStatus;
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

    public String getVName() {
        return VName;
    }

    public void setVName(String VName) {
        this.VName = VName;
    }

    public String getVmobile() {
        return Vmobile;
    }

    public void setVmobile(String vmobile) {
        Vmobile = vmobile;
    }

    public String getMeetToWhom() {
        return MeetToWhom;
    }

    public void setMeetToWhom(String meetToWhom) {
        MeetToWhom = meetToWhom;
    }

    public String getWing() {
        return Wing;
    }

    public void setWing(String wing) {
        Wing = wing;
    }

    public String getFlatNumber() {
        return FlatNumber;
    }

    public void setFlatNumber(String flatNumber) {
        FlatNumber = flatNumber;
    }

    public String getVType() {
        return VType;
    }

    public void setVType(String VType) {
        this.VType = VType;
    }

    public String getVisitorFileThumb() {
        return VisitorFileThumb;
    }

    public void setVisitorFileThumb(String VisitorFileThumb) {
        this.VisitorFileThumb = VisitorFileThumb;
    }

    public String getCreateddaten() {
        return createddaten;
    }

    public void setCreateddaten(String createddaten) {
        this.createddaten = createddaten;
    }

    public String getOtherType() {
        return OtherType;
    }

    public void setOtherType(String otherType) {
        OtherType = otherType;
    }

    public String getEntry() {
        return Entry;
    }

    public void setEntry(String entry) {
        Entry = entry;
    }

    public String getNoOfPerson() {
        return NoOfPerson;
    }

    public void setNoOfPerson(String noOfPerson) {
        NoOfPerson = noOfPerson;
    }

    public String getVehNumber() {
        return VehNumber;
    }

    public void setVehNumber(String vehNumber) {
        VehNumber = vehNumber;
    }

    public String getINOUT() {
        return INOUT;
    }

    public void setINOUT(String INOUT) {
        this.INOUT = INOUT;
    }

    public String getInTime() {
        return InTime;
    }

    public void setInTime(String inTime) {
        InTime = inTime;
    }

    public String getOutTime() {
        return OutTime;
    }

    public void setOutTime(String outTime) {
        OutTime = outTime;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }

    public int getDocFileCount() {
        return DocFileCount;
    }

    public void setDocFileCount(int docFileCount) {
        DocFileCount = docFileCount;
    }

    public int getFrequentVisitor() {
        return FrequentVisitor;
    }

    public void setFrequentVisitor(int frequentVisitor) {
        FrequentVisitor = frequentVisitor;
    }

    public String getThumbnail() {
        return Thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        Thumbnail = thumbnail;
    }

    public String getVisitAction() {
        return VisitAction;
    }

    public void setVisitAction(String visitAction) {
        VisitAction = visitAction;
    }
}
