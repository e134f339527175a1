package com.zenlavex.homemate.api;

import com.zenlavex.homemate.bo.Concentration.AvgConcentrationDay;
import com.zenlavex.homemate.bo.Concentration.AvgConcentrationMonth;
import com.zenlavex.homemate.bo.Concentration.AvgConcentrationWeek;
import com.zenlavex.homemate.bo.Message;
import com.zenlavex.homemate.bo.MessageCommon;
import com.zenlavex.homemate.bo.StatusRecord;
import com.zenlavex.homemate.bo.WarningMember;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Messages, sensor records and security data stored by the login's load, read back. */
public class LocalDataApiMessageRecordTest extends LocalDataTestBase {

    @Test
    public void readsMessagesRecordsSensorDataAndWarnings() throws Exception {
        newFamily();
        long now = System.currentTimeMillis() / 1000;
        row("userGatewayBind", "bindId", "b1", "uid", HUB, "userId", userId, "familyId", familyId, "userType", 0);
        row("device", "deviceId", "s1", "uid", HUB, "deviceName", "Air sensor", "deviceType", 24, "extAddr", "extS", "roomId", "");
        row("message", "messageId", "m1", "uid", HUB, "userId", userId, "deviceId", "d1", "text", "Door opened", "time", now - 300, "deviceType", 21);
        row("message", "messageId", "m2", "uid", HUB, "userId", userId, "deviceId", "d1", "text", "Door closed", "time", now - 100, "deviceType", 21);
        row("message", "messageId", "m3", "uid", HUB, "userId", userId, "deviceId", "d2", "text", "Smoke", "time", now - 200, "deviceType", 27);
        row("messageCommon", "messageCommonId", "mc1", "userId", userId, "familyId", familyId, "text", "Welcome", "time", now - 50);
        row("messageCommon", "messageCommonId", "mc2", "userId", userId, "familyId", familyId, "text", "Update", "time", now - 10);
        row("messagePush", "pushId", "p1", "userId", userId, "familyId", familyId, "taskId", "d1", "type", 1, "isPush", 1);
        row("messagePush", "pushId", "p2", "userId", userId, "familyId", familyId, "taskId", "d2", "type", 1, "isPush", 0);
        row("statusRecord", "messageId", "r1", "uid", HUB, "familyId", familyId, "deviceId", "s1", "text", "Alarm", "time", now - 90000, "sequence", 1);
        row("statusRecord", "messageId", "r2", "uid", HUB, "familyId", familyId, "deviceId", "s1", "text", "Clear", "time", now - 60, "sequence", 2);
        row("securityWarning", "secWarningId", "w1", "securityId", "sec1", "familyId", familyId, "userId", userId, "warningType", 1);
        row("warningMember", "warningMemberId", "wm1", "secWarningId", "w1", "memberSortNum", 1, "memberName", "Ann", "memberPhone", "100");
        row("warningMember", "warningMemberId", "wm2", "secWarningId", "w1", "memberSortNum", 2, "memberName", "Bob", "memberPhone", "200");
        row("sensorDataLast", "sensorDataLastId", "sd1", "uid", HUB, "deviceId", "s1", "timestamp", now - 120, "temperature", 21);
        row("sensorDataLast", "sensorDataLastId", "sd2", "uid", HUB, "deviceId", "s1", "timestamp", now - 20, "temperature", 23);
        row("sensorEvent", "sensorEventId", "se1", "uid", HUB, "deviceId", "s1", "alarmLevel", 2);
        row("sensorDataDay", "avgConcentrationDayId", "a1", "uid", HUB, "deviceId", "s1", "day", "2026-12-14", "avgTemp", 20.5);
        row("sensorDataDay", "avgConcentrationDayId", "a2", "uid", HUB, "deviceId", "s1", "day", "2026-12-15", "avgTemp", 21.5);
        row("sensorDataWeek", "avgConcentrationWeekId", "aw1", "uid", HUB, "deviceId", "s1", "week", "2026-50", "avgTemp", 20);
        row("sensorDataMonth", "avgConcentrationMonthId", "am1", "uid", HUB, "deviceId", "s1", "month", "2026-11", "avgTemp", 18);
        row("sensorDataMonth", "avgConcentrationMonthId", "am2", "uid", HUB, "deviceId", "s1", "month", "2026-12", "avgTemp", 19);
        loginFamily();

        // m3 (a smoke sensor's security message) is left out of the list
        assertEquals(Arrays.asList("m2", "m1"), ids(LocalDataApi.getMessagesByUserId(userId), Message::getMessageId));
        assertEquals(Arrays.asList("m2", "m1"), ids(LocalDataApi.getDeviceMessage(userId, "d1"), Message::getMessageId));
        assertEquals(Arrays.asList("mc2", "mc1"), ids(LocalDataApi.getMessageCommons(familyId, userId), MessageCommon::getMessageCommonId));
        assertEquals("p1", LocalDataApi.getMessagePushByDeviceId(familyId, "d1", userId).getPushId());
        assertEquals(0, LocalDataApi.getMessagePushByDeviceId(familyId, "d2", userId).getIsPush());
        LinkedHashMap<String, List<StatusRecord>> shown = LocalDataApi.getShowRecord(familyId, "s1");
        List<String> records = new ArrayList<>();
        for (List<StatusRecord> day : shown.values()) {
            records.addAll(ids(day, StatusRecord::getMessageId));
        }
        assertEquals(2, shown.size());
        assertEquals(Arrays.asList("r2", "r1"), records);
        assertEquals("r2", LocalDataApi.getRecentRecord(familyId, LocalDataApi.getDeviceById("s1")).getMessageId());
        assertEquals("w1", LocalDataApi.getSecurityWarning(familyId, "sec1").getSecWarningId());
        assertEquals(Arrays.asList("Ann", "Bob"), sorted(ids(LocalDataApi.getWarningMemberList("w1"), WarningMember::getMemberName)));
        assertEquals("sd2", LocalDataApi.getSensorData(HUB).getSensorDataLastId());
        assertEquals(2, LocalDataApi.getSensorEvent(HUB).getAlarmLevel());
        assertEquals(Arrays.asList("a2", "a1"), ids(LocalDataApi.getAvgConcentrationDays("s1", HUB), AvgConcentrationDay::getAvgConcentrationDayId));
        assertEquals(Arrays.asList("aw1"), ids(LocalDataApi.getAvgConcentrationWeeks("s1", HUB), AvgConcentrationWeek::getAvgConcentrationWeekId));
        assertEquals(Arrays.asList("am2", "am1"), ids(LocalDataApi.getAvgConcentrationMonths("s1", HUB), AvgConcentrationMonth::getAvgConcentrationMonthId));

        // clearMessage empties the user's list
        LocalDataApi.clearMessage(userId);
        assertTrue(LocalDataApi.getMessagesByUserId(userId).isEmpty());
    }

    private static List<String> sorted(List<String> list) {
        Collections.sort(list);
        return list;
    }
}
