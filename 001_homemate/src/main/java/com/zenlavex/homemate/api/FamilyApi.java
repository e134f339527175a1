/*
 * Exposes static calls for family operations: switching the active family through login, listing
 * families and members, creating, renaming, deleting and leaving families, inviting members, and
 * joining or answering join requests. Each method builds a fresh request object, overrides its
 * abstract result callback with an empty body, attaches a listener and then issues the request, so
 * results reach the caller only through that listener. A BaseResultListener is handed the raw
 * event unchanged. A DataListener is wrapped in an EventDataListener that checks the event type
 * and passes the extracted payload along with the event. The application context field is the only
 * state; searchFamily uses its own context argument instead.
 */
package com.zenlavex.homemate.api;

import android.content.Context;

import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.api.listener.EventDataListener;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.bo.Scene;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.family.AddFamilyEvent;
import com.zenlavex.homemate.event.family.ModifyFamilyEvent;
import com.zenlavex.homemate.event.family.ModifyFamilyMemberEvent;
import com.zenlavex.homemate.event.family.QueryFamilyEvent;
import com.zenlavex.homemate.event.family.QueryFamilyUsersEvent;
import com.zenlavex.homemate.model.FamilyMemberResponse;
import com.zenlavex.homemate.model.family.AddFamily;
import com.zenlavex.homemate.model.family.DeleteFamily;
import com.zenlavex.homemate.model.family.DeleteFamilyUsers;
import com.zenlavex.homemate.model.family.InviteFamily;
import com.zenlavex.homemate.model.family.JoinFamily;
import com.zenlavex.homemate.model.family.JoinFamilyAsAdmin;
import com.zenlavex.homemate.model.family.JoinFamilyResponse;
import com.zenlavex.homemate.model.family.LeaveFamily;
import com.zenlavex.homemate.model.family.ModifyFamily;
import com.zenlavex.homemate.model.family.ModifyFamilyMember;
import com.zenlavex.homemate.model.family.OnSearchFamilyListener;
import com.zenlavex.homemate.model.family.QueryFamilyUsers;
import com.zenlavex.homemate.model.family.QueryFamilys;
import com.zenlavex.homemate.model.family.SearchFamily;
import com.zenlavex.homemate.model.login.Login;
import com.zenlavex.homemate.model.login.LoginParam;
import com.zenlavex.homemate.util.MD5;

import java.util.List;

/**
 * 家庭的增删改查操作的类
 */
public class FamilyApi extends ZenlavexApi {
    /**
     * Being static final, this is read once when the class is initialised and never refreshed, so
     * whatever getAppContext returns at that moment is what every later Login and
     * FamilyMemberResponse call uses.
     */
    protected static final Context context = ViHomeApplication.getAppContext();

    /**
     * Not meant to be instantiated; every member is static.
     */
    private FamilyApi() {
    }


    /**
     * 改变家庭
     *
     * @param uid           用户id
     * @param password      密码
     * @param reloadAllData 是否加载数据
     * @param familyId      需要加载的familyId
     * @param dataListener  回到user数据
     */
    public static void switchFamily(String uid, String password, boolean reloadAllData, String familyId, BaseResultListener dataListener) {
        // The listener is attached to the Login instance before login is called, so it is in place
        // for the login result; the user data comes back through it, not through a return value.
        Login.getInstance(context).setEventDataListener(dataListener);
        // The clear-text password is hashed with MD5.encryptMD5 here; switchFamilyByMd5Password is
        // the variant for a password that is already hashed.
        LoginParam loginServerParam = LoginParam.getLoginServerParam(uid, MD5.encryptMD5(password), familyId);
        // Only this variant sets reloadAllUserData; switchFamilyByMd5Password leaves the flag as
        // getLoginServerParam created it.
        loginServerParam.reloadAllUserData = reloadAllData;
        Login.getInstance(context).login(loginServerParam);
    }

    /**
     * Same flow as switchFamily, but the password is used exactly as given, with no hashing, and
     * the reload flag is not touched.
     */
    public static void switchFamilyByMd5Password(String uid, String md5Password, String familyId, BaseResultListener dataListener) {
        Login.getInstance(context).setEventDataListener(dataListener);
        LoginParam loginServerParam = LoginParam.getLoginServerParam(uid, md5Password, familyId);
        Login.getInstance(context).login(loginServerParam);
    }

