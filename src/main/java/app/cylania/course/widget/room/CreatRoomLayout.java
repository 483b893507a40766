/*
 * Builds and drives a list of room setting rows shown in a RecyclerView, for creating, subscribing
 * to or viewing a class room depending on classRoomType. refreshView reads the AllPermissionEntity
 * into the scene, title, start time, duration and selected indexes. It then builds the
 * bottom-sheet choice lists, builds both the normal and music row lists, and copies the list for
 * the current scene into displayItems, which the adapter shows. Setters such as setStartTime and
 * setDurationTime patch the row found by findRoomUiData and refresh the adapter. getRoomInfo walks
 * the adapter's rows to assemble a RoomInfo for upload, and setSubscribeClassInfoChangable
 * switches the whole form between editing and read-only.
 */
package app.cylania.course.widget.room;

import ai.velmerel.sdk.api.NeuApi;
import ai.velmerel.sdk.utils.ExceptionUtils;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cylania.ConfigUtils;
import app.cylania.ConstantUtils;
import app.cylania.R;
import app.cylania.account.AccountManager;
import app.cylania.account.db.entitiy.UserEntity;
import app.cylania.course.entry.OTActionBean;
import app.cylania.course.util.ClassRoomInfoUtils;
import app.cylania.course.widget.room.adapter.RoomListAdapter;
import app.cylania.course.widget.room.bean.BottomItem;
import app.cylania.course.widget.room.bean.RoomInfo;
import app.cylania.course.widget.room.bean.RoomUiData;
import app.cylania.course.widget.room.item.RoomBottomSheet;
import app.cylania.utils.DateTimeUtils;
import app.cylania.utils.LogUtils;
import app.cylania.utils.StringUtils;
import app.cylania.videoclass.module.AllPermissionEntity;
import app.cylania.videoclass.module.CurrentClassSettingEntity;
import app.cylania.videoclass.module.CurrentUserPermissionEntity;
import app.cylania.videoclass.module.UserPermission;
import app.cylania.videoclass.view.timer.TimeUtils;
import app.cylania.widget.IconButton;

import com.jakewharton.rxbinding4.view.RxView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.ActionClickListener;
import unnamed.ClickHandler;
import unnamed.ConfirmAction;
import unnamed.CreateRoomObserver;
import unnamed.CreatRoomActions;
import unnamed.ItemSelectListener;
import unnamed.TextChangeListener;

import static app.cylania.course.util.ClassRoomInfoUtils.CONFIG_LIST.CLASS_ADVANCE_SETTING_INDEX;
import static app.cylania.course.util.ClassRoomInfoUtils.CONFIG_LIST.CLASS_DURATION_INDEX;
import static app.cylania.course.util.ClassRoomInfoUtils.CONFIG_LIST.CLASS_EXTRA_INFO_OF_PREPARE_ROOM_INDEX;
import static app.cylania.course.util.ClassRoomInfoUtils.CONFIG_LIST.CLASS_LAYOUT_INDEX;
import static app.cylania.course.util.ClassRoomInfoUtils.CONFIG_LIST.CLASS_MODEL_INDEX;
import static app.cylania.course.util.ClassRoomInfoUtils.CONFIG_LIST.CLASS_NAME_INDEX;
import static app.cylania.course.util.ClassRoomInfoUtils.CONFIG_LIST.CLASS_SCHOOL_INDEX;
import static app.cylania.course.util.ClassRoomInfoUtils.CONFIG_LIST.CLASS_SEAT_MODE;
import static app.cylania.course.util.ClassRoomInfoUtils.CONFIG_LIST.CLASS_SOUND_MODE_INDEX;
import static app.cylania.course.util.ClassRoomInfoUtils.CONFIG_LIST.CLASS_START_TIME_INDEX;
import static app.cylania.course.util.ClassRoomInfoUtils.CONFIG_LIST.CLASS_VIDEO_RESOLUTION_INDEX;

/**
 * Keeps the whole form state in public mutable fields that the methods below share and rewrite;
 * the constructor wires views only when a parent ViewGroup is given, and many methods read those
 * views without null checks.
 */
public class CreatRoomLayout {
    public final Context               context;
    public final String                tag                  = getClass().getSimpleName();
    public       RecyclerView          recyclerView;
    public       RoomListAdapter       adapter;
    /**
     * Rows currently shown. refreshView clears and refills this same list instance from
     * normalItems or musicItems according to the scene, rather than replacing it.
     */
    public       ArrayList<RoomUiData> displayItems;
    /**
     * 0:普通模式
     * 1:音乐模式
     */
    public       int                   mScense              = 0;
    public final ViewGroup             parentView;
    public       String                roomTitle            = "";
    public       ViewGroup             rootView;
    public       TextView              subscribeButton;
    public       TextView              createButton;
    public       IconButton            moreInfoButton;
    public       TextView              saveButton;
    public       ImageView             backButton;
    public       TextView              titleView;
    public       CheckBox              continueCheckBox;
    public final OTActionBean          actionBean;
    public       ConstraintLayout      buttonLayout;
    public       IconButton            statisticButton, lessonPreviewButton, reportButton, integralButton,
            lessonReviewButton;
    /**
     * After refreshView this points at info480 when the scene is 0 or at info1080 when it is 1.
     * restoreSelectedIndexes reads its resolution type and music value, and does nothing while it
     * is null.
     */
    public       RoomInfo              currentRoomInfo      = null;
    /**
     * refreshView fills info480 with scene 0 settings and info1080 with scene 1 settings,
     * overwriting title, music, screen, resolution and duration, so the constructor values are
     * only starting points.
     */
    public final RoomInfo              info480              = new RoomInfo(null, "0", "2", "RESOLUTION_480P");
    public final RoomInfo              info1080             = new RoomInfo(null, "1", "0", "RESOLUTION_1080P");
    /**
     * Zero-based position in seatModeItems of the setting's billing mode; it becomes the selected
     * location of the seat row.
     */
    public       int                   seatIndex            = 0;
    /**
     * Zero-based position in musicModeItems: 0 for the music value "0", 1 for "1".
     */
    public       int                   musicIndex           = 0;
    public       AllPermissionEntity   permissions;
    /**
     * One-based. 1, 2 and 3 stand for 480P, 720P and 1080P, as getResolution(int) maps them, so
     * every lookup into resolutionItems subtracts one.
     */
    public       int                   resolutionIndex      = 1;
    /**
     * Picks the button set, the row layout and the editability. Type 4 starts locked and gets the
     * detail rows; isDetails also counts type 5.
     */
    public       int                   classRoomType;
    /**
     * Starts at the server time when this object is built. refreshView replaces it with the lesson
     * start for type 4, and setStartTime replaces it with a picked time.
     */
    public       long                  startTime            = NeuApi.account().getServerTime();
    /**
     * While true, the start row shows the current-start-time text and getRoomInfo sends the next
     * whole minute of server time instead of startTime.
     */
    public       boolean               startNow             = true;
    /**
     * 45 × 60 × 1000 = 2,700,000 ms, that is 45 minutes, until a picked duration or the server
     * setting replaces it.
     */
    public       long                  durationMillis       = 45 * 60L * 1000L;
    /**
     * Created lazily by checkRoomBottomSheet and reused for every later choice list.
     */
    public       RoomBottomSheet       bottomSheet;
    public       ArrayList<BottomItem> layoutItems;
    public       ArrayList<BottomItem> musicModeItems;
    public       ArrayList<BottomItem> resolutionItems;
    public       ArrayList<BottomItem> seatModeItems;
    public       ArrayList             extraItems;
    /**
     * Passed as the enable flag of every row built afterwards and used as the clickable state of
     * the scene radios. It is false from the start for type 4.
     */
    public       Boolean               editable             = true;
    public       OnCreatRoomResultCallback callback;
    public       TextView              assistantKeyView, assistantValueView, studentKeyView, studentValueView;
    /**
     * Inflated without a parent, so it appears only once updateFooterAndButtons hands it to the
     * adapter.
     */
    public       View                  footerView;
    public       RadioGroup            titleGroup;
    public       RadioButton           universalRadio, musicRadio;
    /**
     * Class name formatted with the current user's nickname, or with an empty string when no user
     * is signed in. It is used whenever the setting supplies no title.
     */
    public final String                defaultTitle;
    //用于生成不同的数据结构
    public final ArrayList<RoomUiData> normalItems          = new ArrayList<>();
    public final ArrayList<RoomUiData> musicItems           = new ArrayList<>();

