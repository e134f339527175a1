/*
 * Turns lock commands into framed byte messages wrapped in BleCommand packets. Each public build
 * method pairs a BleCmdSpec from BleCommands with a request body. buildCmd serializes that body to
 * JSON, while buildRawCmdPacket prefixes raw bytes with the command code and serial, and both pass
 * the result through encodeFrame. encodeFrame first calls buildHeaderByte, which sets the spec's
 * encrypt flag from whether GatewayPassword holds a password; it then encrypts the payload
 * accordingly and lays out a frame with length, serial, header and a trailing CRC32. Any encoding
 * or encryption failure ends in null, which every build method passes back to its caller.
 */
package com.zenlavex.homemate.ble.utils;

import com.zenlavex.homemate.ble.core.BaseBleCmd;
import com.zenlavex.homemate.ble.core.BleCmdSpec;
import com.zenlavex.homemate.ble.core.BleCommands;
import com.zenlavex.homemate.ble.core.GatewayPassword;
import com.zenlavex.homemate.ble.record.ReadRecordCommand;
import com.zenlavex.homemate.bo.lock.BleCommand;
import com.zenlavex.homemate.bo.lock.request.BleAddIdentifyInfo;
import com.zenlavex.homemate.bo.lock.request.BleDeviceJoin;
import com.zenlavex.homemate.bo.lock.request.BleOTAStart;
import com.zenlavex.homemate.bo.lock.request.BleQueryUserInfo;
import com.zenlavex.homemate.bo.lock.request.BleTimestamp;
import com.zenlavex.homemate.bo.lock.request.BleUserSync;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.common.lib.parser.Json;
import com.zenlavex.homemate.core.AesCrypto;
import com.zenlavex.homemate.uart.UartBleManager;
import com.zenlavex.homemate.uart.UartUtil;
import com.zenlavex.homemate.util.DateUtil;
import com.zenlavex.homemate.util.StringUtil;

import java.io.UnsupportedEncodingException;

public class BleCmdBuilder {

    public static BleCommand buildBaseCmd() {
        // Sends an empty BaseBleCmd body under the spec from BleCommands.getScanCommand.
        BleCmdSpec cmdSpec = BleCommands.getScanCommand();
        return buildCmd(new BaseBleCmd(), cmdSpec);
    }

    public static BleCommand buildTimestampCmd() {
        BleCmdSpec cmdSpec = BleCommands.getPairCommand();
        BleTimestamp bleTimestamp = new BleTimestamp();
        // The body carries the current UTC time from DateUtil and is sent under the pair command
        // spec.
        bleTimestamp.setTime(DateUtil.getUTCTime());
        return buildCmd(bleTimestamp, cmdSpec);
    }

    public static BleCommand buildPlainCmd() {
        BleCmdSpec cmdSpec = BleCommands.getUnpairCommand();
        return buildCmd(new BaseBleCmd(), cmdSpec);
    }

    public static BleCommand buildDeviceJoinCmd(int nwkCmd) {
        BleCmdSpec cmdSpec = BleCommands.getLockCommand();
        BleDeviceJoin deviceJoin = new BleDeviceJoin();
        // nwkCmd is copied into the body unchanged and sent under the lock command spec.
        deviceJoin.setNwkCmd(nwkCmd);
        return buildCmd(deviceJoin, cmdSpec);
    }

    public static BleCommand buildAckCmd() {
        BleCmdSpec cmdSpec = BleCommands.getUnlockCommand();
        return buildCmd(new BaseBleCmd(), cmdSpec);
    }

    public static BleCommand buildStopCmd() {
        BleCmdSpec cmdSpec = BleCommands.getSettingCommand();
        return buildCmd(new BaseBleCmd(), cmdSpec);
    }

    public static BleCommand buildQueryUserCmd(int userId) {
        BleCmdSpec cmdSpec = BleCommands.getResetCommand();
        BleQueryUserInfo queryUserInfo = new BleQueryUserInfo();
        // A negative id such as -1 leaves the user id unset on the body.
        if (userId > -1) {
            queryUserInfo.setUserId(userId);
        }
        return buildCmd(queryUserInfo, cmdSpec);
    }

