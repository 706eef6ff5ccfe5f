/*
 * Holds one visitor search result as mutable fields with getter and setter pairs. It combines the
 * visitor's name, mobile and FrequentVisitor value with the in/out record fields such as times,
 * status and both RndId strings. Each setter stores its argument unchanged and each getter returns
 * it, so the code that fills these objects does any filtering or matching. It does not override
 * toString, so printing an instance gives Object's class-name-and-hash text.
 */
package com.zenrarex.societysecurity.search_visitor;

public class AllSearchVisitor {

    /**
     * Fields have no access modifier, so classes in this package can skip the accessors; ints
     * start at 0 and strings at null.
     */
    int VisitorDetailId;
    int VisitorInOutSyncStatus;
    int SocietyId;
    int UserId;
    String VName;
    String Vmobile;
    /**
     * Both the VisitorInOutRndId and VisitorDetailRndId strings are kept on one object, and
     * nothing here checks that they belong together.
     */
    String VisitorInOutRndId;
    String VisitorDetailRndId;
    String MeetToWhom;
    String Wing;
    String FlatNumber;
    String VType;
    String OtherType;
    String Entry;
    String NoOfPerson;
    String VehNumber;
    String Status;
    /**
     * Times and dates stay unparsed strings, so ordering results by them depends on the format
     * they were written in.
     */
    String InTime;
    String OutTime;
    String CreatedDate;
    String UpdatedDate;
    /**
     * createddaten is stored separately from CreatedDate, and setting one leaves the other
     * unchanged.
     */
    String createddaten;
    int FrequentVisitor;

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

    /**
     * Returns the visitor name as stored, or null when it was never set.
     */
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
     * Returns createddaten exactly as last set, with no fallback to CreatedDate.
     */
    public String getCreateddaten() {
        return createddaten;
    }

    public void setCreateddaten(String createddaten) {
        this.createddaten = createddaten;
    }

    /**
     * Returns the stored int unchanged; no range is enforced, and an object never given a value
     * reports 0.
     */
    public int getFrequentVisitor() {
        return FrequentVisitor;
    }

    public void setFrequentVisitor(int frequentVisitor) {
        FrequentVisitor = frequentVisitor;
    }
}
