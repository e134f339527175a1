/*
 * Scene helpers shared by callers: a process-wide counter that hands out increasing item ids, a
 * system-scene test, a reordering that puts the on and off system scenes first, and a JSON payload
 * that pairs the logged-in account with a play list.
 */
package com.zenlavex.homemate.util;

import com.zenlavex.homemate.bo.Scene;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LibSceneTool {
    /**
     * The counter starts at 1, so the first getItemId call returns 2.
     */
    private static volatile int sItemId = 1;
    private static final String LOCK = "ObtainItemIdLock";

    /**
     * Gets the item ID.
     *
     * @return The item id.
     */
    public static int getItemId() {
        synchronized (LOCK) {
            // The increment runs under the lock so that concurrent callers get distinct values.
            // After Integer.MAX_VALUE it wraps to negative numbers.
            return ++sItemId;
        }
    }

    /**
     * 判断场景是否是系统场景
     *
     * @param onOffFlag
     * @return true表示系统场景, false表示不是系统场景
     */
    public static boolean isSystemScene(int onOffFlag) {
        if (onOffFlag == 1 || onOffFlag == 0) {
            return true;
        }
        return false;
    }

    /**
     * 场景排序：系统场景在前，其余场景按原顺序在后
     */
    public static List<Scene> sortScenes(List<Scene> sceneList) {
        List<Scene> filterSceneList = new ArrayList<>();
        if (sceneList == null || sceneList.isEmpty()) {
            return filterSceneList;
        }
        // Only one scene per system flag is kept, and a later scene with the same flag replaces an
        // earlier one. Flags A=2, B=0, C=1, D=3 give C, B, A, D.
        Scene onScene = null;
        Scene offScene = null;
        List<Scene> commonScenes = new ArrayList<Scene>();
        for (Scene scene : sceneList) {
            int onOffFlag = scene.getOnOffFlag();
            if (onOffFlag == 1) {
                onScene = scene;
            } else if (onOffFlag == 0) {
                offScene = scene;
            } else {
                commonScenes.add(scene);
            }
        }
        List<Scene> tempFilterSceneList = new ArrayList<>();
        if (onScene != null) {
            tempFilterSceneList.add(onScene);
        }
        if (offScene != null) {
            tempFilterSceneList.add(offScene);
        }
        tempFilterSceneList.addAll(commonScenes);
        return tempFilterSceneList;
    }


    /**
     * 根据命令集播放数据信息。
     *
     * @param playList
     * @return
     */
    public static String getPluseData(ArrayList<Integer> playList) {
        // The account array must hold at least two entries: index 0 is sent as userId and index 1
        // as userAccount.
        String[] account = AccountUtils.getLoginAccount();
        JSONObject jsObj = new JSONObject();
        try {
            jsObj.put("userId", account[0]);
            jsObj.put("userAccount", account[1]);
            ArrayList<Integer> playList_temp = playList;
            // The play list is stored as JSON text inside a string field, not as a nested array.
            // So [1,2] becomes "playList":"[1,2]", and null becomes "". On a JSONException the
            // stack trace is printed and whatever was already put is returned.
            String pluseData = (playList_temp != null) ? new JSONArray(playList_temp).toString()
                    : "";
            jsObj.put("playList", pluseData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsObj.toString();
    }

}
