/*
 * Contract for an analytics plugin covering level and task progress, payments, item purchase, use
 * and bonus events, and login, logout and level-up. isSupportMethod takes a method name as a
 * string, so an implementation can report which of these calls it handles.
 */
package com.teldetro.game.sdk;

/**
 * 统计插件。
 */
public interface NofAnalytics {

    boolean isSupportMethod(String methodName);

    void startLevel(String level);

    void failLevel(String level);

    void finishLevel(String level);

    void startTask(String task, String type);

    void failTask(String task);

    void finishTask(String task);

    void pay(double money, int num);

    void buy(String item, int num, double price);

    void use(String item, int num, double price);

    void bonus(String item, int num, double price, int trigger);

    void login(String userID);

    void logout();

    void levelup(int level);
}
