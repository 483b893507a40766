/*
 * Holds the shared intent keys, mode codes, resolution names and default durations for creating or
 * booking a class, and launches the matching creation screen. Every startCreateRoomActivity
 * overload passes through to the five-argument one. That method picks the target activity from the
 * permission entity's overseas flag and the mode code. It then packs the edit flag, the mode and
 * the permission entity into the intent, and starts the screen either plainly or for a result.
 */
package app.cylania.course.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import app.cylania.course.entry.OTActionBean;
import app.cylania.course.ui.BookClassRoomActivity;
import app.cylania.course.ui.CreateRoomActivity;
import app.cylania.course.ui.QuickStartCourseActivity;
import app.cylania.videoclass.module.AllPermissionEntity;

public class ClassRoomInfoUtils {
    public enum CLASS_TYPE {
        //快速开课
        CLASS_TYPE_FAST_CREATE,
        CLASS_TYPE_NUM_CREATE,
        //预约课
        CLASS_TYPE_SUBSCRIBE_CREATE,
        //准备课
        CLASS_TYPE_PREPARE_CREATE
    }

    public enum CONFIG_LIST {
        CLASS_SHOW_MODEL_INDEX,
        CLASS_EXTRA_INFO_OF_PREPARE_ROOM_INDEX,
        CLASS_SCHOOL_INDEX,
        CLASS_NAME_INDEX,
        CLASS_MODEL_INDEX,
        CLASS_VIDEO_RESOLUTION_INDEX,
        CLASS_START_TIME_INDEX,
        CLASS_DURATION_INDEX,
        CLASS_ADVANCE_SETTING_INDEX,
        CLASS_PEOPLE_NUM_INDEX,
        CLASS_LAYOUT_INDEX,
        CLASS_SOUND_MODE_INDEX,
        CLASS_SEAT_MODE
    }
    public static final String CREATE_CLASS_ALL_PERMISSION = "CREATE_CLASS_ALL_PERMISSION";
    public static final String LESSON_PREVIEW_DATA = "LESSON_PREVIEW_DATA";
    public static final String CREATE_CLASS_ALL_PERMISSION_READ_ABLE = "CREATE_CLASS_ALL_PERMISSION_READ_ABLE";
    //班级id
    public static final String DEVICE_HOME_ID = "device_home_id";
    //班级名称
    public static final String DEVICE_HOME_NAME = "device_home_name";
    //班级数据
    public static final String DEVICE_HOME_DATA = "device_home_data";
    //班级是否为第三方班级
    public static final String DEVICE_IS_THIRD_CLASS = "device_is_third_class";
    public static final String DEVICE_JOIN_MODE = "device_join_mode";
    public static final String CREATEROOM_RESOLUTION_4K = "RESOLUTION_4K";
    public static final String CREATEROOM_RESOLUTION_2K = "RESOLUTION_R2K";
    public static final String CREATEROOM_RESOLUTION_1080P = "RESOLUTION_1080P";
    public static final String CREATEROOM_RESOLUTION_720P = "RESOLUTION_720P";
    public static final String CREATEROOM_RESOLUTION_480P = "RESOLUTION_480P";
    public static final String CREATEROOM_RESOLUTION_360P = "RESOLUTION_360P";
    public static final String CREATEROOM_RESOLUTION_240P = "RESOLUTION_240P";
    public static final String CREATEROOM_RESOLUTION_180P = "RESOLUTION_180P";

    //默认时长
    public static final String CREATE_CLASS_DURATION_TIME_ORIGIN_START = "2015/01/01 00:15";

    public static final String CREATE_CLASS_DURATION_TIME_ORIGIN = "2015/01/01 00:00";

    public static final String CREATE_CLASS_DURATION_TIME_ORIGIN_DEFAULT = "2015/01/01 00:45";

