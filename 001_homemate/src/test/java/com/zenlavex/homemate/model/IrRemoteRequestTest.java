package com.zenlavex.homemate.model;

import com.zenlavex.homemate.api.HubJobTestBase;
import com.zenlavex.homemate.bo.ChannelCollection;
import com.zenlavex.homemate.dao.ChannelCollectionDao;
import com.zenlavex.homemate.dao.DeviceIrDao;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.CollectChannelEvent;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** A remote's IR keys put in order (253), and TV channels collected (139) and dropped (140). */
public class IrRemoteRequestTest extends HubJobTestBase {

    @Override
    protected void seed(JSONObject[] devices) throws Exception {
        for (String id : new String[]{"ir1", "ir2"}) {
            standIn().home.rows(familyId, "deviceIr").add(new JSONObject().put("deviceIrId", id + familyId)
                    .put("deviceId", devices[0].getString("deviceId")).put("uid", HUB).put("command", id)
                    .put("sequence", 1).put("delFlag", 0).put("updateTimeSec", System.currentTimeMillis() / 1000));
        }
    }

    private static HashMap<String, String> sequence(String deviceIrId, String sequence) {
        HashMap<String, String> map = new HashMap<>();
        map.put("deviceIrId", deviceIrId);
        map.put("sequence", sequence);
        return map;
    }

    @Test
    public void keysOrderedAndChannelsCollected() throws Exception {
        String tv = loginWithHub("TV")[0].getString("deviceId");
        String first = "ir1" + familyId;
        String second = "ir2" + familyId;
        AtomicReference<BaseEvent> got = new AtomicReference<>();
        SequenceSynch synch = new SequenceSynch();
        synch.setEventDataListener(got::set);
        synch.synchSequence(familyId, "deviceIr", Arrays.asList(sequence(first, "2"), sequence(second, "1")));
        assertEquals(0, await(got).getResult());
        assertEquals(2, standIn().home.find(familyId, "deviceIr", "deviceIrId", first).getInt("sequence"));
        assertEquals(2, DeviceIrDao.getInstance().selDeviceIrByUidAndDeviceIrId(first).getSequence());
        assertEquals(1, DeviceIrDao.getInstance().selDeviceIrByUidAndDeviceIrId(second).getSequence());

        got.set(null);
        synch = new SequenceSynch();
        synch.setEventDataListener(got::set);
        synch.synchSequence(familyId, "deviceIr", Arrays.asList(sequence("irUnknown", "3")));
        assertEquals(26, await(got).getResult());
        got.set(null);
        synch = new SequenceSynch();
        synch.setEventDataListener(got::set);
        synch.synchSequence(familyId, "deviceIr", Arrays.asList(sequence(first, "5"), sequence("irUnknown", "3")));
        assertEquals(26, await(got).getResult());
        assertEquals(2, DeviceIrDao.getInstance().selDeviceIrByUidAndDeviceIrId(first).getSequence());

        ChannelCollection channel = new ChannelCollection();
        channel.setDeviceId(tv);
        channel.setChannelId(5);
        channel.setCountryId("CN");
        channel.setIsHd(1);
        got.set(null);
        CollectChannel collect = new CollectChannel() {
            @Override
            public void onCollectChannelResult(int result) {
            }
        };
        collect.setEventDataListener(got::set);
        collect.startCollectChannel(RuntimeEnvironment.getApplication(), channel);
        String id = ((CollectChannelEvent) await(got)).getChannelCollection().getChannelCollectionId();
        assertEquals(5, standIn().home.find(familyId, "channelCollection", "channelCollectionId", id).getInt("channelId"));
        String[] where = {id};
        assertNotNull(new ChannelCollectionDao().getData("channelCollectionId = ?", where));

        final AtomicReference<Integer> cancelled = new AtomicReference<>();
        new CancelCollectChannel() {
            @Override
            public void onCancelCollectChannelResult(int result) {
                cancelled.set(result);
            }
        }.startCancelCollectChannel(RuntimeEnvironment.getApplication(), id);
        assertEquals(0, (int) await(cancelled));
        assertNull(standIn().home.find(familyId, "channelCollection", "channelCollectionId", id));
        assertNull(new ChannelCollectionDao().getData("channelCollectionId = ?", where));

        cancelled.set(null);
        new CancelCollectChannel() {
            @Override
            public void onCancelCollectChannelResult(int result) {
                cancelled.set(result);
            }
        }.startCancelCollectChannel(RuntimeEnvironment.getApplication(), id);
        assertEquals(26, (int) await(cancelled));
    }
}
