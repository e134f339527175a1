/*
 * Fans out family-change notifications to registered listeners. noticeFamilyChanged posts a
 * FamilyChangedEvent on EventBus only for a non-empty user id. The singleton registers itself with
 * EventBus in its constructor and receives that event on the main thread. It then loads the user's
 * families from FamilyDao once and passes the same list to each listener. release clears all
 * listeners and unregisters from EventBus.
 */
package com.zenlavex.homemate.model.family;

import android.text.TextUtils;

import com.zenlavex.homemate.bo.Family;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.dao.FamilyDao;
import com.zenlavex.homemate.util.CollectionUtils;

import de.greenrobot.event.EventBus;

import java.util.Iterator;
import java.util.List;

import org.apache.mina.util.ConcurrentHashSet;

/**
 * 检测家庭信息是否有变化
 */
public class CheckFamilyChange {

    private static CheckFamilyChange sCheckFamilyChange;
    /**
     * A set, so registering the same listener twice keeps a single entry.
     */
    private ConcurrentHashSet<OnFamilyChangedListener> mOnFamilyChangedListeners = new ConcurrentHashSet<>();

    /**
     * Creates the instance lazily on first call. Creating it also registers it with EventBus.
     */
    public static final CheckFamilyChange getInstance() {
        if (sCheckFamilyChange == null)
            sCheckFamilyChange = new CheckFamilyChange();
        return sCheckFamilyChange;
    }

    private CheckFamilyChange() {
        // Registration errors are logged rather than thrown, so getInstance still returns an
        // instance.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
    }

    public void onEventMainThread(FamilyChangedEvent familyChangedEvent) {
        String userId = familyChangedEvent.getUserId();
        MyLogger.kLog().d("userId:" + userId + ",mOnFamilyChangedListeners:" + mOnFamilyChangedListeners);
        // When no listeners are registered, the database query is skipped entirely.
        if (CollectionUtils.isNotEmpty(mOnFamilyChangedListeners)) {
            //一次性查询出所有的家庭
            List<Family> families = FamilyDao.getInstance().getFamilies(userId);
            Iterator<OnFamilyChangedListener> iterator = mOnFamilyChangedListeners.iterator();
            OnFamilyChangedListener listener;
            while (iterator.hasNext()) {
                listener = iterator.next();
                listener.onFamilyChanged(families);
            }
        }
    }

    /**
     * 注册
     *
     * @param onFamilyChangedListener
     */
    public void registerListener(OnFamilyChangedListener onFamilyChangedListener) {
        // Null listeners are ignored rather than stored.
        if (onFamilyChangedListener != null) {
            mOnFamilyChangedListeners.add(onFamilyChangedListener);
        }
    }

    /**
     * 反注册
     *
     * @param onFamilyChangedListener
     */
    public void unregisterListener(OnFamilyChangedListener onFamilyChangedListener) {
        if (onFamilyChangedListener != null) {
            mOnFamilyChangedListeners.remove(onFamilyChangedListener);
        }
    }

    /**
     * Empties the listener set before unregistering, so no listener receives another event even if
     * unregistering fails.
     */
    public void release() {
        mOnFamilyChangedListeners.clear();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
    }

    /**
     * 告诉家庭已经改变
     *
     * @param userId
     */
    public static void noticeFamilyChanged(String userId) {
        //只有userId不为空时才允许发此事件
        if (!TextUtils.isEmpty(userId))
            EventBus.getDefault().post(new FamilyChangedEvent(userId));
    }

    /**
     * Called on the main thread with the families loaded for the event's user id.
     */
    public interface OnFamilyChangedListener {
        public void onFamilyChanged(List<Family> families);
    }
}
