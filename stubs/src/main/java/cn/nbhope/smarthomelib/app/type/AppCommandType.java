// Stand-in for the HOPE music SDK: names of the account/device commands.
package cn.nbhope.smarthomelib.app.type;

public class AppCommandType {
    public static final String APPCOMMAND_TYPE_GETSERVERTIME = "GetServerTime";
    public static final String APPCOMMAND_TYPE_VERIFYEXTERNALUSER = "VerifyExternalUser";
    public static final String APPCOMMAND_TYPE_GETDEVICES = "GetDevices";
    public static final String APPCOMMAND_TYPE_ADDDEVICE = "AddDevice";
    public static final String APPCOMMAND_TYPE_DELETEDEVICE = "DeleteDevice";
}
