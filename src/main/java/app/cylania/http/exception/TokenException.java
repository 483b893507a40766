/*
 * An IOException that carries a numeric code, a reason string and the related AccountEntry besides
 * its message. All three are set once in the constructor and read through getters. Because it is
 * an IOException, an OkHttp Interceptor's intercept can throw it.
 */
package app.cylania.http.exception;

import com.velmerel.account.entity.AccountEntry;

import java.io.IOException;

/**
 * token 失效异常
 */
public class TokenException extends IOException {

    /**
     * 异常提示
     */
    private String mReason;
    /**
     * 异常返回码
     */
    private int mCode;

    private AccountEntry mAccountEntry;

    public TokenException(String tip, int code, String reason, AccountEntry accountEntry) {
        super(tip);
        mReason = reason;
        mCode = code;

        mAccountEntry = accountEntry;
    }

    public AccountEntry getAccountEntry(){
        return mAccountEntry;
    }

    public int getCode() {
        return mCode;
    }

    public String getReason() {
        return mReason;
    }
}
