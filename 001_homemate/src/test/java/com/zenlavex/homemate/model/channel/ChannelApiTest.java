package com.zenlavex.homemate.model.channel;

import com.zenlavex.common.http.HttpCallBack;
import com.zenlavex.common.http.HttpResult;
import com.zenlavex.homemate.JobTestBase;
import com.zenlavex.homemate.bo.Channel;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import standin.AppHttpStandIn;

import static org.junit.Assert.assertEquals;

/** TV channels over HTTP: a token is fetched, then the channels of the province and city reach the caller. */
public class ChannelApiTest extends JobTestBase {

    @Test
    public void channelsOfCity() throws Exception {
        AppHttpStandIn http = new AppHttpStandIn(standIn().home);
        System.setProperty("homemate.channel.url", http.url() + "/");
        http.channels.add(new JSONObject().put("channelId", "c1").put("channelName", "News").put("province", "GD").put("city", "GZ"));
        http.channels.add(new JSONObject().put("channelId", "c2").put("channelName", "Sport").put("province", "GD").put("city", "GZ"));
        http.channels.add(new JSONObject().put("channelId", "c3").put("channelName", "Movies").put("province", "BJ").put("city", "BJ"));
        login();

        final AtomicReference<Object[]> got = new AtomicReference<>();
        ChannelApi api = new ChannelApi();
        api.setProvince("GD");
        api.setCity("GZ");
        api.setCallBack(new HttpCallBack<List<Channel>>() {
            @Override
            public void onSuccess(HttpResult<List<Channel>> result) {
                got.set(new Object[]{result.getStatus(), result.getData()});
            }

            @Override
            public void onFail(int code, String msg) {
                got.set(new Object[]{code, null});
            }
        });
        api.request();
        assertEquals(0, await(got)[0]);
        List<Channel> channels = (List<Channel>) got.get()[1];
        assertEquals(2, channels.size());
        assertEquals("News", channels.get(0).getChannelName());
    }
}
