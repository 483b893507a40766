package app.cylania.videoclass.view.calssVideo.factory;

import app.cylania.videoclass.control.classdata.DataTransformUserData;
import app.cylania.videoclass.control.classdata.viewInfo.ClassInfo;
import app.cylania.videoclass.view.video.VideoItemView;

import java.util.List;

/**
 * 视频item显示适配器  每个人员viewitem容器以及处理这个列表的逻辑
 *
 */
public abstract class BaseVideoAdapter {
    /**
     * 返回存在列表内条目uid
     */
    public abstract List<Long> getSeatingDataList();

    /**
     * speackUid列表
     */
    public abstract List<Long> getSpeakerDataList();

    /**
     * Membership test of a uid against a caller-supplied list.
     */
    public abstract boolean isContains(List<Long> uidList,long uid);

    /**
     * 获取传进来的数据集合大小
     */
    public abstract int size();

    /**
     * Blackboard uid
     */
    public abstract long getSpeakerUId();

    /**
     * 根据UID创建view
     *
     * @param uid opencameraUid
     */
    public abstract VideoItemView getView(long uid);

    /**
     * 设置item位置
     *
     * @param uid        opencameraUid
     * @param postion    position
     * @param classInfo  classInfo
     * @param studentNum studentNum
     */
    public abstract void setViewItem(final long uid,
                                     int postion,
                                     ClassInfo classInfo,
                                     int studentNum);

    /**
     * 返回布局data数据位置
     *
     * @param uid userUid
     * @return data数据位置
     */
    public abstract int getPostionByUId(long uid);

    /**
     * 根据回调返回 对应的itemview
     *
     * @param position :index
     * @return item 返回item项目
     */
    public abstract VideoItemView getData(int position);

    /**
     * 刷新全部学生
     */
    public abstract void refreshStudent(ClassInfo classInfo);

    /**
     * 刷新遮罩层数据
     */
    public abstract void setClassDataManager(DataTransformUserData dataTransformUserData);
}