    public static BleCommand buildAddIdentifyCmd(int userId, String item, String value) {
        BleCmdSpec cmdSpec = BleCommands.getSyncCommand();
        BleAddIdentifyInfo addIdentifyInfo = new BleAddIdentifyInfo();
        if (userId > -1) {
            addIdentifyInfo.setUserId(userId);
        }
        if (!StringUtil.isEmpty(item)) {
            addIdentifyInfo.setItem(item);
            // Only password items carry a value; fingerprint or other items are sent with the item
            // name alone.
            if ("pwd1".equals(item) || "pwd2".equals(item)) {
                addIdentifyInfo.setValue(value);
            }
        }
        return buildCmd(addIdentifyInfo, cmdSpec);
    }

    public static BleCommand buildDeleteIdentifyCmd(int userId, String item) {
        BleCmdSpec cmdSpec = BleCommands.getQueryCommand();
        // Reuses the add-identify body type without a value, sent under the query command spec.
        BleAddIdentifyInfo bleAddIdentifyInfo = new BleAddIdentifyInfo();
        if (userId > -1) {
            bleAddIdentifyInfo.setUserId(userId);
        }
        if (!StringUtil.isEmpty(item)) {
            bleAddIdentifyInfo.setItem(item);
        }
        return buildCmd(bleAddIdentifyInfo, cmdSpec);
    }

    public static BleCommand buildQueryUserInfoCmd(int userId) {
        BleCmdSpec cmdSpec = BleCommands.getUpdateCommand();
        BleQueryUserInfo queryUserInfo = new BleQueryUserInfo();
        if (userId > -1) {
            queryUserInfo.setUserId(userId);
        }
        return buildCmd(queryUserInfo, cmdSpec);
    }

    public static BleCommand buildUserSyncCmd(long timestamp) {
        long lastTimestamp = timestamp;
        // Zero or negative timestamps are clamped to 0.
        if (lastTimestamp <= 0) {
            lastTimestamp = 0;
        }
        BleCmdSpec cmdSpec = BleCommands.getNotifyCommand();
        BleUserSync bleUserSync = new BleUserSync();
        bleUserSync.setTimestamp(lastTimestamp);
        return buildCmd(bleUserSync, cmdSpec);
    }

    public static BleCommand buildSerialCmd(int cmd, long serial) {
        BleCmdSpec cmdSpec = BleCommands.getCommandByCode(cmd);
        BaseBleCmd baseBleCmd = new BaseBleCmd();
        // Setting the caller's serial here stops buildCmd from drawing a new one, unless the
        // caller passes -1.
        baseBleCmd.setSerial(serial);
        return buildCmd(baseBleCmd, cmdSpec);
    }

    public static BleCommand buildSyncCmd() {
        BleCmdSpec cmdSpec = BleCommands.getAckCommand();
        return buildCmd(new BaseBleCmd(), cmdSpec);
    }

    public static BleCommand buildReadRecordCmd(int time) {
        BleCmdSpec cmdSpec = BleCommands.getCancelCommand();
        ReadRecordCommand readRecordCommand = new ReadRecordCommand();
        readRecordCommand.setTime(time);
        return buildCmd(readRecordCommand, cmdSpec);
    }


    public static BleCommand buildOtaStartCmd(String version, long fileSize, long crc, int type,
                                              int hexSize) {
        BleCmdSpec cmdSpec = BleCommands.getOtaCommand();
        BleOTAStart bleOTAStart = new BleOTAStart();
        bleOTAStart.setVersion(version);
        bleOTAStart.setFileSize(fileSize);
        bleOTAStart.setFileCRC(crc);
        bleOTAStart.setType(type);
        bleOTAStart.setPktHexSize(hexSize);
        return buildCmd(bleOTAStart, cmdSpec);
    }

    public static BleCommand buildRawCmd(byte[] byteData) {
        // The bytes go out as they are behind the command and serial prefix, not as JSON.
        BleCmdSpec cmdSpec = BleCommands.getOtaPacketCommand();
        return buildRawCmdPacket(byteData, cmdSpec);
    }

