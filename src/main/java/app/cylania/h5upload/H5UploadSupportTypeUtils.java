package app.cylania.h5upload;

/**
 * @className H5UploadSupportTypeUtils
 * @describe 文件分类
 */
public class H5UploadSupportTypeUtils {
    /**
     * IM页面
     */
    public final static int IM_UPLOAD_CASE = 1;
    /**
     * 课堂功能存储
     */
    public final static int IN_CLASS_CLOUD = 2;
    /**
     * 预习任务和通知提交作业
     */
    public final static int OUT_CLASS_WORKSPACE_TASK = 3;

    /**
     * 课后指定班级作业
     */
    public final static int OUT_CLASS_APPOINT_CLASS = 4;
}
