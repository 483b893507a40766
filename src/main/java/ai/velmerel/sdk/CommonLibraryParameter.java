/*
 * Holds the settings passed to CommonLibrary.onApplicationCreate; app, appName and
 * masterProcessName have no default. profileDelay and profileBufferSize matter only when
 * profileStartup is true, and the buffer defaults to 32 MiB.
 */
package ai.velmerel.sdk;

import android.app.Application;

public class CommonLibraryParameter {

    /** 应用名称 */
    public String appName;
    /** 应用实例 */
    public Application app;
    /** 主进程名称 */
    public String masterProcessName;
    /** 允许调试模式 */
    public boolean enableDebugMode = false;
    /** 允许日志 */
    public boolean enableLog = false;
    /** 允许文件日志 */
    public boolean enableFileLog = false;
    /** 允许视频通话信息输出日志 */
    public boolean enableLogForMessage = false;
    /** 是否对启动做方法栈跟踪 */
    public boolean profileStartup = false;
    /** 方法栈跟踪超时 */
    public int profileDelay = 20000;
    /** 方法栈跟踪缓冲区大小 */
    public int profileBufferSize = 1024 * 1024 * 32;
    /** 事件过滤的action */
    public String[] filteredEventActions = null;

}
