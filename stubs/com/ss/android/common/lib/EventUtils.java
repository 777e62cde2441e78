package com.ss.android.common.lib;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the analytics library's predefined events (no registry serves the library):
 * each becomes a custom event with its parameters, kept by TeaAgent.
 */
public class EventUtils {

    public static void setRegister(String method, boolean isSuccess) {
        try {
            AppLogNewUtils.onEventV3("register", new JSONObject().put("method", method).put("is_success", isSuccess));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void setPurchase(String contentType, String contentName, String contentId, int contentNum,
            String paymentChannel, String currency, boolean isSuccess, int currencyAmount) {
        try {
            AppLogNewUtils.onEventV3("purchase", new JSONObject().put("content_type", contentType)
                    .put("content_name", contentName).put("content_id", contentId).put("content_num", contentNum)
                    .put("payment_channel", paymentChannel).put("currency", currency)
                    .put("is_success", isSuccess).put("currency_amount", currencyAmount));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
