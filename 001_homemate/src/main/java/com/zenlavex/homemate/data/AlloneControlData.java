/*
 * Holds one infrared command as a carrier frequency plus a comma-separated pulse string, with
 * helpers that count the pulses and test for no data.
 */
package com.zenlavex.homemate.data;

import android.text.TextUtils;

public class AlloneControlData {
    private int freq;
    private String pluseData;
    private int pluseNum;

    public AlloneControlData(int freq, String pluseData) {
        this.freq = freq;
        this.pluseData = pluseData;
    }

    public int getFreq() {
        return freq;
    }

    public String getPluseData() {
        return pluseData;
    }

    /**
     * Counts by splitting on commas each call: "100,200,300" gives 3, null gives 0, and an empty
     * string gives 1.
     */
    public int getPluseNum() {
        if (pluseData != null) {
            return pluseData.split(",").length;
        }
        return 0;
    }

    /**
     * True for both null and empty pulse data.
     */
    public boolean isPluseEmpty() {
        return TextUtils.isEmpty(pluseData);
    }

    public void setPluseData(String pluseData) {
        this.pluseData = pluseData;
    }
}
