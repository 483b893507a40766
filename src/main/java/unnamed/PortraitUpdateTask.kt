/*
 * Applies a portrait entity to account data. Type 1 copies the entity's fields into the current
 * user and writes that user to the local database. Every other type sets the avatar URL for the id
 * that NeuApiUtils reports as the current user's.
 */
package unnamed

import app.cylania.account.AccountManager
import app.cylania.account.entry.PortraitEntityList
import app.cylania.account.login.ui.LoginActivity
import app.cylania.account.register.RegisterActivity
import app.cylania.account.usercenter.ui.MineFragment
import app.cylania.account.usercenter.ui.UserInfoActivity
import app.cylania.utils.NeuApiUtils
import app.cylania.utils.StringUtils

/**
 * PortraitUpdateTask
 *
 *
 * 按 type 用头像实体更新当前账户：type 为 1 时同步用户信息到本地库，否则更新头像地址。
 *
 * @property portrait  被捕获的头像实体
 * @property type      分支操作类型
 */
class PortraitUpdateTask(
    val portrait: PortraitEntityList.PortraitEntity,
    val type: Int
) : Runnable {
    override fun run() {
        when (type) {
            2 -> {
                RegisterActivity.DEFAULT_CODE
                AccountManager.getInstance().updateAvatarUrl(NeuApiUtils.getInstance().mySelfUId, portrait.url)
            }
            1 -> {
                MineFragment.Companion
                // If there is no current user, the apply block is skipped and nothing is written.
                AccountManager.getInstance().currentUser()?.apply {
                    uid = portrait.uid
                    // Each text field falls back to an empty string when StringUtils.isNotNull
                    // rejects the source value, so the user's previous value is overwritten rather
                    // than kept.
                    name = if (StringUtils.isNotNull(portrait.nickname)) portrait.nickname else "";
                    // Only the phone is checked here; the country code is passed unchecked to
                    // CommonUtils.concatThreeStrings together with "+".
                    phoneNO =if(StringUtils.isNotNull(portrait.phone)) CommonUtils.concatThreeStrings("+",portrait.countryCode,portrait.phone)  else "";
                    email = if (StringUtils.isNotNull(portrait.mail)) portrait.mail else ""
                    avatarUrl = if (StringUtils.isNotNull(portrait.url)) portrait.url else ""
                    countryCode = if (StringUtils.isNotNull(portrait.countryCode)) portrait.countryCode else ""
                    nickName = if (StringUtils.isNotNull(portrait.nickname)) portrait.nickname else "";
                    // The database write sits inside apply, so it happens only for an existing
                    // current user.
                    AccountManager.getInstance().updateDateInDb(false, this)
                }
            }
            0 -> {
                LoginActivity.Companion
                AccountManager.getInstance().updateAvatarUrl(NeuApiUtils.getInstance().mySelfUId, portrait.url)
            }
            else -> {
                UserInfoActivity.DEFAULT_CODE
                AccountManager.getInstance().updateAvatarUrl(NeuApiUtils.getInstance().mySelfUId, portrait.url)
            }
        }
    }
}
