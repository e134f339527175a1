/*
 * Wraps a LinkageCondition together with the Device its deviceId refers to and a condition type
 * computed from both. resetCondition looks the device up through DeviceDao first, because
 * SceneLinkageTool.getConditionType needs that device along with the condition and the
 * needNewCondition flag. The plain setters change one field without recomputing the others.
 */
package com.zenlavex.homemate.bo;

import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.model.bind.scene.SceneLinkageTool;

import java.io.Serializable;

public class LinkageConditionProxy implements Serializable {
    private static final long serialVersionUID = -5066645531922029155L;

    private int conditionType;
    private Device device;
    private LinkageCondition linkageCondition;

    public LinkageConditionProxy(LinkageCondition linkageCondition, boolean needNewCondition) {
        resetCondition(linkageCondition, needNewCondition);
    }

    public void resetCondition(LinkageCondition linkageCondition, boolean needNewCondition) {
        // A null condition leaves the previous device, type and condition in place; called from
        // the constructor, this leaves null fields and a type of 0.
        if (linkageCondition != null){
            String deviceId = linkageCondition.getDeviceId();
            device = DeviceDao.getInstance().getDevice(deviceId);
            conditionType = SceneLinkageTool.getConditionType(linkageCondition, device, needNewCondition);
            this.linkageCondition = linkageCondition;
        }
    }


    public int getConditionType() {
        return conditionType;
    }

    public void setConditionType(int conditionType) {
        this.conditionType = conditionType;
    }

    public LinkageCondition getLinkageCondition() {
        return linkageCondition;
    }

    public void setLinkageCondition(LinkageCondition linkageCondition) {
        this.linkageCondition = linkageCondition;
    }

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }
}
