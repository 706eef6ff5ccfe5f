/*
 * Holds one member's flat and contact details as mutable fields with getter and setter pairs and a
 * toString for display, and nothing is validated or converted.
 */
package com.zenrarex.societysecurity.model;

public class MemberInfo {

    int MemberId;
    /**
     * The flat number is an int here, unlike the String flat fields of the visitor classes, so
     * moving values between them needs a parse or a conversion.
     */
    int FlatNumber;
    String BuildingName;
    String WingName;
    String FloorName;
    String MemberName;
    String EmailId;
    String Mobile;
    public int getMemberId() {
        return MemberId;
    }

    public void setMemberId(int memberId) {
        MemberId = memberId;
    }

    public int getFlatNumber() {
        return FlatNumber;
    }

    public void setFlatNumber(int flatNumber) {
        FlatNumber = flatNumber;
    }

    public String getBuildingName() { return BuildingName; }

    public void setBuildingName(String buildingName) {
        BuildingName = buildingName;
    }

    public String getWingName() {
        return WingName;
    }

    public void setWingName(String wingName) {
        WingName = wingName;
    }

    public String getFloorName() {
        return FloorName;
    }

    public void setFloorName(String floorName) {
        FloorName = floorName;
    }

    public String getMemberName() {
        return MemberName;
    }

    public void setMemberName(String memberName) {
        MemberName = memberName;
    }

    public String getEmailId() {
        return EmailId;
    }

    public void setEmailId(String emailId) {
        EmailId = emailId;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    /**
     * Joins name, mobile, wing and flat with " - "; null strings print as "null" and an unset flat
     * as 0, so a new object shows "null - null - null - 0".
     */
    @Override
    public String toString() {

        return this.MemberName + " - " + this.Mobile+" - "+this.WingName+" - "+this.FlatNumber;
    }
}
