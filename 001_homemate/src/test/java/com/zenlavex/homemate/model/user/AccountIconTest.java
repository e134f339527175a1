package com.zenlavex.homemate.model.user;

import com.zenlavex.homemate.JobTestBase;
import com.zenlavex.homemate.util.MD5;

import org.junit.Test;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.concurrent.atomic.AtomicReference;

import standin.AppHttpStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Account icon over HTTP: an upload with its md5 is stored and read back; a wrong md5 or an unknown user is refused. */
public class AccountIconTest extends JobTestBase {

    private static Object[] upload(String userName, File file, String md5) throws Exception {
        final AtomicReference<Object[]> got = new AtomicReference<>();
        new ModifyAvatar() {
            @Override
            public void onModifyAccountIconResult(String imageUrl, int errorCode, String errorMessage) {
                got.set(new Object[]{errorCode, imageUrl});
            }
        }.modifyAccountIcon(SOURCE, userName, "session", "png", file, md5);
        return await(got);
    }

    private static Object[] icon(String userName) throws Exception {
        final AtomicReference<Object[]> got = new AtomicReference<>();
        new GetAccountIcon() {
            @Override
            public void onGetAccountIconResult(String iconPath, int errorCode, String errorMessage) {
                got.set(new Object[]{errorCode, iconPath});
            }
        }.startGetAccountIcon(SOURCE, userName, "session");
        return await(got);
    }

    @Test
    public void uploadAndReadIcon() throws Exception {
        AppHttpStandIn app = new AppHttpStandIn(standIn().home);
        System.setProperty("homemate.app.url", app.url());
        String userName = newAccount();
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 1, 2, 3};
        File file = File.createTempFile("icon", ".png");
        Files.write(file.toPath(), png);
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(png)));

        Object[] up = upload(userName, file, md5);
        assertEquals(0, up[0]);
        assertTrue(((String) up[1]).startsWith(app.url() + "/icon/"));
        assertEquals(up[1], icon(userName)[1]);

        assertEquals(1, upload(userName, file, MD5.encryptMD5("other"))[0]);
        assertEquals(26, icon("nobody")[0]);
    }
}
