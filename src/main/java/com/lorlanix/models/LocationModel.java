/*
 * Serializable location record with an empty constructor and no setters. Its fields can only be
 * filled by code that writes private fields directly, such as Java deserialization. LocationCode
 * has no getter.
 */
package com.lorlanix.models;

import java.io.Serializable;

public final class LocationModel implements Serializable {
    private String RegionalOfficeName;
    private String StateName;
    private String LocationName;
    private String LocationCode;
    private String MobileNo;
    private String Address;
    private String Email;

    /**
     * Leaves every field null, and nothing in this class assigns them later.
     */
    public LocationModel() {
    }

    public String getRegionalOfficeName() {
        return RegionalOfficeName;
    }

    public String getStateName() {
        return StateName;
    }

    public String getLocationName() {
        return LocationName;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public String getAddress() {
        return Address;
    }

    public String getEmail() {
        return Email;
    }
}
