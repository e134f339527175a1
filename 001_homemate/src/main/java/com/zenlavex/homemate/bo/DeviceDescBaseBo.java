package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * Base of the device description records: delFlag and the times as text.
 */
public class DeviceDescBaseBo implements Serializable {
    private static final long serialVersionUID = 5063285198113507480L;

    private Integer delFlag;
    private String createTime;
    private String updateTime;

    public DeviceDescBaseBo() {
    }

    public Integer getDelFlag() {
        return delFlag;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setDelFlag(int delFlag) {
        this.delFlag = delFlag;
    }

    @Override
    public String toString() {
        return "DeviceDescBaseBo{" +
            "delFlag=" + delFlag +
            ", createTime='" + createTime + '\'' +
            ", updateTime='" + updateTime + '\'' +
            "} ";
    }
}
