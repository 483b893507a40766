/*
 * Places each platform member's video tile in a horizontally centred row on a container laid over
 * the blackboard. refreshPlatFormData takes the new member uid list and fetches each tile through
 * VideoItemFactory's pool. It attaches new tiles, fills them from DataTransformUserData, drops
 * tiles for uids that left while still seated and not speaking, then has refreshStudent hand each
 * slot to setViewItem for sizing and positioning. mPlatFormList, seatStartX and seatStartY are
 * shared between these steps, so setViewItem depends on an earlier refresh. setClassDataManager
 * must run before any call that reaches setInfo or getSpeakerUId, which read the data manager
 * without a null check.
 */
package app.cylania.videoclass.view.calssVideo.factory;

import ai.velmerel.kit.video.VideoEngine;

import android.content.Context;
import android.widget.FrameLayout;

import app.cylania.ConstantUtils;
import app.cylania.utils.LogUtils;
import app.cylania.videoclass.control.classdata.DataTransformUserData;
import app.cylania.videoclass.control.classdata.viewInfo.ClassInfo;
import app.cylania.videoclass.helper.ClassManager;
import app.cylania.videoclass.module.UserData;
import app.cylania.videoclass.view.video.OnVideoTouchCallbak;
import app.cylania.videoclass.view.video.VideoItemView;
import app.cylania.videoclass.view.video.iml.OnCameraPreviewCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示人员 添加容器  加入到黑板上面
 */
public class VerticalVideoAdapter extends BaseVideoAdapter {

    /**
     * Uids currently on the platform, in seat order: an entry's index is its slot, so reordering
     * this list moves tiles. It is rebuilt by refreshPlatFormData and shrunk by removeData.
     */
    public List<Long> mPlatFormList;

    public final VideoItemFactory itemFactory;
    /**
     * Left edge of slot 0 and top of the row. They are computed in refreshPlatFormData, read by
     * setViewItem, and stay at 0 until the first non-empty refresh.
     */
    public float seatStartX;
    public float seatStartY;
    public final FrameLayout container;
    public final OnVideoTouchCallbak touchCallback;
    public final int maxSeatCount;
    /**
     * Member count from the latest refreshPlatFormData call, including members beyond
     * maxSeatCount.
     */
    public int seatNum;
    public DataTransformUserData dataTransformUserData;
    /**
     * 当前角色类型
     */
    public int roleType;

    /**
     * The context is only passed on to the factory, which uses it to build new tiles; the platform
     * list starts empty.
     */
    public VerticalVideoAdapter(Context context, FrameLayout container, int maxSeatCount, OnVideoTouchCallbak touchCallback) {
        this.container = container;
        this.touchCallback = touchCallback;
        this.maxSeatCount = maxSeatCount;
        mPlatFormList = new ArrayList<>();
        itemFactory = new VideoItemFactory(context);
    }

    @Override
    public List<Long> getSeatingDataList() {
        return null;
    }

    @Override
    public List<Long> getSpeakerDataList() {
        return null;
    }

    @Override
    public boolean isContains(List<Long> uidList, long uid) {
        return false;
    }

    @Override
    public int size() {
        return 0;
    }

    /**
     * 添加到容器
     *
     * @param itemView ：被添加值
     */
    public void addView(VideoItemView itemView, UserData userData) {
        // Android rejects adding a view that already has a parent, so a tile already in a layout
        // is not re-added, but its info is still refreshed below.
        if (itemView != null && itemView.getParent() == null) {
            container.addView(itemView);
        }
        if (itemView != null && userData != null) {
            setInfo(itemView, userData);
        }
    }


    /**
     * 获取数据
     */

    @Override
    public long getSpeakerUId() {
        // Throws if setClassDataManager has not run, because the data manager field is read
        // unguarded.
        return dataTransformUserData.getMSpeakerUId();
    }

    @Override
    public VideoItemView getView(long uid) {
        VideoItemView videoItemView = null;
        // Uid 0 yields null without touching the pool; any other uid goes through the pool's
        // acquire. Each call reapplies drag permission, the touch callback and private-chat marks,
        // so the repeated lookups during layout also refresh these.
        if (uid != 0) {
            videoItemView = itemFactory.byIdFindItem(uid);
            setItemTouchMove(videoItemView, roleType);
            checkPrivateChat(videoItemView);
        }
        return videoItemView;
    }