    /**
     * Order matters here. editable is settled before refreshView so the first rows carry the right
     * flag, and refreshView runs before any view exists so that displayItems and the choice lists
     * are ready when the adapter is built. All view wiring is skipped when viewGroup is null.
     */
    public CreatRoomLayout(final Context context, final ViewGroup viewGroup, final int classRoomType,
                           final AllPermissionEntity allPermissionEntity, @Nullable final OTActionBean actionBean) {
        this.context = context;
        parentView = viewGroup;
        this.permissions = allPermissionEntity;
        this.actionBean = actionBean;
        this.classRoomType = classRoomType;
        if (classRoomType == 4) {
            editable = false;
        }
        UserEntity currentUser = AccountManager.Companion.getInstance().currentUser();
        defaultTitle = String.format(context.getString(R.string.mian_user_classname), currentUser != null ? currentUser.getNickName() : "");
        refreshView();
        if (parentView != null) {
            // inflate with a non-null root attaches the layout to parentView and returns
            // parentView itself, so rootView is the parent rather than the inflated layout's own
            // root.
            rootView = (ViewGroup) LayoutInflater.from(context)
                    .inflate(R.layout.main_fragment_dialog, parentView);
            recyclerView = rootView.findViewById(R.id.main_dialogRvList);
            createButton = rootView.findViewById(R.id.tv_main_roomCreat);
            subscribeButton = rootView.findViewById(R.id.tv_subscribe_roomCreat);
            moreInfoButton = rootView.findViewById(R.id.tv_moreinfo_subscribe_linearlayout);
            saveButton = rootView.findViewById(R.id.tv_savechange_roomCreat);
            backButton = rootView.findViewById(R.id.main_create_back);
            titleView = rootView.findViewById(R.id.main_create_title);
            continueCheckBox = rootView.findViewById(R.id.btn_main_isContinue);
            buttonLayout = rootView.findViewById(R.id.llBtnLayout);
            statisticButton = rootView.findViewById(R.id.btnStatistic);
            lessonPreviewButton = rootView.findViewById(R.id.btnLessonPreview);
            reportButton = rootView.findViewById(R.id.btnReport);
            integralButton = rootView.findViewById(R.id.btnIntegral);
            lessonReviewButton = rootView.findViewById(R.id.btnLessonReview);
            // The continue box starts checked only when the server setting's follow value is 1.
            continueCheckBox.setChecked(permissions.getSetting()
                    .getFollow() == 1);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            // The adapter is given displayItems, which later refreshView calls clear and refill in
            // place.
            adapter = new RoomListAdapter(displayItems, this.classRoomType);
            recyclerView.setAdapter(adapter);
            // 配置需要的ui
            footerView = LayoutInflater.from(context)
                    .inflate(R.layout.room_footer_show_text_layout, null);
            assistantKeyView = footerView.findViewById(R.id.tvRoomAssistantKey);
            assistantValueView = footerView.findViewById(R.id.tvRoomAssistantValue);
            studentKeyView = footerView.findViewById(R.id.tvRoomStudentKey);
            studentValueView = footerView.findViewById(R.id.tvRoomStudentValue);
            adapter.setOnTextChange(new TextChangeListener(this));
            // Chooses the action button by class type. Type 6 reuses the create button with a
            // different label, and types not listed here change no button visibility.
            switch (this.classRoomType){
                case 1:
                case 6:
                    createButton.setVisibility(View.VISIBLE);
                    if (this.classRoomType == 6) {
                        createButton.setText(context.getString(R.string.main_prepare_create_room));
                    } else {
                        createButton.setText(context.getString(R.string.mian_createroom));
                    }
                    break;
                case 2:
                case 3:
                    subscribeButton.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    // The more-info button is shown only when both the global invite flag and this
                    // lesson's invite permission are set. With the global flag off it is hidden.
                    if (ConfigUtils.isHaveReservationDetailInvitePermission) {
                        if (permissions.isInvite()) {
                            moreInfoButton.setVisibility(View.VISIBLE);
                        }
                    } else {
                        moreInfoButton.setVisibility(View.GONE);
                    }
                    continueCheckBox.setVisibility(View.GONE);
                    break;
            }
            // throttleFirst passes the first click and drops further clicks for one second, so a
            // quick double tap reaches the observer once.
            RxView.clicks(createButton)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(new CreateRoomObserver(this));
            RxView.clicks(subscribeButton)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(new ActionClickListener(this, 0));
            RxView.clicks(saveButton)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(new ActionClickListener(this, 1));
            RxView.clicks(moreInfoButton)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(new ActionClickListener(this, 2));
            backButton.setOnClickListener(new ClickHandler(this, 16));
            adapter.setOnItemClickListener(new ItemSelectListener(this));
            titleGroup = rootView.findViewById(R.id.main_dialogTitle);
            // Checks the radio that matches the parsed scene. A scene other than 0 or 1 leaves the
            // group as the layout set it.
            if (mScense == 0) {
                titleGroup.check(R.id.btn_mainDialog_universal);
            } else if (mScense == 1) {
                titleGroup.check(R.id.btn_mainDialog_music);
            }
            // Only type 4 shows the scene radios here; setSubscribeClassInfoChangable hides them
            // again while editing.
            if (this.classRoomType == 4) {
                titleGroup.setVisibility(View.VISIBLE);
            }
            universalRadio = rootView.findViewById(R.id.btn_mainDialog_universal);
            musicRadio = rootView.findViewById(R.id.btn_mainDialog_music);
            // When editing is locked, only the radio that is not checked is dimmed to 0.2 alpha,
            // and the checked one keeps its alpha. The same rule is repeated in
            // setSubscribeClassInfoChangable.
            universalRadio.setClickable(editable);
            if (titleGroup.getCheckedRadioButtonId() != R.id.btn_mainDialog_universal) {
                if (!editable) {
                    universalRadio.setAlpha((float) 0.2);
                } else {
                    universalRadio.setAlpha((float) 1);
                }
            }
            musicRadio.setClickable(editable);
            if (titleGroup.getCheckedRadioButtonId() != R.id.btn_mainDialog_music) {
                if (!editable) {
                    musicRadio.setAlpha((float) 0.2);
                } else {
                    musicRadio.setAlpha((float) 1);
                }
            }
            continueCheckBox.setOnClickListener(new ConfirmAction(7));
            // The five lesson buttons share CreatRoomActions with codes 0 to 4 and the same
            // one-second throttle. Their visibility is set in updateFooterAndButtons.
            RxView.clicks(statisticButton)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(new CreatRoomActions(this, 0));
            RxView.clicks(lessonPreviewButton)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(new CreatRoomActions(this, 1));
            RxView.clicks(reportButton)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(new CreatRoomActions(this, 2));
            RxView.clicks(integralButton)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(new CreatRoomActions(this, 3));
            RxView.clicks(lessonReviewButton)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(new CreatRoomActions(this, 4));
        }
        // updateFooterAndButtons reads buttonLayout and the lesson buttons looked up above, which
        // happens only when a parent view was given.
        updateFooterAndButtons();
    }