    /**
     * 查询家庭列表
     *
     * @param userId 用户id
     */
    public static void queryFamilys(String userId, final BaseResultListener.DataListener dataListener) {
        // The abstract result callback is overridden with an empty body; the query result reaches
        // the caller only through the event listener set below.
        QueryFamilys queryFamilys = new QueryFamilys() {
            @Override
            public void onQueryFamilysResult(BaseEvent event) {
            }
        };
        queryFamilys.setEventDataListener(new EventDataListener() {
            @Override
            public void onResultReturn(BaseEvent baseEvent) {
                // Events of any other type are dropped, and so is every event when dataListener is
                // null, so the caller hears nothing for them. For example, if the query reports an
                // event that is not a QueryFamilyEvent, dataListener.onResultReturn is never
                // called.
                if (dataListener != null && baseEvent instanceof QueryFamilyEvent) {
                    QueryFamilyEvent queryFamilyEvent = (QueryFamilyEvent) baseEvent;
                    // The caller receives both the raw event and the family list taken from it, so
                    // it still has the event itself alongside the list.
                    dataListener.onResultReturn(baseEvent, queryFamilyEvent.getFamilyList());
                }
            }
        });
        // The second argument is fixed at 0 for every call from here.
        queryFamilys.queryFamilys(userId, 0);

    }

    /**
     * 删除家庭
     *
     * @param familyId 需要被删除的家庭id
     */
    public static void deleteFamily(String userId, String familyId, BaseResultListener baseResultListener) {
        DeleteFamily deleteFamily = new DeleteFamily() {
            @Override
            public void onDeleteFamilyResult(BaseEvent baseEvent) {

            }
        };
        // The caller's listener receives the raw delete event; no payload is extracted.
        deleteFamily.setEventDataListener(baseResultListener);
        deleteFamily.deleteFamily(userId, familyId);
    }

    /**
     * 离开用户所属家庭
     *
     * @param familyId 用户离开的家庭Id
     */
    public static void leaveFamily(String userId, String familyId, BaseResultListener baseResultListener) {
        LeaveFamily leaveFamily = new LeaveFamily() {
            @Override
            public void onLeaveFamilyResult(BaseEvent baseEvent) {

            }
        };
        leaveFamily.setEventDataListener(baseResultListener);
        // As with deleteFamily, the raw event goes to the caller's listener unchanged.
        leaveFamily.leaveFamily(userId, familyId);
    }

    /**
     * 创建家庭
     *
     * @param uid        用户id
     * @param familyName 家庭名称
     */
    public static void createFamily(String uid, String familyName, final BaseResultListener.DataListener dataListener) {
        AddFamily addFamily = new AddFamily() {
            @Override
            public void onAddFamilyResult(BaseEvent event) {

            }
        };
        addFamily.setEventDataListener(new EventDataListener() {
            @Override
            public void onResultReturn(BaseEvent event) {
                // As in queryFamilys, only an AddFamilyEvent reaches dataListener, and the data
                // passed on is the family from getFamily.
                if (dataListener != null && event instanceof AddFamilyEvent) {
                    AddFamilyEvent addFamilyEvent = (AddFamilyEvent) event;
                    dataListener.onResultReturn(event, addFamilyEvent.getFamily());
                }
            }
        });
        // The request takes the family name before the uid, the reverse of this method's parameter
        // order.
        addFamily.addFamily(familyName, uid);
    }

    /**
     * 获取家庭下所属用户列表
     *
     * @param uid      用户id
     * @param familyId 家庭id
     */
    public static void queryFamilyMembers(String uid, String familyId, final BaseResultListener.DataListener dataListener) {
        QueryFamilyUsers queryFamilyUsers = new QueryFamilyUsers() {
            @Override
            public void onQueryFamilysResult(BaseEvent event) {

            }
        };
        queryFamilyUsers.setEventDataListener(new EventDataListener() {
            @Override
            public void onResultReturn(BaseEvent baseEvent) {
                // Only a QueryFamilyUsersEvent is forwarded, and the data passed on is its list
                // from getFamilyUsersList.
                if (dataListener != null && baseEvent instanceof QueryFamilyUsersEvent) {
                    QueryFamilyUsersEvent queryFamilyUsersEvent = (QueryFamilyUsersEvent) baseEvent;
                    dataListener.onResultReturn(baseEvent, queryFamilyUsersEvent.getFamilyUsersList());
                }
            }
        });
        queryFamilyUsers.queryFamilyUsers(uid, familyId);
    }

