/*
 * Tracks the app's live activities and provides static helpers that start other activities, most
 * of them tagging the intent with the caller's class name under toMainSource. Activities enter and
 * leave the main stack only through pushActivity and popActivity, or popAllActivity, which clears
 * it. The finish methods end activities but leave their entries in the stack. Named route stacks
 * group the activities of one flow, from beginActivityPath to endActivityPath; tagActivityMap
 * keeps one activity per tag, and a start counter gives the foreground state.
 */
package com.zenlavex.homemate.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.common.lib.log.MyLogger;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * 栈结构的activity队列管理
 */
public class ActivityManager {

    /**
     * Activities in push order, with the top as the last element. An activity pushed twice appears
     * twice, and remove drops only its first occurrence.
     */
    private volatile Stack<Activity> activityStack = new Stack<>();
    /**
     * Maps a route name to that route's activities. Beginning a route again clears and reuses its
     * existing stack.
     */
    private volatile Map<String, Stack<Activity>> pathActivityStackMap = new HashMap<>();
    /**
     * Holds one activity per tag; a later push under the same tag replaces the earlier one.
     */
    private volatile Map<String, Activity> tagActivityMap = new HashMap<>();
    /**
     * The number of activities that have started and not yet stopped, as reported through onStart
     * and onStop.
     */
    private volatile int activityStartedCount = 0;

    private volatile static ActivityManager instance;
    private ActivityManager() {

    }

    public static ActivityManager getInstance() {

        if (instance == null)
            instance = new ActivityManager();
        return instance;
    }

    /**
     * activityFlag is passed to overridePendingTransition as the enter animation and in as the
     * exit animation.
     */
    public static void jumpActWithAnim(Activity currentActivity, Class<?> class1, int activityFlag, int in) {
        Intent intent = new Intent(currentActivity, class1);
        intent.putExtra("toMainSource", currentActivity.getClass().getName());
        currentActivity.startActivity(intent);
        currentActivity.overridePendingTransition(activityFlag, in);
    }

    /**
     * Any exception from starting the activity, such as an unknown class, is logged rather than
     * thrown.
     */
    public static void jumpAct(Activity currentActivity, Class<?> class1) {
        try {
            Intent intent = new Intent(currentActivity, class1);
            intent.putExtra("toMainSource", currentActivity.getClass().getName());
            currentActivity.startActivity(intent);
        } catch (Exception e) {
            MyLogger.kLog().e(e);
        }
    }