    public static BleCommand buildEmptyCmd() {
        BleCmdSpec cmdSpec = BleCommands.getOtaEndCommand();
        // An empty array still yields a frame whose inner data is the three-byte command and
        // serial prefix.
        return buildRawCmdPacket(new byte[0], cmdSpec);
    }

    private static <T extends BaseBleCmd> BleCommand buildCmd(T t, BleCmdSpec cmdSpec) {
        //如果没有设置serial,生成一个
        if (-1 == t.getSerial()) t.setSerial(AppTool.getSerial());
        // The cmd code is put on the body before serializing, so it appears in the JSON.
        t.setCmd(cmdSpec.cmd());
        String sendJson = Json.get().toJson(t);
        final BleCommand uartPacket = new BleCommand();
        uartPacket.setCmd(cmdSpec.cmd());
        MyLogger.hlog().d("cmd:" + cmdSpec.cmd() + ", payload json:" + sendJson);
        byte[] cmdMessage = BleCmdBuilder.encodeJson(t.getSerial(), cmdSpec, sendJson);
        if (cmdMessage == null) {
            MyLogger.hlog().e("build cmd failed, cmd:" + cmdSpec.cmd());
            return null;
        }
        uartPacket.setMessage(cmdMessage);
        // The packet's serial is read back from frame bytes 6–7. This makes it match the two bytes
        // actually sent rather than the long held on the body.
        uartPacket.setSerial(BytesUtil.readIntLittleEndian(cmdMessage, 6, 2));
        uartPacket.setUid(UartBleManager.getInstance().getUid());
        return uartPacket;
    }

    private static BleCommand buildRawCmdPacket(byte[] jsonBytes, BleCmdSpec cmdSpec) {
        // Raw packets always get a fresh serial; this path takes no serial from the caller.
        int serial = AppTool.getSerial();
        if (jsonBytes == null) {
            jsonBytes = new byte[0];
        }
        final BleCommand uartPacket = new BleCommand();
        uartPacket.setCmd(cmdSpec.cmd());
        // cmd(1字节) + serial(2字节) + 数据
        int rawBytesLen = jsonBytes.length + 1 + 2;
        byte[] rawBytes = new byte[rawBytesLen];
        BytesUtil.writeIntLittleEndian(cmdSpec.cmd(), rawBytes, 0, 1);
        BytesUtil.writeIntLittleEndian(serial, rawBytes, 1, 2);
        System.arraycopy(jsonBytes, 0, rawBytes, 3, jsonBytes.length);
        MyLogger.hlog().d("cmd:" + cmdSpec.cmd() + ", payload json:" + UartUtil.toHexString(rawBytes));
        byte[] cmdMessage = encodeFrame(serial, cmdSpec, rawBytes);
        if (cmdMessage == null) {
            MyLogger.hlog().e("build raw cmd failed, cmd:" + cmdSpec.cmd());
            return null;
        }
        uartPacket.setMessage(cmdMessage);
        uartPacket.setSerial(BytesUtil.readIntLittleEndian(cmdMessage, 6, 2));
        uartPacket.setUid(UartBleManager.getInstance().getUid());
        return uartPacket;
    }

    private static void applyEncryptKey(BleCmdSpec cmdSpec) {
        // Mutates the shared spec: encrypt becomes 1 when a gateway password is present and 0
        // otherwise. encodeFrame reads this flag afterwards.
        String currentPassword = GatewayPassword.getCurrentPassword();
        boolean useEncryptKey = !StringUtil.isEmpty(currentPassword);
        MyLogger.hlog().d("setEncryptKey:" + useEncryptKey);
        cmdSpec.setEncrypt(useEncryptKey ? 1 : 0);
    }