    /**
     * 删除家庭下面的用户
     *
     * @param userId 用户id
     */
    public static void deleteFamilyUser(String userId, BaseResultListener baseResultListener) {
        DeleteFamilyUsers deleteFamilyUsers = new DeleteFamilyUsers() {
            @Override
            public void onDeleteFamilyMembersResult(BaseEvent baseEvent) {

            }
        };
        deleteFamilyUsers.setEventDataListener(baseResultListener);
        // Only the user id is sent; unlike the other member operations here, no family id is
        // passed.
        deleteFamilyUsers.deleteFamilyUsers(userId);
    }

    /**
     * 邀请一个新成员加入家庭
     *
     * @param uid      当前用户Id，邀请人uid
     * @param familyId 邀请加入的家庭Id
     * @param account  被邀请人账号
     */
    public static void inviteFamily(String uid, String familyId, String account, BaseResultListener baseResultListener) {
        InviteFamily inviteFamily = new InviteFamily() {
            @Override
            public void onInviteFamilyResult(BaseEvent baseEvent) {

            }
        };
        inviteFamily.setEventDataListener(baseResultListener);
        // A plain invitation forwards 0 as authorityType and null rooms and devices, the same call
        // the first inviteFamilySetAuthroity overload makes when given those values.
        inviteFamily.inviteFamily(uid, familyId, account, 0, null, null);
    }

    /**
     * @param meUserId      当前用户Id，邀请人uid
     * @param familyId      邀请加入的家庭Id
     * @param account       被邀请人帐号
     * @param authorityType 权限类型
     * @param rooms         房间列表
     * @param familyDevices 设备列表
     */
    public static void inviteFamilySetAuthroity(String meUserId, String familyId, String account, int authorityType, List<Room> rooms, List<Device> familyDevices, BaseResultListener baseResultListener) {
        InviteFamily inviteFamily = new InviteFamily() {
            @Override
            public void onInviteFamilyResult(BaseEvent baseEvent) {

            }
        };
        inviteFamily.setEventDataListener(baseResultListener);
        // This overload has no scene list; the next one adds sceneList as a seventh argument to
        // inviteFamily.
        inviteFamily.inviteFamily(meUserId, familyId, account, authorityType, rooms, familyDevices);
    }

    /**
     * @param meUserId      当前用户Id，邀请人uid
     * @param familyId      邀请加入的家庭Id
     * @param account       被邀请人帐号
     * @param authorityType 权限类型
     * @param rooms         房间列表
     * @param familyDevices 设备列表
     * @param sceneList     场景列表
     */
    public static void inviteFamilySetAuthroity(String meUserId, String familyId, String account, int authorityType, List<Room> rooms, List<Device> familyDevices, List<Scene> sceneList, BaseResultListener baseResultListener) {
        InviteFamily inviteFamily = new InviteFamily() {
            @Override
            public void onInviteFamilyResult(BaseEvent baseEvent) {

            }
        };
        inviteFamily.setEventDataListener(baseResultListener);
        inviteFamily.inviteFamily(meUserId, familyId, account, authorityType, rooms, familyDevices, sceneList);
    }


    /**
     * 响应家庭邀请
     *
     * @param meUserId 当前用户Id
     * @param type     响应结果
     */
    public static void inviteFamilyResponse(final String meUserId, int type, BaseResultListener baseResultListener) {
        // Unlike most request objects in this class, this one is constructed with the application
        // context.
        FamilyMemberResponse familyMemberResponse = new FamilyMemberResponse(context) {
            @Override
            public void onFamilyMemberResponseResult(long serial, int result) {

            }
        };
        familyMemberResponse.setEventDataListener(baseResultListener);
        // type is passed through unchanged as the response result; this method does not check its
        // value.
        familyMemberResponse.startResponse(meUserId, type);
    }

