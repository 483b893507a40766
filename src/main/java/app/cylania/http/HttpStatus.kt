package app.cylania.http

/**
 * Each value is a const val, so Kotlin copies it into every caller at compile time; after changing
 * a number, rebuild every module that uses it. Java callers read these as static fields of
 * HttpStatusKt.
 */
const val HTTP_STATUS_SUCCEED = 200
const val HTTP_STATUS_ERROR = 400
/**
 * From here on the values are app codes, not HTTP statuses: 4110 and the other four- and
 * five-digit values lie outside the three-digit HTTP range, and 211 or 334 carry no standard HTTP
 * meaning.
 */
const val HTTP_STATUS_EVENT_SUCCESS = 4110//发送事件成功
const val HTTP_STATUS_EVENT_FAILURE = 4111//发送事件失败
const val HTTP_STATUS_DONT_SUPPORT_DEVICE = 334 //设备不支持
const val HTTP_STATUS_ENENTID_1053 = 1053 //邮箱已被其它用户绑定
const val HTTP_STATUS_ENENTID_1055 = 1055 //绑定失败
const val HTTP_STATUS_EVENTID_4109 = 4109 //绑定邮箱成功
const val HTTP_STATUS_UPGRADE_TO_UNLOCK = 993 //升级解锁功能
const val HTTP_STATUS_CONTACT_TEACHER = 994 //联系老师解锁功能
/**
 * 5091 to 5096 are also declared below under descriptive names: 5091 CLOSE_AB, 5092 DISPATCH_AB,
 * 5093 RECALL_AB, 5094 SWITCH_AB, 5095 CLOSE_MMQ, 5096 MIN_WINDOW. In a Kotlin when, listing both
 * names of one value leaves the later branch unreachable.
 */
const val HTTP_CLASS_ECENTID_5090 = 5090
const val HTTP_CLASS_ECENTID_5091 = 5091
const val HTTP_CLASS_ECENTID_5092 = 5092
const val HTTP_CLASS_ECENTID_5093 = 5093
const val HTTP_CLASS_ECENTID_5094 = 5094
const val HTTP_CLASS_ECENTID_5095 = 5095
const val HTTP_CLASS_ECENTID_5096 = 5096
const val HTTP_CLASS_ECENTID_5097 = 5097
const val HTTP_STATUS_EVENTID_4001 = 4001
const val HTTP_STATUS_PHONE_ERROR = 211 //手机号未注册或错误
const val HTTP_STATUS_VERIFY_CODE_ERROR = 802 //验证码错误
const val HTTP_STATUS_EVENTID_1009 = 1009 //不能超过2个窗口
const val HTTP_STATUS_EVENTID_1004 = 1004 //窗口已关闭
const val HTTP_STATUS_EVENTID_1001 = 1001 //窗口缩放失败
const val HTTP_STATUS_EVENTID_1000 = 1000 //窗口移动失败
const val HTTP_STATUS_EVENTID_1002 = 1002 // 画面未订阅
const val HTTP_STATUS_EVENTID_1003 = 1003 //调整顺序失败
const val HTTP_STATUS_EVENTID_10021 = 10021 //窗口放大/缩小失败
const val HTTP_STATUS_EVENTID_1007 = 1007 //观察窗口关闭
const val HTTP_STATUS_EVENTID_10071 = 10071 //组4只能关闭黑板窗口
const val HTTP_STATUS_SMS_MUCH = 803
const val HTTP_STATUS_EVENTID_10306 = 10306 //上课设置页面上麦设置内存不足
const val HTTP_STATUS_EVENTID_6001 = 6001 //第三方教材上架成功
const val HTTP_STATUS_EVENTID_6017 = 6017 //第三方教材切换成功
const val HTTP_STATUS_EVENTID_6002 = 6002 //第三方教材切换失败
const val HTTP_STATUS_EVENTID_6003 = 6003 //第三方教材删除成功
const val HTTP_STATUS_EVENTID_6014 = 6014
const val HTTP_STATUS_EVENTID_6018 = 6018 //抽学生发送答案
const val HTTP_STATUS_EVENTID_6019 = 6019 //上课前等待学生反馈
const val HTTP_STATUS_EVENTID_3000 = 3000 //创建白板成功
const val HTTP_STATUS_EVENTID_3001 = 3001 //删除白板成功
const val HTTP_STATUS_EVENTID_4000 = 4000 //保存白板成功
const val HTTP_STATUS_EVENTID_4002 = 4002 //导出成功
const val HTTP_STATUS_EVENTID_6020 = 6020 //轮询选中学生关闭讲台

