package unnamed;

import androidx.annotation.NonNull;

import app.cylania.videoclass.control.classdata.group.OnGroupStateChangeListener;
import app.cylania.videoclass.view.calssVideo.factory.VideoItemFactory;
import app.cylania.videoclass.view.video.VideoItemView;

/**
 * Group changes refresh the group name and leader mark on the video tiles: a member moved to
 * another group refreshes that member's tile; a group state or name change refreshes every tile.
 */
public final class VideoItemGroupListener implements OnGroupStateChangeListener {
    private final VideoItemFactory factory;

    public VideoItemGroupListener(VideoItemFactory factory) {
        this.factory = factory;
    }

    @Override
    public void onAdjustGroupId(long oldGroupId, long newGroupId, long uId) {
        VideoItemView itemView = factory.byIdFindItem(uId);
        if (itemView != null) {
            itemView.updateGroupInfo();
        }
    }

    @Override
    public void onGroupStateChange(int oldGroupState, int newGroupState) {
        refreshAll();
    }

    @Override
    public void onGroupNameChange(long groupId, @NonNull String groupName) {
        refreshAll();
    }

    private void refreshAll() {
        for (VideoItemView itemView : factory.mVideoPool.getLists()) {
            itemView.updateGroupInfo();
        }
    }
}
