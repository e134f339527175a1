package com.zenlavex.homemate.service;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

import com.zenlavex.homemate.JobTestBase;
import com.zenlavex.homemate.api.UserApi;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.event.BaseEvent;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAudioRecord;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import homateap.zenlavex.com.securitylibrary.SecurityAes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Music-rhythm lights: the microphone drives the light over the LAN, the light's own off report stops it. */
public class MusicServiceTest extends JobTestBase {

    @Test
    public void loudMusicDrivesTheLightUntilItIsSwitchedOff() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String userName = newAccount();
        String userId = standIn().home.findAccount(userName).optString("userId");
        String familyId = standIn().home.familiesOf(userId).get(0).optString("familyId");
        JSONObject row = new JSONObject();
        row.put("deviceId", "lightDevice0001");
        row.put("uid", "hub0000000000001");
        row.put("deviceType", 116);
        row.put("model", "colorLight01");
        row.put("deviceName", "Light");
        row.put("delFlag", 0);
        row.put("updateTimeSec", System.currentTimeMillis() / 1000);
        standIn().home.rows(familyId, "device").add(row);
        JSONObject status = new JSONObject();
        status.put("statusId", "lightStatus0001");
        status.put("deviceId", "lightDevice0001");
        status.put("uid", "hub0000000000001");
        status.put("value1", 0);
        status.put("online", 1);
        status.put("updateTimeSec", System.currentTimeMillis() / 1000);
        standIn().home.rows(familyId, "deviceStatus").add(status);
        AtomicReference<BaseEvent> result = new AtomicReference<>();
        UserApi.login(userName, PASSWORD, into(result));
        assertEquals(0, await(result).getResult());
        Device light = DeviceDao.getInstance().getDevice("lightDevice0001");
        assertNotNull(light);

        // the Wi-Fi's subnet is this machine alone, so the LAN broadcast reaches a receiver here
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.ipAddress = 0x0100007F;
        dhcp.netmask = 0xFFFFFFFF;
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
        DatagramSocket lan = new DatagramSocket(null);
        lan.setReuseAddress(true);
        lan.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 10000));
        lan.setSoTimeout(30000);

        // loud music at the microphone: a tone at half the Nyquist rate, samples +-3000 (about 70 dB)
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                for (int i = offset; i < offset + size; i++) {
                    data[i] = (short) (i % 2 == 0 ? 3000 : -3000);
                }
                return size;
            }
        });
        Intent intent = new Intent(app, MusicService.class);
        intent.putExtra("device", light);
        ServiceController<MusicService> controller = Robolectric.buildService(MusicService.class, intent).create();
        MusicService service = ((MusicService.LocalBinder) controller.get().onBind(intent)).getService();
        final AtomicReference<Integer> volume = new AtomicReference<>();
        final AtomicReference<Boolean> paused = new AtomicReference<>();
        service.addMusicCallback(light.getDeviceId(), new MusicService.MusicCallback() {
            public void onVolumeChanged(int frequency, int level) {
                volume.set(level);
            }

            public void setLightOn(boolean isLightOn) {
            }

            public void pause() {
                paused.set(true);
            }

            public void release() {
            }
        });
        controller.startCommand(0, 1);
        assertTrue(MusicService.deviceMusicStatus.get(light.getDeviceId()));
        // brightness from the volume: 60 at 35 dB up to 120 at 90 dB
        assertEquals(97, (int) await(volume));
        // the light is lit (the level is near that brightness) and climbs to it at most 40 a step
        int[][] expected = {{1, 40}, {1, 80}, {1, 97}};
        for (int[] values : expected) {
            JSONObject command = nextLanCommand(lan);
            assertEquals("color temperature", command.getString("order"));
            assertEquals("lightDevice0001", command.getString("deviceId"));
            assertEquals(values[0], command.getInt("value1"));
            assertEquals(values[1], command.getInt("value2"));
        }

        // the light reports it was switched off (value1 1): its music rhythm ends
        JSONObject report = new JSONObject();
        report.put("cmd", 42);
        report.put("serial", 1);
        report.put("status", 0);
        report.put("uid", light.getUid());
        report.put("deviceId", light.getDeviceId());
        report.put("statusType", 0);
        report.put("value1", 1);
        report.put("updateTimeSec", System.currentTimeMillis() / 1000);
        standIn().server.push(report);
        assertTrue(await(paused));
        assertFalse(MusicService.deviceMusicStatus.get(light.getDeviceId()));
        controller.destroy();
        ShadowAudioRecord.clearSource();
        lan.close();
    }

    /** The next control (cmd 15) the LAN receiver gets, decoded from its built-in-key frame. */
    private static JSONObject nextLanCommand(DatagramSocket lan) throws Exception {
        while (true) {
            DatagramPacket packet = new DatagramPacket(new byte[65535], 65535);
            lan.receive(packet);
            byte[] data = packet.getData();
            if (packet.getLength() <= 42 || data[0] != 'h' || data[1] != 'd' || data[4] != 'p' || data[5] != 'k') {
                continue;
            }
            byte[] payload = Arrays.copyOfRange(data, 42, packet.getLength());
            JSONObject command = new JSONObject(new String(SecurityAes.decrypt(payload, "", true), StandardCharsets.UTF_8));
            if (command.optInt("cmd") == 15) {
                return command;
            }
        }
    }
}
