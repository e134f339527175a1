/*
 * Checks, decrypts and dispatches one raw BLE frame received from a lock. onMessageReceived
 * verifies the trailing CRC and splits the flag byte, then parseMessage decrypts the payload,
 * parses it as JSON and reads the serial. Device-initiated (special) commands become a
 * BlePropertyEvent. Other commands become a BleEvent, but first the next queued command is sent if
 * the serial is not awaiting a reply in SerialTracker. Results are delivered only through the
 * default EventBus. Any failure is logged or printed and the frame is dropped.
 */
package com.zenlavex.homemate.ble.core;

import com.zenlavex.homemate.ble.constant.BleMode;
import com.zenlavex.homemate.ble.core.serial.SerialTracker;
import com.zenlavex.homemate.ble.utils.AppTool;
import com.zenlavex.homemate.ble.utils.BleCmdCodes;
import com.zenlavex.homemate.ble.utils.BleDataHandler;
import com.zenlavex.homemate.ble.utils.BytesUtil;
import com.zenlavex.homemate.bo.lock.BleEvent;
import com.zenlavex.homemate.bo.lock.BlePropertyEvent;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.AesCrypto;
import com.zenlavex.homemate.exception.DecryptException;
import com.zenlavex.homemate.uart.UartUtil;
import com.zenlavex.homemate.util.StringUtil;

import de.greenrobot.event.EventBus;

import java.util.Arrays;

import org.json.JSONObject;

public class BleMessageReceiver {

    public void onMessageReceived(BleMode model, String mac, byte[] message) {
        // The minimum of 13 bytes is a 9-byte header plus the 4-byte CRC, which allows an empty
        // payload.
        if (message != null && message.length >= 13) {
            MyLogger.hlog().i("整包数据为: " + UartUtil.toHexString(message));
            try {
                // The last 4 bytes are compared as hex text with a CRC32 computed over every
                // earlier byte. The comparison ignores case, so upper- or lower-case hex output
                // both match.
                String crc = StringUtil.bytesToHexString(message, message.length - 4, 4);
                byte[] messageBeforeCrc = Arrays.copyOfRange(message, 0, message.length - 4);
                String reCrc = AppTool.getCrc32Little(messageBeforeCrc);
                if (crc != null && crc.equalsIgnoreCase(reCrc)) {
                    // Byte 8 packs four fields. For example, 0xA5 (1010 0101) gives ackRequire 1,
                    // ack 0, type 1 and cmd 5.
                    int ackRequire = (message[8] & 0x80) >> 7;
                    int ack = (message[8] & 0x40) >> 6;
                    int type = (message[8] & 0x20) >> 5;
                    // This 5-bit header cmd is only logged; routing further down uses the "cmd"
                    // field from the decrypted JSON instead.
                    int cmd = message[8] & 0x1F;
                    MyLogger.hlog().d("receive data ackRequire:" + ackRequire);
                    MyLogger.hlog().d("receive data ackFlag:" + ack);
                    MyLogger.hlog().d("receive data encryptKey:" + type);
                    MyLogger.hlog().d("receive data fcmd:" + cmd);
                    parseMessage(mac, ack, ackRequire, type, message);
                } else {
                    MyLogger.commLog().e("messageReceived()-crc isn't equal." + "crc:" + crc + ",reCrc:" + reCrc);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            MyLogger.commLog().w("message is null or message's length less 4.");
        }
    }

    private void parseMessage(final String mac, int ack, int ackRequire, int type, byte[] message) {
        try {
            byte[] jsonBytes = null;
            try {
                // The payload runs from byte 9 up to the CRC, so decryption never sees the header
                // or the checksum.
                jsonBytes = Arrays.copyOfRange(message, 9, message.length - 4);
                // A type bit of 0 decrypts with AesCrypto.decrypt and fixed arguments. A type bit
                // of 1 uses the current gateway password, hex-decoded, as the key, so it depends
                // on GatewayPassword being able to resolve a bound gateway.
                if (type == 0) {
                    jsonBytes = AesCrypto.decrypt(jsonBytes, "", true);
                } else {
                    jsonBytes = AesCrypto.decryptKey(jsonBytes, StringUtil.hexStringToBytes(GatewayPassword.getCurrentPassword()));
                }
            } catch (DecryptException e) {
                jsonBytes = null;
                MyLogger.hlog().e(e);
            }
            if (jsonBytes != null) {
                MyLogger.hlog().i("jsonBytes:" + UartUtil.toHexString(jsonBytes));
                String jsonString = new String(jsonBytes, "UTF-8");
                MyLogger.hlog().i("receive data payload json:" + jsonString);
                // Parsing and then re-serialising turns the payload into JSONObject's compact form
                // before it is logged and posted.
                JSONObject json = new JSONObject(jsonString);
                String finalJsonString = json.toString();
                MyLogger.hlog().i("receive data payload json after process:" + finalJsonString);
                // The serial is read from header bytes 6 and 7, not from the JSON.
                long serial = BytesUtil.readIntLittleEndian(message, 6, 2);
                int cmd = json.optInt("cmd");
                long payloadSerial = json.optLong("serial");
                // A mismatch with the JSON serial is only logged; processing continues with the
                // header serial.
                if (serial != payloadSerial) {
                    MyLogger.hlog().e("the serial no is not equal: serial:" + serial + ",serialNo:" + payloadSerial);
                }
                int status = json.optInt("status");
                if (!BleCmdCodes.isSpecialCmd(cmd)) {
                    // If the serial was never sent, or its reply has already been recorded, this
                    // frame does not answer a pending request, so the next queued command is
                    // released before the event is posted.
                    if (!SerialTracker.getInstance().isAwaitingReturn(serial)) {
                        BleDataHandler.getInstance().sendNextCommand();
                    }
                    postBleEvent(mac, cmd, status, serial, ack, finalJsonString);
                } else {
                    postBlePropertyEvent(cmd, status, serial, ack, ackRequire, finalJsonString);
                }
            } else {
                MyLogger.commLog().e("jsonBytes is null after decrypt.");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only this event carries the sender's MAC; the property event below carries ackRequire
     * instead.
     */
    private void postBleEvent(String mac, int cmd, int status, long serial, int ack, String payload) {
        BleEvent bleEvent = new BleEvent(serial, payload);
        bleEvent.setMac(mac);
        bleEvent.setCmd(cmd);
        bleEvent.setStatus(status);
        bleEvent.setAckFlag(ack);
        EventBus.getDefault().post(bleEvent);
    }

    private void postBlePropertyEvent(int cmd, int status, long serial, int ack, int ackRequire, String payload) {
        BlePropertyEvent blePropertyEvent = new BlePropertyEvent(serial, payload);
        blePropertyEvent.setCmd(cmd);
        blePropertyEvent.setStatus(status);
        blePropertyEvent.setAckFlag(ack);
        blePropertyEvent.setAckRequire(ackRequire);
        EventBus.getDefault().post(blePropertyEvent);
    }
}
