package com.zenlavex.homemate.model.channel;

import com.zenlavex.common.http.HttpCallBack;
import com.zenlavex.common.http.HttpResult;
import com.zenlavex.homemate.JobTestBase;
import com.zenlavex.homemate.bo.CustomChannel;
import com.zenlavex.homemate.dao.CustomChannelDao;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import standin.AppHttpStandIn;

import static org.junit.Assert.assertEquals;

/**
 * Custom TV channels over HTTP: add, update, query (stored locally), delete; deleting an unknown
 * channel is refused. Public channels: a device's numbers are stored locally, and a
 * search by number or name (sent without a token) finds them.
 */
public class CustomChannelApiTest extends JobTestBase {

    private static <T> HttpCallBack<T> callback(final AtomicReference<Object[]> got) {
        return new HttpCallBack<T>() {
            @Override
            public void onSuccess(HttpResult<T> result) {
                got.set(new Object[]{result.getStatus(), result.getData()});
            }

            @Override
            public void onFail(int code, String msg) {
                got.set(new Object[]{code, null});
            }
        };
    }

    @Test
    public void customAndPublicChannels() throws Exception {
        AppHttpStandIn http = new AppHttpStandIn(standIn().home);
        System.setProperty("homemate.channel.url", http.url() + "/");
        login();
        CustomChannelApi api = new CustomChannelApi();

        CustomChannel channel = new CustomChannel();
        channel.setDeviceId("stb1");
        channel.setChannelName("Local");
        channel.setChannel(7);
        AtomicReference<Object[]> got = new AtomicReference<>();
        api.addChannel(channel, callback(got));
        assertEquals(0, await(got)[0]);
        String id = ((CustomChannel) got.get()[1]).getCustomChannelId();
        assertEquals(1, http.customChannels.size());

        channel.setChannelName("Local 2");
        channel.setChannel(8);
        got = new AtomicReference<>();
        api.updateChannel(channel, callback(got));
        assertEquals(0, await(got)[0]);
        assertEquals("Local 2", http.customChannels.get(0).optString("channelName"));
        assertEquals(8, http.customChannels.get(0).optInt("channel"));

        got = new AtomicReference<>();
        api.queryChannels("stb1", callback(got));
        assertEquals(0, await(got)[0]);
        List<CustomChannel> local = CustomChannelDao.getInstance().getCustomChannelList("stb1");
        assertEquals(1, local.size());
        assertEquals("Local 2", local.get(0).getChannelName());
        assertEquals(8, local.get(0).getChannel());

        got = new AtomicReference<>();
        api.deleteChannel(id, callback(got));
        assertEquals(0, await(got)[0]);
        assertEquals(0, http.customChannels.size());

        got = new AtomicReference<>();
        api.deleteChannel(id, callback(got));
        assertEquals(3, await(got)[0]);

        http.publicChannels.add(new JSONObject().put("deviceId", "stb2").put("stbChannelId", "p1").put("channel", 5).put("channelName", "News"));
        http.publicChannels.add(new JSONObject().put("deviceId", "stb2").put("stbChannelId", "p2").put("channel", 6).put("channelName", "Sport"));
        http.publicChannels.add(new JSONObject().put("deviceId", "stb3").put("stbChannelId", "p3").put("channel", 9).put("channelName", "Movies"));
        got = new AtomicReference<>();
        api.queryPublicChannels("stb2", callback(got));
        assertEquals(0, await(got)[0]);
        local = CustomChannelDao.getInstance().getPublicChannelList("stb2");
        assertEquals(2, local.size());
        assertEquals("p1", local.get(0).getStbChannelId());
        assertEquals(6, local.get(1).getChannel());

        got = new AtomicReference<>();
        api.queryChannel("9", callback(got));
        assertEquals(0, await(got)[0]);
        List<CustomChannel> found = (List<CustomChannel>) got.get()[1];
        assertEquals(1, found.size());
        assertEquals("Movies", found.get(0).getChannelName());
    }
}
