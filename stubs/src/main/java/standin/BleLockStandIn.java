// Stand-in for a BLE T1 door lock (the peripheral end of its UART link), not the real device.
package standin;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import homateap.zenlavex.com.securitylibrary.SecurityAes;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;

/**
 * The lock's GATT service (UART: RX written by the phone, TX notified back) and its answers.
 * A frame is 55 AA, length (4 bytes LE), serial (2 LE), header (ack_req|ack|encrypt|fcmd), the
 * AES-encrypted JSON body and a CRC32 (4 LE). Encrypt bit 1 means the lock's own key (the
 * gateway password, hex), 0 the built-in key; a frame under the other key than the lock expects
 * is answered with status 2 (key type), one the lock's key can't open with 3 (key value).
 * Answers: handshake 170, time sync 3 (sets {@link #clock}), device info 4 (stamped with the
 * clock), add user 8 (the next free user id), user sync 17 (the {@link #users} changed since the
 * time sent), join status 6 ({@link #nwkStatus}; paired once keyed), private key 1 (a new key,
 * answered under the old one and used from then on), add identify 10 / delete identify 11 (a
 * password or fingerprint item of a user, kept under "items"; a fingerprint is only kept once
 * {@link #readFinger} reports it, as report 161; a fingerprint's delete is reported as 164),
 * cancel finger input 12, delete user 9 (status 1 for a user it doesn't hold), device join 5
 * (pairing mode for the request's nwkCmd seconds, {@link #joinWindow}); OTA: start 241 (the
 * bytes held of the same image, else none), raw packets 242 (each acknowledged, then reported as
 * 244: status 0, or 1 when the complete image fails the start's CRC32 and is dropped), end 243
 * (a complete image becomes {@link #firmware}, else status 1). Notifications go out on the
 * lock's own thread in 20-byte chunks, the last one padded.
 */
public class BleLockStandIn {
    public static final UUID SERVICE = UUID.fromString("6E400001-B5A3-F393-E0A9-E50E24DCCA9E");
    public static final UUID RX = UUID.fromString("6E400002-B5A3-F393-E0A9-E50E24DCCA9E");
    public static final UUID TX = UUID.fromString("6E400003-B5A3-F393-E0A9-E50E24DCCA9E");
    private static final UUID CCC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final String address;
    /** the key the lock was joined with (hex), null while not joined */
    private volatile String key;
    /** the MAC of the lock's ZigBee radio */
    public final String zigbeeMac;
    /** the ZigBee network status the lock reports (0: in no network) */
    public volatile int nwkStatus;
    /** the lock's clock, UTC seconds, as the last time sync set it */
    public volatile long clock;
    /** users: {id, identify, updateTime, items} */
    public final List<JSONObject> users = Collections.synchronizedList(new ArrayList<JSONObject>());
    /** the seconds the last device join (5) opened the lock's pairing mode for, 0 when none */
    public volatile int joinWindow;
    /** the firmware version the lock runs */
    public volatile String firmware = "v1.0";
    /** the OTA upload under way (the 241 request: version, fileSize, fileCRC), null when none */
    private volatile JSONObject ota;
    /** the image received so far */
    public final ByteArrayOutputStream image = new ByteArrayOutputStream();
    /** the fingerprint being enrolled: {userId, item}, null when none */
    private volatile JSONObject enrolling;
    private volatile BluetoothGatt lastGatt;
    private volatile BluetoothGattCallback lastApp;
    private int reportSerial = 0x8000;
    /** every request the lock could read, in order */
    public final List<JSONObject> received = Collections.synchronizedList(new ArrayList<JSONObject>());

    private final BluetoothGattService service;
    private final BluetoothGattCharacteristic tx;
    private final ByteArrayOutputStream inbox = new ByteArrayOutputStream();
    private final ExecutorService radio = Executors.newSingleThreadExecutor();
    private static final SecureRandom RANDOM = new SecureRandom();

