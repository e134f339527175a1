package com.zenlavex.homemate.model.ep;

import com.zenlavex.homemate.JobTestBase;
import com.zenlavex.homemate.bo.ep.Car;
import com.zenlavex.homemate.bo.ep.Community;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;

/** EP (273/274): the user's cars and communities for a phone reach the caller. */
public class QueryCarCommunityTest extends JobTestBase {

    @Test
    public void carsAndCommunitiesOfPhone() throws Exception {
        String userId = standIn().home.findAccount(login()).optString("userId");
        standIn().home.rows(userId, "car").add(new JSONObject().put("uid", "car1").put("phone", "555"));
        standIn().home.rows(userId, "car").add(new JSONObject().put("uid", "car2").put("phone", "555"));
        standIn().home.rows(userId, "car").add(new JSONObject().put("uid", "car3").put("phone", "777"));
        standIn().home.rows(userId, "community").add(new JSONObject().put("uid", "c1").put("phone", "555"));

        final AtomicReference<List<Car>> cars = new AtomicReference<>();
        new QueryCar() {
            @Override
            public void onQueryResult(int result, List<Car> carList) {
                assertEquals(0, result);
                cars.set(carList);
            }
        }.request("555", "open1");
        assertEquals(2, await(cars).size());
        assertEquals("car1", cars.get().get(0).getUid());

        final AtomicReference<Object[]> communities = new AtomicReference<>();
        new QueryCommunity() {
            @Override
            public void onQueryResult(int result, List<Community> communityList) {
                communities.set(new Object[]{result, communityList});
            }
        }.request("555", "open1");
        assertEquals(0, await(communities)[0]);
        assertEquals("c1", ((List<Community>) communities.get()[1]).get(0).getUid());
    }
}
