/*
 * Serves as the serializable base record for the other bo classes: it keeps uid, userName, a
 * deletion flag and create and update times, and offers helpers for building hash codes. Each time
 * exists twice, as a seconds count and as a string. The getters prefer the seconds field when it
 * is positive and otherwise turn the string into milliseconds. The string constants name common
 * columns or JSON keys, and several of them, such as TYPE, STATUS and FAMILY_ID, have no field in
 * this class and are simply inherited by every subclass.
 */
package com.zenlavex.homemate.bo;

import android.text.TextUtils;

import com.zenlavex.homemate.util.DateUtil;

import java.io.Serializable;

public class BaseBo implements Serializable {
    private static final long serialVersionUID = 2180482624780378556L;
    public final static transient String DEVICE_ID = "deviceId";
    public final static transient String UID = "uid";
    public final static transient String USER_NAME = "userName";
    public final static transient String USER_ID = "userId";
    public final static transient String TYPE = "type";
    public static final transient String STATUS = "status";
    public static final transient String UPDATE_TIME = "updateTime";
    public final static transient String CREATE_TIME = "createTime";
    public final static transient String UPDATE_TIME_SEC = "updateTimeSec";
    public final static transient String CREATE_TIME_SEC = "createTimeSec";
    public final static transient String DEL_FLAG = "delFlag";
    public final static transient String VALUE1 = "value1";
    public final static transient String VALUE2 = "value2";
    public final static transient String VALUE3 = "value3";
    public final static transient String VALUE4 = "value4";
    public static final transient String FAMILY_ID = "familyId";
    public final static transient String DELAY = "delay";
    public final static transient String LASTUPDATETIME = "lastUpdateTime";
    public final static transient String CHECKONLINE = "checkOnline";

    private int delFlag;
    private String updateTime;
    private String createTime;
    /**
     * This class has no setter for either seconds field, so at 0 the getters fall back to parsing
     * the matching string.
     */
    private long updateTimeSec;// 单位s
    private long createTimeSec;// 单位s
    private String uid;
    private String userName;

    public BaseBo() {
    }

    public BaseBo(String uid, String userName, int delFlag) {
        this.uid = uid;
        this.userName = userName;
        this.delFlag = delFlag;
    }

    public int getDelFlag() {
        return delFlag;
    }

    public void setDelFlag(int delFlag) {
        this.delFlag = delFlag;
    }

    /**
     * Example: updateTimeSec 1500 gives 1500000. With updateTimeSec at 0 and updateTime "1234",
     * the string is parsed and 1234 is returned as is, as milliseconds.
     */
    public long getUpdateTime() {
        if (updateTimeSec > 0) {
            return updateTimeSec * 1000;
        }
        return getTimeMillisecond(updateTime);
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Stores the number as decimal text, so setUpdateTime(1234L) followed by getUpdateTime returns
     * 1234 when updateTimeSec is 0.
     */
    public void setUpdateTime(long updateTime) {
        this.updateTime = String.valueOf(updateTime);
    }

    public String getUpdateTimeString() {
        return updateTime;
    }

    public long getCreateTime() {
        if (createTimeSec > 0) {
            return createTimeSec * 1000;
        }
        return getTimeMillisecond(createTime);
    }

    /**
     * Null or empty becomes "0" and yields 0. Text containing ':' or '-' goes to DateUtil as a
     * date string, and anything else must be a plain long or Long.parseLong throws
     * NumberFormatException. A negative number such as "-5" contains '-' and so takes the date
     * path.
     */
    private long getTimeMillisecond(String timeStr) {
        if (TextUtils.isEmpty(timeStr)) {
            timeStr = "0";
        }
        long time = 0;
        if ((!TextUtils.isEmpty(timeStr) && timeStr.contains(":")) || timeStr.contains("-")) {
            time = DateUtil.dateStrToMillisecond(timeStr);
        } else {
            time = Long.parseLong(timeStr);
        }
        return time;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = String.valueOf(createTime);
    }

    public String getCreateTimeString() {
        return createTime;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Evaluates getCreateTime and getUpdateTime twice each, once for the raw milliseconds and once
     * for DateUtil's formatted string.
     */
    @Override
    public String toString() {
        return "BaseBo{" +
                "delFlag=" + delFlag +
                ", createTime=" + getCreateTime()
                + "(" + DateUtil.millisecondToDateString(getCreateTime()) + ")"
                + ", updateTime=" + getUpdateTime()
                + "(" + DateUtil.millisecondToDateString(getUpdateTime()) + ")"
                + ", uid='" + uid + '\'' +
                ", userName='" + userName + '\'' +
                '}';
    }

    public static final transient int HASH_31 = 31;

    /**
     * Each overload folds one value into a running hash as 31 * result + value, with int overflow
     * wrapping; for example, result 1 and value 5 give 36.
     */
    protected int getHashCode(int result, int value) {
        return getHash31(result) + value;
    }

    protected int getHashCode(int result, long value) {
        return getHash31(result) + getHashCode(value);
    }

    /**
     * A null string returns result unchanged, without the multiplication by 31 that non-null
     * values get.
     */
    protected int getHashCode(int result, String value) {
        if (value == null) {
            return result;
        }
        return getHash31(result) + value.hashCode();
    }

    /**
     * Reached from the long overload by boxing; it XORs the high 32 bits into the low ones before
     * truncating to int, the same folding Long.hashCode uses.
     */
    private int getHashCode(Long value) {
        return (int) (value ^ (value >>> 32));
    }

    private int getHash31(int result) {
        return HASH_31 * result;
    }
}
