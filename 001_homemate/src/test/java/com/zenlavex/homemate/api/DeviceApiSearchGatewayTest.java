package com.zenlavex.homemate.api;

import com.zenlavex.homemate.JobTestBase;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.bo.GatewayBindInfo;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.searchgateway.data.IpCache;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import standin.HubSearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Find gateways on the LAN. */
public class DeviceApiSearchGatewayTest extends JobTestBase {

    @Test
    public void searchFindsTheHubOnTheLan() throws Exception {
        final AtomicReference<BaseEvent> result = new AtomicReference<>();
        final AtomicReference<Object> data = new AtomicReference<>();
        BaseResultListener.DataListener listener = new BaseResultListener.DataListener() {
            @Override
            public void onResultReturn(BaseEvent baseEvent, Object o) {
                data.set(o);
                result.set(baseEvent);
            }
        };
        // no hub answers: result 1 and an empty list
        System.setProperty("searchgateway.host", "127.0.0.1");
        System.setProperty("searchgateway.port", String.valueOf(HubSearch.PORT));
        DeviceApi.searchGateway(true, listener);
        assertEquals(1, await(result).getResult());
        assertTrue(((List<?>) data.get()).isEmpty());

        HubSearch hubSearch = new HubSearch(HubSearch.PORT, "hub0000000000001", "hubModel");
        hubSearch.useInSearch();
        result.set(null);
        DeviceApi.searchGateway(true, listener);
        assertEquals(0, await(result).getResult());
        List<GatewayBindInfo> found = (List<GatewayBindInfo>) data.get();
        assertEquals(1, found.size());
        assertEquals("hub0000000000001", found.get(0).uid);
        assertEquals("hubModel", found.get(0).model);
        assertEquals("127.0.0.1", IpCache.getGatewayIp(RuntimeEnvironment.getApplication(), "hub0000000000001"));
        hubSearch.close();
    }
}
