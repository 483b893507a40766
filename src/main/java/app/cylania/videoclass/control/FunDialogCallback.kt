/*
 * Forwards each function-panel action (video visibility, layout switch, graffiti, return to seat)
 * to the matching do-method on the shared ObjectInitManager, with no logic of its own.
 */
package app.cylania.videoclass.control

import app.cylania.videoclass.view.calssVideo.iml.OnBbFunctionCallback

class FunDialogCallback(val manager: ObjectInitManager) : OnBbFunctionCallback {
    override fun showVideoState() {//显示/隐藏视频
        manager.doShowVideoState()
    }

    override fun goChangeLayout() {//切换布局
        manager.doChangeLayout()
    }

    override fun setVideoGraffiti() {//设置视频涂鸦
        manager.doVideoGraffiti()
    }

    override fun backSeat() {//回到座位
        manager.doBackSeat()
    }
}
