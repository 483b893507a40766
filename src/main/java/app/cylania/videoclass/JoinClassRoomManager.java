/*
 * Prepares and opens a video classroom from a ClassroomNumEntity. It first sets up the
 * SessionManager and NeuApiUtils video session: resolution or device config, encoder MIME type,
 * max bitrate and P2P ratio. It then starts a JoinClassRoomTask on a worker thread and fills
 * ClassConfigManager's static state, the answer-board static defaults and the intent extras. Only
 * then does it start VideoAroundClassActivity and finish TemHomeActivity. All shared configuration
 * is written before startActivity is called.
 */
package app.cylania.videoclass;

import ai.velmerel.kit.session.SessionManager;
import ai.velmerel.kit.video.MimeType;
import ai.velmerel.kit.video.Resolution;
import ai.velmerel.kit.video.VideoType;
import ai.velmerel.sdk.utils.ExceptionUtils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.cylania.ConstantUtils;
import app.cylania.R;
import app.cylania.account.AccountManager;
import app.cylania.account.db.entitiy.UserEntity;
import app.cylania.course.entry.ClassConfigManager;
import app.cylania.course.util.transform.VideoParamTransform;
import app.cylania.home.temporaryHome.TemHomeActivity;
import app.cylania.utils.ActivityManager;
import app.cylania.utils.AndroidApiAdapter;
import app.cylania.utils.LogPathUtils;
import app.cylania.utils.NeuApiUtils;
import app.cylania.utils.NewSpUtils;
import app.cylania.utils.PhoneDataManager;
import app.cylania.utils.StringUtils;
import app.cylania.utils.ThreadUtil;
import app.cylania.videoclass.activity.VideoAroundClassActivity;
import app.cylania.videoclass.helper.ClassManager;
import app.cylania.videoclass.module.ClassroomNumEntity;
import app.cylania.videoclass.view.answer.AnswerLayout;
import app.cylania.videoclass.view.answer.AnswerView;

import unnamed.JoinClassRoomTask;

public class JoinClassRoomManager {
    
