// Stand-in for the Kookong IR SDK: state (power, mode, temperature, fan) of an air conditioner.
package com.hzy.tvmao.ir.ac;

public class ACStateV2 {
    public String remoteId;
    public int power;
    public int mode;
    public int temperature;
    public int fan;

    /** "power,mode,temperature,fan", the status string getACStatus reads. */
    public String getStatusString() {
        return power + "," + mode + "," + temperature + "," + fan;
    }
}
