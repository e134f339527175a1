/*
 * Queries device authority either for a family with a uid or for a mixpad, then handles the reply
 * on the main thread. Events are handled only when needProcess accepts the serial and the cmd is
 * 235. On success, each returned device becomes a HomeMateAuthority, and the list replaces the
 * stored authorities for the family or for the mixpad. If the list is empty, the stored device
 * authorities of that scope are deleted. On failure result 30, the device or hub for the event uid
 * is removed from the current family and a "device" view event is posted.
 * onQueryDeviceAuthorityResult and the listener then get the event on every path except an
 * isUpdateData early return.
 */
package com.zenlavex.homemate.model.family;

import android.text.TextUtils;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.authority.AuthorityDevice;
import com.zenlavex.homemate.bo.authority.HomeMateAuthority;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.dao.authority.HomeMateAuthorityDao;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.ViewEvent;
import com.zenlavex.homemate.event.family.QueryFamilyDeviceAuthroityEvent;
import com.zenlavex.homemate.model.BaseRequest;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.GatewayTool;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public abstract class QueryFamilyDeviceAuthority extends BaseRequest {
    /**
     * The mixpad form passes null as uid and the mixpad id as the third argument.
     */
    public void queryMixPadDeviceAuthority(String mixpadId, String familyId) {
        Command command = CommandFactory.createQueryDeviceAuthorityCommand(null, familyId,mixpadId);
        doRequestAsync(mContext, this, command);
    }
    /**
     * The family form passes the uid and null for the mixpad id.
     */
    public void queryFamilyDeviceAuthority(String uid, String familyId) {
        Command command = CommandFactory.createQueryDeviceAuthorityCommand(uid, familyId,null);
        doRequestAsync(mContext, this, command);
    }

    public final void onEventMainThread(final QueryFamilyDeviceAuthroityEvent event) {
        final long serial = event.getSerial();
        if (needProcess(serial)) {
            if (event.getCmd() != 235) {
                return;
            }
            stopRequest(serial);
            if (isUpdateData(serial, event.getResult())) {
                return;
            }
            List<AuthorityDevice> authorityDevices;
            if (event.isSuccess()) {
                authorityDevices = event.getAuthorityDevices();
                JSONObject jsonObject = event.getPayloadJson();
                // familyId and uid are read from the reply payload, not from the call's arguments,
                // and this uid decides between family scope and mixpad scope below.
                String familyId = jsonObject.optString("familyId");
                String mixpadUid = jsonObject.optString("uid");
                if(mixpadUid == null){
                    mixpadUid = "";
                }
                if (CollectionUtils.isNotEmpty(authorityDevices)) {
                    List<HomeMateAuthority> homeMateAuthorities = new ArrayList<>();
                    // authorityRange is 0 when the payload uid is empty and 1 when it is not, and
                    // every built entry gets the same value.
                    int authorityRange = 0;
                    if(!TextUtils.isEmpty(mixpadUid)){//设备是否是属于pad的
                        authorityRange = 1;
                    }
                    // Each device becomes an entry with authorityType 1, the payload uid and
                    // familyId, its isAuthorized flag, and its deviceId as objId. For example, two
                    // devices with an empty uid give two entries with range 0 and uid "".
                    for (AuthorityDevice authorityDevice : authorityDevices) {
                        HomeMateAuthority homeMateAuthority = new HomeMateAuthority();
                        homeMateAuthority.setAuthorityType(1);
                        homeMateAuthority.setUid(mixpadUid);
                        homeMateAuthority.setFamilyId(familyId);
                        homeMateAuthority.setIsAuthorized(authorityDevice.isAuthorized);
                        homeMateAuthority.setObjId(authorityDevice.deviceId);
                        homeMateAuthority.setAuthorityRange(authorityRange);
                        homeMateAuthorities.add(homeMateAuthority);
                    }
                    // An empty uid stores the list under familyId; otherwise it is stored under
                    // the mixpad uid.
                    if(TextUtils.isEmpty(mixpadUid)){
                        //插入当前的家庭ID的权限
                        HomeMateAuthorityDao.getInstance().insFamilyAuthorities(familyId, homeMateAuthorities);
                    }else {
                        //如果是mixpad权限就插入相应的mixpad的权限
                        HomeMateAuthorityDao.getInstance().insMixPadAuthorities(mixpadUid, homeMateAuthorities);
                    }
                } else {//没有普通设备权限列表，删除设备普通权限
                    // An empty or missing device list deletes stored device authorities, for the
                    // family when the uid is empty and for the mixpad otherwise.
                    if(TextUtils.isEmpty(mixpadUid)){
                        //如果mixpad为空，那么就是查询当前家庭下的所有的设备权限
                        HomeMateAuthorityDao.getInstance().delFamilyDeviceAuthorities(familyId);
                    }else {
                        //如果mixpad不为空，那么就是查询mix's所有的权限
                        HomeMateAuthorityDao.getInstance().delMixPadDeviceAuthorities(mixpadUid);
                    }
                }
            } else {
                // Only result 30 changes local data on failure; it removes the entry for the
                // event's uid from the current family and refreshes the device view before the
                // callbacks.
                if (event.getResult() == 30) {
                    GatewayTool.deleteWifiDeviceOrHub(mContext, FamilyManager.getCurrentFamilyId(), event.getUid());
                    ViewEvent.postViewEvent("device");
                }
            }
            // This runs after the local writes, so the subclass and listener see the updated
            // store.
            onQueryDeviceAuthorityResult(event);
            if (eventDataListener != null) {
                //发送事件，通知界面更新
                eventDataListener.onResultReturn(event);
            }
        }
    }
    /**
     * QueryDeviceAuthority结果回调，由实现类去实现
     * @param event QueryFamilyDeviceAuthroityEvent
     */
    public abstract void onQueryDeviceAuthorityResult(final BaseEvent event);
    @Override
    protected void onAsyncException(String uid, long serial, int result) {
        // The failure is posted with cmd 235 and no uid, so it passes the filter in
        // onEventMainThread.
        EventBus.getDefault().post(new QueryFamilyDeviceAuthroityEvent(
                (new BaseEvent(235, serial, result))));
    }
}
