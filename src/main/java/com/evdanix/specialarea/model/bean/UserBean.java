/*
 * Immutable record of a user's id, name and picture URL: all three are fixed by the constructor
 * and only read back through getters, for example the name shown on the records screen.
 */
package com.evdanix.specialarea.model.bean;

/**
 * The signed-in user as the special area knows it.
 */
public class UserBean {
    private final int userId;
    private final String userName;
    private final String picUrl;

    public UserBean(int userId, String userName, String picUrl) {
        this.userId = userId;
        this.userName = userName;
        this.picUrl = picUrl;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getPicUrl() {
        return picUrl;
    }
}