    /**
     * 同步底部选项的选中状态
     */
    public final void updateBottomSelections() {
        // For each shown row holding the resolution, layout or sound-mode index, marks the choice
        // at the row's selected location and clears the rest. For example, a resolution row at
        // location 1 selects resolutionItems[1] (720P) and clears [0] and [2]. A location outside
        // the list leaves every choice unselected. Seat choices are not synced here.
        if (!displayItems.isEmpty()) {
            BottomItem item;
            for (int i = 0; i < displayItems.size(); i++) {
                final int selectIndex = displayItems.get(i)
                        .getSelectedLocation();
                // 清晰度选择
                if (displayItems.get(i)
                        .getIndex() == ClassRoomInfoUtils.CONFIG_LIST.CLASS_VIDEO_RESOLUTION_INDEX.ordinal()) {
                    for (int j = 0; j < resolutionItems.size(); j++) {
                        if (selectIndex == j) {
                            item = resolutionItems.get(selectIndex);
                            item.setSelected(true);
                        } else {
                            item = resolutionItems.get(j);
                            item.setSelected(false);
                        }
                    }
                }
                // 布局选择
                if (displayItems.get(i)
                        .getIndex() == ClassRoomInfoUtils.CONFIG_LIST.CLASS_LAYOUT_INDEX.ordinal()) {
                    for (int j = 0; j < layoutItems.size(); j++) {
                        if (selectIndex == j) {
                            item = layoutItems.get(selectIndex);
                            item.setSelected(true);
                        } else {
                            item = layoutItems.get(j);
                            item.setSelected(false);
                        }
                    }
                }
                // 音乐模式选择
                if (displayItems.get(i)
                        .getIndex() == ClassRoomInfoUtils.CONFIG_LIST.CLASS_SOUND_MODE_INDEX.ordinal()) {
                    for (int j = 0; j < musicModeItems.size(); j++) {
                        if (selectIndex == j) {
                            item = musicModeItems.get(selectIndex);
                            item.setSelected(true);
                        } else {
                            item = musicModeItems.get(j);
                            item.setSelected(false);
                        }
                    }
                }
            }
        }
    }

