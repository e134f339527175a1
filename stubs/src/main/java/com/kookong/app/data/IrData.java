// Stand-in for the Kookong IR SDK: the IR codes (one per key) of one remote control.
package com.kookong.app.data;

import java.util.ArrayList;
import java.util.List;

public class IrData {
    public int rid;
    public int type;
    /** Carrier frequency in Hz of every pulse string below. */
    public int fre;
    public List<IrKey> keys = new ArrayList<>();

    public static class IrKey {
        public int fid;
        public String fname;
        /** Mark/space durations in microseconds, comma separated. */
        public String pulse;
    }
}
