/*
 * Drives infrared learning on a device: entering and leaving learning mode, creating, renaming and
 * deleting learned keys, and waiting for a learning result. Each static method builds a request
 * object with the application context, overrides its result callback with an empty body, attaches
 * a listener and issues the request. Most calls pass the caller's BaseResultListener straight
 * through. The two createIrKey overloads instead wrap a listener that forwards data from an
 * AddIrKeyEvent. Overloads with fewer arguments call the same request methods, with zero or null
 * in the omitted fields.
 */
package com.zenlavex.homemate.api;

import android.content.Context;

import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.api.listener.EventDataListener;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.event.AddIrKeyEvent;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.AddIrKey;
import com.zenlavex.homemate.model.DeleteIrKey;
import com.zenlavex.homemate.model.ModifyIrKey;
import com.zenlavex.homemate.model.StartLearning;
import com.zenlavex.homemate.model.StartLearningResult;
import com.zenlavex.homemate.model.StopLearning;

/**
 * 红外配对的类
 */
public class IrApi extends ZenlavexApi {
    /**
     * Read once at class initialisation and passed to every request object built below.
     */
    protected static final Context context = ViHomeApplication.getAppContext();

    /**
     * Not meant to be instantiated; every member is static.
     */
    private IrApi() {
    }

    /**
     * 设备进入红外学习
     *
     * @param uid          用户账号
     * @param deviceId     设备id
     * @param irDeviceId   遥控器id
     * @param irCallbackId 学习设备按键的requestId
     * @param category     学习遥控器类型
     * @param irBrand      目标遥控器品牌
     * @param irModel      目标遥控器型号
     */
    public static void irDeviceToLearn(String uid, String deviceId, String irDeviceId, String irCallbackId, int category, String irBrand, String irModel, BaseResultListener baseResultListener) {
        StartLearning startLearning = new StartLearning(context) {
            @Override
            public void onStartLearningResult(String uid, long serial, int result) {

            }
        };
        startLearning.setEventDataListener(baseResultListener);
        // deviceId is passed before uid, the reverse of this method's parameter order.
        startLearning.startStartLearning(deviceId, uid, irDeviceId, irCallbackId, category, irBrand, irModel);
    }

    /**
     * 设备进入红外学习
     *
     * @param uid        用户账号
     * @param deviceId   设备id
     * @param irDeviceId 遥控器id
     * @param irName     名称
     */
    public static void irDeviceToLearn(String uid, String deviceId, String irDeviceId, String irName, BaseResultListener baseResultListener) {
        StartLearning startLearning = new StartLearning(context) {
            @Override
            public void onStartLearningResult(String uid, long serial, int result) {

            }
        };
        startLearning.setEventDataListener(baseResultListener);
        // irName goes into the argument slot that the longer overload fills with irCallbackId, and
        // category, brand and model are sent as 0, null and null.
        startLearning.startStartLearning(deviceId, uid, irDeviceId, irName, 0, null, null);
    }

    /**
     * 退出红外学习
     *
     * @param uid        用户账号
     * @param deviceId   设备id
     * @param irDeviceId 遥控器id
     */
    public static void irDeviceToOut(String uid, String deviceId, String irDeviceId, BaseResultListener baseResultListener) {
        StopLearning stopLearning = new StopLearning(context) {
            @Override
            public void onStopLearningResult(String uid, long serial, int errorCode) {

            }
        };
        stopLearning.setEventDataListener(baseResultListener);
        // The order matches the learning calls: deviceId, uid, then irDeviceId.
        stopLearning.stopStartLearning(deviceId, uid, irDeviceId);
    }


    /**
     * @param uid          用户的uid
     * @param deviceId     学习主设备
     * @param irId         遥控器irId
     * @param irCallbackId 学习设备按键的requestId
     * @param category     学习遥控器类型
     * @param irBrand      目标遥控器品牌
     * @param keyType      按键类型
     * @param keyCode      按键码值
     * @param dataListener 回调红外数据和按键数据
     */
    public static void createIrKey(String uid, String deviceId, String irId, String irCallbackId, int category, String irBrand, int keyType, int keyCode, final BaseResultListener.DataListListener dataListener) {
        AddIrKey addIrKey = new AddIrKey(context) {
            @Override
            public void onAddIrKeyResult(String uid, long serial, int result) {
            }
        };
        addIrKey.setEventDataListener(new EventDataListener() {
            @Override
            public void onResultReturn(BaseEvent baseEvent) {
                // Events of other types are not passed on, and neither is any event when
                // dataListener is null.
                if (dataListener != null && baseEvent instanceof AddIrKeyEvent) {
                    AddIrKeyEvent addIrKeyEvent = (AddIrKeyEvent) baseEvent;
                    // Two results are packed in a fixed order: index 0 holds getDeviceIr and index
                    // 1 holds getKkIr, so code reading the array must index it the same way.
                    Object[] results = new Object[2];
                    results[0] = addIrKeyEvent.getDeviceIr();
                    results[1] = addIrKeyEvent.getKkIr();
                    // The array goes to a DataListListener together with the event, whereas the
                    // shorter overload sends a single object through a DataListener.
                    dataListener.onResultReturn(addIrKeyEvent, results);
                }
            }
        });
        // deviceId precedes uid here too, as in the learning calls.
        addIrKey.startAddIrKey(deviceId, uid, irId, irCallbackId, category, irBrand, keyType, keyCode);
    }