    /**
     * 按索引查找当前模式下的条目
     */
    public final RoomUiData findRoomUiData(final int index) {
        // Searches normalItems or musicItems by the current scene rather than displayItems, and
        // returns the first row whose index matches. displayItems holds the same row objects, so
        // editing the returned row changes what the adapter draws. Returns null for an unknown
        // scene or no match. In type 4 lists several rows share the sound-mode index, and only the
        // first of them can be found.
        if (mScense == 0) {
            if (!normalItems.isEmpty()) {
                for (final RoomUiData item : normalItems) {
                    if (item.getIndex() == index) {
                        return item;
                    }
                }
            }
        }else if(mScense == 1){
            if (!musicItems.isEmpty()) {
                for (final RoomUiData item : musicItems) {
                    if (item.getIndex() == index) {
                        return item;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Rebuilds musicItems from the current fields (title, start text, duration text, musicIndex,
     * seatIndex and resolutionIndex) and from the choice lists, so refreshView sets all of these
     * before calling it. Unlike buildNormalItems, the sound-mode row sits inside the non-type-4
     * block and there is no lecturer-count row.
     */
    public final void buildMusicItems() {
        musicItems.clear();
        String title;
        // Type 4 always shows the server title. Other types show it only when follow is 1 and
        // otherwise fall back to defaultTitle.
        if (4 == classRoomType) {
            title = permissions.getSetting()
                    .getTitle();
        } else {
            if (permissions.getSetting()
                    .getFollow() == 1) {
                title = permissions.getSetting()
                        .getTitle();
            } else {
                title = defaultTitle;
            }
        }
        String startResult;
        // Type 4 always shows the formatted startTime. Other types show the current-start-time
        // text while startNow is true.
        if (4 == classRoomType) {
            startResult = DateTimeUtils.date2StringForBookConference(new Date(startTime));
        } else {
            if (startNow) {//立刻开课
                startResult = context.getString(R.string.croom_mode_class_current_start_time);
            } else {//预约模式，
                startResult = DateTimeUtils.date2StringForBookConference(new Date(startTime));
            }
        }
        if (classRoomType != 4) {
            musicItems.add(new RoomUiData(mScense, 7, "", "", CLASS_ADVANCE_SETTING_INDEX.ordinal(), 0, true, editable));
            if (classRoomType == 6) {
                musicItems.add(new RoomUiData(mScense, 9, context.getString(R.string.create_prepare_room_info), "",
                        CLASS_EXTRA_INFO_OF_PREPARE_ROOM_INDEX.ordinal(), 0, true, false));
            }
            // The school row appears unless the class type is 5 or the school is personal. It is
            // built with false in its last argument instead of editable.
            if (5 != classRoomType && !permissions.getSchool()
                    .isPersonal()) {
                musicItems.add(new RoomUiData(mScense, 8, context.getString(R.string.create_room_current_school), permissions.getSchool()
                        .getOrgName(), CLASS_SCHOOL_INDEX.ordinal(), 0, true, false));
            }
            musicItems.add(new RoomUiData(mScense, 6, context.getString(R.string.croom_classname), title, CLASS_NAME_INDEX.ordinal(), 0, true, editable));
            musicItems.add(new RoomUiData(mScense, 7, "", "", CLASS_ADVANCE_SETTING_INDEX.ordinal(), 0, true, editable));
            //开始时间，判断是否允许修改
            musicItems.add(new RoomUiData(mScense, 2, context.getString(R.string.croom_mode_class_start_time), startResult,
                    CLASS_START_TIME_INDEX.ordinal(), 0, classRoomType == 1 || classRoomType == 6 ? false : true, editable));
            //时长时间，判断是否允许修改
            musicItems.add(new RoomUiData(mScense, 2, context.getString(R.string.croom_mode_class_duration_time), getDuration(),
                    CLASS_DURATION_INDEX.ordinal(), 0, classRoomType == 1 || classRoomType == 6 ? false : true, editable));
            //模式类型
            musicItems.add(new RoomUiData(mScense, 2, context.getString(R.string.croom_mode_classmodetype), musicModeItems.get(musicIndex)
                    .getText(), CLASS_SOUND_MODE_INDEX.ordinal(), musicIndex, true, editable));
            musicItems.add(new RoomUiData(mScense, 7, "", "", CLASS_ADVANCE_SETTING_INDEX.ordinal(), 0, true, editable));
            RoomUiData roomUiData = new RoomUiData(mScense, 4, "", "", CLASS_MODEL_INDEX.ordinal(), 0, true, editable);
            roomUiData.setUserPermissions(permissions.getPermission()
                    .getScenes());
            musicItems.add(roomUiData);
            musicItems.add(new RoomUiData(mScense, 7, "", "", CLASS_ADVANCE_SETTING_INDEX.ordinal(), 0, true, editable));
            //座位模式
            if (permissions.getPermission()
                    .isShowBillingMode()) {
                // The label is "1V" followed by the billing mode minus one, so billing mode 5
                // gives "1V4". The row's location is seatIndex.
                musicItems.add(new RoomUiData(mScense, 2, context.getString(R.string.seat_mode), String.format("1V%s", permissions.getSetting()
                        .getBillingMode() - 1), CLASS_SEAT_MODE.ordinal(), seatIndex, true, editable));
                musicItems.add(new RoomUiData(mScense, 7, "", "", CLASS_ADVANCE_SETTING_INDEX.ordinal(), 0, true, editable));
            }
            // resolutionIndex is one-based. Index 3 (1080P) reads resolutionItems[2] and stores 2
            // as the row's location, and the permitted resolution types are attached to the row.
            roomUiData = new RoomUiData(mScense, 5, context.getString(R.string.croom_mode_videoarticulation), resolutionItems.get(
                    resolutionIndex - 1)
                    .getText(), CLASS_VIDEO_RESOLUTION_INDEX.ordinal(), resolutionIndex - 1, true, editable);
            roomUiData.setUserPermissions(permissions.getPermission()
                    .getResolutionTypes());
            musicItems.add(roomUiData);
        } else {
            musicItems.add(new RoomUiData(mScense, 1, context.getString(R.string.croom_classname), title, CLASS_NAME_INDEX.ordinal(), 0, true, editable));
        }
        //详情
        if (classRoomType == 4) {
            musicItems.add(new RoomUiData(mScense, 3, "", "", CLASS_ADVANCE_SETTING_INDEX.ordinal(), 0, true,
                    editable));
            if (permissions.getPermission()
                    .isShowBillingMode()) {
                musicItems.add(new RoomUiData(mScense, 2, context.getString(R.string.seat_mode), String.format("1V%s", permissions.getSetting()
                        .getBillingMode() - 1), CLASS_SEAT_MODE.ordinal(), seatIndex, true, editable));
            }
            musicItems.add(
                    new RoomUiData(mScense, 2, context.getString(R.string.croom_mode_videoarticulation), resolutionItems.get(resolutionIndex - 1)
                            .getText(), CLASS_VIDEO_RESOLUTION_INDEX.ordinal(), resolutionIndex - 1, true, editable));
        }
        // The type 4 rows below reuse the sound-mode index and musicIndex as their location.
        // getRoomInfo and updateBottomSelections therefore treat each of them like the sound-mode
        // row.
        if (classRoomType == 4) {
            musicItems.add(new RoomUiData(mScense, 2, context.getString(R.string.edit_item_institutions_title), permissions.getSchool()
                    .getOrgName(), CLASS_SOUND_MODE_INDEX.ordinal(), musicIndex, true, editable));
            musicItems.add(new RoomUiData(mScense, 2, context.getString(R.string.classroom_teacher), permissions.getTeacherName(),
                    CLASS_SOUND_MODE_INDEX.ordinal(), musicIndex, true, editable));
            if (StringUtils.isNotNull(permissions.getClassInfoName())) {
                musicItems.add(new RoomUiData(mScense, 2, context.getString(R.string.classroom_name), permissions.getClassInfoName(),
                        CLASS_SOUND_MODE_INDEX.ordinal(), musicIndex, true, editable));
            }
            musicItems.add(new RoomUiData(mScense, 2, context.getString(R.string.class_prepare_time), TimeUtils.formatTime2Day(permissions.getReadyTime()),
                    CLASS_SOUND_MODE_INDEX.ordinal(), musicIndex, true, editable));
            if (permissions.isLessonShowExtraTime()) {
                musicItems.add(new RoomUiData(mScense, 2, context.getString(R.string.class_delay_time), TimeUtils.formatTime2Day(permissions.getExtraTime()),
                        CLASS_SOUND_MODE_INDEX.ordinal(), musicIndex, true, editable));
            }
            // A positive evaluation value also writes this lesson's id into the shared
            // ConstantUtils.lessonId, a side effect of building rows.
            if (permissions.getTeaEvaluation() > 0) {
                ConstantUtils.lessonId = permissions.getId();
                musicItems.add(
                        new RoomUiData(mScense, 10, context.getString(R.string.appraisal_after_class_name), permissions.getTeaEvaluation() + "",
                                CLASS_SOUND_MODE_INDEX.ordinal(), musicIndex, true, editable));
            }
        }
    }

    /**
     * Built the same way as buildMusicItems, with two differences. The sound-mode row is added
     * after the type-specific rows for every class type and gets false as its seventh argument.
     * Type 4 also gets a lecturer-count row for overseas lessons.
     */
    public final void buildNormalItems() {
        normalItems.clear();
        String title;
        if (4 == classRoomType) {
            title = permissions.getSetting()
                    .getTitle();
        } else {
            if (permissions.getSetting()
                    .getFollow() == 1) {
                title = permissions.getSetting()
                        .getTitle();
            } else {
                title = defaultTitle;
            }
        }
        String startResult;
        if (4 == classRoomType) {
            startResult = DateTimeUtils.date2StringForBookConference(new Date(startTime));
        } else {
            if (startNow) {//立刻开课
                startResult = context.getString(R.string.croom_mode_class_current_start_time);
            } else {//预约模式，
                startResult = DateTimeUtils.date2StringForBookConference(new Date(startTime));
            }
        }
        if (classRoomType != 4) {
            normalItems.add(new RoomUiData(mScense, 7, "", "", CLASS_ADVANCE_SETTING_INDEX.ordinal(), 0, true, editable));
            if (classRoomType == 6) {
                normalItems.add(new RoomUiData(mScense, 9, context.getString(R.string.create_prepare_room_info), "",
                        CLASS_EXTRA_INFO_OF_PREPARE_ROOM_INDEX.ordinal(), 0, true, false));
            }
            if (5 != classRoomType && !permissions.getSchool()
                    .isPersonal()) {
                normalItems.add(new RoomUiData(mScense, 8, context.getString(R.string.create_room_current_school), permissions.getSchool()
                        .getOrgName(), CLASS_SCHOOL_INDEX.ordinal(), 0, true, false));
            }
            normalItems.add(new RoomUiData(mScense, 6, context.getString(R.string.croom_classname), title, CLASS_NAME_INDEX.ordinal(), 0, true, editable));
            normalItems.add(new RoomUiData(mScense, 7, "", "", CLASS_ADVANCE_SETTING_INDEX.ordinal(), 0, true, editable));
            //开始时间，判断是否允许修改
            normalItems.add(new RoomUiData(mScense, 2, context.getString(R.string.croom_mode_class_start_time), startResult,
                    CLASS_START_TIME_INDEX.ordinal(), 0, classRoomType == 1 || classRoomType == 6 ? false : true, editable));
            //时长时间，判断是否允许修改
            normalItems.add(new RoomUiData(mScense, 2, context.getString(R.string.croom_mode_class_duration_time), getDuration(),
                    CLASS_DURATION_INDEX.ordinal(), 0, classRoomType == 1 || classRoomType == 6 ? false : true, editable));
            normalItems.add(new RoomUiData(mScense, 7, "", "", CLASS_ADVANCE_SETTING_INDEX.ordinal(), 0, true, editable));
            RoomUiData roomUiData = new RoomUiData(mScense, 4, "", "", CLASS_MODEL_INDEX.ordinal(), 0, true, editable);
            roomUiData.setUserPermissions(permissions.getPermission()
                    .getScenes());
            normalItems.add(roomUiData);
            normalItems.add(new RoomUiData(mScense, 7, "", "", CLASS_ADVANCE_SETTING_INDEX.ordinal(), 0, true, editable));
            //座位模式
            if (permissions.getPermission()
                    .isShowBillingMode()) {
                normalItems.add(new RoomUiData(mScense, 2, context.getString(R.string.seat_mode), String.format("1V%s", permissions.getSetting()
                        .getBillingMode() - 1), CLASS_SEAT_MODE.ordinal(), seatIndex, true, editable));
                normalItems.add(new RoomUiData(mScense, 7, "", "", CLASS_ADVANCE_SETTING_INDEX.ordinal(), 0, true, editable));
            }
            roomUiData = new RoomUiData(mScense, 5, context.getString(R.string.croom_mode_videoarticulation), resolutionItems.get(
                    resolutionIndex - 1)
                    .getText(), CLASS_VIDEO_RESOLUTION_INDEX.ordinal(), resolutionIndex - 1, true, editable);
            roomUiData.setUserPermissions(permissions.getPermission()
                    .getResolutionTypes());
            normalItems.add(roomUiData);
        } else {
            normalItems.add(new RoomUiData(mScense, 1, context.getString(R.string.croom_classname), title, CLASS_NAME_INDEX.ordinal(), 0, true, editable));
        }
        //详情
        if (classRoomType == 4) {
            normalItems.add(new RoomUiData(mScense, 3, "", "", CLASS_ADVANCE_SETTING_INDEX.ordinal(), 0, true,
                    editable));
            if (permissions.getPermission()
                    .isShowBillingMode()) {
                normalItems.add(new RoomUiData(mScense, 2, context.getString(R.string.seat_mode), String.format("1V%s", permissions.getSetting()
                        .getBillingMode() - 1), CLASS_SEAT_MODE.ordinal(), seatIndex, true, editable));
            }
            normalItems.add(
                    new RoomUiData(mScense, 2, context.getString(R.string.croom_mode_videoarticulation), resolutionItems.get(resolutionIndex - 1)
                            .getText(), CLASS_VIDEO_RESOLUTION_INDEX.ordinal(), resolutionIndex - 1, true, editable));
        }
        // Added for every class type after the edit or detail rows, so its position in the list
        // differs between types.
        normalItems.add(
                new RoomUiData(mScense, 2, context.getString(R.string.croom_mode_classmodetype), musicModeItems.get(musicIndex)
                        .getText(), CLASS_SOUND_MODE_INDEX.ordinal(), musicIndex, false, editable));
        if (classRoomType == 4) {
            normalItems.add(new RoomUiData(mScense, 2, context.getString(R.string.edit_item_institutions_title), permissions.getSchool()
                    .getOrgName(), CLASS_SOUND_MODE_INDEX.ordinal(), musicIndex, true, editable));
            normalItems.add(new RoomUiData(mScense, 2, context.getString(R.string.classroom_teacher), permissions.getTeacherName(),
                    CLASS_SOUND_MODE_INDEX.ordinal(), musicIndex, true, editable));
            if (StringUtils.isNotNull(permissions.getClassInfoName())) {
                normalItems.add(new RoomUiData(mScense, 2, context.getString(R.string.classroom_name), permissions.getClassInfoName(),
                        CLASS_SOUND_MODE_INDEX.ordinal(), musicIndex, true, editable));
            }
            normalItems.add(new RoomUiData(mScense, 2, context.getString(R.string.class_prepare_time), TimeUtils.formatTime2Day(permissions.getReadyTime()),
                    CLASS_SOUND_MODE_INDEX.ordinal(), musicIndex, true, editable));
            if (permissions.isLessonShowExtraTime()) {
                normalItems.add(new RoomUiData(mScense, 2, context.getString(R.string.class_delay_time), TimeUtils.formatTime2Day(permissions.getExtraTime()),
                        CLASS_SOUND_MODE_INDEX.ordinal(), musicIndex, true, editable));
            }
            // Only this list shows the maximum number as a lecturer count, and only for overseas
            // lessons.
            if (permissions.isOverSea()) {
                normalItems.add(new RoomUiData(mScense, 2, context.getString(R.string.number_of_lecturers), permissions.getMaxNumber() + "",
                        CLASS_SOUND_MODE_INDEX.ordinal(), musicIndex, true, editable));
            }
            if (permissions.getTeaEvaluation() > 0) {
                ConstantUtils.lessonId = permissions.getId();
                normalItems.add(
                        new RoomUiData(mScense, 10, context.getString(R.string.appraisal_after_class_name), permissions.getTeaEvaluation() + "",
                                CLASS_SOUND_MODE_INDEX.ordinal(), musicIndex, true, editable));
            }
        }
    }

    /**
     * Restores defaultTitle if the title was cleared, then locks the form.
     * setSubscribeClassInfoChangable returns at once if the form is already locked.
     */
    public void changeClassDataSuccess() {
        if (roomTitle.isEmpty()) {
            roomTitle = defaultTitle;
        }
        setSubscribeClassInfoChangable(false, permissions);
    }

    /**
     * Creates the sheet once and wires its selection callback; later calls keep the existing sheet
     * and its callback.
     */
    public void checkRoomBottomSheet() {
        if (bottomSheet == null) {
            bottomSheet = new RoomBottomSheet(context);
            // 设置来配置Bottom选择结果
            bottomSheet.setOnItemSelectCallback(new ItemSelectListener(this));
        }
    }

    /**
     * index is unused. Showing the duration picker is left to the callback, and nothing happens
     * when no callback is set.
     */
    public void chooseDurationTime(final int index) {
        if (null != callback) {
            callback.onShowDurationTime();
        }
    }

    /**
     * Shows the layout choices with index as the initial pick, and is skipped when the list is
     * empty. layoutItems holds the single entry built in refreshView.
     */
    public void chooseRoomLayout(final int index) {
        checkRoomBottomSheet();
        if (bottomSheet != null && !layoutItems.isEmpty()) {
            bottomSheet.setTitle(context.getString(R.string.croom_choose_roomtype))
                    .setItemList(layoutItems, index)
                    .setBottomSheetDialog()
                    .show();
        }
    }

    /**
     * Shows the two music-mode choices with index as the initial pick, reusing the shared sheet.
     */
    public void chooseRoomMode(final int index) {
        checkRoomBottomSheet();
        if (bottomSheet != null && !musicModeItems.isEmpty()) {
            bottomSheet.setTitle(context.getString(R.string.croom_choose_classmode))
                    .setItemList(musicModeItems, index)
                    .setBottomSheetDialog()
                    .show();
        }
    }

    /**
     * index is unused. Passes the current startTime and whether this is type 4 to the callback, if
     * one is set.
     */
    public void chooseStartTime(final int index) {
        if (null != callback) {
            callback.onShowDateForStartTime(startTime, classRoomType == 4);
        }
    }

    public void deleteClassDataSuccess() {
    }

    /**
     * 重置配置信息
     */
    public final void restoreSelectedIndexes() {
        // With at least three resolution permissions, 1080P is kept only when the permission at
        // position 2 is available, and 720P only when position 1 is; anything else gives 1. For
        // example, RESOLUTION_1080P with position 2 unavailable yields 1. With fewer permissions
        // the string maps straight through getResolution. Music "0" or "1" sets musicIndex, and
        // any other value keeps the earlier index.
        if (currentRoomInfo != null) {
            final String currentRoomResolutionType = currentRoomInfo.getResolutionType();
            final String currentRoomMusic = currentRoomInfo.getMusic();
            if (permissions.getPermission() != null && permissions.getPermission()
                    .getResolutionTypes() != null && permissions.getPermission()
                    .getResolutionTypes()
                    .size() >= 3) {
                if (currentRoomResolutionType.equals("RESOLUTION_1080P") && permissions.getPermission()
                        .getResolutionTypes()
                        .get(2).available) {
                    resolutionIndex = 3;
                } else if (currentRoomResolutionType.equals("RESOLUTION_720P") && permissions.getPermission()
                        .getResolutionTypes()
                        .get(1).available) {
                    resolutionIndex = 2;
                } else if (currentRoomResolutionType.equals("RESOLUTION_480P")) {
                    resolutionIndex = 1;
                } else {
                    resolutionIndex = 1;
                }
            } else {
                resolutionIndex = getResolution(currentRoomResolutionType);
            }
            if (currentRoomMusic.equals("0")) {
                musicIndex = 0;
            } else if (currentRoomMusic.equals("1")) {
                musicIndex = 1;
            }
        }
    }

    /**
     * Recomputes all state from permissions and rebuilds every list, but never notifies the
     * adapter. The order is needed: restoreSelectedIndexes needs currentRoomInfo, the choice lists
     * need the indexes, and the row builders need the choice lists.
     */
    public void refreshView() {
        normalItems.clear();
        musicItems.clear();
        if (displayItems == null) {
            displayItems = new ArrayList<>();
        }
        displayItems.clear();
        if (null != permissions) {
            try {
                // A scene string that is not an integer throws here. The catch logs it and mScense
                // keeps its earlier value, but the rest of the try block is skipped, including the
                // choice of currentRoomInfo.
                mScense = Integer.parseInt(permissions.getSetting()
                        .getScene());
                // For type 4, follow is forced to 0, so the follow branch is skipped and the else
                // branch picks currentRoomInfo. Start time, duration, title and the scene's info
                // object come straight from the setting.
                if (classRoomType == 4) {//针对详情界面重置数据的判断
                    permissions.getSetting()
                            .setFollow(0);
                    startTime = permissions.getStartTime();
                    startNow = false;
                    durationMillis = permissions.getSetting()
                            .getDuration();
                    if (mScense == 0) {//设置通用模式的数据，进行显示以及后续传递
                        info480.setTitle(permissions.getSetting()
                                .getTitle());
                        roomTitle = permissions.getSetting()
                                .getTitle();
                        info480.setMusic(permissions.getSetting()
                                .getMusic());
                        info480.setScreen(permissions.getSetting()
                                .getScreen());
                        info480.setResolutionType(permissions.getSetting()
                                .getResolutionType());
                    } else if (mScense == 1) {
                        info1080.setTitle(permissions.getSetting()
                                .getTitle());
                        roomTitle = permissions.getSetting()
                                .getTitle();
                        info1080.setMusic(permissions.getSetting()
                                .getMusic());
                        info1080.setScreen(permissions.getSetting()
                                .getScreen());
                        info1080.setResolutionType(permissions.getSetting()
                                .getResolutionType());
                    }
                }
                if (permissions.getSetting()
                        .getFollow() == 1) {//当前课程是订阅的日程课程
                    LogUtils.i(tag, "===getPageSettingFromServer===allPermissionEntity = %s" + permissions.toString());
                    // 设置当前清晰度,
                    if (mScense == 0) {
                        info480.setTitle(permissions.getSetting()
                                .getTitle());
                        roomTitle = permissions.getSetting()
                                .getTitle();
                        // Scene 0 always resets music to "0" and screen to "2" here, while scene 1
                        // copies both values from the setting.
                        info480.setMusic("0");
                        info480.setScreen("2");
                        if (permissions.getPermission() != null) {
                            List<UserPermission> resolutionTypes = permissions.getPermission()
                                    .getResolutionTypes();
                            if (resolutionTypes == null) {
                                resolutionTypes = Collections.emptyList();
                            }
                            // Keeps the setting's resolution only if some available permission
                            // maps to it through getResolution, and otherwise takes the first
                            // permission's type. For example, with types [1 available, 2
                            // unavailable] and setting RESOLUTION_720P, type 2 matches but is
                            // unavailable, so RESOLUTION_480P from type 1 is used. An empty list
                            // leaves the resolution unchanged.
                            boolean resetResolution = true;
                            for (UserPermission permission : resolutionTypes) {
                                if (TextUtils.equals(getResolution(permission.type), permissions.getSetting()
                                        .getResolutionType()) && permission.available) {
                                    info480.setResolutionType(permissions.getSetting()
                                            .getResolutionType());
                                    resetResolution = false;
                                }
                            }
                            if (resetResolution && !resolutionTypes.isEmpty()) {
                                info480.setResolutionType(getResolution(resolutionTypes.get(0).type));
                            }
                        }
                        info480.setDuration(permissions.getSetting()
                                .getDuration());
                        durationMillis = permissions.getSetting()
                                .getDuration();
                        currentRoomInfo = info480;
                    } else if (mScense == 1) {
                        info1080.setTitle(permissions.getSetting()
                                .getTitle());
                        roomTitle = permissions.getSetting()
                                .getTitle();
                        info1080.setMusic(permissions.getSetting()
                                .getMusic());
                        info1080.setScreen(permissions.getSetting()
                                .getScreen());
                        if (permissions.getPermission() != null) {
                            List<UserPermission> resolutionTypes = permissions.getPermission()
                                    .getResolutionTypes();
                            if (resolutionTypes == null) {
                                resolutionTypes = Collections.emptyList();
                            }
                            boolean resetResolution = true;
                            for (UserPermission permission : resolutionTypes) {
                                if (TextUtils.equals(getResolution(permission.type), permissions.getSetting()
                                        .getResolutionType()) && permission.available) {
                                    info1080.setResolutionType(permissions.getSetting()
                                            .getResolutionType());
                                    resetResolution = false;
                                }
                            }
                            if (resetResolution && !resolutionTypes.isEmpty()) {
                                info1080.setResolutionType(getResolution(resolutionTypes.get(0).type));
                            }
                        }
                        info1080.setDuration(permissions.getSetting()
                                .getDuration());
                        durationMillis = permissions.getSetting()
                                .getDuration();
                        currentRoomInfo = info1080;
                    }
                } else {
                    // Without follow, types other than 4 reset roomTitle to defaultTitle; type 4
                    // keeps the title it set above.
                    if (mScense == 0) {
                        if (classRoomType != 4) {
                            roomTitle = defaultTitle;
                        }
                        currentRoomInfo = info480;
                    } else if (mScense == 1) {
                        if (classRoomType != 4) {
                            roomTitle = defaultTitle;
                        }
                        currentRoomInfo = info1080;
                    }
                }
            } catch (Exception e) {
                // Any exception in the block is logged and swallowed, and refreshView carries on
                // with whatever state was reached.
                LogUtils.e(tag, "Error = %s", ExceptionUtils.getStackTrace(e));
            }
            LogUtils.d(tag, "当前的模式的配置：" + currentRoomInfo);
        }
        // 生成Bottom的选择配置
        restoreSelectedIndexes();

        layoutItems = new ArrayList<>();
        // Only one layout choice exists. It is pre-marked and carries "2", the same value
        // getRoomInfo falls back to for the screen.
        layoutItems.add(new BottomItem(0, true, context.getString(R.string.croom_mode_across), "2", true));
        resolutionItems = new ArrayList<>();
        // Three fixed entries in 480, 720, 1080 order. The second argument is true for the entry
        // matching resolutionIndex. The last argument is true only for the entry matching the
        // first permitted type, so a first type of 2 makes only the 720P entry true.
        if (permissions.getPermission() != null && permissions.getPermission()
                .getResolutionTypes() != null && !permissions.getPermission()
                .getResolutionTypes()
                .isEmpty()) {
            List<UserPermission> resolutionTypes = permissions.getPermission()
                    .getResolutionTypes();
            resolutionItems.add(new BottomItem(0, resolutionIndex == 1, context.getString(R.string.croom_mode_480), "RESOLUTION_480P",
                    getResolution(resolutionTypes.get(0).type).equals("RESOLUTION_480P")));
            resolutionItems.add(new BottomItem(1, resolutionIndex == 2, context.getString(R.string.croom_mode_720), "RESOLUTION_720P",
                    getResolution(resolutionTypes.get(0).type).equals("RESOLUTION_720P")));
            resolutionItems.add(new BottomItem(2, resolutionIndex == 3, context.getString(R.string.croom_mode_1080), "RESOLUTION_1080P",
                    getResolution(resolutionTypes.get(0).type).equals("RESOLUTION_1080P")));
        } else {
            // Without permitted types, the last flag follows the setting's resolution string
            // instead, and no entry gets it when that string is empty or unknown.
            String resolutionType = permissions.getSetting()
                    .getResolutionType();
            if (TextUtils.isEmpty(resolutionType)) {
                LogUtils.w(tag, "initBootomData--->resolutionType is null.");
            }
            resolutionItems.add(
                    new BottomItem(0, resolutionIndex == 1, context.getString(R.string.croom_mode_480), "RESOLUTION_480P", TextUtils.equals(resolutionType, "RESOLUTION_480P")));
            resolutionItems.add(
                    new BottomItem(1, resolutionIndex == 2, context.getString(R.string.croom_mode_720), "RESOLUTION_720P", TextUtils.equals(resolutionType, "RESOLUTION_720P")));
            resolutionItems.add(
                    new BottomItem(2, resolutionIndex == 3, context.getString(R.string.croom_mode_1080), "RESOLUTION_1080P", TextUtils.equals(resolutionType, "RESOLUTION_1080P")));
        }
        seatModeItems = new ArrayList<>();
        CurrentClassSettingEntity classSetting = permissions.getSetting();
        CurrentUserPermissionEntity userPermission = permissions.getPermission();
        if (classSetting != null && userPermission != null) {
            // One entry per allowed billing mode, in list order. seatIndex ends at the last
            // position equal to the setting's mode and keeps its earlier value if none is. For
            // example, list [2, 5] with setting 5 gives "1V1" and "1V4", action texts "2" and "5",
            // and seatIndex 1.
            List<Integer> billingModeList = userPermission.getBillingModeList();
            if (billingModeList != null) {
                for (int i = 0; i < billingModeList.size(); i++) {
                    Integer billingMode = billingModeList.get(i);
                    if (classSetting.getBillingMode() == billingMode) {
                        seatIndex = i;
                    }
                    seatModeItems.add(new BottomItem(i, classSetting.getBillingMode() == billingMode, String.format("1V%s", billingMode - 1), billingMode.toString(), true));
                }
            }
        }
        musicModeItems = new ArrayList<>();
        // The action texts "0" and "1" are what getRoomInfo sends as music, and they match the
        // values restoreSelectedIndexes reads.
        musicModeItems.add(
                new BottomItem(0, musicIndex == 0, context.getString(R.string.croom_mode_classmodetype_general), "0", true));
        musicModeItems.add(
                    new BottomItem(1, musicIndex == 1, context.getString(R.string.croom_mode_classmodetype_music), "1", true));
        // 生成不同的数据结构
        buildNormalItems();
        buildMusicItems();
        // Only scenes 0 and 1 fill displayItems; any other scene leaves it empty.
        if(mScense == 0){
            displayItems.addAll(normalItems);
        }else if(mScense == 1){
            displayItems.addAll(musicItems);
        }
    }

    /**
     * A non-null label also stores milliseconds as durationMillis. A null label shows the default
     * label built from 0 hours and 45 minutes and leaves durationMillis as it was.
     */
    public void setDurationTime(final String customString, final long milliseconds) {
        String durationString;
        final String defaultDuration = String.format(context.getString(R.string.croom_mode_class_duration_time_content), 0, 45);
        if (customString != null) {
            durationString = customString;
            durationMillis = milliseconds;
        } else {
            durationString = defaultDuration;
        }
        final RoomUiData model = findRoomUiData(ClassRoomInfoUtils.CONFIG_LIST.CLASS_DURATION_INDEX.ordinal());
        if (model != null) {
            model.setTextContent(durationString);
        }
        refreshAdapter();
    }

    /**
     * 刷新Adapter
     */
    public final void refreshAdapter() {
        // Rewrites the name row from roomTitle on every refresh, so after any refresh that row
        // shows roomTitle. The adapter is redrawn only once it exists.
        final RoomUiData roomUiData = findRoomUiData(ClassRoomInfoUtils.CONFIG_LIST.CLASS_NAME_INDEX.ordinal());
        if (roomUiData != null) {
            roomUiData.setTextContent(roomTitle);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setOnCreatRoomResultCallback(final OnCreatRoomResultCallback callback) {
        this.callback = callback;
    }

    /**
     * A non-null label stores milliseconds and clears startNow, so getRoomInfo switches to the
     * picked time. Null only restores the current-start-time label and leaves startTime and
     * startNow untouched.
     */
    public void setStartTime(final String customString, final long milliseconds) {
        String startTimeString;
        final String defaultStartTime = context.getString(R.string.croom_mode_class_current_start_time);
        if (customString != null) {
            startTime = milliseconds;
            startTimeString = customString;
            startNow = false;
        } else {
            startTimeString = defaultStartTime;
        }
        final RoomUiData model = findRoomUiData(ClassRoomInfoUtils.CONFIG_LIST.CLASS_START_TIME_INDEX.ordinal());
        if (model != null) {
            model.setTextContent(startTimeString);
        }
        refreshAdapter();
    }

    /**
     * Switches between editing and read-only. A request matching the current state returns at once
     * without replacing permissions. The flag is stored before refreshView so the rebuilt rows
     * carry it. The group, buttons and adapter must already exist, and only the radios are
     * null-checked.
     */
    public void setSubscribeClassInfoChangable(final boolean changableState, final AllPermissionEntity permissions) {
        View        moreInfoView = moreInfoButton;
        View        saveView     = saveButton;
        RadioButton secondRadio  = musicRadio;
        RadioButton firstRadio   = universalRadio;
        RadioGroup  group        = titleGroup;
        if (editable == changableState) {
            LogUtils.d(tag, "no need to set!");
            return;
        }
        this.permissions = permissions;
        // Footer and lesson buttons are refreshed from the new permissions before editable
        // changes; that method does not read editable.
        updateFooterAndButtons();
        if (callback != null) {
            final String title = changableState ?
                    context.getString(R.string.croom_change_subscribe_class) :
                    context.getString(R.string.subscribe_room_info_title);
            callback.onChangeTitle(title);
        }
        this.editable = changableState;
        // For type 4 the group is shown, then hidden again when editing, so the editing state
        // wins. For other types the group is only ever hidden here.
        if (classRoomType == 4) {
            group.setVisibility(View.VISIBLE);
        }
        if (editable) {
            group.setVisibility(View.GONE);
        }
        refreshView();
        // Editing shows save and hides more-info. Locking hides save and shows more-info only when
        // invite is allowed, otherwise leaving it as it was.
        if (editable) {
            saveView.setVisibility(View.VISIBLE);
            moreInfoView.setVisibility(View.GONE);
        } else {
            saveView.setVisibility(View.GONE);
            if (this.permissions.isInvite()) {
                moreInfoView.setVisibility(View.VISIBLE);
            }
        }
        if (firstRadio != null) {
            firstRadio.setClickable(editable);
            if (group.getCheckedRadioButtonId() != R.id.btn_mainDialog_universal) {
                if (!editable) {
                    firstRadio.setAlpha((float) 0.2);
                } else {
                    firstRadio.setAlpha((float) 1);
                }
            }
        }
        if (secondRadio != null) {
            secondRadio.setClickable(editable);
            if (group.getCheckedRadioButtonId() != R.id.btn_mainDialog_music) {
                if (!editable) {
                    secondRadio.setAlpha((float) 0.2);
                } else {
                    secondRadio.setAlpha((float) 1);
                }
            }
        }
        // Every shown row gets the new enable state, including rows that were built with a fixed
        // false flag.
        for (RoomUiData model : displayItems) {
            model.setEnable(changableState);
        }
        // The adapter gets the rebuilt list before the choice lists are synced and the name row is
        // rewritten.
        adapter.setNewData(displayItems);
        updateBottomSelections();
        refreshAdapter();
    }

    public void showTitle(String customString) {
        titleView.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.VISIBLE);
        titleView.setText(customString);
    }

    /**
     * Builds hours and leftover minutes from durationMillis, so 5,400,000 ms gives 1 and 30. For
     * types 4 and 5 that text is replaced: class state 3 uses the real end minus the real start,
     * and any other state uses the lesson duration, both through formatTime2Day.
     */
    public String getDuration() {
        String duration = String.format(context.getString(R.string.croom_mode_class_duration_time_content), durationMillis / 1000 / 60 / 60, durationMillis / 1000 / 60 % 60);
        duration = isDetails() ?
                // 状态为 3 时按真实起止时间计算
                permissions.getClassState() == 3 ?
                        TimeUtils.formatTime2Day(permissions.getRealEndTime() - permissions.getRealStartTime()) :
                        TimeUtils.formatTime2Day(permissions.getDuration()) :
                duration;
        return duration;
    }

    public String getId() {
        return permissions.getId();
    }

    /**
     * Maps 1, 2 and 3 to the 480P, 720P and 1080P strings. Any other value, including 0, falls
     * back to 480P.
     */
    public String getResolution(final int resolutionIndex) {
        if (resolutionIndex == 1) {
            return "RESOLUTION_480P";
        } else if (resolutionIndex == 2) {
            return "RESOLUTION_720P";
        } else if (resolutionIndex == 3) {
            return "RESOLUTION_1080P";
        }
        return "RESOLUTION_480P";
    }

    /**
     * Inverse of the int version: an unknown string gives 1, and a null string throws
     * NullPointerException from equals.
     */
    public int getResolution(final String resolution) {
        if (resolution.equals("RESOLUTION_480P")) {
            return 1;
        } else if (resolution.equals("RESOLUTION_720P")) {
            return 2;
        } else if (resolution.equals("RESOLUTION_1080P")) {
            return 3;
        }
        return 1;
    }

    /**
     * Assembles the upload object from the adapter's current rows. Each row index fills one field,
     * so a field whose row is absent stays unset. Returns null when the adapter has no rows. The
     * adapter and the continue box must exist.
     */
    public RoomInfo getRoomInfo() {
        final List<RoomUiData> items = adapter.getData();
        LogUtils.i(tag, "上传数据AA= %s", roomTitle);
        if (!items.isEmpty()) {
            final RoomInfo roomInfo = new RoomInfo();
            for (final RoomUiData item : items) {
                if (item.getIndex() == CLASS_NAME_INDEX.ordinal()) {
                    // An empty title is replaced by defaultTitle, and roomTitle itself is updated
                    // too.
                    if (!StringUtils.isNotNull(roomTitle)) {
                        roomTitle = defaultTitle;
                    }
                    roomInfo.setTitle(roomTitle);
                } else if (item.getIndex() == CLASS_START_TIME_INDEX.ordinal()) {
                    // Starting now sends the next whole minute of server time. For example,
                    // 125,000 ms gives 125,000 / 60,000 = 2, plus 1 is 3, times 60,000 is 180,000.
                    // A time already on a minute, such as 120,000, also moves up to 180,000.
                    if (startNow) {
                        // 如果是立即上课，就把系统的从毫秒时间戳对齐到分钟时间戳，然后上传给服务器
                        roomInfo.setStartTime((NeuApi.account().getServerTime() / (60 * 1000) + 1) * (60 * 1000));
                    } else {
                        roomInfo.setStartTime(startTime);
                    }
                } else if (item.getIndex() == CLASS_DURATION_INDEX.ordinal()) {
                    roomInfo.setDuration(durationMillis);
                } else if (item.getIndex() == CLASS_VIDEO_RESOLUTION_INDEX.ordinal()) {
                    // Resolution comes from resolutionIndex rather than the row's own location, so
                    // index 2 sends RESOLUTION_720P.
                    roomInfo.setResolutionType(resolutionItems.get(resolutionIndex - 1)
                            .getActText());
                } else if (item.getIndex() == CLASS_LAYOUT_INDEX.ordinal()) {
                    roomInfo.setScreen(layoutItems.get(item.getSelectedLocation())
                            .getActText());
                } else if (item.getIndex() == CLASS_SOUND_MODE_INDEX.ordinal()) {
                    roomInfo.setMusic(musicModeItems.get(item.getSelectedLocation())
                            .getActText());
                } else if (item.getIndex() == CLASS_SEAT_MODE.ordinal()) {
                    // The seat action text is the billing mode number as a string, so parsing
                    // gives it back: "5" gives 5.
                    roomInfo.setBillingMode(Integer.parseInt(seatModeItems.get(item.getSelectedLocation())
                            .getActText()));
                }
            }
            // Type 4 sets the start time after the loop whether or not a start row exists. Unless
            // refreshView stopped early, startNow is false for type 4, so startTime is sent.
            if (classRoomType == 4) {
                if (startNow) {
                    // 如果是立即上课，就把系统的从毫秒时间戳对齐到分钟时间戳，然后上传给服务器
                    roomInfo.setStartTime((NeuApi.account().getServerTime() / (60 * 1000) + 1) * (60 * 1000));
                } else {
                    roomInfo.setStartTime(startTime);
                }
            }
            roomInfo.setFollow(continueCheckBox.isChecked() ? 1 : 0);
            roomInfo.setScene(String.valueOf(mScense));//这里用于表示当前是通用模式还是音乐模式等
            // Logged before the id and the screen fallback are applied.
            LogUtils.i(tag, "上传数据=%s", roomInfo.toString());
            roomInfo.setId(permissions.getId());
            // A missing or empty screen falls back to "2", the value of the only layout choice.
            if (roomInfo.getScreen() == null || roomInfo.getScreen()
                    .equals("")) {
                roomInfo.setScreen("2");
            }
            return roomInfo;
        }
        return null;
    }

    public ViewGroup getView() {
        return rootView;
    }

    /**
     * Handles the footer of assistant and student names only for types 3 and 4, and only once the
     * footer exists. The button block after it runs for every type and reads the button views
     * directly, so they must have been looked up.
     */
    public final void updateFooterAndButtons() {
        // 更新底部的助教与学生信息
        if(classRoomType == 4 || classRoomType == 3 ) {
            if (permissions != null) {
                if (permissions.isShowUserList()) {
                    if (footerView != null) {
                        footerView.setVisibility(View.VISIBLE);
                        adapter.addFooterView(footerView);
                        if (assistantKeyView != null && assistantValueView != null) {
                            assistantKeyView.setVisibility(View.VISIBLE);
                            assistantValueView.setVisibility(View.VISIBLE);
                            if (StringUtils.isEmpty(permissions.getAssistantName())) {
                                assistantValueView.setText(context.getString(R.string.room_item_content_no));
                            } else {
                                assistantValueView.setText(permissions.getAssistantName());
                            }
                        }
                        List<String> studentNames = permissions.getStudentNames();
                        if (studentKeyView != null && studentValueView != null) {
                            studentKeyView.setVisibility(View.VISIBLE);
                            studentValueView.setVisibility(View.VISIBLE);
                            // Names are joined with "、" and no trailing mark, so ["x", "y", "z"]
                            // becomes "x、y、z". A null or empty list shows the none text instead.
                            if (permissions.getStudentNames() != null && studentNames.size() > 0) {
                                StringBuilder content = new StringBuilder();
                                for (int index = 0; index < studentNames.size(); index++) {
                                    String name = studentNames.get(index);
                                    if (index >= studentNames.size() - 1) {
                                        content.append(name);
                                    } else {
                                        content.append(name)
                                                .append("、");
                                    }
                                }
                                studentValueView.setText(content);
                            } else {
                                studentValueView.setText(context.getString(R.string.room_item_content_no));
                            }
                        }
                    }
                } else {
                    // With the user list hidden, the footer is hidden and removed from the
                    // adapter.
                    if (footerView != null) {
                        footerView.setVisibility(View.GONE);
                        adapter.removeFooterView(footerView);
                    }
                }
            }
        }

        // The button row shows only for type 4. Each button inside also needs its own permission,
        // and the preview and review buttons also need a non-null actionBean.
        buttonLayout.setVisibility(classRoomType == 4 ? View.VISIBLE : View.GONE);
        if (permissions != null) {
            statisticButton.setVisibility(permissions.isStatisticStatus() ? View.VISIBLE : View.GONE);
            lessonPreviewButton.setVisibility(actionBean != null && permissions.isLessonPreviewResourceEnable() ? View.VISIBLE : View.GONE);
            reportButton.setVisibility(permissions.isReportStatus() ? View.VISIBLE : View.GONE);
            integralButton.setVisibility(permissions.isIntegralStatus() ? View.VISIBLE : View.GONE);
            lessonReviewButton.setVisibility(actionBean != null && permissions.isLessonReviewResourceEnable() ? View.VISIBLE : View.GONE);
        }
    }

    public void hideTitle() {
        titleView.setVisibility(View.GONE);
        backButton.setVisibility(View.GONE);
    }

    /**
     * Types 4 and 5 count here; getDuration uses this to switch to lesson-based duration text.
     */
    public boolean isDetails() {
        return this.classRoomType == 4 || this.classRoomType == 5;
    }

    /**
     * Hides the scene radios; the views must have been built.
     */
    public void hideClassRoomDetailModeIfOverseaVersion() {
            titleGroup.setVisibility(View.GONE);
    }
}
