package paystub;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for the payment apps the SDK hands a payment to (Alipay, WeChat pay, UnionPay), none of
 * which can be had here. Every payment is answered unpaid ("cancel"); only a test's own call to
 * answerPaid(true) makes it answer "success". As an Activity (UnionPay's way) it finishes at once
 * with its answer in the extra "pay_result"; pay() answers directly.
 */
public class PayApp extends Activity {

    private static boolean paid;

    /** For tests only. */
    public static void answerPaid(boolean answer) {
        paid = answer;
    }

    public static String pay(String kind, String order) {
        String answer = paid ? "success" : "cancel";
        Log.i("PayApp", kind + " order " + order + ": " + answer);
        return answer;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra("pay_result", pay("unionpay", getIntent().getStringExtra("tn"))));
        finish();
    }
}
