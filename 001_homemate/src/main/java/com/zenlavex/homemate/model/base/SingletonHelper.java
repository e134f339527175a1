package com.zenlavex.homemate.model.base;

import android.text.TextUtils;

import com.zenlavex.homemate.util.CollectionUtils;

import org.apache.mina.util.ConcurrentHashSet;

/**
 * 单例模式的帮助类
 */

public class SingletonHelper {

    /**
     * Set of action names in progress. addAction returning false lets a caller skip a duplicate
     * start.
     */
    private ConcurrentHashSet<String> actions = new ConcurrentHashSet<>();

    /**
     * 方法作用：设置action
     *
     * @param action  行为
     * @return true 表示添加成功  false  表示为空或已存在
     */
    public synchronized boolean addAction(String action) {
        // The check and the add happen under the object lock, so two threads cannot both add the
        // same action and both get true.
        if (TextUtils.isEmpty(action)) return false;
        if (hasAction(action)) {
            return false;
        }
        actions.add(action);
        return true;
    }

    /**
     * 方法作用: 判断是否包含指定行为
     *
     * @param action
     * @return true 有 false 没有
     */
    public synchronized boolean hasAction(String action) {
        return null != actions && actions.contains(action);
    }

    /**
     * 方法作用：判断action是否已被移除
     *
     * @param action  行为
     * @return true  表示已移除    false  表示仍存在
     */
    public synchronized boolean isActionRemoved(String action) {
        return !hasAction(action);
    }

    /**
     * 方法作用: 移除action
     *
     * @param action 行为
     */
    public synchronized void removeAction(String action) {
        // Null or empty actions are ignored.
        if (CollectionUtils.isNotEmpty(actions) && !TextUtils.isEmpty(action)) {
            actions.remove(action);
        }
    }

    /**
     * 清空所有的Action，谨慎使用
     */
    public synchronized void removeAllActions() {
        actions.clear();
    }

}