/**
 * Each value in this group also exists under an HTTP_CLASS_ECENTID_ name above; changing one side
 * without the other splits a single ID into two.
 */
const val HTTP_CLASS_EVENTID_DISPATCH_AB = 5092 // AB—group操作 分组
const val HTTP_CLASS_EVENTID_MIN_WINDOW = 5096 // AB—group操作 最小化
const val HTTP_CLASS_EVENTID_SWITCH_AB = 5094 // AB—group操作 切换
const val HTTP_CLASS_EVENTID_RECALL_AB = 5093 // AB—group操作 全员召回
const val HTTP_CLASS_EVENTID_CLOSE_AB = 5091
/**
 * Open IDs (B client) all lie in 5163 to 5170, one per tool, while close IDs (A client) are
 * scattered from 5032 to 5131. No fixed offset links a pair: 5163 opens and 5076 closes the same
 * tool, so look each one up by name.
 */
const val HTTP_CLASS_EVENTID_OPEN_CD = 5163 // 工具 操作 打开 抢答器 (B客户端)
const val HTTP_CLASS_EVENTID_CLOSE_CD = 5076 // 工具 操作 关闭 抢答器 (A客户端)
const val HTTP_CLASS_EVENTID_OPEN_RP = 5165 // 工具 操作 打开 点名器 (B客户端)
const val HTTP_CLASS_EVENTID_CLOSE_RP = 5034 // 工具 操作 关闭 点名器 (A客户端)
const val HTTP_CLASS_EVENTID_OPEN_RANDOM_PICK = 5170
const val HTTP_CLASS_EVENTID_CLOSE_RANDOM_PICK = 5038 // 工具 操作 关闭 随机选人 (A客户端)
const val HTTP_CLASS_EVENTID_CLOSE_TIMER = 5036 // 工具 操作 关闭 计时器 (A客户端)
const val HTTP_CLASS_EVENTID_OPEN_TIMER = 5164 // 工具 操作 打开 计时器 (B客户端)
const val HTTP_CLASS_EVENTID_CLOSE_MQ = 5032 // 工具 操作 关闭 抢答 (A客户端)
const val HTTP_CLASS_EVENTID_PLAYER_FAILURE_OUT_CLASS = 10011  // 音录版本：多了一个 失败统计事件（关窗）MIC、SPEAKER 失败次数 每关闭一个窗口失败次数累加
const val HTTP_CLASS_EVENTID_PLAYER_FAILURE_IN_CLASS = 10012  // 音录版本：多了一个 失败统计事件（开窗）MIC、SPEAKER 失败次数 上课阶段失败次数累加
const val HTTP_CLASS_EVENTID_IM_OPEN_FAILURE_IN_CLASS = 10013 //IM 连接失败上报窗口信息
const val HTTP_CLASS_EVENT_ID_5125 = 5125 //切换宫格模式 （一对一对齐，加载动画结束）
const val HTTP_CLASS_EVENT_ID_5126 = 5126 //对齐 数据可能不对。以后台
const val HTTP_CLASS_EVENT_ID_5127 = 5127 //点击图标，不管哪个工具打开ppt 窗口
const val HTTP_CLASS_EVENT_ID_5128 = 5128 //开启关闭打字速度测试
const val HTTP_CLASS_EVENTID_CLOSE_DICE = 5087 // 工具 操作 关闭 骰子 (A客户端)
const val HTTP_CLASS_EVENTID_OPEN_DICE = 5167 // 工具 操作 打开 骰子(B客户端)
const val HTTP_CLASS_EVENTID_5017 = 5017
const val HTTP_CLASS_EVENTID_5018 = 5018
const val HTTP_CLASS_EVENTID_5019 = 5019
const val HTTP_CLASS_EVENTID_5020 = 5020
const val HTTP_CLASS_EVENTID_5021 = 5021
const val HTTP_CLASS_EVENTID_5052 = 5052
const val HTTP_CLASS_EVENTID_5054 = 5054
const val HTTP_CLASS_EVENTID_5055 = 5055
const val HTTP_CLASS_EVENTID_5056 = 5056
const val HTTP_CLASS_EVENTID_5057 = 5057
const val HTTP_CLASS_EVENTID_5058 = 5058
const val HTTP_CLASS_EVENTID_5059 = 5059
const val HTTP_CLASS_EVENTID_5060 = 5060
const val HTTP_CLASS_EVENTID_5061 = 5061
const val HTTP_CLASS_EVENTID_5062 = 5062
const val HTTP_CLASS_EVENTID_5063 = 5063
const val HTTP_CLASS_EVENTID_5064 = 5064
const val HTTP_CLASS_EVENTID_5065 = 5065
const val HTTP_CLASS_EVENTID_5066 = 5066
const val HTTP_CLASS_EVENTID_5067 = 5067
const val HTTP_CLASS_EVENTID_5078 = 5078
const val HTTP_CLASS_EVENTID_5079 = 5079
const val HTTP_CLASS_EVENTID_5082 = 5082
const val HTTP_CLASS_EVENTID_5083 = 5083
const val HTTP_CLASS_EVENTID_10040 = 10040
const val HTTP_STATUS_709 = 709
const val HTTP_STATUS_CLASSROOM_NOTEXISTS = 733
const val HTTP_STATUS_905 = 905 //连接超时请重试
const val HTTP_STATUS_907 = 907 //不能给同一个人转播，
const val HTTP_STATUS_915 = 915 //断开第二路音频视频
const val HTTP_STATUS_927 = 927  //连接超时，请重新连接
const val HTTP_STATUS_935 = 935  //国内手机号不能绑定邮箱
const val HTTP_STATUS_953 = 953 //需要升级
const val HTTP_STATUS_954 = 954 //对方离开教室
const val HTTP_STATUS_955 = 955 //api_rtc mute 服务器返回错误状态
const val HTTP_STATUS_958 = 958 //当前账号过期，不能进入教室
const val HTTP_STATUS_959 = 959 //非vip不能开启ab分组
const val HTTP_STATUS_960 = 960 //非vip不能使用out分组
/**
 * 974, 975 and 984 all concern tokens but are separate values; handling one of them does not cover
 * the others.
 */
