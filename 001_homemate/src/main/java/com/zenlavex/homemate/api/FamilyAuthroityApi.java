/*
 * Wraps the family permission requests: changing a member's admin level, querying a member's room
 * and device permissions, and changing room or device permissions. Each static method builds a
 * request object with an empty result override, hands it the caller's BaseResultListener unchanged
 * and starts the request. The caller therefore receives the raw event, with no payload extracted.
 */
package com.zenlavex.homemate.api;

import android.content.Context;

import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.authority.AuthorityEntry;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.family.ModifyAdminAuthority;
import com.zenlavex.homemate.model.family.ModifyDeviceAuthority;
import com.zenlavex.homemate.model.family.ModifyRoomAuthority;
import com.zenlavex.homemate.model.family.QueryFamilyDeviceAuthority;
import com.zenlavex.homemate.model.family.QueryFamilyRoomAuthority;

import java.util.List;

/**
 * 家庭权限的类
 */
public class FamilyAuthroityApi extends ZenlavexApi {
    protected static final Context context = ViHomeApplication.getAppContext();

    /**
     * Not meant to be instantiated; every member is static.
     */
    private FamilyAuthroityApi() {
    }


    /**
     * 家庭成员权限修改
     *
     * @param familyId      家庭Id
     * @param uid           需要被修改权限的用户Id
     * @param adminPermtype 是否为管理员的权限
     */
    public static void modifyUserAuthroity(final String familyId, final String uid, final int adminPermtype, BaseResultListener baseResultListener) {
        // The empty override means the result reaches the caller only through the listener set
        // next.
        ModifyAdminAuthority adminAuthority = new ModifyAdminAuthority() {
            @Override
            public void onModifyAdminResult(BaseEvent baseEvent) {

            }
        };
        adminAuthority.setEventDataListener(baseResultListener);
        // Arguments go in the order the method receives them: family, then user, then the
        // permission value.
        adminAuthority.modifyAdminAuthority(familyId, uid, adminPermtype);

    }

    /**
     * 家庭成员房间权限查询
     *
     * @param familyId 家庭Id
     * @param uid      需要查询权限的用户Id
     */
    public static void queryRoomAuthroity(final String familyId, final String uid, BaseResultListener baseResultListener) {
        QueryFamilyRoomAuthority roomAuthority = new QueryFamilyRoomAuthority() {
            @Override
            public void onQueryRoomAuthorityResult(BaseEvent baseEvent) {

            }
        };
        roomAuthority.setEventDataListener(baseResultListener);
        // The query takes uid before familyId, the reverse of this method's parameter order; keep
        // the two aligned when changing either signature.
        roomAuthority.queryFamilyRoomAuthority(uid, familyId);

    }

    /**
     * 家庭成员设备权限查询
     *
     * @param familyId 家庭Id
     * @param uid      需要查询权限的用户Id
     */
    public static void queryDeviceAuthroity(final String familyId, final String uid, BaseResultListener baseResultListener) {
        QueryFamilyDeviceAuthority familyDeviceAuthority = new QueryFamilyDeviceAuthority() {
            @Override
            public void onQueryDeviceAuthorityResult(BaseEvent baseEvent) {

            }
        };
        familyDeviceAuthority.setEventDataListener(baseResultListener);
        // This has the same reversal as queryRoomAuthroity: uid first, then familyId.
        familyDeviceAuthority.queryFamilyDeviceAuthority(uid, familyId);

    }


    /**
     * 家庭成员房间权限修改
     *
     * @param familyId  家庭Id
     * @param guestUid  需要被修改权限的用户Id
     * @param roomId    room房间id
     * @param authority 房间权限
     */
    public static void modifyRoomAuthroity(final String familyId, final String guestUid, final String roomId, int authority, BaseResultListener baseResultListener) {
        ModifyRoomAuthority roomAuthority = new ModifyRoomAuthority() {
            @Override
            public void onModifyAuthorityRoomResult(BaseEvent baseEvent) {

            }
        };
        roomAuthority.setEventDataListener(baseResultListener);
        // One room is changed per call, with a single integer authority value.
        roomAuthority.modifyRoomAuthority(familyId, guestUid, roomId, authority);
    }

    /**
     * 家庭成员设备权限修改
     *
     * @param familyId                家庭Id
     * @param guestUid                需要被修改权限的用户Id
     * @param modifyRoomAuthorityList 权限的列表
     */
    public static void modifyDeviceAuthroity(final String familyId, final String guestUid, final List<AuthorityEntry> modifyRoomAuthorityList, BaseResultListener baseResultListener) {
        ModifyDeviceAuthority deviceAuthority = new ModifyDeviceAuthority() {
            @Override
            public void onModifyAuthroityDeviceResult(BaseEvent baseEvent) {

            }
        };
        deviceAuthority.setEventDataListener(baseResultListener);
        // The whole list of AuthorityEntry values goes in one request, unlike room permissions,
        // which are changed one room per call.
        deviceAuthority.modifyDeviceAuthority(familyId, guestUid, modifyRoomAuthorityList);
    }
}
