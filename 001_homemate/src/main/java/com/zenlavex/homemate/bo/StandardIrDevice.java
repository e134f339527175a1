package com.zenlavex.homemate.bo;

/**
 * 标准红外设备 (table standardIrDevice).
 */
public class StandardIrDevice extends BaseBo {
    private static final long serialVersionUID = 1847242616408018188L;

    private String irDeviceId;
    private String company;
    private String model;

    public StandardIrDevice() {
    }

    public String getIrDeviceId() {
        return irDeviceId;
    }

    public void setIrDeviceId(String irDeviceId) {
        this.irDeviceId = irDeviceId;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    @Override
    public String toString() {
        return "StandardIrDevice{" +
            "irDeviceId='" + irDeviceId + '\'' +
            ", company='" + company + '\'' +
            ", model='" + model + '\'' +
            "} " + super.toString();
    }
}
