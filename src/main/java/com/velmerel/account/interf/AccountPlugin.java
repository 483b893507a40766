/*
 * No-op base for a plugin that listens to login, connect and logout results. Every callback does
 * nothing and each onCheck…Result method returns null, so subclasses override only the events they
 * handle, and callers of the check methods must cope with null.
 */
package com.velmerel.account.interf;

import com.velmerel.account.info.ResultInfo;

public class AccountPlugin implements ILoginStatus, IConnectStatus, ILogoutStatus {
    @Override
    public void onLoginSuccess(Long uid, String token) {

    }

    @Override
    public void onLoginFailed(int resultCode, String reason) {

    }

    public ResultInfo onCheckLoginResult() {
        return null;
    }


    @Override
    public void onConnectSuccess(Long uid) {

    }

    @Override
    public void onConnectFailed(int resultCode, String reason) {

    }

    public ResultInfo onCheckConnectResult() {
        return null;
    }

    @Override
    public void onLogoutSuccess() {

    }

    @Override
    public void onLogoutFailed(int resultCode, String reason) {

    }

    public ResultInfo onCheckLogoutResult() {
        return null;
    }
}
