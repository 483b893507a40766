/*
 * Each instance logs a Throwable at error level under a fixed tag and message and then returns
 * normally, so the error is consumed. The constants are shared instances, one per page and event.
 */
package unnamed;

import ai.velmerel.sdk.utils.ExceptionUtils;

import app.cylania.utils.LogUtils;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * Error handlers of RxBus subscriptions and of RxJava 3: each logs the error with its page's tag
 * and stack trace, so a failing event does not crash the app.
 */
public final class RxErrorConsumer implements Consumer<Throwable> {
    /**
     * This constant and STACK_TRACE_LOGGER_6 share a message and differ only in tag.
     */
    public static final RxErrorConsumer COUNTRY_ERROR_LOGGER = new RxErrorConsumer("PerfectInformationActivity", "CountryOrRegion error");
    public static final RxErrorConsumer STACK_TRACE_LOGGER = new RxErrorConsumer("UserInfoActivity", "UserInfoEvent error");
    public static final RxErrorConsumer STACK_TRACE_LOGGER_3 = new RxErrorConsumer("HomeActivity", "LockLeaveEvent error");
    public static final RxErrorConsumer STACK_TRACE_LOGGER_6 = new RxErrorConsumer("RegisterManager", "CountryOrRegion error");
    public static final RxErrorConsumer ON_ERROR = new RxErrorConsumer("MineFragment", "UserInfoEvent error");
    public static final RxErrorConsumer SCHEDULE_ERROR_LOGGER = new RxErrorConsumer("ScheduleFragment", "CustomSloganAndLogoBean error");
    public static final RxErrorConsumer THREAD_ERROR_LOGGER = new RxErrorConsumer("CrashHandler", "RxJava3 error");

    private final String tag;
    private final String message;

    public RxErrorConsumer(String tag, String message) {
        this.tag = tag;
        this.message = message;
    }

    @Override
    public void accept(Throwable throwable) {
        // The line records the message, the name of the thread that delivered the error and the
        // full stack trace.
        LogUtils.e(tag, "%s, thread: %s, %s", message, Thread.currentThread().getName(), ExceptionUtils.getStackTrace(throwable));
    }
}
