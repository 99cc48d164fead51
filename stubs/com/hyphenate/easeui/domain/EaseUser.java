// Stands in for the EaseUI library (the IM SDK's UI kit, not available here): an IM user with a nick and avatar.
package com.hyphenate.easeui.domain;

public class EaseUser {
    private final String username;
    private String nick;
    private String avatar;

    public EaseUser(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public String getNick() {
        return nick == null ? username : nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
