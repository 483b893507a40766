/*
 * Declares the callbacks a registration screen raises: submit details with a registration type,
 * request a phone or email code, or go to login.
 */
package app.cylania.account.register.iml;

import app.cylania.account.entry.RegisterInfo;
import app.cylania.account.register.view.RegesterType;

public interface OnRegisterCallback {
    //注册
    void onRegister(RegisterInfo registerInfo, RegesterType registerType);
    //获取短信验证码
    void getPhoneVerifyCode(String phoneNum);
    //获取邮箱验证码
    void getEmailVerifyCode(String email);
    //前往登录
    void goToLogin();
}
