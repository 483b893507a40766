/*
 * Contract for a retry strategy: start or stop periodic retries, fire one retry, or send a
 * request.
 */
package app.cylania.videoclass.control.retry.iml;

public interface OnRetryListener {
    /**
     * 打开重试机制
     */
    void openRetry();

    /**
     * 重试
     */
    void retry();

    /**
     * 拦截
     */
    void setIntercept();

    /**
     * 请求
     */
    void doRequest();

    void doRequest(boolean addTimer);


}
