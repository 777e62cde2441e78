/*
 * Singleton facade over the type-1 user plugin. init asks NofPluginFactory for the plugin and
 * casts it. Every later call either forwards to the plugin or does nothing while it is null, which
 * happens when no plugin is configured or creation failed.
 */
package com.teldetro.game.sdk.plugin;

import com.teldetro.game.sdk.NofPluginFactory;
import com.teldetro.game.sdk.NofUserAdapter;
import com.teldetro.game.sdk.NofUserExtraData;

public class TanwanUser {

    private static TanwanUser instance;
    private NofUserAdapter userPlugin;

    private TanwanUser(){
    }

    public static TanwanUser getInstance(){
        if(instance == null){
            instance = new TanwanUser();
        }
        return instance;
    }

    /**
     * The cast sits outside the factory's try, so a configured class that is not a NofUserAdapter
     * throws ClassCastException from here. Call this after NofSDK has stored its Activity, because
     * the factory passes that Activity to the constructor.
     */
    public void init(){
        // 插件类型 1：用户
        this.userPlugin = (NofUserAdapter) NofPluginFactory.getInstance().initPlugin(1);
    }

    public boolean isSupport(String func){
        // Without a plugin, every method name is reported as unsupported.
        return this.userPlugin == null ? false : this.userPlugin.isSupportMethod(func);
    }

    public void login(){
        if(this.userPlugin != null){
            this.userPlugin.login();
        }
    }

    public void logout(){
        if(this.userPlugin != null){
            this.userPlugin.logout();
        }
    }

    public void exit(){
        if(this.userPlugin != null){
            this.userPlugin.exit();
        }
    }

    public void submitExtraData(NofUserExtraData extraData){
        if(this.userPlugin != null){
            this.userPlugin.submitExtraData(extraData);
        }
    }
}
