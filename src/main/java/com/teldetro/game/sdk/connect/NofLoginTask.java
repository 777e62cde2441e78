/*
 * Logs in to the game server off the main thread: doInBackground passes the SDK's current user
 * token and a fixed login address to NofLoginUtils. onPostExecute hands the returned account to a
 * handler that logs only when an account came back.
 */
package com.teldetro.game.sdk.connect;

import android.os.AsyncTask;

import com.teldetro.game.sdk.NofSDK;
import com.teldetro.game.sdk.order.NofAccount;
import com.teldetro.game.sdk.order.NofLoginUtils;
import com.teldetro.gamesdk.log.Log;

/**
 * @Description : 登录游戏服务器任务类
 */
public class NofLoginTask extends AsyncTask<Void, Void, NofAccount> {

    private final String BASE_LOGIN = "https://login.example/test/user/loginServer";

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected NofAccount doInBackground(Void... params) {
        // The token is read when the task runs, not when it is created.
        return NofLoginUtils.login(BASE_LOGIN, NofSDK.getInstance().getUToken());
    }

    @Override
    protected void onPostExecute(NofAccount account) {
        onLoginGameSuccess(account);
    }

    private void onLoginGameSuccess(NofAccount account) {
        if (account != null) {
            // 登录游戏服成功
            Log.i("915", "登录游戏服成功！");
        }
    }
}