const val HTTP_STATUS_974 = 974 //token过期
const val HTTP_STATUS_975 = 975 //roomtoken (教室token)失效
const val HTTP_STATUS_976 = 976 //已经开通，不能再次开通
const val HTTP_STATUS_977 = 977 //数字办公室不存在
const val HTTP_STATUS_978 = 978 //云存储异常
const val HTTP_STATUS_979 = 979 //用量超限
const val HTTP_STATUS_980 = 980 //API-key错误
const val HTTP_STATUS_981 = 981 //渠道异常
const val HTTP_STATUS_984 = 984 //token异常
const val HTTP_STATUS_985 = 985 //价格异常
const val HTTP_STATUS_988 = 988 //counponid不存在
const val HTTP_STATUS_900 = 900 //密码不正确
const val HTTP_STATUS_901 = 901 //ab分组不能同时和cb混录
const val HTTP_STATUS_CHANGE_PASSWORD_878 = 878 //有异地登录， 停止教室，停止回放, 客户端要修改密码，退出登录
const val HTTP_STATUS_NTOKEN_INVALID_877 = 877 //有异地登录， 停止教室，停止回放, 客户端要退出登录
const val HTTP_STATUS_HAS_LOGOUT3 = 869 //逻辑登出，
const val HTTP_STATUS_NTOKEN_INVALID_867 = 867 //有其他ntoken登录，请重新获取nntoken
const val HTTP_STATUS_NOT_ENOUGH_SPACE = 706 //终端容量不足（用于云材料转码时超限报错）
const val HTTP_STATUS_HAS_LOGOUT2 = 870 //长时间掉线,尝试次数达到上限，登出
const val HTTP_STATUS_EMAIL_946 = 946 //当前账号有效期至nn时间，请续费后登录
const val HTTP_STATUS_EMAIL_947 = 947 //邮箱已绑定
const val HTTP_STATUS_EMAIL_948 = 948 //邮箱已被其他用户绑定
const val HTTP_STATUS_PASSWORD_949 = 949 //用户密码错误
const val HTTP_STATUS_PASSWORD_950 = 950 //密码修改失败
/**
 * Shares its message text with 946; the two stay distinct values under PHONE_ and EMAIL_ names.
 */
