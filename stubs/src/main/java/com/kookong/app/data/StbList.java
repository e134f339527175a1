// Stand-in for the Kookong IR SDK: IPTV services of an area.
package com.kookong.app.data;

import java.util.ArrayList;
import java.util.List;

public class StbList {
    public List<Stb> stbList = new ArrayList<>();

    public static class Stb {
        public int stbId;
        public String stbName;

        public Stb(int stbId, String stbName) {
            this.stbId = stbId;
            this.stbName = stbName;
        }
    }
}
