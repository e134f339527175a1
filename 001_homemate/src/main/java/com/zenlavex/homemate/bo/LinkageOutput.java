/*
 * Holds one output action of a linkage. It is an Action that adds an output id, the owning linkage
 * id, an output type, and a play-list item id and index. The string constants give the key names
 * for the id, linkage id, output type and theme id. equals and hashCode decide when two outputs
 * count as the same action: ids are compared only when both sides have one, and for the "hope
 * order play" command the action names must match as well. toString prints these fields together
 * with inherited Action values such as device id, command, delay and value1 to value4.
 */
package com.zenlavex.homemate.bo;

import com.zenlavex.homemate.util.StringUtil;

import java.io.Serializable;

/**
 * 联动输出动作的实体类
 *
 */
public class LinkageOutput extends Action implements Serializable {
    /**
     * These are the key names for the output id, linkage id, output type and theme id. THEMEID
     * names a value that is read through the inherited getThemeId.
     */
    public final static transient String LINKAGEOUTPUTID = "linkageOutputId";
    public final static transient String LINKAGEID = "linkageId";
    public final static transient String OUTPUTTYPE = "outputType";
    public final static transient String THEMEID = "themeId";

    private static final long serialVersionUID = 2606479781999098375L;
    /**
     * 输出联动的Id
     */
    private String linkageOutputId = "";
    /**
     * 联动的Id
     */
    private String linkageId;
    /**
     * 播放列表的id
     */
    private int itemId;
    /**
     * 输出类型
     */
    private int outputType;
    /**
     * 播放列表索引
     */
    private int index;


    public String getLinkageOutputId() {
        return linkageOutputId;
    }

    /**
     * An empty or null id makes equals fall back to comparing actions only. The field itself
     * starts as "" rather than null.
     */
    public void setLinkageOutputId(String linkageOutputId) {
        this.linkageOutputId = linkageOutputId;
    }

    public String getLinkageId() {
        return linkageId;
    }

    public void setLinkageId(String linkageId) {
        this.linkageId = linkageId;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public int getOutputType() {
        return outputType;
    }

    public void setOutputType(int outputType) {
        this.outputType = outputType;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public String toString() {
        // Inherited values are read through their getters when this runs, so the text shows the
        // Action fields as they are at that moment.
        final StringBuilder sb = new StringBuilder("LinkageOutput{");
        sb.append("linkageOutputId='").append(linkageOutputId).append('\'');
        sb.append(", linkageId='").append(linkageId).append('\'');
        sb.append(", deviceId='").append(getDeviceId()).append('\'');
        sb.append(", createTime=").append(getCreateTime());
        sb.append(", itemId=").append(itemId);
        sb.append(", outputType=").append(outputType);
        sb.append(", freq=").append(getFreq());
        sb.append(", pluseNum=").append(getPluseNum());
        sb.append(", pluseData='").append(getPluseData()).append('\'');
        sb.append(", command='").append(getCommand()).append('\'');
        sb.append(", delayTime='").append(getDelayTime()).append('\'');
        sb.append(", status='").append(getStatus()).append('\'');
        sb.append(", value1='").append(getValue1()).append('\'');
        sb.append(", value2='").append(getValue2()).append('\'');
        sb.append(", value3='").append(getValue3()).append('\'');
        sb.append(", value4='").append(getValue4()).append('\'');
        sb.append(", themeId='").append(getThemeId()).append('\'');
        sb.append('}');
        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
        // Which of three cases applies depends on this object's command only. For "hope order
        // play", the actions and action names must match, and the ids must also match when both
        // are non-empty. For any other command with both ids non-empty, both the ids and the
        // actions must match. Otherwise only the actions are compared. Example: outputs with ids
        // "a" and "" and equal actions are equal, while ids "a" and "b" are not.
        if (o instanceof LinkageOutput) {
            LinkageOutput linkageOutput = (LinkageOutput) o;
            String command = getCommand();
            if ("hope order play".equals(command)) {
                boolean equals = isActionEqual(this, linkageOutput) && StringUtil.isTextEqual(getActionName(), linkageOutput.getActionName());
                if (equals) {
                    if (!StringUtil.isEmpty(linkageOutputId) && !StringUtil.isEmpty(linkageOutput.getLinkageOutputId())) {
                        equals = equals && linkageOutputId.equals(linkageOutput.getLinkageOutputId());
                    }
                }
                return equals;
            } else if (!StringUtil.isEmpty(linkageOutputId) && !StringUtil.isEmpty(linkageOutput.getLinkageOutputId())) {
                return linkageOutputId.equals(linkageOutput.getLinkageOutputId()) && isActionEqual(this, linkageOutput);
            } else {
                return isActionEqual(this, linkageOutput);
            }
        }
        // Any other type, null included, goes to the inherited equals.
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // The hash starts at zero and folds in each inherited value in turn through getHashCode.
        // The output id, linkage id, item id and index are left out.
        int hashCode = 0;
        hashCode = getHashCode(hashCode, getUid());
        hashCode = getHashCode(hashCode, getDeviceId());
        hashCode = getHashCode(hashCode, getThemeId());
        hashCode = getHashCode(hashCode, getCommand());
        hashCode = getHashCode(hashCode, getValue1());
        hashCode = getHashCode(hashCode, getValue2());
        hashCode = getHashCode(hashCode, getValue3());
        hashCode = getHashCode(hashCode, getValue4());
        hashCode = getHashCode(hashCode, getDelayTime());
        // The action name is hashed for "hope order play", as equals compares it. The output id is
        // not hashed, because equals ignores it when either side has none.
        if ("hope order play".equals(getCommand())) {
            hashCode = getHashCode(hashCode, getActionName());
        }
        return hashCode;
    }
}
