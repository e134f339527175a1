/*
 * Sends lock command 107 to rename a door user and records the requested id and name by command
 * serial. When the reply arrives, a success applies the name to the local DoorUserDao record. Type
 * 4 users are inserted again; others have their name updated. Failures are posted as a 107 event,
 * so the listener is always called through onEventMainThread.
 */
package com.zenlavex.homemate.model.lock;

import com.zenlavex.homemate.bo.DoorUserData;
import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.dao.DoorUserDao;
import com.zenlavex.homemate.event.lock.AuthSetNameEvent;
import com.zenlavex.homemate.model.BaseRequest;

import de.greenrobot.event.EventBus;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AuthSetNameModel extends BaseRequest {

    private static AuthSetNameModel ourInstance = new AuthSetNameModel();

    public static AuthSetNameModel getInstance() {
        return ourInstance;
    }

    /**
     * Each request's door user id and name, kept by serial, so each reply updates the door user
     * of its own request.
     */
    private final Map<Long, String[]> pendingNames = new ConcurrentHashMap<Long, String[]>();

    private AuthSetNameModel() {
    }

    public void startSetName(String uid,String doorId,String doorUserId,String name){
        Command command = CommandFactory.createAuthSetNameCommand(mContext,uid,doorId,doorUserId,name);
        // Stored before sending so the reply, matched by serial, can find its own id and name.
        pendingNames.put(command.getSerial(), new String[]{doorUserId, name});

        doRequestAsync(mContext,this,command);
    }

    public final void onEventMainThread(AuthSetNameEvent event){
        long serial = event.getSerial();
        if (!needProcess(serial)) {
            return;
        }
        if (event.getCmd() != 107) {
            return;
        }
        unregisterEvent(this);
        // Removed before the isUpdateData check, so the entry is dropped even when the method
        // returns early.
        String[] request = pendingNames.remove(serial);
        if (isUpdateData(serial, event.getResult())) return;
        // A null request means no pending entry for this serial, so nothing is written locally.
        if (event.isSuccess() && request != null){
            DoorUserData doorUserData = DoorUserDao.getInstance().getDoorUser(request[0]);
            if (doorUserData!=null){
                doorUserData.setName(request[1]);
                // A user of type 4 is saved with insertData; any other type is saved with
                // updateLockName.
                if (doorUserData.getType()== 4){
                    DoorUserDao.getInstance().insertData(doorUserData);
                }else {
                    DoorUserDao.getInstance().updateLockName(doorUserData);
                }
            }
        }
        stopRequest(serial);
        if (eventDataListener != null) {
            eventDataListener.onResultReturn(event);
        }
    }

    @Override
    protected void onAsyncException(String uid, long serial, int responseCode) {
        // Failure events reuse code 107 so the same handler reports them.
        EventBus.getDefault().post(new AuthSetNameEvent(107, serial, uid, responseCode));
    }
}