    /**
     * NEW_TASK allows a non-activity context to start the activity. No toMainSource extra is
     * added.
     */
    public static void jumpActOnNewTask(Context context, Class<?> class1) {
        Intent intent = new Intent();
        intent.setClassName(context, class1.getName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 跳转页面，忽略toMainSource，并且跳转的activity栈为全新的。
     */
    public static void jumpActOnNewTask(Context context, Class<?> class1, Intent intent) {
        // A null intent is logged and nothing is started.
        if (intent != null) {
            MyLogger.kLog().d(context + " request go to " + class1.getName());
            intent.setClassName(context, class1.getName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            MyLogger.kLog().e("intent is null.");
        }
    }

    /**
     * The caller finishes right after the start request, so it leaves the back stack.
     */
    public static void jumpActFinish(Activity currentActivity, Class<?> class1) {
        Intent intent = new Intent(currentActivity, class1);
        intent.putExtra("toMainSource", currentActivity.getClass().getName());
        currentActivity.startActivity(intent);
        currentActivity.finish();
    }

    /**
     * Reuses the caller's intent, so its extras are kept; the intent must not be null.
     */
    public static void jumpAct(Activity currentActivity, Class<?> class1, Intent intent) {
        intent.setClass(currentActivity, class1);
        intent.putExtra("toMainSource", currentActivity.getClass().getName());
        currentActivity.startActivity(intent);
    }

    public static void jumpActFinish(Activity currentActivity, Class<?> class1, Intent intent) {
        intent.setClass(currentActivity, class1);
        intent.putExtra("toMainSource", currentActivity.getClass().getName());
        currentActivity.startActivity(intent);
        currentActivity.finish();
    }

    /**
     * The device is put in under the key device, next to toMainSource.
     */
    public static void jumpAct(Activity currentActivity, Class<?> class1, Device device) {
        Intent intent = new Intent(currentActivity, class1);
        intent.putExtra("device", device);
        intent.putExtra("toMainSource", currentActivity.getClass().getName());
        currentActivity.startActivity(intent);
    }

    public static void jumpActForResult(Activity currentActivity, Class<?> class1, int requestCode) {
        Intent intent = new Intent(currentActivity, class1);
        intent.putExtra("toMainSource", currentActivity.getClass().getName());
        currentActivity.startActivityForResult(intent, requestCode);
    }

    public static void jumpActForResult(Activity currentActivity, Class<?> class1, Device device, int requestCode) {
        Intent intent = new Intent(currentActivity, class1);
        intent.putExtra("device", device);
        intent.putExtra("toMainSource", currentActivity.getClass().getName());
        currentActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * 向Activity栈顶压入Activity。
     */
    public void pushActivity(Activity currentActivity) {
        MyLogger.aLog().d("pushActivity:" + currentActivity);
        if (currentActivity != null) {
            activityStack.add(currentActivity);
        }
    }

    public void popActivity(Activity currentActivity) {
        MyLogger.aLog().d("popActivity:" + currentActivity);
        if (currentActivity != null) {
            activityStack.remove(currentActivity);
        }
    }

    /**
     * @return 返回栈内倒数第二个activity
     */
    public Activity getActivityLastButOne() {
        // Returns the entry below the top; with three activities, that is index 1. With fewer than
        // two, it returns null.
        int count=activityStack.size();
        if (count >= 2) {
            return activityStack.get(count-2);
        } else {
            return null;
        }
    }
    /**
     * 结束Activity（通过结束类名）
     */
    public void finishActivity(String name) {
        // Finishes every instance whose class name matches, not only the first; all of them stay
        // in the stack until popActivity is called.
        if (!TextUtils.isEmpty(name)) {
            for (Activity activity : activityStack) {
                if (activity.getClass().getName().equals(name)) {
                    MyLogger.kLog().w("Finish " + activity);
                    activity.finish();
                }
            }
        }
    }

    /**
     * 结束所有Activity
     */
    public void finishAllActivity() {
        MyLogger.kLog().d("Finish all activitys.");
        for (Activity activity : activityStack) {
            activity.finish();
        }
    }



    /**
     * The walk runs from bottom to top, so the oldest matching instance is returned.
     */
    public Activity getActivity(String name){
        if (!TextUtils.isEmpty(name)) {
            for (Activity activity : activityStack) {
                if (activity.getClass().getName().equals(name)) {
                    return activity;
                }
            }
        }
        return null;

    }
    /**
     * Counts every instance with that exact class name; an empty name gives 0.
     */
    public int getActivityCountByName(String name){
        int result=0;
        if (!TextUtils.isEmpty(name)) {
            for (Activity activity : activityStack) {
                if (activity.getClass().getName().equals(name)) {
                   result++;
                }
            }
        }
        return result;

    }
    /**
     * Returns the most recently pushed activity, or null when the stack is empty.
     */
    public Activity getTopActivity() {
        int count=activityStack.size();
        if (count > 0) {
            return activityStack.get(count-1);
        } else {
            return null;
        }
    }

    /**
     * Compares each activity with every name, so duplicate names are harmless. A null array
     * finishes nothing.
     */
    public void finishActivitys(String... names) {
        if (names != null) {
            for (Activity activity : activityStack) {
                for (String name : names) {
                    if (activity.getClass().getName().equals(name)) {
                        MyLogger.kLog().w("Finish " + activity);
                        activity.finish();
                    }
                }
            }
        }
    }

    /**
     * 结束所有的activitys,名字在names中的activity不结束
     *
     * @param names
     */
    public void finishActivitysWithout(String... names) {
        // When no names are given, nothing is finished, not everything. Any exception during the
        // walk is logged.
        if (!CollectionUtils.isEmpty(names)) {
            try {
                List<String> nameList = Arrays.asList(names);
                for (Activity activity : activityStack) {
                    if (!nameList.contains(activity.getClass().getName())) {
                        MyLogger.hlog().w("finish activty:" + activity.getClass().getName());
                        activity.finish();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.hlog().e(e);
            }
        }
    }

    /**
     * 结束其他Activity（除了指定的不结束）
     *
     * @param currentActivity
     */
    public void popOtherActivity(Activity currentActivity) {
        MyLogger.aLog().d("currentActivity:" + currentActivity);
        if (currentActivity == null) return;
        for (Activity activity : activityStack) {
            MyLogger.aLog().d("popOtherActivity activity:" + activity);
            // The given activity and any null entries are spared, and nothing is removed from the
            // stack.
            if (activity != null && activity != currentActivity) {
                activity.finish();
            }
        }
    }

    /**
     * 结束其他Activity（除了指定的不结束）
     *
     * @param activityName
     */
    public void popOtherActivity(String activityName) {
        // Keeps every instance of the named class and finishes all the others.
        if (activityName == null) return;
        for (Activity activity : activityStack) {
            if (!activity.getClass().getName().equals(activityName)) {
                MyLogger.kLog().w("Finish " + activity);
                activity.finish();
            }
        }
    }

    /**
     * Finishes every activity first and then empties the main stack; this is the only method here
     * that clears it.
     */
    public void popAllActivity() {
        for (Activity activity : activityStack) {
            MyLogger.aLog().d("popAllActivity activity:" + activity);
            activity.finish();
        }
        activityStack.clear();
    }

    /**
     * 判断Activity是否正在运行
     *
     * @param activityName
     * @return
     */
    public boolean isActivityRunning(String activityName) {
        MyLogger.aLog().d("isActivityRunning activityName:" + activityName);
        for (Activity activity : activityStack) {
            MyLogger.aLog().d("isActivityRunning activity:" + activity.getClass().getName());
            // Compares the full class name, so a simple name never matches.
            if (activity.getClass().getName().equals(activityName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 开始跳转一个路由。
     *
     * @param pathName
     * @param rootActivity
     */
    public void beginActivityPath(String pathName, Activity rootActivity) {
        // Starting a route again empties its stack without finishing what was in it, and a
        // non-null root becomes the first entry.
        MyLogger.aLog().d("beginActivityPath: pathName:" + pathName + " activity:" + rootActivity);
        Stack<Activity> pathStack = pathActivityStackMap.get(pathName);
        if (pathStack == null) {
            pathStack = new Stack<>();
            pathActivityStackMap.put(pathName, pathStack);
        } else {
            pathStack.clear();
        }
        if (rootActivity != null) {
            pathStack.add(rootActivity);
        }
    }

    /**
     * 向路由栈顶压入一个Activity。
     *
     * @param pathName
     * @param activity
     */
    public void pushActivityInPath(String pathName, Activity activity) {
        MyLogger.aLog().d("pushActivityInPath:" + activity);
        if (activity != null) {
            // A push into a route that has not begun is ignored.
            Stack<Activity> pathStack = pathActivityStackMap.get(pathName);
            if (pathStack != null) {
                pathStack.add(activity);
            }
        }
    }

    /**
     * 将activity从路由中删除，但是不finish；若要finish，则用在需要结束的地方finish自己，或者finish其他
     *
     * @param pathName
     * @param activity
     */
    public void popActivityFromPath(String pathName, Activity activity) {
        MyLogger.aLog().d("popActivityFromPath:" + activity);
        if (activity != null) {
            Stack<Activity> pathStack = pathActivityStackMap.get(pathName);
            if (pathStack != null) {
                // Only the route entry is removed; the activity keeps running and stays in the
                // main stack.
                pathStack.remove(activity);
            }
        }
    }

    /**
     * 结束一个路由，所有路由内的activity都会被finish。
     *
     * @param pathName
     */
    public void endActivityPath(String pathName) {
        MyLogger.aLog().d("endActivityPath pathName:" + pathName);
        Stack<Activity> pathStack = pathActivityStackMap.get(pathName);
        // Finishes every activity in the route and empties its stack, but the route name stays in
        // the map. A route that never began does nothing.
        if (pathStack != null) {
            for (Activity activity : pathStack) {
                MyLogger.aLog().d("endActivityPath activity:" + activity);
                activity.finish();
            }
            pathStack.clear();
        }
    }

    /**
     * 保存activity到tagActivityMap
     *
     * @param tag
     * @param activity
     */
    public void pushActivityByTag(String tag, Activity activity) {
        MyLogger.wlog().i("push activity to tagActivityMap :" + activity);
        if (activity != null) {
            // A null activity is ignored, so it never replaces an earlier entry under the same
            // tag.
            tagActivityMap.put(tag, activity);
        }
    }

    /**
     * 通过activity tag来结束activity
     *
     * @param tag               activity对应的tag。
     * @param activityEnterAnim activity进入的动画
     * @param activityExitAnim  activity退出的动画
     */
    @SuppressWarnings("unused")
    public void endActivityByTag(String tag, int activityEnterAnim, int activityExitAnim) {
        MyLogger.wlog().i("end activity from tagActivityMap tag :" + tag);
        // The finished activity stays mapped under its tag. The transition is applied only when
        // both animation ids are above zero.
        Activity activity = tagActivityMap.get(tag);
        if (activity != null) {
            MyLogger.aLog().d("endActivity  activity:" + activity);
            activity.finish();
            if (activityEnterAnim > 0 && activityExitAnim > 0) {
                activity.overridePendingTransition(activityEnterAnim, activityExitAnim);
            }
        }
    }


    /**
     * activity started的数量增加，一般在activity的onStart()回调中调用。
     */
    public void onStart() {
        activityStartedCount++;
    }

    /**
     * 删除activity started的数量，一般在activity的onStop()回调中调用。
     */
    public void onStop() {
        activityStartedCount--;
    }

    /**
     * 判断app是否在前台
     *
     * @return 是否在前台，true，是的。
     */
    public boolean isAppOnForeground() {
        // True while at least one activity is between onStart and onStop, provided every activity
        // reports both calls.
        return activityStartedCount > 0;
    }


    /**
     * log activitys stack.
     */
    public void logActivitys() {

        // Logs only the route map, not the main stack or the tag map.
        MyLogger.kLog().d(pathActivityStackMap);
    }
}
