// Stand-in for the Kookong IR SDK: TV operators of an area.
package com.kookong.app.data;

import java.util.ArrayList;
import java.util.List;

public class SpList {
    public List<Sp> spList = new ArrayList<>();

    public static class Sp {
        public int spId;
        public String spName;

        public Sp(int spId, String spName) {
            this.spId = spId;
            this.spName = spName;
        }
    }
}
