package com.zenlavex.homemate.ap;

import com.zenlavex.homemate.JobTestBase;

import org.json.JSONObject;
import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

import standin.ApDeviceStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** AP measuring (TCP 8295): the device's values and time left reach the caller, the data is acknowledged; another uid is refused. */
public class ApMeasureTest extends JobTestBase {

    private final AtomicReference<Integer> status = new AtomicReference<>();
    private final AtomicReference<Integer> remain = new AtomicReference<>();
    private final AtomicReference<EntityMeasureData> data = new AtomicReference<>();

    private final ApMeasure measure = new ApMeasure() {
        @Override
        protected void onRequestMeasure(int statusCode) {
            status.set(statusCode);
        }

        @Override
        protected void onReceiveMeasureData(EntityMeasureData entity) {
            data.set(entity);
            receiveMeasureData(entity.getSerial(), entity.getUid(), 0);
        }

        @Override
        protected void onRemainTime(int remainTime) {
            remain.set(remainTime);
        }

        @Override
        public void onConnectFail() {
        }

        @Override
        public void onSendFail() {
        }

        @Override
        public void onReceiveError() {
        }
    };

    @Test
    public void measureReachesCaller() throws Exception {
        ApDeviceStandIn device = new ApDeviceStandIn("ap-uid-1");
        device.reading.put("coConcentration", 1.5).put("temperature", 22.5).put("alarmLevel", 0);
        // the connection ApConfig / ApGetDevice opens to the device
        assertTrue(ApTcpClient.getInstance().connect("127.0.0.1", ApConstant.SOCKET_PORT));

        measure.requestMeasure("ap-uid-1", 1);
        assertEquals(0, (int) await(status));
        assertEquals(3, (int) await(remain));
        assertEquals(22.5, await(data).getTemperature(), 0.001);
        assertEquals(1.5, data.get().getCoConcentration(), 0.001);
        AtomicReference<JSONObject> ack = new AtomicReference<>();
        long end = System.currentTimeMillis() + 10000;
        while (ack.get() == null && System.currentTimeMillis() < end) {
            synchronized (device.acks) {
                ack.set(device.acks.isEmpty() ? null : device.acks.get(0));
            }
            Thread.sleep(20);
        }
        assertEquals(data.get().getSerial(), await(ack).optLong("serial"));
        assertEquals(0, ack.get().optInt("status"));

        status.set(null);
        measure.requestMeasure("other-uid", 1);
        assertEquals(1, (int) await(status));
        device.close();
    }
}