    public static byte buildHeaderByte(BleCmdSpec cmdSpec) {
        applyEncryptKey(cmdSpec);
        byte ackReq = (byte) (cmdSpec.ackReq() & 0xFF);
        byte ackFlag = (byte) (cmdSpec.ackFlag() & 0xFF);
        byte encrypt = (byte) (cmdSpec.encrypt() & 0xFF);
        byte fcmd = (byte) (cmdSpec.fcmd() & 0xFF);
        // ack_req(bit7) | ack_flag(bit6) | encrypt(bit5) | fcmd(bit0-4)
        byte headerByte = (byte) (ackReq << 7 | ackFlag << 6 | encrypt << 5 | fcmd & 0x1F);


        MyLogger.hlog().d("message ack_req:" + cmdSpec.ackReq());
        MyLogger.hlog().d("message ack_flag:" + cmdSpec.ackFlag());
        MyLogger.hlog().d("message encrypt:" + cmdSpec.encrypt());
        MyLogger.hlog().d("message fcmd:" + cmdSpec.fcmd());
        MyLogger.hlog().d("message cmd:" + cmdSpec.cmd());
        return headerByte;
    }


    public static byte[] encodeJson(long serial, BleCmdSpec cmdSpec, String json) {
        try {
            MyLogger.hlog().d("send json:" + json);
            // UTF-8 is always available in Java, so the catch serves the checked exception; if it
            // were reached, the method would return null.
            return encodeFrame(serial, cmdSpec, json.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 构建报文
     */
    public static byte[] encodeFrame(long serial, BleCmdSpec cmdSpec, byte[] jsonBytes) {
        // 构建Heade头部
        byte headerByte = buildHeaderByte(cmdSpec);
        // This flag is current only because buildHeaderByte has just run applyEncryptKey on the
        // same spec. Reading encrypt before the header is built would give whatever value the spec
        // held from an earlier call.
        boolean isEmptyKey = cmdSpec.encrypt() == 0;
        //生成载荷部分
        byte[] encodeJsonBytes = null;

        try {
            // With no password the payload goes through AesCrypto.encrypt. With a password, its
            // hex string is turned into key bytes for AesCrypto.encryptKey.
            if (isEmptyKey) {
                encodeJsonBytes = AesCrypto.encrypt(jsonBytes, "", true);
            } else {
                String gatewayPassword = GatewayPassword.getCurrentPassword();
                encodeJsonBytes = AesCrypto.encryptKey(jsonBytes,
                        StringUtil.hexStringToBytes(gatewayPassword));
            }

            if (encodeJsonBytes == null) {
                MyLogger.commLog().e("JsonBytes is empty after encrypt.");
                return null;
            }
        } catch (Exception e) {
            MyLogger.commLog().e(e);
            return null;
        }
        // The frame size adds 6 bytes for the two start bytes and the length, 3 for serial and
        // header, the encrypted payload, and a 4-byte CRC. A 32-byte payload gives 45.
        int payLoadsize = 6 + 3 + encodeJsonBytes.length + 4;
        byte[] payload = new byte[payLoadsize];
        payload[0] = 0x55;
        payload[1] = (byte)0xAA;
        // The length field holds the whole frame size, CRC included, as four little-endian bytes.
        BytesUtil.writeIntLittleEndian(payLoadsize, payload, 2, 4);
        BytesUtil.writeIntLittleEndian((int)serial, payload, 6, 2);
        payload[8] = headerByte;

        System.arraycopy(encodeJsonBytes, 0, payload, 9, encodeJsonBytes.length);
        // The CRC covers every byte before the checksum: start bytes, length, serial, header and
        // payload. With a 45-byte frame, it covers bytes 0–40 and is written at 41–44.
        byte[] preBytes = new byte[payLoadsize - 4];
        System.arraycopy(payload, 0, preBytes, 0, payLoadsize - 4);
        //计算CRC
        String crc = AppTool.getCrc32Little(preBytes);
        byte[] crcBytes = StringUtil.hexStringToBytes(crc);
        // A wrong-length checksum is only logged; whatever bytes came back are still copied into
        // the tail of the frame.
        if (crcBytes.length != 4) {
            MyLogger.hlog().e("the crcBytes is error, you should check the app log");
        }
        int length = crcBytes.length;
        System.arraycopy(crcBytes, 0, payload, payLoadsize - length, length);

        MyLogger.hlog().d("message data length:" + payLoadsize);
        MyLogger.hlog().d("message serial:" + serial);
        MyLogger.hlog().d("message crc:" + crc);
        return payload;
    }
}
