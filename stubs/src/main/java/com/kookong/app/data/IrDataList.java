// Stand-in for the Kookong IR SDK: IR data of the remotes asked for.
package com.kookong.app.data;

import java.util.ArrayList;
import java.util.List;

public class IrDataList {
    public List<IrData> irDataList = new ArrayList<>();
}
