/*
 * Builds display text and LinkageCondition objects for sharing a user's phone terminals with
 * family members. The terminal factory puts the owner in authorizedId and the phone name in uid.
 * getTerminalText reads those two fields back, grouping phone names under the current family
 * member whose userId matches. Condition value 9 means share and 10 means cancel.
 */
package com.zenlavex.homemate.util;

import android.text.TextUtils;

import com.zenlavex.homemate.bo.FamilyMember;
import com.zenlavex.homemate.bo.LinkageCondition;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.dao.FamilyUsersDao;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.model.user.TerminalInfo;
import com.zenlavex.homemate.model.user.UserTerminal;

import java.util.ArrayList;
import java.util.List;

public class UserTerminalUtil {
    /**
     * 分享设备：设备信息
     */
    public static String getTerminalDevice(List<TerminalInfo> mTerminalInfos) {
        // Phone names are joined with bare commas and no spaces; an empty list gives "".
        StringBuffer buffer = new StringBuffer();
        if(CollectionUtils.isNotEmpty(mTerminalInfos)) {
            for(TerminalInfo terminalInfo: mTerminalInfos) {
                if(buffer.length() > 0) {
                    buffer.append(",");
                }
                buffer.append(terminalInfo.getPhoneName());
            }
        }
        return buffer.toString();
    }
    /**
     * 分享设备：设备信息刷新
     */
    public static String getTerminalText(List<LinkageCondition> linkageConditions) {
        // Gives one line per family member, in the order the DAO returns them, such as "Name: P1,
        // P2", with lines separated by "\n". Members with no matching condition are left out.
        StringBuffer buffer = new StringBuffer();
        StringBuffer memberBuffer = new StringBuffer();
        if(CollectionUtils.isNotEmpty(linkageConditions)) {
            String curFamilyId = FamilyManager.getCurrentFamilyId();
            List<FamilyMember> familyMemberList = FamilyUsersDao.getInstance().getFamiliyMembers(curFamilyId);

            if(CollectionUtils.isNotEmpty(familyMemberList)) {
                for(FamilyMember familyMember: familyMemberList) {
                    String userId = familyMember.getUserId();
                    // Cleared for each member so that uids from different members are not mixed.
                    memberBuffer.setLength(0);
                    for(LinkageCondition linkageCondition: linkageConditions) {

                        String authorizedId = linkageCondition.getAuthorizedId();
                        // The member's name prefix is written only before the first matching uid;
                        // later matches append ", uid".
                        if(StringUtil.isEqual(userId, authorizedId)) {
                            if(memberBuffer.length() > 0) {
                                memberBuffer.append(", ").append(linkageCondition.getUid());
                            } else {
                                memberBuffer.append(FamilyMember.getHomeMateFamilyMemberName(familyMember)).append(": ").append(linkageCondition.getUid());
                            }
                        }
                    }
                    if(memberBuffer.length() > 0) {
                        if(buffer.length() > 0) {
                            buffer.append("\n");
                        }
                        buffer.append(memberBuffer.toString());
                    }
                }
                memberBuffer.setLength(0);
            } else {
                // With no members found, only this warning is logged and "" is returned.
                MyLogger.kLog().w("查询不到家庭成员。curFamilyId:" + curFamilyId);
            }
        }
        return buffer.toString();
    }

    /**
     * 创建一个分享给家人的Condition
     *
     * @param familyId 家庭的familyId
     * @return
     */
    public static LinkageCondition getLinkageConditionByUserTerminal(String familyId, int value) {
        LinkageCondition condition = new LinkageCondition();
        // A family share uses linkage type 6 with the family id in deviceId. If familyId is empty,
        // deviceId stays unset and the condition is still returned.
        condition.setLinkageType(6);
        condition.setCondition(value);
        if (!TextUtils.isEmpty(familyId)) {
            condition.setDeviceId(familyId);
        } else {
            MyLogger.kLog().e("找不到familyId");
        }
        return condition;
    }

    public static List<LinkageCondition> getLinkageConditionsByUserTerminal(UserTerminal userTerminal,boolean isShare){
        List<LinkageCondition> linkageConditions=new ArrayList<>();
        int condition;
        // Produces one condition per terminal, in terminal order, all with the same share or
        // cancel value.
        if(isShare){ //分享
            condition=9;
        }else{ //取消
            condition=10;
        }
        List<TerminalInfo> terminalInfos=userTerminal.getTerminalInfos();
        for(TerminalInfo terminalInfo:terminalInfos){
            linkageConditions.add(getLinkageConditionByTerminalInfo(userTerminal,terminalInfo,condition));
        }
        return linkageConditions;
    }


    public static LinkageCondition getLinkageConditionByTerminalInfo(UserTerminal userTerminal,TerminalInfo terminalInfo,int value) {
        LinkageCondition condition = new LinkageCondition();
        condition.setLinkageType(7);
        condition.setCondition(value);
        // getTerminalText later matches authorizedId against member userIds and shows uid, so
        // these two fields must hold the owner id and the phone name.
        condition.setDeviceId(terminalInfo.getIdentifier());//对方标示
        condition.setAuthorizedId(userTerminal.getUserId());
        condition.setUid(terminalInfo.getPhoneName());
        return condition;
    }

}
