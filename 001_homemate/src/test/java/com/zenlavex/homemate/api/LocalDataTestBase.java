package com.zenlavex.homemate.api;

import com.zenlavex.homemate.JobTestBase;
import com.zenlavex.homemate.event.BaseEvent;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;

/** Local reads: rows seeded in the stand-in family's tables, brought into the DB by the 147 load at login. */
public abstract class LocalDataTestBase extends JobTestBase {
    protected static final String HUB = "hub0000000000001";
    protected String userName;
    protected String userId;
    protected String familyId;
    private long time = System.currentTimeMillis() / 1000 - 1000;

    /** A new account; its family's tables are then seeded with {@link #row}. */
    protected void newFamily() throws Exception {
        userName = newAccount();
        userId = standIn().home.findAccount(userName).optString("userId");
        familyId = standIn().home.familiesOf(userId).get(0).optString("familyId");
    }

    /** Adds a row (field, value, ...) to the family's table, with the fields every row has. */
    protected JSONObject row(String table, Object... fieldsAndValues) throws Exception {
        JSONObject row = new JSONObject();
        row.put("delFlag", 0);
        row.put("createTimeSec", ++time);
        row.put("updateTimeSec", time);
        for (int i = 0; i + 1 < fieldsAndValues.length; i += 2) {
            row.put((String) fieldsAndValues[i], fieldsAndValues[i + 1]);
        }
        standIn().home.rows(familyId, table).add(row);
        return row;
    }

    protected void loginFamily() throws Exception {
        AtomicReference<BaseEvent> result = new AtomicReference<>();
        UserApi.login(userName, PASSWORD, into(result));
        assertEquals(0, await(result).getResult());
    }

    /** The values of one getter over the list, in order, e.g. ids(rooms, Room::getRoomId). */
    protected static <T> List<String> ids(Collection<T> list, java.util.function.Function<T, Object> getter) {
        List<String> ids = new ArrayList<>();
        if (list != null) {
            for (T item : list) {
                ids.add(String.valueOf(getter.apply(item)));
            }
        }
        return ids;
    }
}