    /**
     * 修改家庭名称
     *
     * @param uid      用户id
     * @param familyId 家庭id
     * @param name     家庭名称
     */
    public static void modifyFamilyNickname(String uid, String familyId, String name, final BaseResultListener.DataListener dataListener) {
        ModifyFamily modifyFamily = new ModifyFamily() {
            @Override
            public void onModifyFamilyResult(BaseEvent baseEvent) {

            }
        };
        modifyFamily.setEventDataListener(new EventDataListener() {
            @Override
            public void onResultReturn(BaseEvent baseEvent) {
                if (dataListener != null && baseEvent instanceof ModifyFamilyEvent) {
                    ModifyFamilyEvent modifyFamilyEvent = (ModifyFamilyEvent) baseEvent;
                    // The data forwarded is the family returned by ModifyFamilyEvent.getFamily.
                    dataListener.onResultReturn(baseEvent, modifyFamilyEvent.getFamily());
                }
            }
        });
        modifyFamily.modifyFamily(uid, familyId, name);
    }

    /**
     * 修改家庭成员昵称
     *
     * @param xgToken  用户的信鸽token
     * @param userName 用户昵称
     */
    public static void modifyFamilyMemberNick(String xgToken, String userName, final BaseResultListener.DataListener dataListener) {
        ModifyFamilyMember modifyFamilyMember = new ModifyFamilyMember() {
            @Override
            public void onModifyMemberFamilyResult(BaseEvent baseEvent) {

            }
        };
        modifyFamilyMember.setEventDataListener(new EventDataListener() {
            @Override
            public void onResultReturn(BaseEvent baseEvent) {
                if (dataListener != null && baseEvent instanceof ModifyFamilyMemberEvent) {
                    ModifyFamilyMemberEvent modifyFamilyMemberEvent = (ModifyFamilyMemberEvent) baseEvent;
                    // The payload is whatever getFamily returns on the member event.
                    dataListener.onResultReturn(baseEvent, modifyFamilyMemberEvent.getFamily());
                }
            }
        });
        // The request carries only the xgToken and the new user name; no uid or family id is sent.
        modifyFamilyMember.modifyFamilyMember(xgToken, userName);
    }

    /**
     * 搜索家庭
     *
     * @param context                上下文
     * @param onSearchFamilyListener 返回搜索的家庭的类
     */
    public static void searchFamily(Context context, OnSearchFamilyListener onSearchFamilyListener) {
        // The context parameter shadows the static field, so the search uses the caller's context
        // rather than the application context. Results go to onSearchFamilyListener instead of an
        // EventDataListener.
        SearchFamily searchFamily = new SearchFamily(context);
        searchFamily.setOnSearchFamilyListener(onSearchFamilyListener);
        searchFamily.searchFamily();
    }

    /**
     * 请求加入家庭
     *
     * @param familyId 家庭id
     * @param uid      用户uid
     */
    public static void requestJoinFamily(String familyId, String uid, BaseResultListener baseResultListener) {
        JoinFamily joinFamily = new JoinFamily() {
            @Override
            public void onJoinFamilyResult(BaseEvent baseEvent) {

            }
        };
        joinFamily.setEventDataListener(baseResultListener);
        // The request takes uid first, the reverse of this method's parameter order.
        joinFamily.joinFamily(uid, familyId);
    }

    /**
     * 响应加入家庭申请
     *
     * @param uid  申请用户uid
     * @param type 应答结果
     */
    public static void requestJoinFamilyResponse(String uid, int type, BaseResultListener baseResultListener) {
        JoinFamilyResponse joinFamilyResponse = new JoinFamilyResponse() {
            @Override
            public void onJoinFamilyResponse(BaseEvent baseEvent) {

            }
        };
        joinFamilyResponse.setEventDataListener(baseResultListener);
        joinFamilyResponse.joinFamilyResponse(uid, type);
    }


    /**
     * (管理员)请求加入家庭
     *
     * @param uid      用户uid
     * @param familyId familyId
     */
    public static void requestJoinFamilyAdmin(String uid, String familyId, BaseResultListener baseResultListener) {
        JoinFamilyAsAdmin joinFamilyAsAdmin = new JoinFamilyAsAdmin() {
            @Override
            public void onJoinFamilyAsAdminResult(BaseEvent baseEvent) {

            }
        };
        joinFamilyAsAdmin.setEventDataListener(baseResultListener);
        // uid goes before familyId here as well, matching this method's own order.
        joinFamilyAsAdmin.joinFamilyAsAdmin(uid, familyId);
    }
}