    @Override
    public VideoItemView getData(int position) {
        return null;
    }

    @Override
    public int getPostionByUId(long uid) {
        return 0;
    }

    public void checkPrivateChat(VideoItemView videoItemView) {
        // With the data manager and its private-chat list present, the tile is flagged by whether
        // its uid is in that list. When the list is empty the end-of-chat call also follows, so an
        // empty list both clears the flag and ends the chat on this tile. A null manager or list
        // leaves the tile untouched.
        boolean isCheckChat = false;
        if (dataTransformUserData != null && dataTransformUserData.getMPrivateChatList() != null) {
            if (videoItemView != null) {
                List<Long> privateList = dataTransformUserData.getMPrivateChatList();
                isCheckChat = privateList.contains(videoItemView.getUId());
                videoItemView.setStarPrivateChat(isCheckChat, privateList);
            }
        }
        if (dataTransformUserData != null && dataTransformUserData.getMPrivateChatList() != null && dataTransformUserData.getMPrivateChatList().isEmpty()) {
            if (videoItemView != null) {
                videoItemView.setEndPrivateChat();
            }
        }
    }

    /**
     * 刷新平台数据
     *
     * @param classInfo  classInfo
     * @param members    平台数据
     * @param speakerUId 当前发言人
     */
    public void refreshPlatFormData(ClassInfo classInfo, List<Long> members, long speakerUId, int roleType) {
        // classInfo and members must be non-null, since both are dereferenced here before any
        // check. An empty members list only sets seatNum to 0 and leaves the current tiles and
        // mPlatFormList as they were.
        LogUtils.i("VerticalVideoAdapter", "显示人员---refreshPlatFormDataclassInfo=" + classInfo + "members=" + members + "speakerUId=" + speakerUId + "roleType=" + roleType + "--" + classInfo.getStudentTop());
        seatNum = members.size();
        // 平台中添加数据
        if (!members.isEmpty()) {
            // 记录所有正在显示的学生视图
            List<Long> mPlatFormListAll = new ArrayList<>(mPlatFormList);
            // The snapshot taken just above keeps the previous uids; after the loop it holds only
            // those that are no longer members.
            mPlatFormList.clear();
            // 遍历传进来的学生数据，将学生视图添加进集合
            for (int i = 0; i < members.size(); i++) {
                if (i == 0) {
                    LogUtils.i("VerticalVideoAdapter", "显示人员--mSeatNum=" + seatNum);
                    // Both branches put the row centre at half the seat width. Example with seat
                    // width 1000 and student width 100: four members give 500 - 2*100 = 300, so
                    // the tiles span 300 to 700. Three members give 500 - 1*100 - 50 = 350,
                    // because seatNum / 2 is integer division, and the tiles span 350 to 650.
                    if (seatNum % 2 == 0) {
                        seatStartX = (classInfo.getSeatWidth() / 2) - (seatNum / 2 * classInfo.getStudentWidth());
                        LogUtils.i("VerticalVideoAdapter", "显示人员--mSeatNum=AA=" + seatStartX);
                    } else {
                        seatStartX = (classInfo.getSeatWidth() / 2) - (seatNum / 2 * classInfo.getStudentWidth()) - (classInfo.getStudentWidth() / 2.0F);
                        LogUtils.i("VerticalVideoAdapter", "显示人员--mSeatNum=BB=" + seatStartX);
                    }
                    seatStartY = classInfo.getStudentTop();
                }
                Long uid = members.get(i);
                // 依靠id获取view
                VideoItemView videoItemView = getView(uid);
                // Only tiles not yet in a layout are attached and filled from user data; tiles
                // already shown keep their current info here.
                if (videoItemView != null && videoItemView.getParent() == null) {
                    container.addView(videoItemView);
                    if (null != dataTransformUserData) {
                        UserData userData = dataTransformUserData.getUserDataById(uid);
                        if (userData != null) {
                            //将用户数据添加到视图
                            setInfo(videoItemView, userData);
                        }
                    }
                }

                // uid is a Long, so this removes by value, not by index.
                if (!mPlatFormListAll.isEmpty()) {
                    mPlatFormListAll.remove(uid);
                }
                // A uid that appears twice in members is appended twice, and the snapshot loses
                // one matching entry per occurrence.
                mPlatFormList.add(uid);
                if (null != dataTransformUserData) {
                    dataTransformUserData.replacePlatForm(true, uid);
                }
            }
            // A leftover uid is removed only when its tile is in SEATING and is not the current
            // speaker's. A tile on the blackboard or mid-move, or the speaker's tile, keeps its
            // view and pool entry even though it is off the platform list.
            if (!mPlatFormListAll.isEmpty()) {
                for (Long deleteId : mPlatFormListAll) {

                    VideoItemView videoItemView = getView(deleteId);
                    if (videoItemView.mCurrentDealState == VideoDealState.SEATING && videoItemView.getUId() != getSpeakerUId()) {
                        // 移除不显示的 学生视图
                        removeData(videoItemView.getUId(), classInfo);
                        if (null != dataTransformUserData) {
                            // The whole leftover list is reported as off the platform, once for
                            // each tile removed.
                            dataTransformUserData.replaceListPlatForm(false, mPlatFormListAll);
                        }
                    }
                }
            }
            // Layout runs after the list is rebuilt, so slot indexes match the new member order.
            refreshStudent(classInfo);
        }
    }