    /**
     * @param uid      用户的uid
     * @param deviceId 学习主设备
     * @param irId     遥控器irId
     * @param irName   名称
     */
    public static void createIrKey(String uid, String deviceId, String irId, String irName, final BaseResultListener.DataListener dataListener) {
        AddIrKey addIrKey = new AddIrKey(context) {
            @Override
            public void onAddIrKeyResult(String uid, long serial, int result) {
            }
        };
        addIrKey.setEventDataListener(new EventDataListener() {
            @Override
            public void onResultReturn(BaseEvent baseEvent) {
                if (dataListener != null && baseEvent instanceof AddIrKeyEvent) {
                    AddIrKeyEvent addIrKeyEvent = (AddIrKeyEvent) baseEvent;
                    // Only the value from getDeviceIr is forwarded here; getKkIr is not read.
                    dataListener.onResultReturn(addIrKeyEvent, addIrKeyEvent.getDeviceIr());
                }
            }
        });
        // irName fills the slot the longer overload uses for irCallbackId, and category, brand,
        // key type and key code are sent as 0, null, 0 and 0.
        addIrKey.startAddIrKey(deviceId, uid, irId, irName, 0, null, 0, 0);
    }

    /**
     * @param uid         uid
     * @param deviceId    执行设备的id
     * @param irId        irid
     * @param keyName     名称
     * @param irKeyId     按键的id
     */
    public static void modifyIrKey(String uid, String deviceId, String irId, String keyName, String irKeyId, BaseResultListener baseResultListener) {
        ModifyIrKey modifyIrKey = new ModifyIrKey(context) {

            @Override
            public void onModifyIrKeyResult(String uid, long serial, int result) {
            }
        };
        modifyIrKey.setEventDataListener(baseResultListener);
        // startModifyIrKey takes irKeyId before keyName, the reverse of this method's last two
        // parameters, and uid comes first here, unlike the learning calls.
        modifyIrKey.startModifyIrKey(uid, deviceId, irId, irKeyId, keyName);
    }

    /**
     * @param uid      uid
     * @param deviceId 执行设备的id
     * @param irId     irid
     * @param irKeyId  按键的id
     */
    public static void modifyIrKey(String uid, String deviceId, String irId, String irKeyId, BaseResultListener baseResultListener) {
        ModifyIrKey modifyIrKey = new ModifyIrKey(context) {

            @Override
            public void onModifyIrKeyResult(String uid, long serial, int result) {
            }
        };
        modifyIrKey.setEventDataListener(baseResultListener);
        // This is the same request with null in the name slot.
        modifyIrKey.startModifyIrKey(uid, deviceId, irId, irKeyId, null);
    }

    /**
     * @param uid      uid
     * @param deviceId 执行设备的id
     * @param irId     irid
     * @param irName   名称
     * @param irKeyId  按键
     */
    public static void deleteIrKey(String uid, String deviceId, String irId, String irName, int irKeyId, BaseResultListener baseResultListener) {
        DeleteIrKey deleteIrKey = new DeleteIrKey(context) {
            @Override
            public void onDeleteIrKeyResult(String uid, long serial, int result) {
            }
        };
        deleteIrKey.setEventDataListener(baseResultListener);
        // All five values go in this method's own order, with the key id as an int.
        deleteIrKey.startDeleteIrKey(uid, deviceId, irId, irName, irKeyId);
    }

    /**
     * @param uid                 uid
     * @param deviceId            执行设备的id
     * @param irId                irid
     * @param baseResultListener 回调函数
     */
    public static void deleteIrKey(String uid, String deviceId, String irId, BaseResultListener baseResultListener) {
        DeleteIrKey deleteIrKey = new DeleteIrKey(context) {
            @Override
            public void onDeleteIrKeyResult(String uid, long serial, int result) {
            }
        };
        deleteIrKey.setEventDataListener(baseResultListener);
        // null is passed for the name and 0 for the key id.
        deleteIrKey.startDeleteIrKey(uid, deviceId, irId, null, 0);
    }

    /**
     * 红外按键学习结果
     *
     * @param baseResultListener 回调函数
     */
    public static void irLearnedResult(BaseResultListener baseResultListener) {
        StartLearningResult startLearningResult = new StartLearningResult(context) {
            @Override
            public void onStartLearningResult(int result) {
            }
        };
        // No device, user or key arguments are involved here: acceptEvent is called on the object
        // first, and only then is it given the caller's listener, the reverse of the
        // attach-then-start order used elsewhere in this class.
        startLearningResult.acceptEvent();
        startLearningResult.setEventDataListener(baseResultListener);
    }
}
