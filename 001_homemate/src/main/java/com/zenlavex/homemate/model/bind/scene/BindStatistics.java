/*
 * Abstract base for tracking bindings of type E, with shared helpers for subclasses.
 * resetListWithLocal splits a proxy's bind list against a local list into the proxy's pending add,
 * modify and delete lists. Items equal on both sides go into none of the three, except surplus
 * duplicates, which are deleted. Items matched only as BindClone become modifies; other proxy
 * items become adds and other local items become deletes. removeBindFromList removes the item at
 * the index the subclass's getPositionFromList reports.
 */
package com.zenlavex.homemate.model.bind.scene;

import android.text.TextUtils;

import com.zenlavex.homemate.bo.LinkageCondition;
import com.zenlavex.homemate.bo.LinkageOutput;
import com.zenlavex.homemate.bo.SceneBind;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BindStatistics<E> {

    /**
     * 判断集合是否不为空
     */
    protected <T> boolean isNotEmpty(List<T> binds) {
        return binds != null && !binds.isEmpty();
    }

    protected <T> void printn(String tag, List<T> list) {
        if (!CollectionUtils.isEmpty(list)) {
            for (int i = 0; i < list.size(); i++) {
                MyLogger.hlog().d(tag + ":" + list.get(i));
            }
        }
    }

    /**
     * 代表是新加的输出
     */
    protected boolean isNewBind(String bindId) {
        // A null id returns false, so it does not count as new.
        return "".equals(bindId);
    }

    /**
     * 准备需要绑定的数据.
     */
    public abstract void filterBinds(List<E> binds, List<E> exitBinds);

    /**
     * 添加联动输出后，修改联动输出集和，
     *
     * @param successList 成功添加的联动输出
     */
    public abstract void addBinds(List<E> successList);


    /**
     * 删除联动输出
     *
     * @param sceneBind 需要删除的联动输出
     */
    public abstract void deleteBinds(E sceneBind);


    protected  <T> void resetListWithLocal(BindProxy<T> proxy,
                                                  List<T> localBinds) {

        // The pending lists are cleared first, so each call rebuilds add, modify and delete from
        // scratch. The bind list and the success lists are not touched.
        proxy.clear();
        List<T> sceneBinds = proxy.getBindLists();
        // With no local items, every proxy item becomes an add and nothing is deleted.
        if (CollectionUtils.isEmpty(localBinds)) {
            if (!CollectionUtils.isEmpty(sceneBinds)) {
                proxy.getAdd().addAll(sceneBinds);
            }
        } else {
            printn("LinkageOutput", sceneBinds);
            printn("LocalOutput", localBinds);

            if (!CollectionUtils.isEmpty(sceneBinds)) {
                List<T> localBindClone = new ArrayList<>(localBinds);
                List<T> serverBindClone = new ArrayList<>(sceneBinds);
                List<T> interList = new ArrayList<>(sceneBinds);
                // retainAll keeps each proxy item that equals some local item and keeps repeats,
                // so the intersection can hold the same item twice.
                interList.retainAll(localBindClone);//取得两个集合的交集
                List<T> deletList = new ArrayList<>();
                List<T> clearList = new ArrayList<>();
                //剔除交集中重复的元素
                for (T inters : interList) {
                    // Example: the intersection holds x1 and then x2, with x1 equal to x2. If x2's
                    // bind id is null or empty, x2 is deleted. Otherwise x1 leaves clearList, x2
                    // takes its place and x1 is deleted, so the later item with an id survives.
                    // Types other than the three checked keep the id "" and always take the first
                    // branch.
                    if (!clearList.contains(inters)) {
                        clearList.add(inters);
                    } else {
                        String bindId = "";
                        if (inters instanceof LinkageOutput) {
                            bindId = ((LinkageOutput) inters).getLinkageOutputId();
                        } else if (inters instanceof LinkageCondition) {
                            bindId = ((LinkageCondition) inters).getLinkageConditionId();
                        } else if (inters instanceof SceneBind) {
                            bindId = ((SceneBind) inters).getSceneBindId();
                        }
                        if (TextUtils.isEmpty(bindId)) {
                            deletList.add(inters);
                        } else {
                            T reInter = clearList.get(clearList.indexOf(inters));
                            clearList.remove(reInter);
                            clearList.add(inters);
                            deletList.add(reInter);
                        }
                    }
                }
                interList.clear();
                interList.addAll(clearList);

                // removeAll drops every element equal to a kept item from both copies, repeats
                // included.
                localBindClone.removeAll(interList);
                serverBindClone.removeAll(interList);
                // Discarded duplicates go straight to the delete list.
                proxy.getDelete().addAll(deletList);//把数据库中多余的一些东西动作删除
                printn("LocalOutput和LinkageOutput并集", interList);
                printn("LocalOutput差集", localBindClone);


                if (CollectionUtils.isEmpty(localBindClone)) {//本地集合为空
                    if (!CollectionUtils.isEmpty(serverBindClone)) {//服务器集合不为空，就全部添加
                        proxy.getAdd().addAll(serverBindClone);
                    }
                } else {
                    if (CollectionUtils.isEmpty(serverBindClone)) {

                        proxy.getDelete().addAll(localBindClone);
                    } else {
                        // Example: proxy remainder [A, C] and local remainder [D], where A matches
                        // D only as a BindClone. Modify gets A, the proxy element, because
                        // retainAll runs on the proxy side. Add gets C and delete gets D.
                        List<BindClone<T>> localBindClones = new ArrayList<>();
                        List<BindClone<T>> serverBindClones = new ArrayList<>();
                        List<BindClone<T>> modifyBindClones = new ArrayList<>();

                        createBindClones("localOutputs差集", localBindClone, localBindClones);
                        createBindClones("linkageOutputs差集", serverBindClone, serverBindClones);

                        modifyBindClones.addAll(serverBindClones);
                        modifyBindClones.retainAll(localBindClones);//重复的集合放置到modifyBindClones中，因为我们不确定是否发生了更改，所以就把它加入到修改中

                        localBindClones.removeAll(modifyBindClones);
                        serverBindClones.removeAll(modifyBindClones);//剔除掉修改集合中的元素


                        printn("localBindClones差集", localBindClones);
                        printn("sceneBindClones差集", serverBindClones);
                        printn("localBindClones和sceneBindClones交集", modifyBindClones);

                        addToBindListClones("增加", proxy.getAdd(), serverBindClones);
                        addToBindListClones("修改", proxy.getModify(), modifyBindClones);
                        addToBindListClones("删除", proxy.getDelete(), localBindClones);
                    }
                }
            } else {//如果从场景绑定中得不到数据，就把本地数据全部添加到删除集合中
                // With no proxy items, every local item goes to delete, repeats included.
                proxy.getDelete().addAll(localBinds);
            }
        }
        printn("增加", proxy.getAdd());
        printn("修改", proxy.getModify());
        printn("删除", proxy.getDelete());
    }


    private <T> void createBindClones(String tag, List<T> localBindClone, List<BindClone<T>> localBindClones) {

        for (int i = 0; i < localBindClone.size(); i++) {
            T localBind = localBindClone.get(i);
            MyLogger.hlog().d(tag + ":" + localBind);

            localBindClones.add(new BindClone<T>(localBind));
        }
    }

    private <T> void addToBindListClones(String tag, List<T> list, List<BindClone<T>> localBindClones) {
        for (int i = 0; i < localBindClones.size(); i++) {
            BindClone<T> localBind = localBindClones.get(i);
            list.add(localBind.getT());
        }
    }


    /**
     * Returns the removed element. Returns null for a null item, a null or empty list, or a
     * negative position from getPositionFromList.
     */
    protected E removeBindFromList(E linkageOutput, List<E> linkageOutputs) {
        if (linkageOutput != null && linkageOutputs != null && !linkageOutputs.isEmpty()) {
            int index = getPositionFromList(linkageOutput, linkageOutputs);
            if (index >= 0) {
                return linkageOutputs.remove(index);
            }
        }
        return null;
    }


    protected abstract int getPositionFromList(E linkageOutput, List<E> linkageOutputs);
}