    public BleLockStandIn(String address, String key) {
        this.address = address;
        this.key = key;
        zigbeeMac = "00124b00" + address.replace(":", "").substring(4).toLowerCase();
        service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic rx = new BluetoothGattCharacteristic(RX,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        tx = new BluetoothGattCharacteristic(TX, BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ);
        tx.addDescriptor(new BluetoothGattDescriptor(CCC,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(rx);
        service.addCharacteristic(tx);
    }

    public String getAddress() {
        return address;
    }

    /** The key the lock was joined with (hex), null while not joined. */
    public String getKey() {
        return key;
    }

    /** The lock is joined again under another key. */
    public void setKey(String key) {
        this.key = key;
    }

    public BluetoothGattService service() {
        return service;
    }

    /**
     * The callback the link reports to: it hands every event on to the app's callback and lets
     * the lock read what the phone writes to RX.
     */
    public BluetoothGattCallback link(final BluetoothGatt gatt, final BluetoothGattCallback app) {
        return new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
                app.onDescriptorWrite(g, descriptor, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                // read before the app's callback, which writes the next chunk from inside it; a
                // whole frame is answered once the callback of its last write is done
                Runnable answer = RX.equals(c.getUuid()) ? receive(gatt, app, c.getValue()) : null;
                app.onCharacteristicWrite(g, c, status);
                if (answer != null) {
                    radio.execute(answer);
                }
            }
        };
    }

    /** Takes a chunk; returns the answer to the frame it completes, null while none is whole. */
    private Runnable receive(final BluetoothGatt gatt, final BluetoothGattCallback app, byte[] chunk) {
        lastGatt = gatt;
        lastApp = app;
        synchronized (inbox) {
            inbox.write(chunk, 0, chunk.length);
            byte[] all = inbox.toByteArray();
            int length = all.length >= 6 ? readLe(all, 2, 4) : 0;
            if (length <= 0 || length > all.length) {
                return null;
            }
            final byte[] frame = Arrays.copyOf(all, length);
            inbox.reset();
            inbox.write(all, length, all.length - length);
            return new Runnable() {
                @Override
                public void run() {
                    answer(gatt, app, frame);
                }
            };
        }
    }

    private void answer(BluetoothGatt gatt, BluetoothGattCallback app, byte[] frame) {
        int length = frame.length;
        if (length < 13 || (int) crc(frame, length - 4) != readLe(frame, length - 4, 4)) {
            return;
        }
        int serial = readLe(frame, 6, 2);
        int header = frame[8] & 0xFF;
        boolean ownKey = (header & 0x20) != 0;
        String lockKey = key;
        JSONObject reply = new JSONObject();
        try {
            reply.put("cmd", header & 0x1F).put("serial", serial);
            byte[] body = Arrays.copyOfRange(frame, 9, length - 4);
            if (ownKey != (lockKey != null)) {
                send(gatt, app, serial, reply.put("status", 2), null);
                return;
            }
            JSONObject request;
            byte[] raw = null;
            try {
                byte[] plain = ownKey ? SecurityAes.decryptKey(body, hex(lockKey)) : SecurityAes.decrypt(body, "", true);
                if (plain.length >= 3 && plain[0] != '{') {
                    // a raw packet: cmd (1), serial (2 LE), data
                    raw = Arrays.copyOfRange(plain, 3, plain.length);
                    request = new JSONObject().put("cmd", plain[0] & 0xFF).put("serial", readLe(plain, 1, 2))
                            .put("size", raw.length);
                } else {
                    request = new JSONObject(new String(plain, StandardCharsets.UTF_8));
                }
            } catch (Exception e) {
                send(gatt, app, serial, reply.put("status", 3), null);
                return;
            }
            received.add(request);
            int cmd = request.optInt("cmd");
            reply.put("cmd", cmd).put("serial", request.optLong("serial")).put("status", 0);
            switch (cmd) {
                case 170:
                    break;
                case 3:
                    clock = request.optLong("time");
                    break;
                case 8:
                    int id = 1;
                    synchronized (users) {
                        for (JSONObject user : users) {
                            id = Math.max(id, user.optInt("id") + 1);
                        }
                        users.add(new JSONObject().put("id", id).put("identify", 0).put("updateTime", clock));
                    }
                    reply.put("userId", id).put("timestamp", clock);
                    break;
                case 4:
                    reply.put("ModelID", "T1").put("hardwareVersion", "h1").put("bleMAC", address.replace(":", "").toLowerCase())
                            .put("zigbeeMAC", zigbeeMac)
                            .put("mcuUniqueID", "mcu-" + address.replace(":", "")).put("bleVersion", "v1.0")
                            .put("mcuVerion", firmware).put("timestamp", clock);
                    break;
                case 17:
                    JSONArray data = new JSONArray();
                    synchronized (users) {
                        for (JSONObject user : users) {
                            if (user.optLong("updateTime") > request.optLong("timestamp")) {
                                data.put(new JSONObject().put("id", user.optInt("id")).put("identify", user.optInt("identify")));
                            }
                        }
                    }
                    reply.put("data", data).put("timestamp", clock);
                    break;
                case 10:
                case 11:
                    JSONObject user = null;
                    synchronized (users) {
                        for (JSONObject u : users) {
                            if (u.optInt("id") == request.optInt("userId")) {
                                user = u;
                            }
                        }
                    }
                    if (user == null) {
                        reply.put("status", 1);
                        break;
                    }
                    JSONObject items = user.optJSONObject("items");
                    if (items == null) {
                        items = new JSONObject();
                        user.put("items", items);
                    }
                    if (cmd == 10 && request.optString("item").startsWith("fp")) {
                        enrolling = new JSONObject().put("userId", user.optInt("id")).put("item", request.optString("item"));
                    } else if (cmd == 10) {
                        items.put(request.optString("item"), request.optString("value"));
                    } else {
                        items.remove(request.optString("item"));
                    }
                    user.put("updateTime", clock);
                    reply.put("valid_nbr", items.length()).put("timestamp", clock);
                    if (cmd == 11 && request.optString("item").startsWith("fp")) {
                        // a fingerprint's delete is reported (164) once the lock has dropped it
                        send(gatt, app, serial, reply, ownKey ? lockKey : null);
                        int deleted = reportSerial++;
                        send(gatt, app, deleted, new JSONObject().put("cmd", 164).put("serial", deleted).put("status", 0)
                                .put("timestamp", clock), ownKey ? lockKey : null, 0);
                        return;
                    }
                    break;
                case 9:
                    boolean removed = false;
                    synchronized (users) {
                        for (Iterator<JSONObject> it = users.iterator(); it.hasNext(); ) {
                            if (it.next().optInt("id") == request.optInt("userId")) {
                                it.remove();
                                removed = true;
                            }
                        }
                    }
                    reply.put("status", removed ? 0 : 1).put("timestamp", clock);
                    break;
                case 5:
                    joinWindow = request.optInt("nwkCmd");
                    break;
                case 241:
                    JSONObject start = request;
                    synchronized (image) {
                        // the same image as the one begun resumes; another starts again
                        if (ota == null || !ota.optString("version").equals(start.optString("version"))
                                || ota.optLong("fileCRC") != start.optLong("fileCRC")) {
                            image.reset();
                        }
                        ota = start;
                        reply.put("lastReceSize", image.size()).put("version", firmware)
                                .put("localCrc", crc(image.toByteArray(), image.size()));
                    }
                    break;
                case 242:
                    int verdict;
                    synchronized (image) {
                        if (ota == null || image.size() + raw.length > ota.optLong("fileSize")) {
                            reply.put("status", 1);
                            break;
                        }
                        image.write(raw, 0, raw.length);
                        // the last packet: the image must match the CRC the start carried
                        verdict = image.size() < ota.optLong("fileSize")
                                || crc(image.toByteArray(), image.size()) == ota.optLong("fileCRC") ? 0 : 1;
                        if (verdict != 0) {
                            image.reset();
                        }
                    }
                    send(gatt, app, serial, reply, ownKey ? lockKey : null);
                    int reportSerial244 = reportSerial++;
                    send(gatt, app, reportSerial244, new JSONObject().put("cmd", 244).put("serial", reportSerial244)
                            .put("status", verdict).put("timestamp", clock), ownKey ? lockKey : null, 0);
                    return;
                case 243:
                    synchronized (image) {
                        boolean complete = ota != null && image.size() == ota.optLong("fileSize");
                        if (complete) {
                            firmware = ota.optString("version");
                        }
                        reply.put("status", complete ? 0 : 1);
                        ota = null;
                        image.reset();
                    }
                    break;
                case 12:
                    JSONObject cancelled = enrolling;
                    enrolling = null;
                    reply.put("userId", cancelled == null ? 0 : cancelled.optInt("userId"));
                    break;
                case 6:
                    reply.put("nwkStatus", nwkStatus).put("paried", lockKey != null ? 1 : 0);
                    break;
                case 1:
                    byte[] fresh = new byte[16];
                    RANDOM.nextBytes(fresh);
                    StringBuilder newKey = new StringBuilder();
                    for (byte b : fresh) {
                        newKey.append(String.format("%02x", b));
                    }
                    key = newKey.toString();
                    reply.put("privateKey", key);
                    break;
                default:
                    reply.put("status", 1);
                    break;
            }
            send(gatt, app, serial, reply, ownKey ? lockKey : null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A finger on the sensor while a fingerprint is being enrolled: read well, it is kept for its
     * user; either way the lock reports the outcome (161, status 0 or 1), asking for no
     * acknowledgement.
     */
    public void readFinger(final boolean good) {
        radio.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject finger = enrolling;
                enrolling = null;
                if (finger == null || lastApp == null) {
                    return;
                }
                try {
                    if (good) {
                        synchronized (users) {
                            for (JSONObject user : users) {
                                if (user.optInt("id") == finger.optInt("userId")) {
                                    JSONObject items = user.optJSONObject("items");
                                    if (items == null) {
                                        items = new JSONObject();
                                        user.put("items", items);
                                    }
                                    items.put(finger.optString("item"), "finger");
                                    user.put("updateTime", clock);
                                }
                            }
                        }
                    }
                    int serial = reportSerial++;
                    JSONObject report = new JSONObject().put("cmd", 161).put("serial", serial).put("status", good ? 0 : 1)
                            .put("userId", finger.optInt("userId")).put("item", finger.optString("item"))
                            .put("timestamp", clock);
                    send(lastGatt, lastApp, serial, report, key, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /** Frames the reply (an acknowledgement) under the key given, null for the built-in one. */
    private void send(BluetoothGatt gatt, BluetoothGattCallback app, int serial, JSONObject reply, String replyKey)
            throws Exception {
        send(gatt, app, serial, reply, replyKey, 0x40);
    }

    /** Frames a message under the key given, with the header's ack bits (0x40: an answer; 0: a report). */
    private void send(BluetoothGatt gatt, BluetoothGattCallback app, int serial, JSONObject reply, String replyKey,
                      int ackBits) throws Exception {
        byte[] json = reply.toString().getBytes(StandardCharsets.UTF_8);
        byte[] body = replyKey != null ? SecurityAes.encryptKey(json, hex(replyKey)) : SecurityAes.encrypt(json, "", true);
        int length = 9 + body.length + 4;
        byte[] frame = new byte[length];
        frame[0] = 0x55;
        frame[1] = (byte) 0xAA;
        writeLe(length, frame, 2, 4);
        writeLe(serial, frame, 6, 2);
        frame[8] = (byte) (ackBits | (replyKey != null ? 0x20 : 0) | (reply.optInt("cmd") & 0x1F));
        System.arraycopy(body, 0, frame, 9, body.length);
        writeLe((int) crc(frame, length - 4), frame, length - 4, 4);
        for (int i = 0; i < length; i += 20) {
            byte[] chunk = Arrays.copyOfRange(frame, i, i + 20);
            tx.setValue(chunk);
            app.onCharacteristicChanged(gatt, tx, chunk);
        }
    }

    private static long crc(byte[] data, int length) {
        CRC32 crc = new CRC32();
        crc.update(data, 0, length);
        return crc.getValue();
    }

    private static int readLe(byte[] src, int offset, int length) {
        int value = 0;
        for (int i = 0; i < length; i++) {
            value |= (src[offset + i] & 0xFF) << (8 * i);
        }
        return value;
    }

    private static void writeLe(int value, byte[] dest, int offset, int length) {
        for (int i = 0; i < length; i++) {
            dest[offset + i] = (byte) (value >> (8 * i));
        }
    }

    private static byte[] hex(String s) {
        byte[] out = new byte[s.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }
}
