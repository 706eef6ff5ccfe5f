/*
 * Plain data holder for one visitor record: package-private fields, each exposed through a getter
 * and setter that assign without any checks, plus a toString that joins the name with part of the
 * mobile number. Ids, counters and flags are ints, and dates are kept as Strings, so no date
 * parsing happens here.
 */
package com.zenrarex.societysecurity.view_visitors;

public class VisitorDetail {

    int VisitorDetailId;
    int VDetailsSyncStatus;
    /**
     * String key kept alongside the int VisitorDetailId; VisitorFile holds a field of the same
     * name.
     */
    String VisitorDetailRndId;


    /**
     * Dates are stored as raw Strings, and nothing here parses or validates their format.
     */
    String VName, Vmobile, CreatedDate, UpdatedDate;
    int SocietyId, UserId, FrequentVisitor;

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

    public int getFrequentVisitor() {
        return FrequentVisitor;
    }

    public void setFrequentVisitor(int frequentVisitor) {
        FrequentVisitor = frequentVisitor;
    }

    @Override
    public String toString() {
        // Gives the name, " - " and characters 6 to 9 of the mobile, so "0123456789" yields "Name
        // - 6789". A null Vmobile throws NullPointerException, a mobile shorter than 10 characters
        // throws StringIndexOutOfBoundsException, and a null VName prints as "null".
        return VName+" - "+Vmobile.substring(6,10);
    }
}