const val HTTP_STATUS_PHONE_944 = 944 //当前账号有效期至nn时间，请续费后登录
const val HTTP_STATUS_PHONE_945 = 945 //手机已被其他用户绑定，不能重复绑定
const val HTTP_STATUS_EVENTID_10601 = 10601 //切换扫描登录状态
const val HTTP_STATUS_EVENTID_10602 = 10602 //切换手动登录
const val HTTP_STATUS_EVENTID_10603 = 10603 //手机号登录成功
const val HTTP_STATUS_EVENTID_10604 = 10604 //邮箱登录成功
const val HTTP_STATUS_EVENTID_10605 = 10605 //账号密码登录成功
const val HTTP_CLASS_EVENTID_5029 = 5029
const val HTTP_CLASS_EVENTID_CLOSE_MATH = 5131 // 工具 操作 关闭 数学抢答 (A客户端)
const val HTTP_CLASS_EVENTID_OPEN_MATH = 5169 // 工具 操作 打开 数学抢答
const val HTTP_CLASS_EVENTID_OPEN_MQ = 5168 // 工具 操作 打开 抢答
const val HTTP_STATUS_EVENTID_10606 = 10606 //查看版本
const val HTTP_STATUS_EVENTID_10607 = 10607 //新版本文案
const val HTTP_STATUS_EVENTID_10608 = 10608 //版本更新
const val HTTP_STATUS_EVENTID_10609 = 10609 //升级提醒
const val HTTP_STATUS_EVENTID_10610 = 10610 //检测版本更新
const val REPORT_STATUS_10087 = 10087 //检测版本更新
const val REPORT_STATUS_10103 = 10103 //检测版本更新
const val REPORT_STATUS_10104 = 10104
const val REPORT_STATUS_10703 = 10703 //查看当前教室联麦
const val REPORT_STATUS_10704 = 10704 //当前使用音频设备
const val REPORT_STATUS_10710 = 10710
const val REPORT_STATUS_10201 = 10201 // 查看当前日志等级
const val REPORT_STATUS_10202 = 10202 // 查看当前日志等级
const val REPORT_STATUS_10203 = 10203 // 查看当前日志等级
const val REPORT_STATUS_10204 = 10204 // 查看当前日志等级
const val REPORT_STATUS_10314 = 10314 // 查看当前日志等级
const val REPORT_STATUS_10405 = 10405 // 查看教室内存配置
const val REPORT_STATUS_10406 = 10406 // 退出教室返回列表内存不足
const val REPORT_STATUS_8011 = 8011 // 清空缓存
const val REPORT_STATUS_8012 = 8012 // 清空缓存
const val REPORT_CLASS_EVENT_5188 = 5188
const val REPORT_CLASS_EVENT_5212 = 5212 // 高级表情
const val REPORT_CLASS_EVENT_5213 = 5213 // //上课/下课
const val REPORT_CLASS_EVENT_5187 = 5187 // bank赠送
const val REPORT_STATUS_10419 = 10419 // 音录版本：  全员召回上报
const val REPORT_STATUS_10418 = 10418 // 音录版本：多了一个 失败统计事件
/**
 * The prefix does not decide the range: this HTTP_STATUS_ value sits among the 6001 to 6038 event
 * and report IDs, and REPORT_STATUS_1008 lies among the 1000 to 1009 window codes.
 */
const val HTTP_STATUS_6004 = 6004 // 用户登录成功
const val REPORT_STATUS_1008 = 1008 // 学生ID
const val REPORT_STATUS_10200 = 10200 // 日志上报
const val REPORT_STATUS_6023 = 6023 // 批注笔触失败
const val REPORT_STATUS_6038 = 6038 // 批注笔触失败
const val REPORT_STATUS_6037 = 6037
const val REVOKE_STATUS_5191 = 5191 // 撤销流程
const val RECOVER_STATUS_5192 = 5192 // 恢复流程
const val REPORT_STATUS_10010 = 10010 // 麦克风无权限上报
const val REQUEST_SYNC_CLASS_DATA_5184 = 5184
const val SHOW_MAIN_BLACK_BOARD_5176 = 5176 // 主黑板
const val HTTP_CLASS_EVENTID_CLOSE_MMQ = 5095 // MMQ
const val HTTP_CLASS_EVENTID_OPEN_MMQ = 5166 // MMQ
const val HTTP_CLASS_EVENTID_5001 = 5001  // 从上至下的分组
/**
 * Manual login reports 10031 for the attempt and 10032 to 10036 on success, with 10033 to 10036
 * split by login method; automatic login uses 10041 and 10042. The 10601 to 10605 codes above form
 * a separate set.
 */
