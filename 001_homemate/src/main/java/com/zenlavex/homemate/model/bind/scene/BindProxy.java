/*
 * Tracks one kind of binding across a save. It keeps the loaded bind list, the pending add, modify
 * and delete lists, their success lists, and snapshots of the pending lists. resetSources refills
 * the pending lists and appends to the success lists; getFailList then returns whatever is still
 * pending. resetBindList copies the pending lists into the snapshots. isAddChanged,
 * isModifyChanged and isDeleteChanged then compare against those snapshots through isChanged and
 * the subclass's isBindChanged.
 */
package com.zenlavex.homemate.model.bind.scene;

import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class BindProxy<T> {

    private static final int DEFAULT_SIZE = 4;
    protected List<T> mBindLists;//服务器获取的所有数据集合
    /**
     * The three snapshot lists are not created by the instance initializer. They stay null until
     * initLastBinds or resetBindList runs.
     */
    protected List<T> mLastAddBinds;//最后一次新增的的所有数据集合
    protected List<T> mAddBinds;//新增的所有数据集合
    protected List<T> mAddSuccessBinds;//新增后的所有数据集合
    protected List<T> mLastModifyBinds;//最后一次修改的的所有数据集合
    protected List<T> mModifyBinds;//修改的所有数据集合
    protected List<T> mModifySuccessBinds;//修改后的所有数据集合
    protected List<T> mLastDeleteBinds;//最后一次删除的的所有数据集合
    protected List<T> mDeleteBinds;//删除的所有数据集合
    protected List<T> mDeleteSuccessBinds;//删除成功后的所有数据集合
    protected int successCount;//成功的总数

    {
        mBindLists = new ArrayList<>(DEFAULT_SIZE);
        mAddBinds = new ArrayList<>(DEFAULT_SIZE);
        mAddSuccessBinds = new ArrayList<>(DEFAULT_SIZE);
        mModifyBinds = new ArrayList<>(DEFAULT_SIZE);
        mModifySuccessBinds = new ArrayList<>(DEFAULT_SIZE);
        mDeleteBinds = new ArrayList<>(DEFAULT_SIZE);
        mDeleteSuccessBinds = new ArrayList<>(DEFAULT_SIZE);
    }

    /**
     * Creates any missing snapshot list, then empties all three, so the addAll calls in
     * resetBindList start from nothing.
     */
    public void initLastBinds() {
        if (null == mLastAddBinds) {
            mLastAddBinds = new ArrayList<>(DEFAULT_SIZE);
        }
        if (null == mLastModifyBinds) {
            mLastModifyBinds = new ArrayList<>(DEFAULT_SIZE);
        }
        if (null == mLastDeleteBinds) {
            mLastDeleteBinds = new ArrayList<>(DEFAULT_SIZE);
        }
        mLastAddBinds.clear();
        mLastModifyBinds.clear();
        mLastDeleteBinds.clear();
    }

    /**
     * 获取当前绑定的所有数集合
     */
    public List<T> getBindLists() {
        return mBindLists;
    }

    /**
     * 获取添加的所有联动集合
     */
    public List<T> getAdd() {
        return mAddBinds;
    }

    /**
     * 获取修改的所有联动集合
     */
    public List<T> getModify() {
        return mModifyBinds;
    }

    /**
     * 获取删除的所有联动集合
     */
    public List<T> getDelete() {
        return mDeleteBinds;
    }

    public void clear() {
        mAddBinds.clear();
        mModifyBinds.clear();
        mDeleteBinds.clear();
    }

    /**
     * 重置新增/编辑/删除的联动集合
     */
    public void resetSources(List<T> addSuccessActions, List<T> addActions,
                             List<T> modifySuccessActions, List<T> modifyActions,
                             List<T> deleteSuccessActions, List<T> deleteActions) {
        // The pending lists are cleared and refilled, but the success lists are only appended to,
        // so they grow across repeated calls. resetSuccessCount receives the new success lists and
        // does nothing here.
        mAddBinds.clear();
        mModifyBinds.clear();
        mDeleteBinds.clear();
        mAddBinds.addAll(addActions);
        mAddSuccessBinds.addAll(addSuccessActions);
        mModifyBinds.addAll(modifyActions);
        mModifySuccessBinds.addAll(modifySuccessActions);
        mDeleteBinds.addAll(deleteActions);
        mDeleteSuccessBinds.addAll(deleteSuccessActions);
        resetSuccessCount(addSuccessActions, modifySuccessActions, deleteSuccessActions);
        printn("待添加", mAddBinds);
        printn("成功添加", mAddSuccessBinds);
        printn("待修改", mModifyBinds);
        printn("成功修改", mModifySuccessBinds);
        printn("待删除", mDeleteBinds);
        printn("成功删除", mDeleteSuccessBinds);
    }

    /**
     * 重新设置成功的总数
     */
    public void resetSuccessCount(List<T> addSuccessActions,
                                  List<T> modifySuccessLinkageActions, List<T> deleteSuccessActions) {
    }

    protected <T> void printn(String tag, List<T> list) {
        if (!CollectionUtils.isEmpty(list)) {
            for (int i = 0; i < list.size(); i++) {
                MyLogger.hlog().d(tag + ":" + list.get(i));
            }
        }
    }

    /**
     * 当前的新增集合是否和以前的联动集合不同.
     */
    public boolean isAddChanged(boolean hasChanged) {
        // With hasChanged false, only emptiness matters: any pending add returns true. With true,
        // the pending adds are compared with the snapshot taken by resetBindList.
        if (!hasChanged) {
            return mAddBinds != null && !mAddBinds.isEmpty();
        }
        return isChanged(mAddBinds, mLastAddBinds);
    }

    /**
     * 是否修改了集合的数据.
     */
    public boolean isModifyChanged(boolean hasChanged) {
        if (!hasChanged) {
            return mModifyBinds != null && !mModifyBinds.isEmpty();
        }
        return isChanged(mModifyBinds, mLastModifyBinds);
    }

    /**
     * 是否删除了集合的数据.
     */
    public boolean isDeleteChanged(boolean hasChanged) {
        if (!hasChanged) {
            return mDeleteBinds != null && !mDeleteBinds.isEmpty();
        }
        return isChanged(mDeleteBinds, mLastDeleteBinds);
    }

    /**
     * Joins the pending adds, modifies and deletes, in that order, into a new list. After
     * resetSources, these are the items still left pending.
     */
    public List<T> getFailList() {
        List<T> list = new ArrayList<>(1);
        if (!CollectionUtils.isEmpty(mAddBinds)) {
            list.addAll(mAddBinds);
        }
        if (!CollectionUtils.isEmpty(mModifyBinds)) {
            list.addAll(mModifyBinds);
        }
        if (!CollectionUtils.isEmpty(mDeleteBinds)) {
            list.addAll(mDeleteBinds);
        }
        return list;
    }


    /**
     * 判断传入的集合是否已经改变
     *
     * @param list  需要对比的集合
     * @param lastList 上次的集合
     */
    public boolean isChanged(List<T> list, List<T> lastList) {
        // An empty current list is never a change, and a non-empty one against an empty snapshot
        // always is. A current list longer than the snapshot is a change with no item check.
        // Example: current [a,b] against snapshot [a,b,c] reaches the loop, where each snapshot
        // item goes to isBindChanged with the current list; the first true ends the loop.
        if (CollectionUtils.isEmpty(list)) {
            return false;
        } else {
            if (CollectionUtils.isEmpty(lastList)) {
                return true;
            } else {
                if (list.size() <= lastList.size()) {
                    Iterator<T> iterator = lastList.iterator();
                    while (iterator.hasNext()) {
                        boolean bindChanged = isBindChanged(iterator.next(), list);
                        if (bindChanged) {
                            return true;
                        }
                    }
                    return false;
                } else {
                    return true;
                }
            }
        }
    }

    public abstract int getCurrentCount(List<T> addBinds, boolean hasChange);

    public abstract int getSuccessCount();

    public abstract int getFailCount();


    protected abstract boolean isBindChanged(T localSourceBind, List<T> serverBinds);

    /**
     * 复位所有绑定的集合
     */
    public void resetBindList() {
        MyLogger.commLog().w("resetSceneBind()");
        initLastBinds();
        // The snapshots are refilled from CollectionUtils.clone of the current pending lists.
        // Later calls with hasChanged true measure change against this point.
        mLastAddBinds.addAll(CollectionUtils.clone(mAddBinds));
        mLastModifyBinds.addAll(CollectionUtils.clone(mModifyBinds));
        mLastDeleteBinds.addAll(CollectionUtils.clone(mDeleteBinds));
    }
}
