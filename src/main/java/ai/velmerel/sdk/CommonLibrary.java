/*
 * Starts and stops the library's shared services for an Android application. onApplicationCreate
 * stores the application and copies the debug flags into CommonConstants. It then sets up the
 * environment, starts ThreadPool when processIndex is below 1, may start method tracing, and
 * starts EventSource last. onApplicationDestroy shuts both services down.
 */
package ai.velmerel.sdk;

import ai.velmerel.sdk.debug.NeuLog;
import ai.velmerel.sdk.events.EventSource;
import ai.velmerel.sdk.thread.ThreadPool;
import ai.velmerel.sdk.utils.DevicesUtils;
import ai.velmerel.sdk.utils.ProcessUtils;
import ai.velmerel.sdk.utils.SDCardUtils;
import ai.velmerel.sdk.utils.Utilities;

import android.app.Application;
import android.content.res.Configuration;
import android.os.Debug;

/**
 * 公共依赖库的入口
 */
public class CommonLibrary {

    /**
     * Replaced on every onApplicationCreate call and null before the first one.
     */
    public static Application sApplication;

	/**公共库的版本信息*/
	public static class VERSION {

        /** 版本号码 */
		public static final int VERSION_CODE = 1;
        /** 版本字符串 */
		public static final String VERSION_STRING = "1.0";
	}

	/**
	 * 作为依赖库的入口方法, 需要在application里的onCreate中调用
	 */
    @Deprecated
	public static void onApplicationCreate(CommonLibraryParameter parameter, boolean isDebug) {
	    // Passes processIndex 0, so this form always records the core count and starts ThreadPool.
	    onApplicationCreate(parameter, isDebug, 0);
	}

	/**
	 * 当Application销毁时的处理
	 */
	public static void onApplicationDestroy(){
        // EventSource is shut down before ThreadPool, the reverse of the order they start in.
        EventSource.shutdown();
        ThreadPool.shutdown();
    }

	public static void onConfigurationChange(Configuration newConfig) {

	    NeuLog.iTag("CommonLibrary", newConfig.toString());
    }

	/**
	 * 作为依赖库的入口方法, 需要在application里的onCreate中调用
	 * @param parameter 包含设置
	 * @param isDebug 是否调试模式
	 * @param processIndex 进程下标
	 */
	@SuppressWarnings("ConstantConditions")
	public static void onApplicationCreate(CommonLibraryParameter parameter, boolean isDebug, int processIndex) {
	    sApplication = parameter.app;

		CommonConstants.IS_DEBUG = parameter.enableDebugMode;
		CommonConstants.IS_DEBUG_FOR_MESSAGE = parameter.enableLogForMessage;

		boolean profileStartup = parameter.profileStartup;

		Utilities.initEnvironment(parameter.app, parameter.appName, parameter.masterProcessName);

		// Only an index below 1 records the core count and starts ThreadPool; other processes skip
		// both, so CPU_CORES keeps its default of 1 there.
		if (processIndex < 1) {
            CommonConstants.CPU_CORES = DevicesUtils.getNumCores();
			ThreadPool.startup(isDebug);
		}

		CommonConstants.PROCESS_NAME = ProcessUtils.getProcessName();

		if (profileStartup) {
			int profileTimeout = parameter.profileDelay;
			int bufferFilesSize = parameter.profileBufferSize;

			// Tracing starts only when external storage is writable. The trace is named after the
			// process and uses profileBufferSize bytes of buffer, and a task posted through
			// ThreadPool stops it after profileDelay.
			if (SDCardUtils.sdcardWriteable()) {

				Debug.startMethodTracing(ProcessUtils.getSafeProcessName(), bufferFilesSize);

				ThreadPool.postOnWorkerDelayed(() -> Debug.stopMethodTracing(), profileTimeout);

			}

		}

		EventSource.startup(parameter.app, parameter.filteredEventActions);

        NeuLog.iTag("CommonLibrary", "application [%s] created", parameter.appName);
	}


}
