/*
 * Immutable id and name pair built from the game-server login response.
 */
package com.teldetro.game.sdk.order;

/**
 * 游戏服登录成功后的账号。
 */
public class NofAccount {

    private final int userID;
    private final String username;

    public NofAccount(int userID, String username) {
        this.userID = userID;
        this.username = username;
    }

    @Override
    public String toString() {
        // Joins id and name with a colon, e.g. 42 and "player" give "42:player".
        return userID + ":" + username;
    }
}
