package com.zenlavex.homemate.api;

import com.hzy.tvmao.interf.IRequestResult;
import com.kookong.app.data.IrDataList;
import com.zenlavex.homemate.JobTestBase;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** The IR code library: the vendor's key check refuses, and a query without it ends in its failure. */
public class MagicCubeApiLibraryTest extends JobTestBase {

    @Test
    public void refusedKeyRefusesQueries() {
        assertFalse(MagicCubeApi.init("device01", "any-key"));

        final IrDataList[] data = new IrDataList[1];
        final Integer[] failed = new Integer[1];
        MagicCubeApi.getIRDataById("10101", 1, new IRequestResult<IrDataList>() {
            @Override
            public void onSuccess(String msg, IrDataList t) {
                data[0] = t;
            }

            @Override
            public void onFail(Integer status, String msg) {
                failed[0] = status;
            }
        });
        assertNotNull(failed[0]);
        assertNull(data[0]);
    }
}
