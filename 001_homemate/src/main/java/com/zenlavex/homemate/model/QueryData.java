/*
 * Requests one page of message data for a family and, when the reply arrives on the main thread,
 * stores the returned security and common message lists through their DAOs.
 * queryUserMessageRequest turns the type string into a number and hands off to queryData, which
 * builds the command with CommandFactory and sends it with doRequestAsync. The reply comes back as
 * a QueryUserMessageEvent. onAsyncException posts the same event type with the error code as its
 * result, so failures take the same path. eventDataListener receives the event after any local
 * storage, whether the request succeeded or failed.
 */
package com.zenlavex.homemate.model;

import android.content.Context;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.dao.MessageCommonDao;
import com.zenlavex.homemate.dao.MessageSecurityDao;
import com.zenlavex.homemate.event.HomeViewRefreshEvent;
import com.zenlavex.homemate.event.QueryUserMessageEvent;
import com.zenlavex.homemate.util.CollectionUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 请求一页的消息数据
 *
 */
public class QueryData extends BaseRequest{

    public QueryData(Context context) {
        // The application context is kept, so the request holds no reference to a shorter-lived
        // caller context.
        mContext = context.getApplicationContext();
    }

    public Command queryData(String familyId, String uid, int type, String tableName, String dataFlag,
                          int pageIndex, int readCount, int scene) {
        // The type is sent as its decimal text, so 2 becomes "2". The returned command lets
        // callers read its serial.
        Command command = CommandFactory.createQueryDataCommand(mContext, familyId, uid, type + "", tableName, null, readCount, pageIndex, scene);
        doRequestAsync(mContext, this, command);
        return command;
    }

    /**
     * 请求分页数据
     *
     * @param familyId
     * @param typeStr          消息类型，为空或非数字时按0处理
     * @param tableName        表名
     * @param readCount        读取数量
     * @param pageIndex        分页索引
     * @param needReadMessages 附加标记
     */
    public void queryUserMessageRequest(String familyId, String typeStr, String tableName,
                                        int readCount, int pageIndex, int needReadMessages) {
        // Starts at 0 so that null, "" and any text that throws NumberFormatException all send 0.
        // For example, " 3" with a space throws and sends 0, while "3" sends 3.
        int type = 0;
        try {
            if (!TextUtils.isEmpty(typeStr)) {
                type = Integer.valueOf(typeStr);
            }
        } catch (NumberFormatException e) {
            type = 0;
            MyLogger.kLog().w(e);
        }
        // needReadMessages is passed on as the scene argument of queryData.
        queryData(familyId, null, type, tableName, null, pageIndex, readCount, needReadMessages);
    }

    public final void onEventMainThread(QueryUserMessageEvent event) {
        long serial = event.getSerial();
        // For an accepted serial, the request is stopped and this object unregistered before any
        // data is written, whatever the result.
        if (needProcess(serial)) {
            stopRequest(serial);
            unregisterEvent(this);
            // Data is written only for result 0. A failure skips storage but still reaches the
            // listener below.
            if (event.getResult() == 0) {
                List messageSecurities = event.getMessageSecurityList();
                if (messageSecurities != null) {
                    MessageSecurityDao messageSecurityDao = new MessageSecurityDao();
                    messageSecurityDao.updateListData(messageSecurities);
                }
                List messageCommons = event.getMessageCommonList();
                if (messageCommons != null) {
                    MessageCommonDao messageCommonDao = MessageCommonDao.getInstance();
                    messageCommonDao.updateListData(messageCommons);
                }

                // The home view refresh is posted only when at least one of the two lists has
                // items. Two null or empty lists post nothing.
                if (CollectionUtils.isNotEmpty(messageCommons) || CollectionUtils.isNotEmpty(messageSecurities)) {
                    EventBus.getDefault().post(new HomeViewRefreshEvent(3));
                }
            }
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
        }
    }

    public void stopQueryUserMessage() {
        stopProcessResult();
    }

    @Override
    protected void onAsyncException(String uid, long serial, int errorCode) {
        // Wraps the error code in an event with command 172, so the failure is handled by
        // onEventMainThread like a reply.
        EventBus.getDefault().post(new QueryUserMessageEvent(172, serial, errorCode));
    }
}
