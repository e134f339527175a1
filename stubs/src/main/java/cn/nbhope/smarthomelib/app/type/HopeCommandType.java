// Stand-in for the HOPE music SDK: names of the player commands.
package cn.nbhope.smarthomelib.app.type;

public class HopeCommandType {
    public static final String HOPECOMMAND_TYPE_GETDEVICESONGINFOS = "GetDeviceSongInfos";
}
