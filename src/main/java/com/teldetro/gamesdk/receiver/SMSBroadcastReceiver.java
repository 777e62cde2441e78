/*
 * Logs whether an outgoing SMS was sent, judged only by the result code attached to the broadcast
 * this receiver gets.
 */
package com.teldetro.gamesdk.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class SMSBroadcastReceiver extends BroadcastReceiver {
   
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Any code other than RESULT_OK, including every error code, falls to the failure
            // branch.
            switch (getResultCode()) {
            case Activity.RESULT_OK:
          
                Log.d("nof", "----发送短信成功---------------------------");
                break;
            default:
           
                Log.d("nof", "----发送短信失败---------------------------");
                break;
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
    }
}
