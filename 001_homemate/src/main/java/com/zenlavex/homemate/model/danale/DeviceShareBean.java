/*
 * Serializable holder pairing a uid with the list of share account beans returned by the camera
 * share query.
 */
package com.zenlavex.homemate.model.danale;

import java.io.Serializable;
import java.util.List;

/**大拿查询摄像头号码分享账号。
 */
public class DeviceShareBean  implements Serializable {
    private String uid;
    private List<ShareAccoutBean> mShareAccoutBeenList;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public List<ShareAccoutBean> getShareAccoutBeenList() {
        return mShareAccoutBeenList;
    }

    /**
     * Stores the given list reference as is, so the caller and this bean share one list.
     */
    public void setShareAccoutBeenList(List<ShareAccoutBean> shareAccoutBeenList) {
        mShareAccoutBeenList = shareAccoutBeenList;
    }

}