const val HTTP_CLASS_EVENTID_MANUAL_LOGIN = 10031 //手动登录
const val HTTP_CLASS_EVENTID_MANUAL_LOGIN_SUCCESS = 10032 //手动登录
const val HTTP_CLASS_EVENTID_MANUAL_LOGIN_SUCCESS_10033 = 10033 //账号密码登录成功
const val HTTP_CLASS_EVENTID_MANUAL_LOGIN_SUCCESS_10034 = 10034 // 邮箱或者手机帐号登录成功
const val HTTP_CLASS_EVENTID_MANUAL_LOGIN_SUCCESS_10035 = 10035  //手机验证码登陆成功
const val HTTP_CLASS_EVENTID_MANUAL_LOGIN_SUCCESS_10036 = 10036 //扫描登录成功
const val HTTP_CLASS_EVENTID_AUTOMATIC_LOGIN = 10041 //自动登录
const val HTTP_CLASS_EVENTID_AUTOMATIC_LOGIN_SUCCESS = 10042 //自动登录成功
const val REPORT_STATUS_DECODE_FAILED = 10043
const val REPORT_STATUS_10425 = 10425
const val REPORT_STATUS_10426 = 10426//白板静默录屏
const val REPORT_STATUS_10427 = 10427//白板录屏 ,失败原因,超过512M错误码是 200,去掉200 的失败

const val SYSTEM_MEMORY_10507 = 10507
const val DEVICE_LOW_MEMORY_10422 = 10422
const val DEVICE_START_CHARGING_10423 = 10423
const val MEMORY_MONITOR_10506 = 10506
const val DEVICE_END_CHARGING_10424 = 10424 //正常结束充电

//切换AEC模式上报
const val REPORT_SWITCH_AEC_MODE_1 = 5088 //点击
const val REPORT_SWITCH_AEC_MODE_2 = 5089 //切换

const val FINISH_DETECT_10086 = 10086
const val REPORT_STATUS_10037 = 10037
const val REPORT_STATUS_10038 = 10038//输入框粘贴上报
const val REPORT_STATUS_10039 = 10039
const val REPORT_STATUS_10106 = 10106 //直播拉流
const val REPORT_STATUS_10105 = 10105 //直播推流

//上传邀请链接
const val REPORT_CLICK_INVITE_GIFTS = 10907

// 内存建议上传
const val REPORT_DISPLAYID = 10705 // 获取推荐的最大显示数量
const val REPORT_STATUS_10904 = 10904 // 内存清理提醒
const val REPORT_STATUS_10903 = 10903 // 本地素材切换提醒
const val REPORT_STATUS_10902 = 10902 // 本地素材被删除提醒
const val REPORT_STATUS_10901 = 10901 // 直播提醒

//app
const val REPORT_STATUS_10081 = 10081
const val REPORT_STATUS_10082 = 10082
const val REPORT_STATUS_10083 = 10083
const val REPORT_STATUS_10084 = 10084
const val REPORT_STATUS_10085 = 10085
/**
 * Export-course IDs run 5198 start, 5199 success, 5200 failure, 5201 stop, although they are
 * declared out of numeric order.
 */
const val REPORT_EXPORT_COURSE_SUCCESS_5199 = 5199
const val REPORT_START_EXPORT_COURSE_5198 = 5198
const val REPORT_EXPORT_COURSE_FAILURE_5200 = 5200
const val REPORT_STOP_EXPORT_COURSE_5201 = 5201

const val REPORT_DOODLE_ANALYSIS_SIGNALING_FAILURE = 10094 //白板上报 records返回字段非法
const val REPORT_SWITCHSPEAKER_CRASH = 10511 //扩音器检查闪退/就开始使用
const val REPORT_STATUS_10100 = 10100
const val REPORT_STATUS_10101 = 10101
const val REPORT_STATUS_10102 = 10102
const val REPORT_STATUS_7001 = 7001
const val REPORT_STATUS_7002 = 7002
const val REPORT_STATUS_7003 = 7003
const val REPORT_STATUS_7004 = 7004
const val REPORT_STATUS_21002 = 21002 // 课前检测带宽不够

const val REPORT_STATUS_10413 = 10413 // 上课恢复退回上一步账号
const val REPORT_STATUS_10414 = 10414 // 上课恢复退回上一步账号

const val REPORT_STATUS_5181 = 5181//结束上课时间上报
