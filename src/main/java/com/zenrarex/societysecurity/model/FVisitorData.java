/*
 * Holds one visitor record as mutable fields, each reached through a getter and setter pair, plus
 * a toString that shows the visitor's name and mobile. Setters store their argument as given and
 * getters return it, with no validation, conversion or cross-field checks, so any rule on these
 * values is kept by the code that fills and reads the object.
 */
package com.zenrarex.societysecurity.model;

public class FVisitorData {

    /**
     * Fields carry no access modifier, so any class in this package can read or write them
     * directly and skip the setters.
     */
    int VisitorDetailId;
    /**
     * Int fields start at 0 on a new object, so a 0 read back cannot be told apart from a value
     * that was never set.
     */
    int VisitorInOutSyncStatus;
    int UserId;
    int SocietyId;
    /**
     * Id strings like this one get no format or uniqueness check here.
     */
    String VisitorDetailRndId;
    String MeetToWhom;
    String Wing;
    String FlatNumber;
    String VType;
    int VDetailsSyncStatus;
    int FrequentVisitor;
    String VName;
    String Vmobile;
    String OtherType;
    String Entry;
    /**
     * The person count is kept as text, so a caller needing a number has to parse it and deal with
     * non-numeric or null input.
     */
    String NoOfPerson;
    String VehNumber;
    String Status;
    /**
     * Times and dates are plain strings, so ordering or comparing them depends entirely on the
     * format the writer used.
     */
    String InTime;
    String OutTime;
    String CreatedDate;
    String UpdatedDate;
    int MemberId;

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

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public int getSocietyId() {
        return SocietyId;
    }

    public void setSocietyId(int societyId) {
        SocietyId = societyId;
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

    public int getVDetailsSyncStatus() {
        return VDetailsSyncStatus;
    }

    public void setVDetailsSyncStatus(int VDetailsSyncStatus) {
        this.VDetailsSyncStatus = VDetailsSyncStatus;
    }

    public int getFrequentVisitor() {
        return FrequentVisitor;
    }

    public void setFrequentVisitor(int frequentVisitor) {
        FrequentVisitor = frequentVisitor;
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
     * Joins name and mobile with " - "; a null field prints as "null", so a visitor with name "X"
     * and no mobile shows as "X - null".
     */
    @Override
    public String toString() {

        return this.VName + " - " + this.Vmobile;
    }

    /**
     * Returns the stored member id, or 0 when setMemberId was never called.
     */
    public int getMemberId() {
        return MemberId;
    }

    public void setMemberId(int memberId) {
        MemberId = memberId;
    }
}
