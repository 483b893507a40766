package app.cylania.base.web

/**
 * Methods receive raw strings; parsing json is up to the implementer.
 */
open interface IBaseJsToNative {

    //json to native
    //H5交互日志
    fun onJsInfo(json: String)

    //H5请求刷新token
    fun onWebViewRefreshToken()
}
