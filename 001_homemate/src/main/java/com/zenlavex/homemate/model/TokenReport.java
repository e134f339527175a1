/*
 * Reports the phone's push token, language and OS name to the server. The three startTokenReport
 * overloads chain: the first reads the token from PhoneUtil, the second adds the local language
 * and the fixed OS name "Android", and the third builds and sends the command. The command 83
 * reply, or a failure posted by onAsyncException, is handled once in onEventMainThread, which then
 * calls onTokenReportResult.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.common.lib.log.MyLogger;
import com.zenlavex.homemate.core.CommandFactory;
import com.zenlavex.homemate.event.TokenReportEvent;
import com.zenlavex.homemate.util.PhoneUtil;

import de.greenrobot.event.EventBus;

/**
 * Token report.
 */
public abstract class TokenReport extends BaseRequest {

    /**
     * The application context is used, and the context given to the constructor is not stored.
     */
    private Context mContext;
    private String mPhoneToken;
    private String mLanguage;
    private String mOs;

    /**
     * Report required data to server.
     *
     * @param context The context
     */
    public TokenReport(Context context) {
        this.mContext = ViHomeApplication.getAppContext();
    }

    /**
     * Token report.
     */
    public void startTokenReport() {
        // The token read here is then passed through the one-argument overload.
        mPhoneToken = PhoneUtil.getToken(mContext);
        startTokenReport(mPhoneToken);
    }

    /**
     * Token report.
     *
     * @param token The token.
     */
    public void startTokenReport(String token) {
        // The language comes from PhoneUtil, and the OS name is always the literal "Android".
        mLanguage = PhoneUtil.getLocalLanguage(mContext);
        mOs = "Android";
        mPhoneToken = token;
        startTokenReport(mLanguage, mOs, mPhoneToken);
    }

    /**
     * Token report.
     *
     * @param language   The language.
     * @param os    The os name
     * @param token The token.
     */
    public void startTokenReport(String language, String os, String token) {
        Command cmd = CommandFactory.createTokenReportCommand(mContext, language, os, token);
        // Sets the request config state to 2 before sending, as the third-party account requests
        // do.
        cmd.getRequestConfig().state = 2;
        doRequestAsync(mContext, this, cmd);
    }

    /**
     * Callback token report result.
     *
     * @param result The result.
     */
    public abstract void onTokenReportResult(int result);

    public final void onEventMainThread(TokenReportEvent event) {
        long reSerial = event.getSerial();
        if (needProcess(reSerial) && event.getCmd() == 83) {
            stopRequest(reSerial);
            // Unregistering after the first matching reply makes each report one-shot.
            unregisterEvent(this);
            // Unlike the account requests, eventDataListener is not called here.
            onTokenReportResult(event.getResult());
        } else {
            MyLogger.commLog().e("Serial not equal.reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }

    @Override
    protected final void onAsyncException(String uid, long serial, int errorResult) {
        // Posts a command 83 event so a failure takes the same path as a server reply.
        TokenReportEvent reportEvent = new TokenReportEvent(83, serial, errorResult);
        EventBus.getDefault().post(reportEvent);
    }
}
