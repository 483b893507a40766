/*
 * Integer result codes used in failure callbacks and as HttpResponse.responseCode when a request
 * fails locally or the server reply is unusable. HttpAccount uses 861, 864, 865, 868 and 4003 for
 * blank login inputs, 4002 when there is no entry to refresh, and 867 when a refresh reply has no
 * token.
 */
package com.velmerel.account.exception;

import androidx.annotation.Keep;

@Keep
public class AccountExceptions {
    public static final int EXCEPTION_SYSTEM = 500;          //系统异常

    public static final int EXCEPTION_APPID_ERROR = 861;     //appId非法
    public static final int EXCEPTION_PARAM_ERROR = 862;     //Param非法
    public static final int EXCEPTION_RID_ERROR = 863;      //rid非法
    public static final int EXCEPTION_RID_MISS_MATCH = 864; //RID不匹配
    public static final int EXCEPTION_APP_SECRET_ERROR = 865;//appSecret错误
    public static final int EXCEPTION_SIGATURE_ERROR = 866;  //签名错误
    public static final int EXCEPTION_TOKEN_ERROR = 867;     //Token非法
    public static final int EXCEPTION_ACCOUNT_NOT_EXISTS = 868; //账户不存在
    public static final int EXCEPTION_LOGIN = 869;           //登录错误
    /**
     * 871 follows 869 with no 870, so the block is not contiguous.
     */
    public static final int EXCEPTION_USER_IS_KICKED = 871;   //用户被踢

    public static final int EXCEPTION_USER_NOT_LOGIN    = 4002;
    public static final int EXCEPTION_SECRET            = 4003;  //secret错误
    public static final int EXCEPTION_ACCOUNT_ID_EMPTY  = 4004;  //accountId为空
    public static final int EXCEPTION_SERVER_SECRET_EMPTY = 4005; //服务器secret为空
    public static final int EXCEPTION_COUNTRY_CODE_EMPTY  = 4006; //CountryCode为空
    public static final int EXCEPTION_ACCOUNT_NOT_ACTIVATED = 4007;//  用户未激活

    public static final int EXCEPTION_USER_SAVE_ERROR   = 4001;

    public static final int EXCEPTION_RESPONSE_IKEY_ERROR = 1001; //服务器IKEY错误
    public static final int EXCEPTION_RESPONSE_TOKEN_ERROR = 1002; //服务器Token错误
}