    /**
     * 刷新学生的位置
     */
    @Override
    public void refreshStudent(ClassInfo classInfo) {
        // Only the first maxSeatCount uids get a slot; extra uids stay in mPlatFormList without
        // being positioned. Example: with maxSeatCount 6 and 8 members, indexes 0 to 5 are laid
        // out, while seatStartX was centred for 8.
        if (!mPlatFormList.isEmpty()) {
            int size = mPlatFormList.size();
            if (size > maxSeatCount) {
                size = maxSeatCount;
            }

            for (int i = 0; i < size; i++) {
                long uid = mPlatFormList.get(i);
                setViewItem(uid, i, classInfo, size);
            }
        }
    }

    public void removeData(long uid, ClassInfo classInfo) {
        // uid is a primitive long, which cannot narrow to the int index overload, so it is boxed
        // and removed by value.
        mPlatFormList.remove(uid);
        VideoItemView videoItemView = getView(uid);
        // The tile is reset to SEATING, leaving any blackboard or move state, before it is
        // detached from the container and released from the pool by uid.
        videoItemView.mCurrentDealState = VideoDealState.SEATING;
        if (itemFactory != null) {
            this.container.removeView(videoItemView);
            itemFactory.removeView(videoItemView.getUId());
        }
    }

    @Override
    public void setClassDataManager(DataTransformUserData dataTransformUserData) {
        this.dataTransformUserData = dataTransformUserData;
        // The factory keeps the manager for tiles it creates later and registers its group
        // listener.
        if (itemFactory != null) {
            itemFactory.setDataTransformUserData(dataTransformUserData);
        }
    }

