/*
 * Turns a scanned QR string into a device type. It pulls a numeric code from the text after "?id="
 * and looks that code up through QRCodeDao. A string missing either required marker, or a code
 * with no stored entry, gives null.
 */
package com.zenlavex.homemate.api;

import com.zenlavex.homemate.bo.QRCode;
import com.zenlavex.homemate.dao.QRCodeDao;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

public class ScanAddDeviceApi {


    /**
     * 根据二维码获取设备类型
     *
     * @param qrcode
     * @return
     */
    public static String getTypeByQrcode(String qrcode) {
        int qrCodeNo;
        if (qrcode.contains("zenlavex.com") && qrcode.contains("html?id=")) {
            int i = qrcode.indexOf("?id=");
            String id = qrcode.substring(i + "?id=".length());
            MyLogger.commLog().e("id=" + id);
            // A plain number is parsed directly. Example: text ending "html?id=12" gives id "12"
            // and code 12.
            if (StringUtil.isNumber(id)) {
                qrCodeNo = Integer.parseInt(id);
                MyLogger.commLog().e("qrCodeNo:****************************************" + qrCodeNo);
            } else {
                // Otherwise the code is the text after the last "=" and before the first "&".
                // Example: id "5&code=34&x" gives "34&x", then "34". Integer.parseInt throws
                // NumberFormatException if the result is still not a number.
                int j = id.lastIndexOf("=");
                id = id.substring(j + 1);
                String[] parts = id.split("&");
                String qrCodeNoStr = parts[0];
                qrCodeNo = Integer.parseInt(qrCodeNoStr);
            }
            QRCodeDao qrCodeDao = new QRCodeDao();
            QRCode qrCodeBean = qrCodeDao.selQRCode(qrCodeNo);
            String deviceType = null;
            if (qrCodeBean != null) {
                deviceType = qrCodeBean.getType();
            }
            return deviceType;
        }
        return null;
    }

}
