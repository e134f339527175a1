package com.zenlavex.homemate.bo;

/**
 * 二维码 (table qrCode).
 */
public class QRCode extends BaseBo {
    private static final long serialVersionUID = 4155785239478690353L;

    private String qrCodeId;
    private String qrCodeNo;
    private String type;
    private String picUrl;

    public QRCode() {
    }

    public String getQrCodeId() {
        return qrCodeId;
    }

    public void setQrCodeId(String qrCodeId) {
        this.qrCodeId = qrCodeId;
    }

    public String getQrCodeNo() {
        return qrCodeNo;
    }

    public void setQrCodeNo(String qrCodeNo) {
        this.qrCodeNo = qrCodeNo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    @Override
    public String toString() {
        return "QRCode{" +
            "qrCodeId='" + qrCodeId + '\'' +
            ", qrCodeNo='" + qrCodeNo + '\'' +
            ", type='" + type + '\'' +
            ", picUrl='" + picUrl + '\'' +
            "} " + super.toString();
    }
}
