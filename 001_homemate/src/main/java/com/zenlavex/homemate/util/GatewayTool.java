/*
 * Gateway (hub) helpers that compare dotted protocol versions, report login state from UserCache
 * and the MinaSocket connection, and remove a hub's local data. There are two removal paths.
 * resetGateway deletes the GatewayDao rows and the update times. clearGateway also deletes the
 * rows, then drops user bindings, temporary unlock grants and the model cache, and sets login
 * status 3. deleteWifiDeviceOrHub chooses between a full clear and dropping only the current
 * binding. isHubLoginSuccess requires status 0 together with a live socket.
 */
package com.zenlavex.homemate.util;

import android.content.Context;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Gateway;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.dao.AuthUnlockDao;
import com.zenlavex.homemate.dao.GatewayDao;
import com.zenlavex.homemate.dao.UserGatewayBindDao;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.sharedPreferences.GatewayModelCache;
import com.zenlavex.homemate.sharedPreferences.OnlineStatusCache;
import com.zenlavex.homemate.sharedPreferences.SmartSceneCache;
import com.zenlavex.homemate.sharedPreferences.UpdateTimeCache;
import com.zenlavex.homemate.socket.MinaSocket;

import java.util.List;

public class GatewayTool {
	/**
	 * 主机协议版本是否大于和等于所需要大于的protocolVersion
	 * @param protocolVersion 主机协议版本（如2.6.8）
	 * @param greaterProtocolVersion 所需要的协议版本
	 * @return
	 */
	public static boolean isGreaterThanAgreementVer(String protocolVersion, String greaterProtocolVersion){
		// Empty strings on either side, or a current version starting with "v", give false.
		if (TextUtils.isEmpty(protocolVersion)) {
			return false;
		}
		if (TextUtils.isEmpty(greaterProtocolVersion)) {
			return false;
		}

		if (protocolVersion.startsWith("v")) {
			return false;
		}

		// Segments are compared as integers over the shorter length, and the first unequal pair
		// decides. Non-numeric segments make Integer.parseInt throw.
		String[] curVers = protocolVersion.split("\\.");
		String[] minVers = greaterProtocolVersion.split("\\.");
		int curVersLength = curVers.length;
		int minVersLength = minVers.length;
		int length = 0;
		if (curVersLength>=minVersLength) {
			length = minVersLength;
			for (int i = 0; i < length; i++) {
				int curVer = Integer.parseInt(curVers[i]);
				int minVer = Integer.parseInt(minVers[i]);
				if (curVer>minVer) {
					return true;
				} else if (curVer<minVer){
					return false;
				}
			}
			// All shared segments are equal and the current version has at least as many segments:
			// 2.6.8 against 2.6 gives true, as does 2.6.8 against 2.6.8.
			return true;
		} else {
			length = curVersLength;
			for (int i = 0; i < length; i++) {
				int curVer = Integer.parseInt(curVers[i]);
				int minVer = Integer.parseInt(minVers[i]);
				if (curVer>minVer) {
					return true;
				} else if (curVer<minVer){
					return false;
				}
			}
			// The current version is shorter and equal so far, so it is treated as lower: 2.6
			// against 2.6.8 gives false.
			return false;
		}
	}

	/**
	 * 判断是否可以管理员登陆
	 * 1、局域网环境
	 * 2、已连接主机
	 * @param context
	 * @param uid
	 * @return
	 */
	public static boolean isCanAdminLogin(Context context, String uid) {
		// 已经连接上主机
		return NetUtil.isLocalLan(context, uid) && MinaSocket.isGatewayConnected(uid);
	}

	public static boolean isResetGateway(Context context, String uid, int gatewayVersionId) {
		boolean isReset = false;
		
		if (StringUtil.isEmpty(uid)) {
			return isReset;
		}
		
		GatewayDao gatewayDao = GatewayDao.getInstance();
		// 数据库中的versionId
		int curAppVersionId = gatewayDao.selVersionId(uid);
		
		MyLogger.commLog().d(uid+",curAppVersionId:" +curAppVersionId+",curGatewayVersinId:"+gatewayVersionId);
		// 两个versionId都有效但不相等时，需要重置主机
		if (curAppVersionId != -1 && gatewayVersionId != -1 && curAppVersionId != gatewayVersionId) {
			// A value of -1 on either side means no version is known, and no reset is asked for. A
			// stored 5 against a gateway 6 gives true; a stored -1 against 6 gives false.
			isReset = true;
		}
		
		return isReset;
	}

	/**
	 * 清除主机数据
	 * @param context 上下文
	 * @param uid uid
	 */	
	public static void resetGateway(Context context, String uid) {
		if (context == null) {
			MyLogger.commLog().e("context is null");
			return;
		}
		
		if (StringUtil.isEmpty(uid)) {
			MyLogger.commLog().e("uid is null");
			return;
		}
		MyLogger.commLog().e("Clear " +uid+" all data.");

		// Resets the scene flag for the current family, then deletes the gateway rows and their
		// update times. Bindings and login status are left as they are.
		resetDefaultSceneShow(FamilyManager.getCurrentFamilyId());
		GatewayDao.getInstance().delGateway(context, uid);
		UpdateTimeCache.clearUpdateTime(context, uid);
	}

