package com.zenlavex.homemate.camera.danale;

import android.content.Context;

import com.danale.video.sdk.Danale;
import com.danale.video.sdk.DanaleStandIn;
import com.zenlavex.homemate.JobTestBase;
import com.zenlavex.homemate.model.family.FamilyManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** Danale cameras: platform login with the server's token, LAN search of cameras not yet added, add (platform and home), delete; a camera of another account is not deleted. */
public class XiaoOuBizTest extends JobTestBase {

    private final AtomicReference<String> login = new AtomicReference<>();
    private final AtomicReference<Object> search = new AtomicReference<>();
    private final AtomicReference<Boolean> add = new AtomicReference<>();
    private final AtomicReference<String> delete = new AtomicReference<>();

    private final LoginDanaleCallBack loginCallBack = new LoginDanaleCallBack() {
        @Override
        public void getTokenFail() {
            login.set("getTokenFail");
        }

        @Override
        public void loginDanaleSuccess() {
            login.set("success");
        }

        @Override
        public void loginDanaleFail() {
            login.set("loginDanaleFail");
        }

        @Override
        public void loginCountOut() {
            login.set("loginCountOut");
        }
    };

    private final OnDeleteXiaoOuCallBack deleteCallBack = new OnDeleteXiaoOuCallBack() {
        @Override
        public void deleteSuccess(String skyId) {
            delete.set(skyId);
        }

        @Override
        public void deleteFail() {
            delete.set("fail");
        }
    };

    @Test
    public void camerasAreSearchedAddedAndDeleted() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String userName = login();
        String familyId = FamilyManager.getCurrentFamilyId();
        DanaleStandIn.putCamera("sky0001", "SC20PT");
        DanaleStandIn.putCamera("sky0002", "SC30PT");
        DanaleStandIn.setOwner("sky0002", "someone else", "Their camera");

        new DanaleLoginBiz(loginCallBack, app).getDanaleAccessToken();
        assertEquals("success", await(login));
        assertNotNull(Danale.getSession());

        new XiaoOuSearchBiz(app, new OnXiaoOuSearchCallBack() {
            @Override
            public void searchSuccess(List<String> skyIds) {
                search.set(skyIds);
            }

            @Override
            public void searchFail() {
                search.set("fail");
            }
        }).searchXiaoOuDevice();
        assertEquals(Collections.singletonList("sky0001"), await(search));

        new XiaoOuAddBiz(app, userName, new OnXiaoOuAddCallBack() {
            @Override
            public void addSuccess() {
                add.set(true);
            }

            @Override
            public void addFail() {
                add.set(false);
            }
        }).addXiaoOu("sky0001", "Porch");
        assertEquals(true, await(add));
        assertEquals("Porch", DanaleStandIn.alias("sky0001"));
        assertNotNull(standIn().home.find(familyId, "device", "uid", "sky0001"));

        new XiaoOuDeleteBiz(app, deleteCallBack).deleteXiaoOuDevice("sky0001");
        assertEquals("sky0001", await(delete));
        assertNull(DanaleStandIn.owner("sky0001"));
        assertNull(standIn().home.find(familyId, "device", "uid", "sky0001"));

        delete.set(null);
        new XiaoOuDeleteBiz(app, deleteCallBack).deleteXiaoOuDevice("sky0002");
        assertEquals("fail", await(delete));
        assertEquals("someone else", DanaleStandIn.owner("sky0002"));
    }
}
