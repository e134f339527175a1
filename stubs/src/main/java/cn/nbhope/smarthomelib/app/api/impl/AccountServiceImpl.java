// Stand-in for the HOPE music SDK: builds the account commands; the login is signed, the secret is not sent.
package cn.nbhope.smarthomelib.app.api.impl;

import cn.nbhope.smarthomelib.app.api.AccountService;
import cn.nbhope.smarthomelib.app.comm.CommandBuilder;
import cn.nbhope.smarthomelib.app.type.AppCommandType;

public class AccountServiceImpl implements AccountService {

    @Override
    public String getServerTime() {
        return CommandBuilder.build(AppCommandType.APPCOMMAND_TYPE_GETSERVERTIME);
    }

    /** Sign = MD5(userName + appKey + time + secret). */
    @Override
    public String verifyExternalUser(String userName, String appKey, String secret, String time) {
        return CommandBuilder.build(AppCommandType.APPCOMMAND_TYPE_VERIFYEXTERNALUSER,
                "UserName", userName, "AppKey", appKey, "Time", time,
                "Sign", CommandBuilder.md5(userName + appKey + time + secret));
    }
}
