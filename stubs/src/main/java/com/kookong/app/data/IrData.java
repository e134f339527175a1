// Stand-in for the Kookong IR SDK: the IR codes (one per key) of one remote control.
package com.kookong.app.data;

import java.util.ArrayList;
import java.util.List;

public class IrData {
    public List<IrKey> keys = new ArrayList<>();

    public static class IrKey {
        public int fid;
    }
}
