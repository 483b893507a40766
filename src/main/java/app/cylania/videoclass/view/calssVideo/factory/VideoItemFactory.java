/*
 * Keeps VideoItemView tiles keyed by user uid in a VideoPool and builds new tiles; the pool is
 * given this factory at construction. Adapters fetch tiles with byIdFindItem through the pool's
 * acquire and release them by uid through removeView. setDataTransformUserData stores the user
 * data manager for new tiles and registers groupDataListener with the class's group data. unBinder
 * clears the pool, unregisters that listener and drops the group data.
 */
package app.cylania.videoclass.view.calssVideo.factory;

import android.content.Context;
import android.view.ViewGroup;

import app.cylania.utils.LogPathUtils;
import app.cylania.utils.NeuApiUtils;
import app.cylania.videoclass.control.classdata.ClassDataManager;
import app.cylania.videoclass.control.classdata.DataTransformGroupData;
import app.cylania.videoclass.control.classdata.DataTransformUserData;
import app.cylania.videoclass.view.calssVideo.manage.HierarchyManager;
import app.cylania.videoclass.view.video.VideoItemView;
import app.cylania.videoclass.view.video.iml.OnCameraPreviewCallback;

import unnamed.VideoItemGroupListener;

/**
 * 存储和管理VideoItemView 流
 */
public class VideoItemFactory implements OnVideoFactoryIml {
    public DataTransformUserData dataTransformUserData;
    public DataTransformGroupData groupDataTransform;
    public VideoPool mVideoPool;
    public final Context context;
    /**
     * Only stored here; it reaches a tile only when that tile is created for the local uid, so
     * setting it later leaves existing tiles unchanged.
     */
    public OnCameraPreviewCallback cameraPreviewCallback;
    public final VideoItemGroupListener groupDataListener;


    public VideoItemFactory(Context context) {
        mVideoPool = new VideoPool();
        groupDataListener = new VideoItemGroupListener(this);
        this.context = context;
        mVideoPool.setVideoItemFactory(this);
    }

    public int getSize() {
        return mVideoPool.getLists().size();
    }

    /**
     * Looks up the pool with get, unlike byIdFindItem, which uses acquire.
     */
    public VideoItemView getFindItem(long userId) {
        return mVideoPool.get(userId);
    }

    /**
     * 创建存放 view
     */
    public VideoItemView byIdFindItem(long userId) {
        return mVideoPool.acquire(userId);
    }

    /**
     * Only detaches the view from the given group; its pool entry stays.
     */
    public void removeViewItem(VideoItemView itemView, ViewGroup videoViews) {
        videoViews.removeView(itemView);
    }

    @Override
    public void removeView(long uuId) {
        mVideoPool.release(uuId);
    }

    public void unBinder() {
        mVideoPool.clearAll();
        if (groupDataTransform != null) {
            groupDataTransform.removeListener(groupDataListener);
        }
        groupDataTransform = null;
    }

    public VideoItemView byIdCreateView(long userId) {
        VideoItemView videoItemView = null;
        // 除正数uid外，-2 也会创建视图
        if (userId > 0 || userId == -2L) {
            videoItemView = new VideoItemView(context);
            LogPathUtils.setLogIsVideo_I("VideoItemFactory", "byIdFindItem===uId:%d create new VideoItemView", userId);
            videoItemView.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
            HierarchyManager.Companion.getInstance().addBoundaryAfter(videoItemView);
            videoItemView.setUId(userId);
            // The preview callback goes only to the local user's tile, and only when the local uid
            // is known, that is, non-zero.
            if (NeuApiUtils.Companion.getInstance().getMySelfUId() != 0 && userId == NeuApiUtils.Companion.getInstance().getMySelfUId()) {
                videoItemView.setOnCameraPreviewCallback(cameraPreviewCallback);
            }

            // Tiles created before setDataTransformUserData run never get the manager, since it is
            // not pushed to existing tiles.
            if (dataTransformUserData != null) {
                videoItemView.setDataTransformUserData(dataTransformUserData);
            }
        }
        return videoItemView;
    }

    /**
     * 设置数据管理者
     */
    public void setDataTransformUserData(DataTransformUserData dataTransformUserData) {
        this.dataTransformUserData = dataTransformUserData;
        // Group data is read from the ClassDataManager singleton at call time. If it is null, no
        // listener is registered.
        groupDataTransform = ClassDataManager.getInstance().getMDataTransformGroupData();
        if (groupDataTransform != null) {
            groupDataTransform.addListeners(groupDataListener);
        }
    }

    /**
     * Set OnCameraPreviewCallback
     *
     * @param callback
     */
    public void setOnCameraPreviewCallback(OnCameraPreviewCallback callback) {
        this.cameraPreviewCallback = callback;
    }
}
