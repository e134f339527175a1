package com.zenlavex.homemate.api;

import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.api.listener.OnDeleteRemoteBindReportListener;
import com.zenlavex.homemate.api.listener.OnRemoteBindFinishListener;
import com.zenlavex.homemate.bo.BindFail;
import com.zenlavex.homemate.bo.RemoteBind;
import com.zenlavex.homemate.dao.RemoteBindDao;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.bind.remote.RemoteBindAction;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Remote-control key bindings: add, modify, delete (new forms), and the old add with its report. */
public class DeviceApiRemoteBindTest extends HubDeviceTestBase {

    @Test
    public void keyBindsFollowTheHub() throws Exception {
        loginWithDevices("1001", 15, "1002", DeviceType.LAMP);
        RemoteBind bind = new RemoteBind();
        bind.setDeviceId("1001");
        bind.setKeyNo(1);
        bind.setKeyAction(0);
        bind.setBindedDeviceId("1002");
        bind.setCommand("on");

        final AtomicReference<BaseEvent> result = new AtomicReference<>();
        final AtomicReference<Object[]> data = new AtomicReference<>();
        DeviceApi.addRemoteBind(familyId, bind, new BaseResultListener.DataListener() {
            @Override
            public void onResultReturn(BaseEvent event, Object o) {
                data.set(new Object[]{o});
                result.set(event);
            }
        });
        assertEquals(0, await(result).getResult());
        String id = ((RemoteBind) data.get()[0]).getRemoteBindId();
        assertNotNull(new RemoteBindDao().selRemoteBindByRemoteBindId(id));
        assertEquals(1, standIn().home.rows(familyId, "remoteBind").size());

        result.set(null);
        bind.setRemoteBindId(id);
        bind.setCommand("off");
        DeviceApi.modifyRemoteBind(familyId, bind, new BaseResultListener.DataListListener() {
            @Override
            public void onResultReturn(BaseEvent event, Object... datas) {
                data.set(datas);
                result.set(event);
            }
        });
        assertEquals(0, await(result).getResult());
        assertEquals(id, data.get()[0]);
        String newId = ((RemoteBind) data.get()[1]).getRemoteBindId();
        assertNull(new RemoteBindDao().selRemoteBindByRemoteBindId(id));
        assertEquals("off", new RemoteBindDao().selRemoteBindByRemoteBindId(newId).getCommand());

        BaseResultListener.DataListener deleted = new BaseResultListener.DataListener() {
            @Override
            public void onResultReturn(BaseEvent event, Object o) {
                result.set(event);
            }
        };
        result.set(null);
        DeviceApi.deleteRemoteBind(familyId, newId, deleted);
        assertEquals(0, await(result).getResult());
        assertNull(new RemoteBindDao().selRemoteBindByRemoteBindId(newId));
        assertTrue(standIn().home.rows(familyId, "remoteBind").isEmpty());
        result.set(null);
        DeviceApi.deleteRemoteBind(familyId, newId, deleted);
        assertEquals(26, await(result).getResult());

        // old form: the hub reports the binds it set
        final AtomicReference<List<RemoteBind>> reported = new AtomicReference<>();
        DeviceApi.addRemoteBindReport(new OnRemoteBindFinishListener() {
            @Override
            public void onRemoteBindFinish(String uid, boolean isAdd, int code, List<RemoteBind> binds, List<BindFail> fails) {
                reported.set(binds);
            }
        });
        result.set(null);
        bind.setRemoteBindId(null);
        DeviceApi.addRemoteBind(familyId, HUB, Collections.singletonList(bind), into(result));
        assertEquals(0, await(result).getResult());
        assertEquals("1001", await(reported).get(0).getDeviceId());

        // old form delete: the hub reports the ids it removed, and the local row goes
        String oldId = reported.get().get(0).getRemoteBindId();
        assertNotNull(new RemoteBindDao().selRemoteBindByRemoteBindId(oldId));
        final AtomicReference<String> removed = new AtomicReference<>();
        DeviceApi.deleteRemoteBindReport(new OnDeleteRemoteBindReportListener() {
            @Override
            public void onRemoteBindFinish(String uid, int code, List<String> ids, List<BindFail> fails) {
                removed.set(String.valueOf(ids));
            }
        });
        result.set(null);
        DeviceApi.deleteRemoteBind(familyId, HUB, Collections.singletonList(oldId), into(result));
        assertEquals(0, await(result).getResult());
        assertEquals("[" + oldId + "]", await(removed));
        assertNull(new RemoteBindDao().selRemoteBindByRemoteBindId(oldId));

        // an add and a modify at once: the add's report leaves the modify waiting for its own
        final AtomicReference<Integer> modified = new AtomicReference<>();
        new RemoteBindAction(RuntimeEnvironment.getApplication()) {
            public void onAddBind(String uid, int code, List<RemoteBind> binds, List<BindFail> fails) {
            }

            public void onModifyBind(String uid, int code, List<RemoteBind> binds, List<BindFail> fails) {
                modified.set(code);
            }
        }.binds(HUB, Collections.singletonList(bind), Collections.singletonList(bind));
        assertEquals(Integer.valueOf(0), await(modified));
    }
}
