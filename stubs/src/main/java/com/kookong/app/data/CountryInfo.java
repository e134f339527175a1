// Stand-in for the Kookong IR SDK: a country of the IR database.
package com.kookong.app.data;

public class CountryInfo {
    public String countryCode;
    public String countryName;

    public CountryInfo(String countryCode, String countryName) {
        this.countryCode = countryCode;
        this.countryName = countryName;
    }
}
