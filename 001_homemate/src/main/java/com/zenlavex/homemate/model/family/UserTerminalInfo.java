/*
 * Holds one terminal's geofence entry for a family; ReportFamilyGeofence converts each instance
 * with the Json helper into an element of its "data" array, and toString prints all four fields.
 */
package com.zenlavex.homemate.model.family;

import java.io.Serializable;

/**
 * @ClassName UserTerminalInfo
 */
public class UserTerminalInfo implements Serializable{

    public String familyId;
    public String identifier;
    public String geofence;
    public int value;

    @Override
    public String toString() {
        return "UserTerminalInfo{" +
                "familyId='" + familyId + '\'' +
                ", identifier='" + identifier + '\'' +
                ", geofence='" + geofence + '\'' +
                ", value=" + value +
                '}';
    }
}
