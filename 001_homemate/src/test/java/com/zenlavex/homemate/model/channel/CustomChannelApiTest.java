package com.zenlavex.homemate.model.channel;

import com.zenlavex.common.http.HttpCallBack;
import com.zenlavex.common.http.HttpResult;
import com.zenlavex.homemate.JobTestBase;
import com.zenlavex.homemate.bo.CustomChannel;
import com.zenlavex.homemate.dao.CustomChannelDao;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import standin.AppHttpStandIn;

import static org.junit.Assert.assertEquals;

/** Custom TV channels over HTTP: add, query (stored locally), delete; deleting an unknown channel is refused. */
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
    public void addQueryDelete() throws Exception {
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

        got = new AtomicReference<>();
        api.queryChannels("stb1", callback(got));
        assertEquals(0, await(got)[0]);
        List<CustomChannel> local = CustomChannelDao.getInstance().getCustomChannelList("stb1");
        assertEquals(1, local.size());
        assertEquals("Local", local.get(0).getChannelName());

        got = new AtomicReference<>();
        api.deleteChannel(id, callback(got));
        assertEquals(0, await(got)[0]);
        assertEquals(0, http.customChannels.size());

        got = new AtomicReference<>();
        api.deleteChannel(id, callback(got));
        assertEquals(3, await(got)[0]);
    }
}
