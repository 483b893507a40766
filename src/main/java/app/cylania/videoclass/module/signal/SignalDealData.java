package app.cylania.videoclass.module.signal;

import androidx.annotation.Keep;

/** 信令通知部分模型类 */
@Keep
public class SignalDealData {
    /**  1-》学生在线人员变更
     *   - 2-》转让老师成功
     *   - 3-》踢出成功
     *   - 4-》增加奖杯
     *   - 5-》申请成功
     *   - 6-》取消申请指定成员的画笔图层角色
     *   - 7-》禁言所有人
     *   - 8-》允许所有人
     *   - 9-》禁言
     *   - 10-》允许
     *   - 11-》开启兼容模式
     *   - 12-》允许所有人开关设备
     *   - 13-》所有开关设备
     *   - 14-》全部设备（麦克风）能否打开
     *   - 15-》指定成员操作权限
     *   - 16-〉同时限制摄像头和麦克风能否打开
     *   - 17-》字体、背景色、画笔和橡皮擦的设置
     *   - 18-》奖杯信令数据
     *   - 19-》全体上下麦
     *   - 20->重置所有设备
     *   - 21-》横竖屏设置
     *   - 22-》上下课设置
     *   - 23-》上下课设置
     *   - 24-》地图、颜料盒、秒表、小打印机、拍照、录制
     *   - 25-》 同意上台 邀请上台 代表舞台操作
     *   - 26-》进台 离台
     *   - 29-》 ppt 饼图及其他
     *   - 30-》上下课（外部直接控制：不发送正在上课）
     *   - 31-》 ppt其他批注操作
     *   - 32-》配置白板界面
     *   - 33-》白板上台
     *   - 36-》上台后其他人无法开关自己的设备，上课时不允许在台上掉线
     *   - 37-》下课时无论任何角色取消上台
     *   - 38-》上台下台后重置控制权限
     *   - 39-》video wall同步广播
     *   - 41:施令踢下台
     *   - 44:转场动画参数
     *   - 48:下台邀请
     *   - 51:统计
     *   - 63 官方教室修改教室名称
     *   - 71 组长确认是否上台
     *   - 73 视频墙开启任务帧率
     *   - 74 老师踢人
     *   - 76 组长是否同意上台/下台
     *  */
    int    reasonCode;
    /** 描述字符串 */
    String reasonMsg;
    /** 事出原因 */
    long   trigger;

    /**
     * reasonCode defaults to 0, which none of the listed codes uses, so an event without one
     * matches no case.
     */
    public int getReasonCode() {
        return reasonCode;
    }

    public String getReasonMsg() {
        return reasonMsg;
    }

    public long getTrigger() {
        return trigger;
    }

    /**
     * Any int is accepted without a check against the listed codes. 22, 23 and 30 share a
     * description, so tell them apart by value only.
     */
    public void setReasonCode(int reasonCode) {
        this.reasonCode = reasonCode;
    }

    public void setReasonMsg(String reasonMsg) {
        this.reasonMsg = reasonMsg;
    }

    public void setTrigger(long trigger) {
        this.trigger = trigger;
    }


    @Override
    public String toString() {
        return "SignalDealData{" +
                "trigger=" + trigger +
                ", reasonCode=" + reasonCode +
                ", reasonMsg='" + reasonMsg + '\'' +
                '}';
    }
}