    /**
     * Measured from the origin time, the start string is 15 minutes later and the default string
     * 45 minutes later. The 45 matches DEFAULT_TIME_HOUR 0 and DEFAULT_TIME_MIN 45, and the 15
     * matches CREATE_CLASS_EXPERIENCE_TIME_MIN, so these values should change together.
     */
    public static final int CREATE_CLASS_DURATION_TIME_DEFAULT_TIME_HOUR = 0;

    public static final int CREATE_CLASS_DURATION_TIME_DEFAULT_TIME_MIN = 45;

    public static final int CREATE_CLASS_EXPERIENCE_TIME_MIN = 15;

    public static final String SUBSCRIBE_CLASS_INVITE_MSG = "SUBSCRIBE_CLASS_INVITE_MSG";

    public static final int SUBSCRIBE_NOT_FOLLOW_OLD_SETTING = 0;
    public static final int SUBSCRIBE_FOLLOW_OLD_SETTING = 1;

    public static final int REQUEST_CODE_MODIFY_DATE = 2003;
    public static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 2002;

    public static final int SUBSCRIBE_POP_WINDOW_CHANGE_CLASS = 0;
    //删除预约课程
    public static final int SUBSCRIBE_POP_WINDOW_DELETE_CLASS = 1;

    /**
     * Mode codes compared against modeBookClassroom. The launcher routes 2, 3 and 5 to the booking
     * screen on the overseas path, and starts only 2 and 3 for a result. Code 4 always goes to
     * CreateRoomActivity.
     */
    public static final int CREATE_CLASSROOM_UNIVER = 0;
    public static final int CREATE_CLASSROOM_FAST = 1;
    public static final int CREATE_CLASSROOM_SUBSCRIBE = 2;
    public static final int CREATE_CLASSROOM_SUBSCRIBE_FROM_LIST = 3;
    public static final int CLASSROOM_MORE_INFO_SUBSCRIBE = 4;
    //编辑预约课程
    public static final int CLASSROOM_MORE_INFO_SUBSCRIBE_EDIT = 5;
    //准备课
    public static final int CREATE_CLASSROOM_PREPARE = 6;
    public static final String IS_EDIT_BOOK_CLASS_ROOM = "is_edit_book_class_room";

    public static final String CREATEROOM_MODE = "createroom_mode";
    public static final String CREATE_CLASSROOM_SUBSCRIBE_SUCCESS_LESSONID = "create_classroom_subscribe_success_lessonId";
    public static final String CREATE_CLASSROOM_SUBSCRIBE_SUCCESS_STARTTIME = "create_classroom_subscribe_success_startTime";
    /**
     * Request code under which the launcher starts modes 2 and 3, so their results return to the
     * calling activity with 2001.
     */
    public static final int CREATE_CLASSROOM_SUBSCRIBE_REQUESTCODE = 2001;

    public static final String CREATEROOM_LAYOUT_VERTICAL = "0";
    public static final String CREATEROOM_LAYOUT_LEFTRIGHT = "2";
    public static final String CREATEROOM_MUSIC_OFF = "0";
    public static final String CREATEROOM_MUSIC_ON = "1";

    public static final int CLASS_TYPE_NKC_TYPE_CODE_FAST_CLASS = 1;
    public static final int CLASS_TYPE_NKC_TYPE_CODE_SUBSCRIBE_CLASS = 2;
    public static final int CLASS_TYPE_NKC_TYPE_CODE_PLAN_CLASS = 3;
    public static final int CLASS_TYPE_NKC_TYPE_CODE_EDUCATION_CLASS = 4;
    public static final int CLASS_TYPE_NKC_TYPE_CODE_PREPARE_CLASS = 5;

    public static final int CREATE_CLASSROOM_MUSIC = 1;

    public static final int CREATEROOM_PLATFORM_1V1 = 2;
    public static final int CREATEROOM_PLATFORM_1V6 = 7;

