/*
 * Holds the data of one visitor in/out record as mutable fields with getter and setter pairs.
 * Unlike FVisitorData it has no visitor name, mobile or FrequentVisitor field, and it adds its own
 * VisitorInOutRndId, a VisitAction and a createddaten string. It does not override toString, so
 * printing an instance gives Object's class-name-and-hash text.
 */
package com.zenrarex.societysecurity.model;

public class VisitorInOut {

    /**
     * Fields without a modifier can be read and written directly from this package; ints default
     * to 0 and strings to null.
     */
    int VisitorDetailId;
    int VisitorInOutSyncStatus;
    int SocietyId;
    int UserId;
    String VisitorInOutRndId;
    /**
     * Shares the VisitorDetailRndId field name with FVisitorData, but neither class checks or
     * enforces any link between records.
     */
    String VisitorDetailRndId;
    String MeetToWhom;
    String Wing;
    String FlatNumber;
    String VType;
    String OtherType;
    /**
     * Entry, Status and the other text fields accept any string, including null, and no set of
     * allowed values is enforced here.
     */
    String Entry;
    String NoOfPerson;
    String VehNumber;
    String Status;
    /**
     * InTime and OutTime are unparsed strings, so working out a stay length or checking that out
     * comes after in is up to the caller.
     */
    String InTime;
    String OutTime;
    String CreatedDate;
    String UpdatedDate;
    int MemberId;
    String VisitAction;

    public int getVisitorDetailId() {
        return VisitorDetailId;
    }

    public void setVisitorDetailId(int visitorDetailId) {
        VisitorDetailId = visitorDetailId;
    }

    public int getVisitorInOutSyncStatus() {
        return VisitorInOutSyncStatus;
    }

    public void setVisitorInOutSyncStatus(int visitorInOutSyncStatus) {
        VisitorInOutSyncStatus = visitorInOutSyncStatus;
    }

    public int getSocietyId() {
        return SocietyId;
    }

    public void setSocietyId(int societyId) {
        SocietyId = societyId;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public String getVisitorInOutRndId() {
        return VisitorInOutRndId;
    }

    public void setVisitorInOutRndId(String visitorInOutRndId) {
        VisitorInOutRndId = visitorInOutRndId;
    }

    public String getVisitorDetailRndId() {
        return VisitorDetailRndId;
    }

    public void setVisitorDetailRndId(String visitorDetailRndId) {
        VisitorDetailRndId = visitorDetailRndId;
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

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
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

    public String getUpdatedDate() {
        return UpdatedDate;
    }

    public void setUpdatedDate(String updatedDate) {
        UpdatedDate = updatedDate;
    }

    /**
     * Returns createddaten as stored; it is a separate field from CreatedDate, and setting one
     * never changes the other.
     */
    public String getCreateddaten() {
        return createddaten;
    }

    public void setCreateddaten(String createddaten) {
        this.createddaten = createddaten;
    }

    /**
     * Declared after its accessors, which Java permits; it is still an ordinary instance field
     * that starts as null.
     */
    String createddaten;

    public int getMemberId() {
        return MemberId;
    }

    public void setMemberId(int memberId) {
        MemberId = memberId;
    }

    public String getVisitAction() {
        return VisitAction;
    }

    /**
     * Stores the action text unchanged, and no check ties it to Status, InTime or OutTime.
     */
    public void setVisitAction(String visitAction) {
        VisitAction = visitAction;
    }


}