    /**
     * Preconditions: entity, its course extensions, their screen value and its permission record
     * must be non-null, and so must nickName. Any of these being null throws from the equals calls
     * or getters below.
     */
    public static void joinClassRoom(Context context, ClassroomNumEntity entity, String nickName, boolean matchEducation) {
        // The flag is set on entry; nothing in this method clears it.
        ConstantUtils.joinClassIning = true;
        String temp = entity.getResolutionType();
        VideoParamTransform videoParamTransform = VideoParamTransform.Companion.getInstance();
        if(null != videoParamTransform) {
            Resolution resolution = videoParamTransform.transformResolution(temp);
            if(null != resolution){
                // When the screen value is "2", the stored device config JSON is applied with the
                // resolution. The default JSON is used when the preference is absent. Music value
                // 1 enables the music flag.
                if(entity.getCourseExts().getScreen().equals("2")) {
                    String config_device = NewSpUtils.getString("config_device", "{\"encodeFps\":15,\"cameraPreviewFps\":15,\"cameraPreviewResolution\":\"RESOLUTION_480P\"}");
                    NeuApiUtils.Companion.getInstance().setDeviceConfig(resolution, config_device, entity.getCourseExts().getMusic() == 1);
                } else {
                    // Any other screen value only sets a preferred size at 4 / 3f. Because the
                    // divisor is a float literal, this evaluates to about 1.333, not the integer
                    // 1.
                    SessionManager.instance().setVideoPreferredSize(resolution, 4 / 3f);
                }
            }
        } else {
            LogPathUtils.setLogIsAccount_W("JoinClassRoomManager", "joinClassRoom videoParamTransform is Null");
        }

        // A null transform or an unknown decode mode leaves the encoder MIME type unchanged.
        MimeType mimeType = null != videoParamTransform ? videoParamTransform.transformMimeType(entity.getDecodeMode()) : null;
        if(null != mimeType) {
            SessionManager.instance().setVideoEncodeMime(mimeType, VideoType.Clear);
        }

        SessionManager.instance().setVideoMaxBitrate(entity.getBitrate(), VideoType.Clear);
        try {
            int p2pEnabledRatio;
            // Worked cases: with the preference on, subERUratio 30 and p2pRatio 50, the ratio is
            // 50. With p2pRatio -1 (outside 0..100), it falls back to 30. With the preference off,
            // it is 0. An exception here is logged and the join continues.
            boolean isOpenP2P = NewSpUtils.getBoolean("is_open_P2P", true);
            if(isOpenP2P) {
                p2pEnabledRatio = entity.getSubERUratio();
                if( ConstantUtils.p2pRatio >= 0 && ConstantUtils.p2pRatio <= 100) {
                    p2pEnabledRatio = ConstantUtils.p2pRatio;
                }
            } else {
                p2pEnabledRatio = 0;
            }
            NeuApiUtils.getInstance().setP2pEnabledRatio(p2pEnabledRatio);
        } catch (Exception e) {
            LogPathUtils.setLogIsAccount_W("JoinClassRoomManager","joinClassRoom error:%s", ExceptionUtils.getStackTrace(e));
        }

        ThreadUtil.runOnThread(new JoinClassRoomTask());
        // This rewrite runs after the resolution setup, so a "1" screen took the preferred-size
        // branch above but is still sent to the activity as "2".
        if(entity.getCourseExts().getScreen().equals("1")){
            entity.getCourseExts().setScreen("2");
        }

        ClassConfigManager.Companion.setPad(PhoneDataManager.isPad(context));
        ClassConfigManager.Companion.setCupAnimationShowLimit(entity.getCupAnimationShowLimit());
        String limitTitle = entity.getCupAnimationLimitEn();
        if (!PhoneDataManager.isCN(context)) {
            limitTitle = entity.getCupAnimationLimitEn();
        }
        // A null or empty title is normalised to "" before it is stored.
        if (TextUtils.isEmpty(limitTitle)) {
            limitTitle = "";
        }
        ClassConfigManager.Companion.setCupAnimationLimitTitle(limitTitle);

        ClassConfigManager.Companion.initData(entity, matchEducation);
        // An empty name falls back to the current user's nick name, then the user's name. If
        // neither is set, or there is no user, it stays empty.
        if(nickName.equals("")){
            UserEntity userEntity = AccountManager.Companion.getInstance().currentUser();
            if(userEntity != null && StringUtils.isNotNull(userEntity.getNickName())){
                nickName = userEntity.getNickName();
            } else if(userEntity != null && StringUtils.isNotNull(userEntity.getName())) {
                nickName = userEntity.getName();
            }
        }

        ClassConfigManager.Companion.setNickName(nickName);
        ClassManager.Companion.getInstance().setInitChecklistMembers(entity.getAuditMembers());
        UserEntity userEntity = AccountManager.Companion.getInstance().currentUser();
        // The title uses the current user's nick name, or "" with no user, independent of the
        // nickName resolved above.
        String classTitle = AndroidApiAdapter.getString(R.string.mian_user_classname, userEntity != null ? userEntity.getNickName() : "");
        ClassConfigManager.Companion.setClassTitle(classTitle);

        Intent intent = new Intent(context, VideoAroundClassActivity.class);
        // REORDER_TO_FRONT brings an existing instance of the activity forward instead of stacking
        // a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("screen_orientation", entity.getCourseExts().getScreen());
        intent.putExtra("music", String.valueOf(entity.getCourseExts().getMusic()));
        intent.putExtra("c_all_mute", entity.getAllBanMic());
        intent.putExtra("class_permission_record_available", entity.getPermission().getRecord().getAvailable());
        intent.putExtra("class_permission_record_icon_type", entity.getPermission().getRecord().getIconType());
        intent.putExtra("class_permission_record_visiable", entity.getPermission().getRecord().getVisible());
        intent.putExtra("class_use_old_clicker", entity.getUseOldClicker());
        // These are static fields, so the values apply to every AnswerLayout and AnswerView
        // created afterwards, not just this class session.
        AnswerLayout.DEFAULT_OPEN_LIMIT = entity.getAnswerBoardPersonNum();
        AnswerView.DEFAULT_SUM_PAGE = entity.getAnswerBoardPageNum();
        AnswerLayout.DEFAULT_ADD_BITMAP_LIMIT = entity.getAnswerBoardPageImageNum();
        LogPathUtils.setLogIsAccount_I("JoinClassRoomManager","joinClassRoom startActivity(VideoAroundClassActivity)！！！！！！！！！");
        context.startActivity(intent);
        // The temporary home screen is closed only after the classroom activity has been
        // requested.
        ActivityManager.instance().finishActivity(TemHomeActivity.class);
    }
}
