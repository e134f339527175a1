/*
 * Asks for per-table load statistics for a uid and passes the resulting map to onStatisticsResult,
 * which subclasses override. The one-argument statistics reads the cached update time for that uid
 * from UpdateTimeCache. The two- and three-argument forms take the time directly, and the
 * three-argument form can also replace the command's request configuration. Replies and failures
 * both arrive on the main thread as QueryStatisticsEvent with command 3. onAsyncException is final
 * and posts such an event with a null map, so subclasses cannot change the failure path.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.core.load.TableLoadStatistics;
import com.zenlavex.homemate.event.QueryStatisticsEvent;
import com.zenlavex.homemate.model.base.RequestConfig;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.sharedPreferences.UpdateTimeCache;

import de.greenrobot.event.EventBus;

import java.util.concurrent.ConcurrentHashMap;

public class QueryStatistics extends BaseRequest {

    private static final String TAG = QueryStatistics.class.getSimpleName();
    /**
     * The context given to the constructor, used here to read the current user name and the cached
     * update time.
     */
    private Context mContext;

    public QueryStatistics(Context context) {
        mContext = context;
    }

    public Command statistics(String uid) {
        long updateTime = UpdateTimeCache.getUpdateTime(mContext, uid);
        return statistics(uid, updateTime);
    }

    public Command statistics(String uid, long updateTime) {
        String userName = UserCache.getCurrentUserName(mContext);
        MyLogger.commLog().d("statistics()-userName:" + userName
                + ",uid:" + uid + ",updateTime:" + updateTime);
        Command command = CommandFactory.createStatisticsCommand(mContext,
                uid, userName, updateTime, null);
        doRequestAsync(mContext, this, command);
        return command;
    }

    public Command statistics(String uid, long updateTime, RequestConfig requestConfig) {
        String userName = UserCache.getCurrentUserName(mContext);
        MyLogger.commLog().d("statistics()-userName:" + userName
                + ",uid:" + uid + ",updateTime:" + updateTime + ",requestConfig:" + requestConfig);
        Command command = CommandFactory.createStatisticsCommand(mContext,
                uid, userName, updateTime, requestConfig);
        //命令新发的和这里的requestConfig保持一致
        RequestConfig factoryConfig = command.getRequestConfig();
        // A null requestConfig keeps the factory's configuration. Otherwise the caller's object
        // replaces it and, if its requestConf is null, takes the factory's value. The caller's
        // object is changed in place.
        if (requestConfig != null) {
            if (requestConfig.requestConf == null) {
                requestConfig.requestConf = factoryConfig.requestConf;
            }
            command.setRequestConfig(requestConfig);
        }
        doRequestAsync(mContext, this, command);
        return command;
    }

    public final void onEventMainThread(QueryStatisticsEvent event) {
        long serial = event.getSerial();
        // Only an accepted serial with command 3 is handled. The request is stopped before the
        // subclass hook runs, and the object is not unregistered here.
        if (needProcess(serial) && event.getCmd() == 3) {
            stopRequest(serial);
            MyLogger.commLog().i("onEventMainThread(" + event.getUid() + ")-statistics:" + event.getTableLoadStatisticses());
            onStatisticsResult(event.getUid(), event.getUserName(), event.getTableLoadStatisticses(), event.getResult());
        } else {
            MyLogger.commLog().e("onEventMainThread()-Serial not equal reSerial:" + serial + ",serial:" + mSerials);
        }
    }

    /**
     * Empty by default. Subclasses receive the uid, the user name, the per-table map and the
     * result code; the map is null on failure.
     */
    protected void onStatisticsResult(String uid, String userName, ConcurrentHashMap<String, TableLoadStatistics> tableLoadStatisticses, int result) {
    }

    public void cancal() {
        MyLogger.kLog().e("Stop to query data statistics.");
        unregisterEvent(this);
        stopRequest();
    }

    @Override
    protected final void onAsyncException(String uid, long serial, int errorCode) {
        String userName = UserCache.getCurrentUserName(mContext);
        // The uid and the current user name are filled in, so the failure event looks like a reply
        // to onEventMainThread and reaches onStatisticsResult.
        EventBus.getDefault().post(new QueryStatisticsEvent(uid, userName, 3, serial,
                errorCode, null));
    }


}
