package com.zenlavex.homemate.api;

import com.zenlavex.homemate.bo.Countdown;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Linkage;
import com.zenlavex.homemate.bo.LinkageCondition;
import com.zenlavex.homemate.bo.LinkageOutput;
import com.zenlavex.homemate.bo.Scene;
import com.zenlavex.homemate.bo.SceneBind;
import com.zenlavex.homemate.bo.Timing;
import com.zenlavex.homemate.bo.TimingGroup;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Automation data: scenes, binds, timers, countdowns, timer groups, linkages, supported devices. */
public class LocalDataApiAutomationTest extends LocalDataTestBase {

    @Test
    public void readsScenesTimersLinkagesAndSupportedDevices() throws Exception {
        newFamily();
        row("userGatewayBind", "bindId", "b1", "uid", HUB, "userId", userId, "familyId", familyId, "userType", 0);
        row("device", "deviceId", "d1", "uid", HUB, "deviceName", "Light 1", "deviceType", 1, "extAddr", "extA",
                "endpoint", 1, "roomId", "");
        row("device", "deviceId", "d2", "uid", HUB, "deviceName", "Light 2", "deviceType", 1, "extAddr", "extB",
                "endpoint", 1, "roomId", "");
        row("scene", "sceneNo", "sn1", "sceneName", "Morning", "familyId", familyId, "userId", userId, "onOffFlag", 0);
        row("scene", "sceneNo", "sn2", "sceneName", "Night", "familyId", familyId, "userId", userId, "onOffFlag", 1);
        row("sceneBind", "sceneBindId", "sb1", "sceneNo", "sn1", "deviceId", "d2", "order", "off", "delayTime", 5, "uid", HUB);
        row("sceneBind", "sceneBindId", "sb2", "sceneNo", "sn1", "deviceId", "d1", "order", "on", "delayTime", 0, "uid", HUB);
        row("sceneBind", "sceneBindId", "sb3", "sceneNo", "sn2", "deviceId", "d1", "order", "off", "delayTime", 0, "uid", HUB);
        row("timing", "timingId", "t1", "uid", HUB, "deviceId", "d1", "command", "on", "hour", 7, "minute", 0, "timingType", 0);
        row("timing", "timingId", "t2", "uid", HUB, "deviceId", "d1", "command", "off", "hour", 6, "minute", 30, "timingType", 0);
        row("timing", "timingId", "t3", "uid", HUB, "deviceId", "d2", "command", "on", "hour", 8, "minute", 0, "timingType", 0);
        row("timing", "timingId", "t4", "uid", HUB, "deviceId", "sn1", "command", "scene control", "hour", 9, "timingType", 1);
        row("timing", "timingId", "t5", "uid", familyId, "deviceId", "", "command", "inside security", "hour", 22, "timingType", 1);
        row("timing", "timingId", "t6", "uid", familyId, "deviceId", "", "command", "cancel security", "hour", 6, "timingType", 1);
        row("countdown", "countdownId", "c1", "uid", HUB, "deviceId", "d1", "order", "off", "name", "Off in 10", "time", 600);
        row("countdown", "countdownId", "c2", "uid", HUB, "deviceId", "d1", "name", "On in 5", "time", 300);
        row("countdown", "countdownId", "c3", "uid", HUB, "deviceId", "d2", "name", "Off in 1", "time", 60);
        row("timingGroup", "timingGroupId", "tg1", "uid", HUB, "deviceId", "d1", "name", "Workday");
        row("timingGroup", "timingGroupId", "tg2", "uid", HUB, "deviceId", "d1", "name", "Weekend");
        row("linkage", "linkageId", "l1", "linkageName", "Door", "familyId", familyId, "userId", userId, "uid", HUB);
        row("linkage", "linkageId", "l2", "linkageName", "Dusk", "familyId", familyId, "userId", userId, "uid", HUB);
        row("linkageCondition", "linkageConditionId", "lc1", "linkageId", "l1", "deviceId", "d1", "linkageType", 0,
                "statusType", 0, "value", 1, "uid", HUB);
        row("linkageCondition", "linkageConditionId", "lc2", "linkageId", "l1", "deviceId", "d2", "linkageType", 0,
                "statusType", 0, "value", 0, "uid", HUB);
        row("linkageOutput", "linkageOutputId", "lo1", "linkageId", "l1", "deviceId", "d2", "order", "on", "uid", HUB);
        row("linkageOutput", "linkageOutputId", "lo2", "linkageId", "l1", "deviceId", "sn2", "order", "scene control", "uid", HUB);
        loginFamily();

        assertEquals(Arrays.asList("sn1", "sn2"), ids(LocalDataApi.getAllScenes(familyId), Scene::getSceneNo));
        assertEquals(Arrays.asList("sb2", "sb1"), ids(LocalDataApi.getSceneBindsByScene("sn1"), SceneBind::getSceneBindId));
        assertEquals(Arrays.asList("t2", "t1", "t3"), ids(LocalDataApi.getAllTimings(HUB), Timing::getTimingId));
        assertEquals(Arrays.asList("t2", "t1"), ids(LocalDataApi.getTimingsByDevice(HUB, "d1"), Timing::getTimingId));
        assertEquals(Arrays.asList("t4"), ids(LocalDataApi.getSceneTimings(HUB, "sn1"), Timing::getTimingId));
        assertEquals(Arrays.asList("t6", "t5"), ids(LocalDataApi.getSecuriytTimings(familyId), Timing::getTimingId));
        assertEquals(Arrays.asList("c1", "c2"), sorted(ids(LocalDataApi.getCountDownList(HUB, "d1"), Countdown::getCountdownId)));
        assertEquals(Arrays.asList("tg1", "tg2"), sorted(ids(LocalDataApi.getTimingGroupList(HUB, "d1"), TimingGroup::getTimingGroupId)));
        assertEquals(Arrays.asList("l1", "l2"), ids(LocalDataApi.getAllLinkages(familyId), Linkage::getLinkageId));
        assertEquals(Arrays.asList("lc1", "lc2"), ids(LocalDataApi.getLinkageConditionsByLinkageId("l1"), LinkageCondition::getLinkageConditionId));
        assertEquals(Arrays.asList("lc2"), ids(LocalDataApi.getLinkageConditionsByDeviceId("d2"), LinkageCondition::getLinkageConditionId));
        assertEquals(Arrays.asList("lo1", "lo2"), sorted(ids(LocalDataApi.getLinkageOutputsByLinkageId("l1"), LinkageOutput::getLinkageOutputId)));
        assertEquals(Arrays.asList("lo1"), ids(LocalDataApi.getLinkageOutputsByDeviceId("d2"), LinkageOutput::getLinkageOutputId));
        assertEquals(Arrays.asList("d1", "d2"), sorted(ids(SmartSceneApi.getSupportSceneDevices(familyId), Device::getDeviceId)));
        assertEquals(Arrays.asList("d2"), ids(LocalDataApi.getSupportSceneDevices(familyId,
                Collections.singletonList(LocalDataApi.getDeviceById("d1"))), Device::getDeviceId));
    }

    private static List<String> sorted(List<String> list) {
        Collections.sort(list);
        return list;
    }
}
