/*
 * Plain serializable holder for one failed rule binding: the bind id, an item id, a result code
 * and the SceneBind it concerns, with getters and setters and no other logic.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * 绑定规则添加失败
 */
public class BindFail implements Serializable {
    private String bindId;
    private int itemId;
    private int result;
    private SceneBind sceneBind;

    public String getBindId() {
        return bindId;
    }

    public void setBindId(String bindId) {
        this.bindId = bindId;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public SceneBind getSceneBind() {
        return sceneBind;
    }

    public void setSceneBind(SceneBind sceneBind) {
        this.sceneBind = sceneBind;
    }

    /**
     * Prints bindId, itemId and result only; the SceneBind is left out.
     */
    @Override
    public String toString() {
        return "BindFail{" +
                "bindId=" + bindId +
                ", itemId=" + itemId +
                ", result=" + result +
                '}';
    }
}
