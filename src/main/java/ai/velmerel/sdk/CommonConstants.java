package ai.velmerel.sdk;

/**
 * 公共库的常量设置
 */
public class CommonConstants {

	/**是否调试模式*/
	public static boolean IS_DEBUG = true;

	/**是否打印接收到的每个Message*/
	public static boolean IS_DEBUG_FOR_MESSAGE = true;

	/**CPU核心数*/
	public static int CPU_CORES = 1;

	/**崩溃上报地址*/
	public static final String CRASH_REPORT_URL = "http://crash-report.example:8081/report/index.php?pkg=%s&tk=%s";

	/**进程名*/
	public static String PROCESS_NAME = "(unknown)";

}
