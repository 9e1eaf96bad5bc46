/*
 * Builds a password-change request from the user id and the old and new passwords, all under
 * lower-case keys.
 */
package com.lanvinor.mkdesign.http.model.request;

/**
 * 修改用户密码 请求对象
 */
public class IUserPwdChangeReq extends BaseRequest {

    public IUserPwdChangeReq(String userid, String oldpwd, String newpwd) {
        put("userid", userid);
        put("oldpwd", oldpwd);
        put("newpwd", newpwd);
    }
}
