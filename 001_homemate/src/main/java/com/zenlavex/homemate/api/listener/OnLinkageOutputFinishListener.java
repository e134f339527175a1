/*
 * Callbacks for linkage-output requests. Creation reports the linkage id, an overall success flag,
 * a result code, the outputs that succeeded and those that failed; deletion reports the id and a
 * code.
 */
package com.zenlavex.homemate.api.listener;

import com.zenlavex.homemate.bo.BindFail;
import com.zenlavex.homemate.bo.LinkageOutput;

import java.util.List;

public interface OnLinkageOutputFinishListener {

    /**
     * 创建联动输出后返回
     */
    void onLinkageOutputFinish(String linkageId, boolean allSuccess, int resultCode,
                               List<LinkageOutput> outputList, List<BindFail> failOutputList);

    void onDeleteLinkageOutputFinish(String linkageId, int resultCode);
}
