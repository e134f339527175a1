// Stand-in for the Kookong IR SDK: remote-control ids of a brand.
package com.kookong.app.data;

import java.util.ArrayList;
import java.util.List;

public class RemoteList {
    public List<Integer> rids = new ArrayList<>();
}
