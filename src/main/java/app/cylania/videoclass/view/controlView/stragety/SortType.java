package app.cylania.videoclass.view.controlView.stragety;

/**
 * @Description：  排序类型
 */
public enum  SortType {
    //默认排序
    BY_DEFAULT,
    //角色类型
    BY_ROLE,
    //麦克风
    BY_MIC,
    //摄像头
    BY_CAMREA,
    //是否在平台
    BY_SEAT_AREA,
    //是否去黑板
    BY_GO_BLACKBOARD,
    //授权
    BY_AUTHORIZATION,
    //有没有奖杯
    BY_CUP,
    //手举
    BY_HAND,
    //聊天禁言
    BY_CHAT_MUTE
}
