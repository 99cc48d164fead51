/*
 * EaseUser whose user name is always stored in lower case.
 */
package com.dortatix.jieruyixue.easeui;

import com.hyphenate.easeui.domain.EaseUser;

public class RobotUser extends EaseUser {

    public RobotUser(String userName) {
        super(userName.toLowerCase());
    }
}
