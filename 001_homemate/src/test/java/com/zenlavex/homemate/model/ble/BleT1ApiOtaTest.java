package com.zenlavex.homemate.model.ble;


import com.zenlavex.homemate.api.UserApi;
import com.zenlavex.homemate.event.BaseEvent;

import org.junit.Test;

import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.CRC32;

import standin.BleLockStandIn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/**
 * A firmware image uploaded to a connected T1 lock in packets: started with its size and CRC32,
 * sent, checked and taken by the lock at the end; an image that fails its CRC is refused and not
 * taken.
 */
public class BleT1ApiOtaTest extends BleLockTestBase {
    private static final String LOCK_UID = "t1lock0000000005";

    @Test
    public void uploadFirmware() throws Exception {
        final BleLockStandIn lock = new BleLockStandIn("C4:7F:51:00:00:05", KEY);
        String userName = newAccount();
        String userId = standIn().home.findAccount(userName).getString("userId");
        String familyId = standIn().home.familiesOf(userId).get(0).getString("familyId");
        serverHoldsLock(familyId, userId, LOCK_UID, "c47f51000005");
        AtomicReference<BaseEvent> login = new AtomicReference<>();
        UserApi.login(userName, PASSWORD, into(login));
        assertEquals(0, await(login).getResult());

        connect(lock, "c47f51000005");

        // an image of three packets (1024, 1024, 452 bytes)
        byte[] image = new byte[2500];
        new Random(5).nextBytes(image);
        CRC32 crc = new CRC32();
        crc.update(image);
        assertEquals("0 0 v1.0", startOta("v2.0", image.length, crc.getValue()));
        assertEquals("success 1", upload(image));
        assertArrayEquals(image, lock.image.toByteArray());
        assertEquals("0", stopOta());
        assertEquals("v2.0", lock.firmware);

        // the CRC the start carries doesn't match the image: the last packet is refused
        assertEquals("0 0 v2.0", startOta("v3.0", image.length, crc.getValue() + 1));
        assertEquals("fail 1 2048", upload(image));
        assertEquals("1", stopOta());
        assertEquals("v2.0", lock.firmware);
    }

    /** OTA start: result, the bytes the lock holds of this image, its firmware version. */
    private static String startOta(String version, long size, long crc) throws InterruptedException {
        final AtomicReference<String> started = new AtomicReference<>();
        BleT1Api.startOTAUpdate(version, size, crc, 1, BleOTAUploadRequestX.ONE_PACKET_SIZE,
                (result, lastReceSize, lockVersion, localCrc) -> started.set(result + " " + lastReceSize + " " + lockVersion));
        return awaitRef(started);
    }

    private String upload(byte[] image) throws InterruptedException {
        BleOTAUploadRequestX upload = new BleOTAUploadRequestX(image, 1);
        upload.setOnUploadListener(new BleOTAUploadRequestX.onUploadListener() {
            public void onProgress(long current, long total, int otaType) {
            }

            public void onSuccess(int otaType) {
                state.set("success " + otaType);
            }

            public void onFail(int error, long offset, int otaType) {
                state.set("fail " + error + " " + offset);
            }
        });
        upload.request();
        return awaitState();
    }

    private static String stopOta() throws InterruptedException {
        final AtomicReference<String> stopped = new AtomicReference<>();
        BleT1Api.stopOTAUpdate(result -> stopped.set(String.valueOf(result)));
        return awaitRef(stopped);
    }
}
