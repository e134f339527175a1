// Stand-in for the HOPE music SDK: a command {"Cmd": type, "Data": {...}} as sent to the music server.
package cn.nbhope.smarthomelib.app.comm;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class Cmd {
    @SerializedName("Cmd")
    private String cmd;
    @SerializedName("Data")
    private Map<String, ?> data;

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setData(Map<String, ?> data) {
        this.data = data;
    }
}
