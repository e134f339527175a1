/*
 * Int codes 0 to 3 for binding or changing the email address or phone number of a user.
 */
package com.zenlavex.homemate.data;

public class UserBindType {

    // 绑定邮箱
    public static final int BIND_EMAIL = 0;
    // 绑定手机号
    public static final int BIND_PHONE = 1;
    // 修改手机号
    public static final int CHANGE_PHONE = 2;
    // 修改邮箱
    public static final int CHANGE_EMAIL = 3;

}
