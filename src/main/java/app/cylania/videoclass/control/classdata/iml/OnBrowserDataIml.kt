package app.cylania.videoclass.control.classdata.iml

import app.cylania.videoclass.module.browser.BaseBrowserData
import app.cylania.videoclass.module.browser.BrowserShareData
import app.cylania.videoclass.module.browser.BrowserSwitchData
import app.cylania.videoclass.module.browser.BrowserSyncData
import app.cylania.videoclass.module.browser.SharePictureData
import app.cylania.videoclass.view.calssVideo.manage.strategy.bean.LayoutSizeData

/**
 * description ： 监听浏览器数据变化
 */
interface OnBrowserDataIml {
    /**
     * 显示浏览器
     */
    fun onUpdateUiBrowserShow()

    /**
     * 当隐藏浏览器时
     */
    fun onUpdateUiBrowserHide()

    /**
     * 同步缩放数据
     */
    fun onUpdateUiBrowserScale(browserScaleData : BrowserSyncData){}

    /**
     * 同步数据
     */
    fun onUpdateUiSyncData(isRefresh : Boolean, browserSyncData : BrowserSyncData)

    /**
     * 切换文档
     */
    fun onBrowserSwitch(browserSwitchData : BrowserSwitchData){}

    /**
     * 结束自己浏览器的共享
     */
    fun onBrowserStopMyselfShare(mSelectedUId : Long){}

    /**
     * 清空更新视图
     */
    fun onUpdateUiBrowserClose()

    /**
     * 取消跟随
     */
    fun onUpdateUiBrowserStopFollow(baseBrowserData : BaseBrowserData)

    /**
     * 添加浏览器视图
     */
    fun onUpdateUiCreateView(){}

    /**
     * 翻页
     */
    fun onUpdateUiBrowserTool(){}

    /**
     * 我是共享端
     */
    fun onBrowserMyselfShare(isNeedRefreshUrl : Boolean, shareUid:Long){}

    /**
     * 更新浏览器地址
     */
    fun onUpdateUiBrowserInfo(isRefresh : Boolean, url : String)

    /**
     * 更新浏览器画笔，画笔颜色数据
     */
    fun onUpdateUiBrowserShare(browserShareData : BrowserShareData)

    /**
     * 更新浏览器数据给ppt
     */
    fun onTransformData(browserScaleData: BrowserSyncData): LayoutSizeData?


    /**
     * 分享当前的图片
     */
    fun onUpdateUiSharePicture(sharePictureData: SharePictureData, img : ByteArray){}
}