    public void setInfo(VideoItemView itemView, UserData userData) {
        if (itemView != null && userData != null) {
            itemView.setTextShow(userData.getNickName());
            itemView.setRole(userData.getRoleType());
            itemView.setUId(userData.getUid());
            itemView.setCupNumView(userData.getCupCount());
            itemView.setCameraState(userData);
            itemView.setMacState(userData);
            if (!ConstantUtils.isTEACHER(userData.getRoleType())) {
                itemView.setVideoDrawState(userData.isBrush());
            }
            itemView.setUserName(userData.getNickName());
            // Only the local user's tile syncs mirroring and camera facing.
            if (userData.getUid() == dataTransformUserData.getMSelfUid()) {
                LogUtils.i("VerticalVideoAdapter", "updatat ransform or switchCamer-------userData=" + userData + "itemView=" + itemView.getVideoView());
                if (itemView.getVideoView() != null) {
                    itemView.setRefreshTransform(userData.isCameraMirror(), userData);
                }
                int currentFacing = VideoEngine.getInstance().getCameraPosition();
                // 主摄像头
                if (userData.getFrontFaceCamera() == 1) {
                    LogUtils.i("VerticalVideoAdapter", "updatat ransform or switchCamer ---setting SwitchCamera  facingAA =" + currentFacing);
                    // A front-face flag of 1 expects engine camera position 1, and any other value
                    // expects position 0. The switch call is made only when the engine disagrees,
                    // so nothing happens when they already match.
                    if (currentFacing != 1) {
                        LogUtils.i("VerticalVideoAdapter", "updatat ransform or switchCamer ---setting SwitchCamera  LENS_FACING_BACK ");
                        ClassManager.Companion.getInstance().setSwitchCameraBackorForth(itemView.getVideoView());
                    }
                    // 备用
                } else {
                    LogUtils.i("VerticalVideoAdapter", "updatat ransform or switchCamer ---setting SwitchCamera  facingBB=" + currentFacing);
                    if (currentFacing != 0) {
                        LogUtils.i("VerticalVideoAdapter", "updatat ransform or switchCamer ---setting face= LENS_FACING_FRONT");
                        ClassManager.Companion.getInstance().setSwitchCameraBackorForth(itemView.getVideoView());
                    }
                }
            }
        } else {
            LogUtils.i("VerticalVideoAdapter", "The blackboard relatedsetInfo---error::" + "itemView=" + itemView + "::userData=" + userData);
        }

    }

    public void setItemTouchMove(VideoItemView itemView, int roleType) {
        if (itemView != null) {
            // Teaching roles get draggable tiles and every other role gets fixed ones. getView
            // passes the roleType field, so setRoleType should run before tiles are fetched.
            if (ConstantUtils.isTeach(roleType)) {
                itemView.setIsMove(true);
            } else {
                itemView.setIsMove(false);
            }
            itemView.setOnVideoTouchCallbak(touchCallback);
        }
    }

    @Override
    public void setViewItem(final long uid, int postion, ClassInfo classInfo, int studentNum) {

        // getView returns null for uid 0, and then nothing happens.
        VideoItemView itemView = getView(uid);
        if (itemView != null) {
            float maxWidth = classInfo.getStudentWidth();
            float maxHeight = classInfo.getStudentHeight();
            int width = (int) maxWidth;
            int height = (int) maxHeight;
            // Example: seatStartX 300, slot 2, student width 100 and margin 20 give left 500 and x
            // 520. Width, height, left and top are truncated to int.
            float videoLeft = seatStartX + (postion * classInfo.getStudentWidth());
            int left = (int) (videoLeft);
            int top = (int) seatStartY;
            // Only seated tiles are moved and resized. A tile elsewhere keeps its place, but the
            // origin fields below are still updated to the slot it belongs to.
            if (itemView.mCurrentDealState == VideoDealState.SEATING) {
                itemView.setVideoParams(width, height);
                itemView.setY(top);
                itemView.setX(classInfo.getMaginLeft() + left);
            }

            itemView.mOrginLeft = (int) (classInfo.getMaginLeft() + left);
            itemView.mOrginTop = top;
            StringBuilder logInfo = new StringBuilder();
            logInfo.append("显示人员").append("---");
            logInfo.append("setViewItem");
            logInfo.append("uId").append("=").append(uid);
            logInfo.append("postion").append("=").append(postion);
            logInfo.append("width").append("=").append(width);
            logInfo.append("height").append("=").append(height);
            logInfo.append("left").append("=").append(left);
            logInfo.append("top").append("=").append(top);
            logInfo.append("::");
            logInfo.append(classInfo);
            LogUtils.i("VerticalVideoAdapter", String.valueOf(logInfo));
            itemView.mOrginWidth = width;
            itemView.mOrginHeight = height;
            itemView.setOnVideoTouchCallbak(touchCallback);

        }
    }

    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }

    /**
     * Set OnCameraPreviewCallback
     *
     * @param callback
     */
    public void setOnCameraPreviewCallback(OnCameraPreviewCallback callback) {
        if (itemFactory != null) {
            itemFactory.setOnCameraPreviewCallback(callback);
        }
    }
}
