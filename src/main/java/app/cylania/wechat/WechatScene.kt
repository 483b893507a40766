/*
 * Closed set of share targets, each carrying a fixed integer scene code.
 */
package app.cylania.wechat

sealed class WechatScene(val scene: Int) {
    data object Session : WechatScene(0)
    data object Timeline : WechatScene(1)
    data object Favorite : WechatScene(2)
    data object SpecifiedContact : WechatScene(3)
}
