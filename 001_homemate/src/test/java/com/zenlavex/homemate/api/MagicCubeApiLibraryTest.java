package com.zenlavex.homemate.api;

import com.hzy.tvmao.interf.IRequestResult;
import com.hzy.tvmao.ir.ac.ACStateV2;
import com.kookong.app.data.AcIr;
import com.kookong.app.data.BrandList;
import com.kookong.app.data.CountryInfo;
import com.kookong.app.data.IrDataList;
import com.kookong.app.data.RemoteList;
import com.kookong.app.data.SpList;
import com.kookong.app.data.StbList;
import com.zenlavex.homemate.JobTestBase;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** J45 the IR code library: the vendor key check refuses, the library answers from the request. */
public class MagicCubeApiLibraryTest extends JobTestBase {

    /** Collects one answer: the data on success, the status on failure. */
    static class Answer<T> implements IRequestResult<T> {
        T data;
        Integer failed;

        @Override
        public void onSuccess(String msg, T t) {
            data = t;
        }

        @Override
        public void onFail(Integer status, String msg) {
            failed = status;
        }
    }

    @Test
    public void libraryAnswersFromTheRequest() throws Exception {
        assertFalse(MagicCubeApi.init("device01", "any-key"));

        Answer<List<CountryInfo>> countries = new Answer<>();
        MagicCubeApi.getCountry("EN", countries);
        assertEquals("CN", countries.data.get(0).countryCode);
        Answer<Integer> area = new Answer<>();
        MagicCubeApi.getAreaId("CN", "11", "2", area);
        int areaId = area.data;
        assertEquals(1011002, areaId);
        Answer<SpList> operators = new Answer<>();
        MagicCubeApi.getOperaters(areaId, operators);
        assertEquals(areaId * 10 + 1, operators.data.spList.get(0).spId);
        Answer<StbList> iptv = new Answer<>();
        MagicCubeApi.getIPTV(areaId, iptv);
        assertEquals(1, iptv.data.stbList.size());

        Answer<BrandList> brands = new Answer<>();
        MagicCubeApi.getBrandListFromNet(1, "", brands);
        int tvBrand = brands.data.brandList.get(0).brandId;
        Answer<RemoteList> remotes = new Answer<>();
        MagicCubeApi.getAllRemoteIds(tvBrand, 1, "", remotes);
        int rid = remotes.data.rids.get(0);
        Answer<IrDataList> irData = new Answer<>();
        MagicCubeApi.getIRDataById(String.valueOf(rid), 1, "1,50", irData);
        assertEquals(2, irData.data.irDataList.get(0).keys.size());
        assertEquals(1, irData.data.irDataList.get(0).keys.get(0).fid);

        Answer<RemoteList> acRemotes = new Answer<>();
        MagicCubeApi.getAllRemoteIds(201, 2, 2, 5, acRemotes);
        assertEquals(5, acRemotes.data.rids.size());
        String acRemote = String.valueOf(acRemotes.data.rids.get(0));
        Answer<String> saved = new Answer<>();
        MagicCubeApi.saveACStatus(acRemote, "1,1,22,2", saved);
        Answer<ACStateV2> state = new Answer<>();
        MagicCubeApi.getDefaultAcStatus(acRemote, state);
        assertEquals(22, state.data.temperature);
        Answer<AcIr> acIr = new Answer<>();
        MagicCubeApi.getACIrByCmd(acRemote, "power", "1", 2, "22", acIr);
        assertNotNull(acIr.data.pulse);

        // requests the library cannot answer
        Answer<IrDataList> noKey = new Answer<>();
        MagicCubeApi.getIRDataById(String.valueOf(rid), 1, "999", noKey);
        assertTrue(noKey.failed != null);
        Answer<ACStateV2> badState = new Answer<>();
        MagicCubeApi.getAcStatus(acRemote, "1,1,40,2", badState);
        assertTrue(badState.failed != null);
    }
}
