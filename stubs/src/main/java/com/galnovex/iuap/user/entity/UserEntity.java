/*
 * STAND-IN, not the platform's own class: a user of the user centre as the dispatch server reads it.
 */
package com.galnovex.iuap.user.entity;

public class UserEntity {

    private String id;
    private String userCode;
    private String userName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
