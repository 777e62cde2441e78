/*
 * Wraps the analytics plugin behind a lazily created single instance. init asks the plugin factory
 * for the plugin and stores it, and each event method after that passes its arguments unchanged to
 * that plugin. Before init runs, or when the factory returns null, every call is silently dropped
 * and isSupport reports false.
 */
package com.teldetro.game.sdk.plugin;

import com.teldetro.game.sdk.NofAnalytics;
import com.teldetro.game.sdk.NofPluginFactory;

public class TanwanAnalytics {

    private static TanwanAnalytics instance;
    
    /**
     * Null before init and whenever the factory has no analytics plugin; each forwarding method
     * checks it, so callers need no null test of their own.
     */
    private NofAnalytics analyticsPlugin;
    
    private TanwanAnalytics(){
    }
    
    public static TanwanAnalytics getInstance(){
        if(instance == null){
            instance = new TanwanAnalytics();
        }
        return instance;
    }
    
    /**
     * Calling this again replaces the stored plugin with whatever the factory returns at that
     * moment, which may be null and turns all later calls into no-ops.
     */
    public void init(){
        // 插件类型 6：统计
        analyticsPlugin = (NofAnalytics) NofPluginFactory.getInstance().initPlugin(6);
    }
    
    /**
     * With no plugin loaded the answer is false rather than an exception.
     */
    public boolean isSupport(String func){
        return analyticsPlugin == null ? false : analyticsPlugin.isSupportMethod(func);
    }
    
    public void startLevel(String level){
        if(analyticsPlugin != null){
            analyticsPlugin.startLevel(level);
        }
    }
    
    public void failLevel(String level){
        if(analyticsPlugin != null){
            analyticsPlugin.failLevel(level);
        }
    }
    
    public void finishLevel(String level) {
        if(analyticsPlugin != null){
            analyticsPlugin.finishLevel(level);
        }
    }
    
    public void startTask(String task, String type) {
        if(analyticsPlugin != null){
            analyticsPlugin.startTask(task, type);
        }
    }
    
    public void failTask(String task) {
        if(analyticsPlugin != null){
            analyticsPlugin.failTask(task);
        }
    }
    
    public void finishTask(String task) {
        if(analyticsPlugin != null){
            analyticsPlugin.finishTask(task);
        }
    }
    
    /**
     * Cash and coin are passed through with no conversion or checks, so their units are settled
     * between the caller and the plugin.
     */
    public void pay(double cash, int coin){
        if(analyticsPlugin != null){
            analyticsPlugin.pay(cash, coin);
        }
    }
    
    public void buy(String item, int number, double price) {
        if(analyticsPlugin != null){
            analyticsPlugin.buy(item, number, price);
        }
    }
    
    public void use(String item, int number, double price) {
        if(analyticsPlugin != null){
            analyticsPlugin.use(item, number, price);
        }
    }
    
    public void bonus(String item, int number, double price, int trigger){
        if(analyticsPlugin != null){
            analyticsPlugin.bonus(item, number, price, trigger);
        }
    }
    
    public void login(String user) {
        if(analyticsPlugin != null){
            analyticsPlugin.login(user);
        }
    }
    
    public void logout() {
        if(analyticsPlugin != null){
            analyticsPlugin.logout();
        }
    }
    
    public void levelup(int level) {
        if(analyticsPlugin != null){
            analyticsPlugin.levelup(level);
        }
    }
}
