package app.cylania.videoclass.module.browser

import androidx.annotation.Keep

/**
 * 共享阶段
 */
@Keep
enum class ShareStage {

    /**
     * 未同步未跟随
     */
    UNSYNC_UNFOLLOW,

    /**
     * 已同步未跟随
     */
    SYNC_UNFOLLOW,

    /**
     * 未同步已跟随
     */
    UNSYNC_FOLLOW,

    /**
     * 已同步已跟随
     */
    SYNC_FOLLOW;
}