	/**
	 *  修复主机为登录状态(登录成功状态)
	 * @param context 上下文
	 * @param uid uid
	 */
	public static void fixGateway(Context context, String uid) {
		if (context == null || uid == null) {
			return;
		}

		// 将主机的登录状态变为登陆成功
		UserCache.setLoginStatus(context, uid, 0);
		// 将在线状态移除
		OnlineStatusCache.removeOnlineStatus(context, uid);
	}

	/**
	 * Only called from clearGateway, which resets the default-scene flag before this runs.
	 */
	private static void doDeleteGateway(Context context, String familyId, String uid) {
		if (context == null) {
			MyLogger.commLog().e("context is null");
			return;
		}
		
		if (StringUtil.isEmpty(uid)) {
			MyLogger.commLog().e("uid is null");
			return;
		}
		MyLogger.commLog().e("Clear " +uid+" all data.");
		// 清空数据库
		GatewayDao.getInstance().delGateway(context, uid);
		// 取消主从关系
		UserGatewayBindDao.getInstance().deleteDeviceBind(familyId, uid);
		// 删除临时开关授权关系
		AuthUnlockDao.getInstance().delAuthUnlockByUid(uid);
		//清空主机的登录状态
		UserCache.setLoginStatus(context, uid, 3);
		// 删除硬件型号缓存
		GatewayModelCache.removeModel(uid);
	}

	public static void clearGateway(Context context, String familyId, String uid) {
		// The scene flag is reset before the hub's data is deleted.
		resetDefaultSceneShow(familyId);
		doDeleteGateway(context, familyId, uid);
	}

	private static void resetDefaultSceneShow(String familyId) {
		// The hub list comes from the current family through FamilyManager, while the flag is
		// saved under the familyId passed in. When the list is empty, the all-on and all-off
		// scenes are marked hidden.
		List<String> gatewayIds = FamilyManager.getCurrentFamilyHubUids();
		if (CollectionUtils.isEmpty(gatewayIds)) {
			MyLogger.hlog().d("当前家庭下没有主机，重置全开、全关情景显示标记位为false");
			SmartSceneCache.saveDefaultSceneShow(familyId, false);
		} else {
			MyLogger.hlog().d("当前家庭下有主机，不用重置全开、全关情景显示标记位");
		}

	}

	/**
	 * 主机转化为设备
	 */
	public static Device gatewayToDevice(Gateway gateway){
		if (gateway != null) {
			// Only user name, model, uid and home name are copied, and the home name becomes the
			// device name. Every other Device field keeps its default.
			Device device = new Device();
			device.setUserName(gateway.getUserName());
			device.setModel(gateway.getModel());
			device.setUid(gateway.getUid());
			device.setDeviceName(gateway.getHomeName());
			return device;
		}
		return null;
	}

	public static void deleteWifiDeviceOrHub(Context context, String familyId, String uid){
		if (!TextUtils.isEmpty(uid)) {
            //判断当前家庭是否是管理员家庭
			boolean isAdminFamily = FamilyManager.isAdminFamilyByCurrentFamily();
			// Counts how many bindings this uid has before deciding how much to delete.
			List<String> bindIds = UserGatewayBindDao.getInstance().selBindIdsByUid(uid);
			int bindCount = bindIds.size();
			MyLogger.kLog().d(uid + " is " + familyId + "'s device?" + isAdminFamily + ",bindIds:" + bindIds);
			//判断当前登录用户是管理员或者主从账号只剩自己，清除主机
			boolean deleteAll = bindCount <= 1 && (isAdminFamily || TextUtils.isEmpty(familyId));
			if (deleteAll) {//只有自己，连带数据一起删除
				MyLogger.kLog().e("Start to delete " + familyId + "'s " + uid + " device all data");
				GatewayTool.clearGateway(context, familyId, uid);
			} else {//只删除主从关系
				MyLogger.kLog().w("Start to delete " + familyId + "'s " + uid + " device deviceBind");
                //删除当前主机与主账号的关系
				UserGatewayBindDao.getInstance().deleteDeviceBind(familyId, uid);

                //清空主机的登录状态
                UserCache.setLoginStatus(context, uid, 3);
			}
		}
	}


    public static boolean isHubLogined(Context context, String uid){
        int status = UserCache.getLoginStatus(context, uid);
        // Status -1 also counts as logged in here, unlike isHubLoginSuccess, which needs exactly 0
        // and a live socket.
        return status == 0 || status == -1;
    }

	/**
	 * 判断主机是否可用(internet、本地)
	 * 1、socket已经连接
	 * 2、登录成功
	 *
	 * @param uid
	 * @return
	 */
	public static boolean isHubLoginSuccess(Context context, String uid) {
		return MinaSocket.isGatewayConnected(uid) && UserCache.getLoginStatus(context, uid) == 0;
	}
}
