// Stand-in for the Kookong IR SDK: the IR code of one air-conditioner state.
package com.kookong.app.data;

public class AcIr {
    public String remoteId;
    public String mode;
    public int fan;
    public String temp;
    public int fre;
    /** Mark/space durations in microseconds, comma separated. */
    public String pulse;
}
