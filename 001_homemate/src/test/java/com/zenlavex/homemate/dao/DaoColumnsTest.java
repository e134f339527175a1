package com.zenlavex.homemate.dao;

import com.zenlavex.homemate.bo.Countdown;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.bo.Family;
import com.zenlavex.homemate.bo.Floor;
import com.zenlavex.homemate.bo.Linkage;
import com.zenlavex.homemate.bo.MessageCommon;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.bo.Scene;
import com.zenlavex.homemate.bo.Timing;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * Each DAO writes one row through its insert and reads it back through its getter: a column the
 * DAO writes or reads that its create SQL lacks makes the insert fail (logged only) and the row go
 * missing here.
 */
@RunWith(RobolectricTestRunner.class)
public class DaoColumnsTest {

    @Test
    public void eachDaoInsertsAndReadsBackItsRow() {
        Family family = new Family();
        family.setFamilyId("fam1");
        family.setUserid("user1");
        family.setFamilyName("Home");
        family.setLatitide("30.1");
        family.setLatitideN("N");
        family.setFamilyType(1);
        FamilyDao.getInstance().insertData(family);
        assertEquals("30.1", FamilyDao.getInstance().getFamily("fam1").getLatitide());
        assertEquals(1, FamilyDao.getInstance().getFamily("fam1").getFamilyType());

        Floor floor = new Floor();
        floor.setFloorId("floor1");
        floor.setFamilyId("fam1");
        floor.setFloorName("Ground");
        FloorDao.getInstance().insertData(floor);
        assertEquals("Ground", FloorDao.getInstance().selFloor("floor1").getFloorName());

        Room room = new Room();
        room.setRoomId("room1");
        room.setFloorId("floor1");
        room.setRoomName("Kitchen");
        RoomDao.getInstance().insertData(room);
        assertEquals("Kitchen", RoomDao.getInstance().selRoomById("room1").getRoomName());

        Device device = new Device();
        device.setDeviceId("dev1");
        device.setUid("hub1");
        device.setDeviceName("Lamp");
        device.setRoomId("room1");
        DeviceDao.getInstance().insertData(device);
        assertEquals("Lamp", DeviceDao.getInstance().getDevice("dev1").getDeviceName());

        DeviceStatus status = new DeviceStatus();
        status.setStatusId("status1");
        status.setDeviceId("dev1");
        status.setUid("hub1");
        status.setValue1(1);
        DeviceStatusDao.getInstance().insertData(status);
        assertEquals(1, DeviceStatusDao.getInstance().selDeviceStatuses("hub1").get(0).getValue1());

        Scene scene = new Scene();
        scene.setSceneNo("scene1");
        scene.setFamilyId("fam1");
        scene.setSceneName("Night");
        new SceneDao().insertData(scene);
        assertEquals("Night", new SceneDao().selScene("scene1").getSceneName());

        Timing timing = new Timing();
        timing.setTimingId("timing1");
        timing.setUid("hub1");
        timing.setDeviceId("dev1");
        timing.setHour(7);
        new TimingDao().insertData(timing);
        assertEquals(7, new TimingDao().selTiming("timing1").getHour());

        Countdown countdown = new Countdown();
        countdown.setCountdownId("countdown1");
        countdown.setUid("hub1");
        countdown.setDeviceId("dev1");
        countdown.setTime(60);
        new CountdownDao().insertData(countdown);
        assertEquals(60, new CountdownDao().selCountdown("countdown1").getTime());

        Linkage linkage = new Linkage();
        linkage.setLinkageId("linkage1");
        linkage.setFamilyId("fam1");
        linkage.setLinkageName("Door");
        new LinkageDao().insertData(linkage);
        assertEquals("Door", new LinkageDao().selLinkageByLinkageId("linkage1").getLinkageName());

        MessageCommon message = new MessageCommon();
        message.setMessageCommonId("msg1");
        message.setUserId("user1");
        message.setFamilyId("fam1");
        message.setText("Door open");
        MessageCommonDao.getInstance().insertData(message);
        assertEquals("Door open", MessageCommonDao.getInstance().selMessageCommonsByUserId("user1", "fam1").get(0).getText());
    }
}