    public static final int SUBSCRIBE_ERROR_968 = 968;
    public static final int SUBSCRIBE_ERROR_969 = 969;
    public static final int SUBSCRIBE_ERROR_970 = 970;
    public static final int SUBSCRIBE_ERROR_971 = 971;
    public static final int SUBSCRIBE_ERROR_972 = 972;
    public static final int SUBSCRIBE_ERROR_973 = 973;
    public static final int SUBSCRIBE_ERROR_911 = 911;

    /**
     * Launches with isEditBookClassRoom false and no preview data.
     */
    public static void startCreateRoomActivity(Activity act, AllPermissionEntity permissionEntity, int modeBookClassroom) {
        startCreateRoomActivity(act, permissionEntity, modeBookClassroom, false);
    }

    /**
     * Launches with isEditBookClassRoom false. saveData only reaches the intent when the target
     * turns out to be CreateRoomActivity.
     */
    public static void startCreateRoomActivity(Activity act, AllPermissionEntity permissionEntity, int modeBookClassroom, @Nullable OTActionBean saveData) {
        startCreateRoomActivity(act, permissionEntity, modeBookClassroom, false, saveData);
    }

    /**
     * A null literal as the fourth argument matches the OTActionBean overload, not this one,
     * because a boolean cannot be null.
     */
    public static void startCreateRoomActivity(Activity act, AllPermissionEntity permissionEntity, int modeBookClassroom, boolean isEditBookClassRoom) {
        startCreateRoomActivity(act, permissionEntity, modeBookClassroom, isEditBookClassRoom, null);
    }

    /**
     * permissionEntity must be non-null, since isOverSea() is called on it before anything else.
     * The chosen target only changes the class in the intent; the same extras are added afterwards
     * on both paths.
     */
    public static void startCreateRoomActivity(Activity act, AllPermissionEntity permissionEntity, int modeBookClassroom, boolean isEditBookClassRoom, @Nullable OTActionBean saveData) {
        Intent intent;

        // Example: an overseas entity with mode 3 opens BookClassRoomActivity, and with mode 1 or
        // 6 it opens QuickStartCourseActivity. With mode 4, or for a non-overseas entity, the else
        // branch opens CreateRoomActivity.
        if(permissionEntity.isOverSea() && modeBookClassroom != CLASSROOM_MORE_INFO_SUBSCRIBE) {
            switch (modeBookClassroom) {
                case CREATE_CLASSROOM_SUBSCRIBE:
                case CREATE_CLASSROOM_SUBSCRIBE_FROM_LIST:
                case CLASSROOM_MORE_INFO_SUBSCRIBE_EDIT:
                    intent = new Intent(act, BookClassRoomActivity.class);
                    break;
                default:
                    intent = new Intent(act, QuickStartCourseActivity.class);
            }
        } else{
            intent = new Intent(act, CreateRoomActivity.class);
            // saveData may be null here. On the two overseas targets it is dropped.
            intent.putExtra(LESSON_PREVIEW_DATA, saveData);
        }
        intent.putExtra(IS_EDIT_BOOK_CLASS_ROOM, isEditBookClassRoom);
        intent.putExtra(CREATEROOM_MODE, modeBookClassroom);
        Bundle mBundle = new Bundle();
        intent.putExtra(CREATE_CLASS_ALL_PERMISSION_READ_ABLE, true);
        // putSerializable only accepts a Serializable, so AllPermissionEntity must stay
        // Serializable for this line to compile.
        mBundle.putSerializable(CREATE_CLASS_ALL_PERMISSION, permissionEntity);
        intent.putExtras(mBundle);
        // Only modes 2 and 3 expect a result. Mode 5, the edit case, is started without one, even
        // on the booking screen.
        switch (modeBookClassroom) {
            case CREATE_CLASSROOM_SUBSCRIBE:
            case CREATE_CLASSROOM_SUBSCRIBE_FROM_LIST:
                act.startActivityForResult(intent, CREATE_CLASSROOM_SUBSCRIBE_REQUESTCODE);
                break;
            default:
                act.startActivity(intent);
                break;
        }
    }
}
