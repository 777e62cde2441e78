/*
 * Holds the payment plugin behind a lazily created single instance: init loads it from the plugin
 * factory, falling back to NofSimpleDefaultPay when none exists, and pay forwards parameters to
 * whichever one was stored.
 */
package com.teldetro.game.sdk.plugin;

import com.teldetro.game.sdk.NofPay;
import com.teldetro.game.sdk.NofPayParams;
import com.teldetro.game.sdk.NofPluginFactory;
import com.teldetro.game.sdk.imp.NofSimpleDefaultPay;

public class TanwanPay {

    private static TanwanPay instance;
    private NofPay payPlugin;

    private TanwanPay(){
    }

    public static TanwanPay getInstance(){
        if(instance == null){
            instance = new TanwanPay();
        }
        return instance;
    }

    public void init(){
        // 插件类型 2：支付
        this.payPlugin = (NofPay) NofPluginFactory.getInstance().initPlugin(2);
        // Because of this fallback, payPlugin is null after init only if init was never called.
        if(this.payPlugin == null){
            this.payPlugin = new NofSimpleDefaultPay();
        }
    }

    public boolean isSupport(String func){
        return this.payPlugin == null ? false : this.payPlugin.isSupportMethod(func);
    }

    public void pay(NofPayParams data){
        if(this.payPlugin != null){
            this.payPlugin.pay(data);
        }
    }
}
