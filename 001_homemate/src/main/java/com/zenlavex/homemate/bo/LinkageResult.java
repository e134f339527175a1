package com.zenlavex.homemate.bo;

/**
 * What a linkage does, one entry per device type or scene (LinkageOutputDao.selLinkageResultByLinkageId).
 */
public class LinkageResult extends BaseBo {
    private static final long serialVersionUID = 7631585603493844424L;

    private String command;
    /**
     * scene picture, for a scene output
     */
    private int pic;
    /**
     * -1 for automation control
     */
    private int deviceType;
    private String model;
    private int onOffFlag;
    private String deviceId;

    public LinkageResult(String command, int pic, int deviceType, String model, int onOffFlag, String deviceId) {
        this.command = command;
        this.pic = pic;
        this.deviceType = deviceType;
        this.model = model;
        this.onOffFlag = onOffFlag;
        this.deviceId = deviceId;
    }

    public LinkageResult(String command, int pic, int deviceType, String model, int onOffFlag) {
        this(command, pic, deviceType, model, onOffFlag, null);
    }

    @Override
    public String toString() {
        return "LinkageResult{" +
            "command='" + command + '\'' +
            ", pic=" + pic +
            ", deviceType=" + deviceType +
            ", model='" + model + '\'' +
            ", onOffFlag=" + onOffFlag +
            ", deviceId='" + deviceId + '\'' +
            "} " + super.toString();
    }
}
