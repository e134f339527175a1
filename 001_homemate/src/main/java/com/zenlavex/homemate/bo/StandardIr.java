/*
 * Holds one stored infrared code for an IR device: its own id, the owning device id, the command
 * text and the raw ir bytes. The command text is kept in the field order under the COMMAND key.
 */
package com.zenlavex.homemate.bo;

import java.util.Arrays;

public class StandardIr extends BaseBo {
    public static final transient String STANDARD_IR_ID = "standardIrId";
    public static final transient String IR_DEVICE_ID = "irDeviceId";
    public static final transient String COMMAND = "command";
    public static final transient String IR = "ir";
    private static final long serialVersionUID = 1271185730227336048L;

    private String standardIrId;
    private String irDeviceId;
    private String order;
    private byte[] ir;

    public String getStandardIrId() {
        return standardIrId;
    }

    public void setStandardIrId(String standardIrId) {
        this.standardIrId = standardIrId;
    }

    public String getIrDeviceId() {
        return irDeviceId;
    }

    public void setIrDeviceId(String irDeviceId) {
        this.irDeviceId = irDeviceId;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    /**
     * Returns a copy, so changing the returned array leaves the stored bytes alone; a null value
     * stays null.
     */
    public byte[] getIr() {
		return ir == null ? null : ir.clone();
	}

    /**
     * A null argument is ignored and keeps any earlier bytes; a non-null array is stored as given,
     * without copying.
     */
    public void setIr(byte[] ir) {
        if(ir != null){
            this.ir = ir;
        }
	}

    @Override
    public String toString() {
        return "StandardIr{" +
                "standardIrId=" + standardIrId +
                ", irDeviceId=" + irDeviceId +
                ", order='" + order + '\'' +
                ", ir=" + Arrays.toString(ir) +
                "} " + super.toString();
    }
}
