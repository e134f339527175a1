package com.zenlavex.homemate.api;

import com.zenlavex.homemate.bo.Linkage;
import com.zenlavex.homemate.bo.LinkageCondition;
import com.zenlavex.homemate.bo.LinkageOutput;
import com.zenlavex.homemate.dao.LinkageConditionDao;
import com.zenlavex.homemate.dao.LinkageDao;
import com.zenlavex.homemate.dao.LinkageOutputDao;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.event.BaseEvent;

import org.junit.Test;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Linkages: add, set (rename, add an output, drop a condition), activate, delete. */
public class SmartSceneApiLinkageTest extends HubDeviceTestBase {

    private static LinkageOutput output(String deviceId) {
        LinkageOutput output = new LinkageOutput();
        output.setDeviceId(deviceId);
        output.setCommand("on");
        return output;
    }

    @Test
    public void linkageIsAddedSetActivatedAndDeleted() throws Exception {
        loginWithDevices("401", DeviceType.LAMP, "402", DeviceType.LAMP);
        LinkageCondition condition = new LinkageCondition();
        condition.setDeviceId("401");
        condition.setStatusType(1);
        condition.setValue(1);

        AtomicReference<BaseEvent> result = new AtomicReference<>();
        AtomicReference<Object[]> datas = new AtomicReference<>();
        SmartSceneApi.addLinkageTask(familyId, "Hall light", "0", "", Collections.singletonList(condition),
                Collections.singletonList(output("402")), (event, d) -> {
                    datas.set(d);
                    result.set(event);
                });
        assertEquals(0, await(result).getResult());
        Linkage linkage = (Linkage) datas.get()[0];
        String linkageId = linkage.getLinkageId();
        assertEquals("Hall light", new LinkageDao().selLinkageByLinkageId(linkageId).getLinkageName());
        List<LinkageCondition> conditions = LinkageConditionDao.getInstance().selLinkageConditionsByLinkageId(linkageId);
        assertEquals(1, conditions.size());
        assertEquals(1, new LinkageOutputDao().selLinkageOutputs(linkageId).size());

        result.set(null);
        linkage.setLinkageName("Hall lights");
        SmartSceneApi.setLinkageTask(linkage, null, null, Collections.singletonList(output("401")), null, null,
                conditions, null, (event, d) -> result.set(event));
        assertEquals(0, await(result).getResult());
        assertEquals("Hall lights", new LinkageDao().selLinkageByLinkageId(linkageId).getLinkageName());
        assertEquals(2, new LinkageOutputDao().selLinkageOutputs(linkageId).size());
        assertTrue(LinkageConditionDao.getInstance().selLinkageConditionsByLinkageId(linkageId).isEmpty());
        assertTrue(standIn().home.rows(familyId, "linkageCondition").isEmpty());

        result.set(null);
        SmartSceneApi.activateLinkageTask(familyId, linkageId, 1, into(result));
        assertEquals(0, await(result).getResult());
        assertEquals(1, new LinkageDao().selLinkageByLinkageId(linkageId).getIsPause());
        assertEquals(1, standIn().home.find(familyId, "linkage", "linkageId", linkageId).getInt("isPause"));
        result.set(null);
        SmartSceneApi.activateLinkageTask(familyId, "noSuchLinkage", 0, into(result));
        assertEquals(26, await(result).getResult());

        result.set(null);
        SmartSceneApi.deleteLinkageTask(familyId, linkageId, into(result));
        assertEquals(0, await(result).getResult());
        assertNull(new LinkageDao().selLinkageByLinkageId(linkageId));
        assertNull(standIn().home.find(familyId, "linkage", "linkageId", linkageId));
    }
}
