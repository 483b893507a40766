/*
 * Lists the registration modes: phone, email, or both.
 */
package app.cylania.account.register.view;

import androidx.annotation.Keep;

/**
 * 注册类型：
 * 手机注册或邮箱注册
 */
@Keep
public enum RegesterType {
    REGESTER_PHONE,
    REGESTER_EMAIL,
    REGESTER_PHONE_AND_EMAIL
}
