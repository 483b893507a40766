/*
 * Hosts a floating answer board over the class whiteboard: a title bar, a black content frame
 * holding one AnswerView per window id, a toolbar and a loading overlay, all stacked in this
 * FrameLayout and sized from the whiteboard's actual width. createView must run first to build
 * those children and place the board, then openAnswer adds AnswerViews to answerViewMap. After
 * that, setDeliverAnswer, setAnswerTakeback and updateAnswerStage move it through the prepare,
 * answering and marking stages. Position and size live in WindowData as fractions of the
 * whiteboard width (tx, ty, tWidth, tHeight); refreshView, updateXY and updateMargin turn them
 * back into pixel margins, and also move a separate drag mask kept in the parent. Static helpers
 * take the layout as a parameter so the listener classes built here can call back into it.
 */
package app.cylania.videoclass.view.answer;

import ai.velmerel.kit.data.doodle.DoodleView;
import ai.velmerel.kit.data.doodle.bean.UserTip;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;

import app.cylania.ConstantUtils;
import app.cylania.R;
import app.cylania.base.BaseOnTouchListener;
import app.cylania.course.entry.ClassConfigManager;
import app.cylania.im.view.LoadingView;
import app.cylania.utils.AndroidApiAdapter;
import app.cylania.utils.BitmapUtils;
import app.cylania.utils.ColorUtil;
import app.cylania.utils.LogUtils;
import app.cylania.utils.PhoneDataManager;
import app.cylania.utils.RandomPenUtils;
import app.cylania.utils.StringUtils;
import app.cylania.utils.ToastUtils;
import app.cylania.utils.UIUtils;
import app.cylania.utils.UriUtils;
import app.cylania.videoclass.control.classdata.CalculateCourseUtils;
import app.cylania.videoclass.control.classdata.DataTransformUserData;
import app.cylania.videoclass.control.classdata.DataTransformWindowData;
import app.cylania.videoclass.control.classdata.viewInfo.ClassInfo;
import app.cylania.videoclass.helper.SingnalSendHandler;
import app.cylania.videoclass.module.UserData;
import app.cylania.videoclass.module.WindowData;
import app.cylania.videoclass.module.ZoomViewBean;
import app.cylania.videoclass.view.ClassContract;
import app.cylania.videoclass.view.answer.title.AnswerSelectedDialog;
import app.cylania.videoclass.view.answer.title.AnswerUserData;
import app.cylania.videoclass.view.answer.title.iml.OnSelectedItemCallback;
import app.cylania.videoclass.view.answer.tool.AnswerToolView;
import app.cylania.videoclass.view.answer.tool.ColorToolsLayout;
import app.cylania.videoclass.view.dragview.CourseDragMaskView;
import app.cylania.widget.dialog.common.CloseAnswerBoardDialog;
import app.cylania.widget.dialog.common.CloseAnswerBoardTipDialog;
import app.cylania.widget.dialog.common.DialogsManager;

import com.velmerel.account.NeuAccount;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.AnswerSheetPresenter;
import unnamed.AnswerDragListener;
import unnamed.ScaleGestureListener;
import unnamed.LayerResultListener;
import unnamed.TitleTouchListener;
import unnamed.SyncDataListener;
import unnamed.ToolsListener;
import unnamed.AnswerLayoutToolCallback;
import unnamed.AnswerTurnPageListener;
import unnamed.SwitchRunnable;
import unnamed.AnswerPageChangeListener;

/**
 * Handles title-bar clicks, the pick callback from the board list dialog and the answer-view
 * contract. Most fields are public so that the listener objects created in the constructor and the
 * create methods can read and change them directly.
 */
public class AnswerLayout extends FrameLayout implements View.OnClickListener, OnSelectedItemCallback, ClassContract.IAnswerView {
    /**
     * Fractions of the whiteboard's actual width. refreshWidth derives minimumWidth from
     * MINIMUM_WIDTH_PERCENT and the minimum height from a literal 0.2, and these bounds limit
     * pinch scaling in handleScale and the drag mask.
     */
    public static final float MINIMUM_WIDTH_PERCENT = 0.3f;
    public static final float MINIMUM_HEIGHT_PERCENT = 0.15f;
    /**
     * DEFAULT_HEIGHT_PERCENT and DEFAULT_WIDTH_PERCENT seed scaleHeight and scaleWidth. The
     * new-board branch of refreshWidth uses them until a position bean, a pinch or a WindowData
     * replaces them.
     */
    public static final float DEFAULT_HEIGHT_PERCENT = 0.35000002f;
    public static final float DEFAULT_WIDTH_PERCENT = 0.5f;
    public static final float HEIGHT_PRECENT = 0.6f;
    /**
     * The older fixed layout in refreshWidth uses these. For example, a whiteboard 2000 pixels
     * wide gives content 1000x600, a title of 40 and a toolbar of 60, so the whole board is
     * 1000x700. The title and toolbar percents also apply in the new-board branch.
     */
    public static final float WIDTH_PRECENT = 0.5f;
    public static final float DEFAULT_PANEL_HEIGHT_PERCENT = 0.3f;
    public static final float TITLE_HEIGHT_PERCENT = 0.02f;
    public static final float TOOLBAR_HEIGHT_PERCENT = 0.03f;

    /**
     * These are compared with AnswerView.getAnswerState(). State 0 keeps the owner drawing and
     * shows the edit/submit control as editable. State 1 counts toward the submitted total in
     * updateSubmitCount.
     */
    public static final int ANSWER_STATE_EDIT = 0; //答题中
    public static final int ANSWER_STATE_SUBMIT = 1;//提交答案
    /**
     * These limits are static and not final, so assigning them changes the value for every
     * AnswerLayout instance.
     */
    public static int DEFAULT_ADD_BITMAP_LIMIT = 5; //最大插入图片数量
    public static int DEFAULT_OPEN_LIMIT = 30; //最大插入答题板数量
    public Context context;
    /**
     * Id of this layout's own window. It is set once in createView and used to look up the
     * WindowData for placement, scaling, hiding and signals to other clients.
     */
    public long wid = 0L;
    public UserData userData;
    // 答题板大小比例
    public float scaleWidth = DEFAULT_WIDTH_PERCENT;
    /**
     * Board size as fractions of the whiteboard's actual width, used for the height too.
     * handleScale, scaleAnswerLayout and createView write them; refreshWidth reads them only when
     * the new answer board is enabled.
     */
    public float scaleHeight = DEFAULT_HEIGHT_PERCENT;
    /**
     * actualWidth and actualHeight measure the whole board, title and toolbar included.
     * contentWidth and contentHeight measure the frame between title and toolbar that holds the
     * AnswerViews.
     */
    public int actualWidth;
    public int actualHeight;
    public int contentWidth;
    public int contentHeight;
    public int titleHeight;
    public int toolHeight;
    /**
     * Lower bounds in pixels for pinch scaling. refreshWidth recomputes them, and they are also
     * passed to the drag mask.
     */
    public float minimumWidth, minimumHeight;
    /**
     * Set by refreshWidth to actualWidth minus 15% of the whiteboard width.
     */
    public float removeWidth = 0f;    // 移动后超过该值隐藏
    /**
     * Pixel margins last applied by updateMargin. createView also sets them directly before
     * converting them into tx and ty.
     */
    public float viewX, viewY; //白板上的坐标
    /**
     * Position from the teacher's local drag, as a fraction of the whiteboard width. While
     * localMove is true, updateXY places the board here instead of at the WindowData position.
     */
    public float localX = 0, localY = 0;   //当前坐标 * 1f / 白板真实宽度
    /**
     * Fractions of the last position applied. updateXY, calculateLocalOffset and
     * onDragPositionChanged refresh them, and updateAnswerLocation copies them back into localX
     * and localY.
     */
    public float lastTx, lastTy; //当前坐标 * 1f / 白板真实宽度
    /**
     * When true, updateXY uses localX and localY. handleScale clears it, and updateAnswerLocation
     * clears it only for the length of one relayout.
     */
    public boolean localMove = false;  //手势操作答题板标识

    public View titleView;
    public FrameLayout contentLayout;
    public LoadingView loadingView;
    /**
     * Counts boards that are ready. setDeliverAnswer shows the loading overlay while this is below
     * 3, and openAnswer hides it at 3 or more. closeAllAnswer resets it.
     */
    public final AtomicInteger syncSuccessCount = new AtomicInteger(0);
    public AnswerToolView toolView;
    public Group selectGroup;

    public LinearLayout selectedLayout;
    public AnswerSelectedDialog selectedDialog;
    public ImageView selectedArrow;

    public LinearLayout titleSettingLayout;
    public ImageView closeIcon; //关闭答题
    public ImageView leastIcon; //最小化隐藏答题板
    public ImageView maxOrMinIcon;//大图或者小图
    public ImageView leftIcon;//上一个
    public ImageView rightIcon;  //下一个
    public TextView nameText, stageText, boardNameText, submitNumText; //名字//阶段//答题板名字//提交数
    /**
     * Keyed by window id. The entry under 20000 is the default board whose scroll offset mirrors
     * the shown board. openAnswer only ever inserts an id once, and removeAnswer and
     * closeAllAnswer release views before removing them.
     */
    public final HashMap<Long, AnswerView> answerViewMap = new HashMap<>();
    /**
     * Drives visibility, draw permission, the submit count and the title texts. Setting it
     * directly does not refresh the UI; updateAnswerStage does.
     */
    public AnswerStage currentStage = AnswerStage.PREPARE_STAGE;  //初始为准备阶段
    public DataTransformWindowData windowDataHolder = null; //数据中心
    public DataTransformUserData userDataHolder = null; //用户数据中心
    public CloseAnswerBoardDialog closeBoardDialog;    //关闭答题板dialog
    public CloseAnswerBoardTipDialog closeBoardTipDialog;    //关闭（收起）答题板tipdialog
    public ColorToolsLayout mPenColorTools = null;
    public ColorToolsLayout mTextColorTools = null;
    /**
     * Window id the teacher is showing. selectedItem, setAnswerSwitch, setDeliverAnswer and
     * setAnswerTakeback set it, and setAnswerTakeback restores showWid from it when replaying with
     * sound.
     */
    public long mCurrentTeacherShowWbid = 0L;//老师展示的wid
    // 老师答题板wid
    public long mTeacherAnswerWid = 0L;
    /**
     * Window id this client displays next to the 20000 board. Zero means nothing is picked, and
     * canSwitchAnswer then refuses to switch.
     */
    public long showWid = 0L; //选中展示的wid
    public BaseOnTouchListener titleTouchListener = null;
    //手势缩放
    public final ScaleGestureDetector mScaleGestureDetector;
    /**
     * Makes setDeliverAnswer pick a pen for students and assistants only once. It flips to false
     * there and back to true in closeAllAnswer.
     */
    public boolean mNeedRandomSetPen = true;
    /**
     * When true, refreshWidth in new-board mode uses the full palette width instead of scaleWidth
     * times the whiteboard width.
     */
    public boolean mIsWidthFull = false;
    public int currLayout = 1;
    /**
     * Color resources for the nickname tip background. getNickNameBgColor picks one at random.
     */
    public final int[] mNickNameColors = {
            R.color.color_3664EC,
            R.color.color_FFB82D,
            R.color.color_pen_green,
            R.color.color_pen_red,
    };

    // 可以管理答题板的拖拽mask
    public final CourseDragMaskView dragMaskView;

    public AnswerLayout(@NonNull Context context) {
        this(context, null);
    }

    public AnswerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Child views are not built here; createView does that later. The drag mask is created now but
     * is added to the parent through addDragMaskView, so it is a sibling laid over this view. It
     * gets the same wrap-content params and is moved by updateMargin. The SwitchRunnable is queued
     * with post, so it runs on the UI thread later, not during construction.
     */
    public AnswerLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dragMaskView = new CourseDragMaskView(context);
        dragMaskView.setParentView(AnswerLayout.this);
        dragMaskView.setListener(new AnswerDragListener(this));
        setBackgroundResource(R.drawable.shape_shadow);

        this.context = context;
        answerViewMap.clear();
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dragMaskView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mScaleGestureDetector = new ScaleGestureDetector(getContext(), new ScaleGestureListener(this, 0));
        post(new SwitchRunnable(this, 2));
    }

    // 跟随翻页/滚动：同步默认答题板的偏移
    public static void setAnswerTurnPage(AnswerLayout layout, long wbid, float translationX, float translationY) {
        // Called when any board turns or scrolls. The board under 20000 copies that translation
        // only when the moving board is the one being shown. Otherwise the shown board is flagged
        // setNoSyncScrollPage(true), so its scrolling stops mirroring. Invigilators compare wbid
        // against showWid, and only once showWid is non-zero.
        HashMap<Long, AnswerView> map = layout.answerViewMap;
        if (ConstantUtils.isInvigilator(layout.userData.getRoleType())) {
            if (layout.showWid != 0L) {
                AnswerView showView = map.get(layout.showWid);
                if (showView != null) {
                    AnswerView defaultView = map.get(20000L);
                    if (defaultView != null) {
                        if (layout.showWid == wbid) {
                            showView.setNoSyncScrollPage(false);
                            defaultView.setDoodleTranslationY(translationX, translationY);
                        } else {
                            showView.setNoSyncScrollPage(true);
                        }
                    }
                }
            }
        } else if (ConstantUtils.isTEACHER(layout.userData.getRoleType())) {
            // Teachers mirror only while answering or marking; in the prepare stage nothing
            // happens. While answering, both showWid and the 20000 board must exist.
            int code = layout.currentStage.code;
            if (code == AnswerStage.ANSWER_QUESTIONS_STAGE.code) {
                AnswerView showView = map.get(layout.showWid);
                AnswerView defaultView = map.get(20000L);
                if (showView == null || defaultView == null) {
                    return;
                }
                if (wbid == layout.showWid) {
                    showView.setNoSyncScrollPage(false);
                    defaultView.setDoodleTranslationY(translationX, translationY);
                } else {
                    showView.setNoSyncScrollPage(true);
                }
            } else if (code == AnswerStage.READ_OVER_STAGE.code) {
                // While marking, a teacher mirrors every incoming translation without comparing
                // ids.
                map.get(wbid).setNoSyncScrollPage(false);
                map.get(20000L).setDoodleTranslationY(translationX, translationY);
            }
        } else {
            // Students and assistants compare against the visible board that
            // getCurrentShowAnswerView returns, not against showWid. While marking, they only copy
            // the translation; the no-sync flag is left untouched.
            AnswerView defaultView = map.get(20000L);
            if (defaultView != null) {
                int code = layout.currentStage.code;
                if (code == AnswerStage.ANSWER_QUESTIONS_STAGE.code) {
                    AnswerView turnView = map.get(wbid);
                    if (turnView != null) {
                        AnswerView currentShowAnswerView = layout.getCurrentShowAnswerView();
                        if (currentShowAnswerView != null) {
                            if (wbid == currentShowAnswerView.getWid()) {
                                turnView.setNoSyncScrollPage(false);
                                defaultView.setDoodleTranslationY(translationX, translationY);
                            } else {
                                turnView.setNoSyncScrollPage(true);
                            }
                        }
                    }
                } else if (code == AnswerStage.READ_OVER_STAGE.code) {
                    AnswerView currentShowAnswerView = layout.getCurrentShowAnswerView();
                    LogUtils.i("AnswerLayout", "setFollowTurnPageListener wbid = %d, currentShowWbid = %d",
                            Long.valueOf(wbid), Long.valueOf(currentShowAnswerView.getWid()));
                    if (currentShowAnswerView.getWid() == wbid) {
                        defaultView.setDoodleTranslationY(translationX, translationY);
                    }
                }
            }
        }
    }

    // 图片压缩完成后插入答题板
    public static void onImageCompressed(AnswerLayout layout, Bitmap bitmap) {
        // Completion path of the image compression started in onActivityResult. The bitmap goes
        // into the visible board, then the toolbar leaves its photo-picking state.
        layout.setBitmapByAnswer(bitmap);
        layout.toolView.selectPhotoSuccess();
    }

    // 翻页时显示页码提示
    public static void showPageToast(AnswerLayout layout, WindowData windowData, long answerViewId, float lPage) {
        // The toast reads "page/DEFAULT_SUM_PAGE", with the float page cut down to an int, so 3.0
        // shows as "3/" followed by the total. The 20000 board never triggers it, and the whole
        // block needs a visible layout, a visible board, a non-invigilator role and this client in
        // the main room.
        if (answerViewId == 20000L) {
            return;
        }
        AnswerView currentShowAnswerView = layout.getCurrentShowAnswerView();
        //非监考老师、非20000、答题板可见且在主房间时显示
        if (currentShowAnswerView != null
                && !ConstantUtils.isInvigilator(ClassConfigManager.Companion.getRoleType())
                && answerViewId != 20000L && layout.getVisibility() == View.VISIBLE
                && ConstantUtils.isMyselfInMainRoom()) {
            // Teachers get the toast for any board during prepare. After that, they get it only
            // when the visible board belongs to the uid of the board that turned. Other roles get
            // it only after prepare, and only for the board that showWid names.
            if (ConstantUtils.isTEACHER(layout.userData.getRoleType())) {
                if (layout.currentStage == AnswerStage.PREPARE_STAGE) {
                    ToastUtils.showDoodlePageToast(layout.getContext().getString(R.string.vclass_blackboard_toast,
                            ((int) lPage) + "/" +
                                    AnswerView.DEFAULT_SUM_PAGE), lPage);
                } else {
                    if (currentShowAnswerView.getAnswerViewToUid() == windowData.getUid()) {
                        ToastUtils.showDoodlePageToast(layout.getContext().getString(R.string.vclass_blackboard_toast,
                                ((int) lPage) + "/" +
                                        AnswerView.DEFAULT_SUM_PAGE), lPage);
                    }
                }
            } else if (layout.currentStage != AnswerStage.PREPARE_STAGE && layout.showWid == answerViewId) {
                //学生端只显示当前展示的答题板
                ToastUtils.showDoodlePageToast(layout.getContext().getString(R.string.vclass_blackboard_toast,
                        ((int) lPage) + "/" +
                                AnswerView.DEFAULT_SUM_PAGE), lPage);
            }
        }
    }

    //创建答题板名字UserTip
    public static UserTip buildNickNameTip(AnswerLayout layout, long wid) {
        // Builds the name badge drawn over a board. The font size is 12 on a pad and 10 otherwise,
        // and the width cap is 60 on a pad and 50 otherwise. With no userDataHolder the name stays
        // empty and no truncation happens. The cap also goes through dp2px as the span's width
        // limit.
        float textSize;
        Context context = layout.context;
        if (context != null && PhoneDataManager.isPad(context)) {
            textSize = 12f;
        } else {
            textSize = 10f;
        }
        // 距离左边距离最大显示宽度
        float maxShowLength;
        if (PhoneDataManager.isPad(layout.getContext())) {
            maxShowLength = 60;
        } else {
            maxShowLength = 50;
        }
        float realLength;
        String userName = "";
        if (layout.userDataHolder != null) {
            UserData userData = layout.userDataHolder.findByIdUserData(wid);
            userName = userData.getNickName();
        }
        realLength = StringUtils.measureTextWidth(userName);
        float sixLength = StringUtils.measureTextWidth("...");
        float textLength;
        // Example: a name 80 wide with a maximum of 50 and "..." 10 wide keeps 40 of the name, then
        // appends "...". The cut is taken from maxShowLength, not from the name's own width.
        if (realLength > maxShowLength) {
            textLength = maxShowLength - sixLength;
            String remainderText = StringUtils.breakText(userName, textLength);
            userName = remainderText + "...";
        }

        // getNickNameBgColor returns a color resource id, not an index. The same id tints both the
        // text background and the second icon bitmap.
        int index = layout.getNickNameBgColor();
        SpannableString tipSpannableString = StringUtils.getBgText(userName, index, R.color.color_FFFFFF
                , layout.getContext().getResources().getDimension(R.dimen.dp_2),
                textSize, UIUtils.dp2px(layout.getContext(), maxShowLength));
        // A white copy and a tinted copy of the nickname icon are merged into the one bitmap that
        // the UserTip carries with the styled text.
        Bitmap whiteIconBitmap = BitmapUtils.convertDrawableToBitmap(
                BitmapUtils.colorSvg(layout.getContext(), R.drawable.svg_nick_name_icon, R.color.color_FFFFFF));
        Bitmap tintedIconBitmap = BitmapUtils.convertDrawableToBitmap(
                BitmapUtils.colorSvg(layout.getContext(), R.drawable.svg_nick_name_icon, index));
        Bitmap iv = BitmapUtils.mergeNickNameBitmap(whiteIconBitmap, tintedIconBitmap);
        return new UserTip(tipSpannableString, iv);
    }

    /**
     * findCurrentShowAnswerView and findSelfWbid expose the private lookups to the listener
     * classes, which only hold the layout reference.
     */
    public static AnswerView findCurrentShowAnswerView(AnswerLayout layout) {
        return layout.getCurrentShowAnswerView();
    }

    public static long findSelfWbid(AnswerLayout layout) {
        return layout.getSelfWbid();
    }

    /**
     * 缩放-修改布局
     */
    public static void handleScale(AnswerLayout layout, ScaleGestureDetector scaleDetector, boolean angScreenBig) {
        // subSpan is the change in pinch span since the last event, in pixels: positive when the
        // fingers spread, negative when they close. Palette width and height from ClassInfo are
        // the hard upper bounds for the board.
        int subSpan = (int) (scaleDetector.getCurrentSpan() - scaleDetector.getPreviousSpan());
        ClassInfo classInfo = CalculateCourseUtils.Companion.getInstance().getClassInfo();
        int paletteWidth = (int) classInfo.getPaletteWidth();
        int paletteHeight = (int) classInfo.getPaletteHeight();
        // 到达白板最大宽或高，继续缩放
        boolean reachMaxWidth = layout.actualWidth >= paletteWidth;
        boolean reachMaxHeight = layout.actualHeight >= paletteHeight;
        int newWidth, newHeight;
        // Once a side has reached the palette and the fingers keep spreading, the full side stays
        // pinned and only the other side grows, so the aspect ratio is given up at the edge. For
        // example, at width 2000 of 2000 and height 700 with subSpan 50, the result is 2000x750.
        if (subSpan >= 0 && (reachMaxWidth || reachMaxHeight)) {
            newWidth = reachMaxWidth ? paletteWidth : Math.min(layout.actualWidth + subSpan, paletteWidth);
            newHeight = reachMaxHeight ? paletteHeight : Math.min(layout.actualHeight + subSpan, paletteHeight);
        } else {
            // In any other case the aspect ratio is kept. For example, 1000x700 (ratio about 1.43)
            // with subSpan 100 and a palette of 2000x1200 becomes 1100x770. The width is clamped
            // to [minimumWidth, paletteWidth] first, and the height is derived from it and clamped
            // to [minimumHeight, paletteHeight].
            float rect = 1f * layout.actualWidth / layout.actualHeight;
            newWidth = Math.min(Math.max(layout.actualWidth + subSpan, (int) layout.minimumWidth), paletteWidth);
            newHeight = (int) Math.min(Math.max(newWidth / rect, layout.minimumHeight), paletteHeight);
        }
        // Half the size change becomes an offset, so the board grows or shrinks around its centre.
        // In the 1000x700 to 1100x770 example, dx is -50 and dy is -35.
        int dx = layout.actualWidth / 2 - newWidth / 2;
        int dy = layout.actualHeight / 2 - newHeight / 2;

        // 缩放的允许范围内
        WindowData windowData = layout.windowDataHolder.getWindowDataByWId(layout.wid);
        if (windowData != null) {
            float blackboardActualWidth = classInfo.getBlackboardActualWidth();
            float tx = windowData.getTx();
            float ty = windowData.getTy();

            // The offset is applied in pixels. y is floored at 0, but x has no lower bound here.
            int x = (int) (tx * blackboardActualWidth + dx);
            int y = (int) Math.max(0f, ty * blackboardActualWidth + dy);
            // 未完全到达边界 x 不做调整
            int maxX = x + newWidth;
            // A board pushed past the right palette edge is slid back left. For example, x 950
            // with width 1100 on a 2000 palette gives maxX 2050, so x becomes 900.
            if (maxX > paletteWidth) {
                x = x - (maxX - paletteWidth);
            }

            // Position and size go back into WindowData as fractions of the whiteboard width, the
            // shared unit every client rescales from. localMove is cleared so that refreshView
            // places the board from this WindowData.
            tx = x / blackboardActualWidth;
            ty = y / blackboardActualWidth;

            layout.scaleWidth = newWidth / blackboardActualWidth;
            layout.scaleHeight = newHeight / blackboardActualWidth;
            windowData.setTWidth(layout.scaleWidth);
            windowData.setTHeight(layout.scaleHeight);
            windowData.setTx(tx);
            windowData.setTy(ty);
            layout.localMove = false;

            LogUtils.i("AnswerLayout", "handleScale width: " + newWidth + ", height: " + newHeight + ", tx: " + tx + ", ty: " +
                    ty + ", tWidth: " + layout.scaleWidth + ", tHeight: " + layout.scaleHeight + ", x: " + x + ", y: " + y +
                    ", dx: " + dx + ", dy: " + dy + ", subSpan: " + subSpan);
            // isWidthFull is re-evaluated from the new width, so a pinch can enter or leave
            // full-width mode before refreshView resizes the children.
            layout.mIsWidthFull = isWidthFull(layout.scaleWidth);
            layout.refreshView(windowData, classInfo);
            // Only when angScreenBig is true is the new size and position signalled to other
            // clients. That signal reads back what WindowData now holds.
            if (angScreenBig) {
                float boardWidth = windowData.getTWidth();
                float boardHeight = windowData.getTHeight();
                tx = windowData.getTx();
                ty = windowData.getTy();
                AnswerPositionBean bean = new AnswerPositionBean(boardWidth, boardHeight, tx, ty, true);
                SingnalSendHandler.Companion.getInstance().scaleAnswerBoard(layout.wid, bean);
            }
        }
    }

    /**
     * @param isRedo Redo or Undo
     */
    public static void setRedoUndoState(AnswerLayout layout, boolean isRedo) {
        // Delegates to the visible board and refreshes the toolbar's redo and undo buttons.
        layout.setAnswerViewRedoAndUndoState(isRedo);
    }

    // 拖拽答题板后更新位置
    public static void onDragPositionChanged(AnswerLayout layout, float x, float y) {
        // x and y are the board's pixel margins after a drag. They are stored as fractions in
        // WindowData, pushed to the holder and copied to lastTx and lastTy before the view and
        // mask move.
        float blackboardActualWidth = CalculateCourseUtils.Companion.getInstance().getClassInfo()
                .getBlackboardActualWidth();
        DataTransformWindowData holder = layout.windowDataHolder;
        if (holder != null) {
            WindowData windowData = holder.getWindowDataByWId(layout.wid);
            if (windowData != null) {
                windowData.setTx(x / blackboardActualWidth);
                windowData.setTy(y / blackboardActualWidth);
                layout.windowDataHolder.updataData(layout.wid, windowData);
                layout.lastTx = windowData.getTx();
                layout.lastTy = windowData.getTy();
            }
        }
        layout.updateMargin((int) x, (int) y);
    }

    public void addDragMaskView(ViewGroup parentView) {
        // The mask must go into the same parent as this layout, because updateMargin gives both
        // the same margins to keep them aligned.
        parentView.addView(dragMaskView);
    }

    @Override
    public void bringToFront() {
        // The mask is raised after this view so that it stays above the board and keeps receiving
        // drag touches.
        super.bringToFront();
        dragMaskView.bringToFront();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // For a teacher, each new touch raises this board and its mask and tells other clients to
        // do the same. The board's current tx and ty travel with the signal.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN
                && ConstantUtils.isTEACHER(ClassConfigManager.Companion.getRoleType())) {
            // 答题板容器置顶
            if (windowDataHolder != null) {
                WindowData windowData = windowDataHolder.getWindowDataByWId(wid);
                if (windowData != null) {
                    ZoomViewBean bean = new ZoomViewBean();
                    bean.setTx(windowData.getTx());
                    bean.setTy(windowData.getTy());
                    bringToFront();
                    SingnalSendHandler.Companion.getInstance().sendToolsTop("ab", wid, bean);
                }
            }
        }
        // The scale detector sees events only while the teacher can resize, which matches
        // needListenerDraw in updateAnswerStage.
        if (ConstantUtils.isTEACHER(ClassConfigManager.Companion.getRoleType()) && ClassConfigManager.Companion.isOpenNewAnswerBoard() &&
                currentStage == AnswerStage.PREPARE_STAGE) {
            mScaleGestureDetector.onTouchEvent(ev);
        }
        // Touch events always reach the children, so drawing on the boards still works while pinch
        // scaling is active.
        return super.dispatchTouchEvent(ev);
    }

    //老师操作拖拽业务标识
    public void calculateLocalOffset(float x, float y) {
        // Converts a local drag position into fractions without writing WindowData. Other code
        // keeps these in localX and localY until the drag is committed, and the margins update at
        // once.
        float blackboardActualWidth = CalculateCourseUtils.Companion.getInstance().getClassInfo()
                .getBlackboardActualWidth();
        localX = x / blackboardActualWidth;
        localY = y / blackboardActualWidth;
        LogUtils.i("AnswerLayout", "calculateLocalOffset: x: " + x + ", y: " + y + ", localX: " + localX + ", localY: " + localY);
        this.lastTx = localX;
        this.lastTy = localY;
        updateMargin((int) x, (int) y);
    }

    public void refreshLocalOffset(float localX, float localY) {
        // Stores the local drag position only; nothing is moved.
        this.localX = localX;
        this.localY = localY;
    }

    public float getViewX() {
        return viewX;
    }

    public float getViewY() {
        return viewY;
    }

    public long getShowWid() {
        return showWid;
    }

    @Nullable
    public AnswerView getAnswerView(long wid) {
        return answerViewMap.get(wid);
    }

    public boolean getLocalMove() {
        return localMove;
    }

    public float getLocalX() {
        return localX;
    }

    public float getLocalY() {
        return localY;
    }

    public float getBoardStartX() {
        // Screen x where the whiteboard begins: left margin plus notch width plus tool width, plus
        // the blackboard's left offset in single seat mode.
        ClassInfo classInfo = CalculateCourseUtils.Companion.getInstance().getClassInfo();
        float boardStartX = classInfo.getMaginLeft() + classInfo.getNotchWidth() +
                classInfo.getToolWidth();
        if (ConstantUtils.isSeatModeInSingle()) {
            boardStartX += classInfo.getBlackboardLeft();
        }
        return boardStartX;
    }

    public float getBoardStartY() {
        ClassInfo classInfo = CalculateCourseUtils.Companion.getInstance().getClassInfo();
        // Screen y where the whiteboard begins: top margin plus title height. In single seat mode
        // the blackboard's top offset is added, plus the seat height when the seat state is
        // single.
        float boardStartY = classInfo.getMaginTop() + classInfo.getTitleLayoutHeight();
        if (ConstantUtils.isSeatModeInSingle()) {
            boardStartY += ConstantUtils.isSeatStateInSingle() ? classInfo.getBlackboardTop() + classInfo.getSeatHeight() : classInfo.getBlackboardTop();
        }
        return boardStartY;
    }

    public long getCurrentTeacherShowWbid() {
        return mCurrentTeacherShowWbid;
    }

    public float getLastTx() {
        return lastTx;
    }

    public float getLastTy() {
        return lastTy;
    }

    public int getCurrentState() {
        return currentStage.code;
    }

    public void hideView() {
        // Uses INVISIBLE, so the layout keeps its place, unlike closeAllAnswer, which uses GONE.
        // Open tool dialogs are closed either way.
        setVisibility(INVISIBLE);
        toolView.hideAllDialogWhenHideOrCloseAnswerBoard();
    }

    public final void refreshVisibility() {
        // Sets visibility per board by role and stage; in the prepare stage it changes nothing.
        // While answering, teachers and invigilators see the 20000 board plus showWid, and
        // everyone else sees the 20000 board plus their own boards. While marking, every role sees
        // the 20000 board plus showWid.
        HashMap<Long, AnswerView> tempShowAnswerViewMap = answerViewMap;
        for (Map.Entry<Long, AnswerView> entry : tempShowAnswerViewMap.entrySet()) {
            AnswerView av = entry.getValue();
            Long wid = entry.getKey();
            // The submit count and the student's own submit control are refreshed once per board
            // inside this loop.
            if (currentStage.code == AnswerStage.ANSWER_QUESTIONS_STAGE.code) {
                if (ConstantUtils.isInvigilator(ClassConfigManager.Companion.getRoleType()) || ConstantUtils.isTEACHER(userData.getRoleType())) {
                    av.setVisibility(20000L == wid || showWid == wid ? View.VISIBLE : View.INVISIBLE);
                    updateSubmitCount();
                } else {
                    av.setVisibility((20000L == wid || NeuAccount.isSelf(av.getAnswerViewToUid())) ? View.VISIBLE : View.INVISIBLE);
                    updateToolViewSubmitState(wid);
                }
            } else if (currentStage.code == AnswerStage.READ_OVER_STAGE.code) {
                av.setVisibility((20000L == wid || showWid == wid) ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    // 设置对应wbid的提交状态
    public void setToolViewSubmitState(long iWbid, int answerState, boolean fromNewAnswer) {
        // Ignores the 20000 board. A state change applies while answering, or from a new answer at
        // any stage, and only when the board already exists in the map.
        LogUtils.i("AnswerLayout", "setToolViewSubmitState wbid: " + iWbid + ", answerState: " + answerState +
                ", isFromNewAnswer: " + fromNewAnswer + ", currentAnswerStage: " + currentStage);
        if (iWbid == 20000L) {
            return;
        }
        if (fromNewAnswer || currentStage == AnswerStage.ANSWER_QUESTIONS_STAGE) {
            AnswerView view = getAnswerView(iWbid);
            if (view != null) {
                view.setAnswerState(answerState);
                updateToolViewSubmitState(iWbid);
                updateSubmitCount();
            }
        }
    }

    public void updateToolViewSubmitState(long iWbid) {
        if (iWbid == 20000L) {
            return;
        }
        // Only the owner's board, and only while answering, affects the toolbar.
        if (currentStage != AnswerStage.ANSWER_QUESTIONS_STAGE) {
            return;
        }
        // Roles other than student and assistant never reach the toolbar calls, even for their own
        // board.
        long myWid = getSelfWbid();
        if (myWid == iWbid) {
            //如果自己找到自己的对应视图
            if (ConstantUtils.isAssistant(userData.getRoleType()) || ConstantUtils.isStudent(userData.getRoleType())) {
                AnswerView view = getAnswerView(myWid);
                if (view != null) {
                    int answerState = view.getAnswerState();
                    // Drawing stays enabled only in the edit state. State 1 shows the control as
                    // submitted, and any other state hides it.
                    view.setOnlyEnableDraw(answerState == ANSWER_STATE_EDIT);
                    if (answerState == ANSWER_STATE_EDIT) {
                        toolView.showHideStudentEditSubmit(true);
                        toolView.setStudentEditSubmitStatus(true);
                    } else if (answerState == ANSWER_STATE_SUBMIT) {
                        toolView.showHideStudentEditSubmit(true);
                        toolView.setStudentEditSubmitStatus(false);
                    } else {
                        toolView.showHideStudentEditSubmit(false);
                    }
                }
            }
        }
    }

    private long getSelfWbid() {
        // Returns the first non-20000 board owned by the current account, or -1 when there is
        // none. If several match, the result depends on HashMap iteration order.
        HashMap<Long, AnswerView> tempShowAnswerViewMap = answerViewMap;
        for (Map.Entry<Long, AnswerView> int_entry : tempShowAnswerViewMap.entrySet()) {
            AnswerView value = int_entry.getValue();
            if (20000L == int_entry.getKey()) {
                continue;
            }
            if (NeuAccount.isSelf(value.getAnswerViewToUid())) {
                return int_entry.getKey();
            }
        }
        return -1;
    }

    public final void updateDrawEnable() {
        // isTeach roles may always draw. Other roles may draw only while answering, and never as
        // an invigilator. The same flag is applied to every board, the 20000 board included.
        boolean isDrawEnable =
                ConstantUtils.isTeach(ClassConfigManager.Companion.getRoleType()) ||
                        (currentStage.code == AnswerStage.ANSWER_QUESTIONS_STAGE.code
                                && !ConstantUtils.isInvigilator(ClassConfigManager.Companion.getRoleType()));
        for (Map.Entry<Long, AnswerView> entry : answerViewMap.entrySet()) {
            AnswerView view = entry.getValue();
            view.setEnableDraw(isDrawEnable);
        }
    }


    //获取当前展示的答题view
    private AnswerView getCurrentShowAnswerView() {
        // Collects every visible board. When more than one is visible, the last non-20000 board in
        // iteration order wins. A single visible board is returned even if it is the 20000 board,
        // and none visible gives null.
        ArrayList<AnswerView> list = new ArrayList<>();
        HashMap<Long, AnswerView> tempShowAnswerViewMap = answerViewMap;
        for (Map.Entry<Long, AnswerView> long_entry : tempShowAnswerViewMap.entrySet()) {
            AnswerView value = long_entry.getValue();
            if (value.getVisibility() == View.VISIBLE) {
                list.add(value);
            }
        }
        AnswerView iv = null;
        if (list.size() > 1) {
            // 多个可见时取非默认答题板
            for (int i = 0, size = list.size(); i < size; i++) {
                AnswerView av = list.get(i);
                if (20000L != av.getWid()) {
                    iv = av;
                }
            }
        } else if (list.size() == 1) {
            iv = list.get(0);
        }
        return iv;
    }

    private void setAllAnswerViewSupportTurnPage(boolean isSurport) {
        for (Map.Entry<Long, AnswerView> longAnswerViewEntry : answerViewMap.entrySet()) {
            longAnswerViewEntry.getValue().setSupportTurnPage(isSurport);
        }
    }

    /**
     * @param isRedo true Redo   false Undo
     */
    private void setAnswerViewRedoAndUndoState(boolean isRedo) {
        // The redo or undo runs only when the board reports it is possible. The toolbar is then
        // refreshed from the state after the step, so its buttons grey out once the history runs
        // out.
        AnswerView answerView = getCurrentShowAnswerView();

        if (answerView != null) {
            if (isRedo && answerView.isRedo()) {
                answerView.redo();
            } else if (!isRedo && answerView.isUndo()) {
                answerView.undo();
            }
            toolView.updateRedoAndUndoState(answerView.isRedo(), answerView.isUndo());
        }
    }

    public void refreshView(WindowData windowData, ClassInfo classInfo) {
        ClassInfo newClassInfo = classInfo;
        // The order matters: refreshWidth resets this view's layout params with zero margins, so
        // updateXY must run after it to restore the position.
        refreshWidth(newClassInfo, scaleWidth, scaleHeight);
        updateXY(newClassInfo, windowData);

        int width = contentWidth;
        int height = contentHeight;
        float paletteHeight = CalculateCourseUtils.Companion.getInstance().getClassInfo().getPaletteHeight();
        float blackboardActualWidth = CalculateCourseUtils.Companion.getInstance().getClassInfo().getBlackboardActualWidth();
        // In new-board mode each drawing panel is the full whiteboard width and the palette height
        // minus 0.049999997 of that width, with the fixed proportion 2.2222223. The content frame
        // then shows only part of the panel.
        float allHeight = paletteHeight - 0.049999997f * blackboardActualWidth;
        float proportion;
        if (ClassConfigManager.Companion.isOpenNewAnswerBoard()) {
            width = (int) blackboardActualWidth;
            height = (int) allHeight;
            proportion = 2.2222223f;
        } else {
            // In the older mode the panel fills the content frame; 1000x600 gives a proportion of
            // about 1.67.
            proportion = 1f * contentWidth / contentHeight;
        }
        for (Map.Entry<Long, AnswerView> entry : answerViewMap.entrySet()) {
            AnswerView value = entry.getValue();
            value.setProportion(proportion);
            DoodleView doodleView = value.getMPanel();
            if (doodleView != null) {
                int realPanelWidth = doodleView.getWidth();
                int realPanelHeight = doodleView.getHeight();
                // Only panels whose current size differs are re-laid out. setWHInBackground
                // receives both the new and the old size.
                if (width != realPanelWidth || height != realPanelHeight) {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) doodleView.getLayoutParams();
                    layoutParams.width = width;
                    layoutParams.height = height;
                    doodleView.setLayoutParams(layoutParams);
                    doodleView.setWHInBackground(width, height, realPanelWidth, realPanelHeight);
                }
            }
        }
    }

    public void refreshWidth(ClassInfo classInfo, float scaleWidth, float scaleHeight) {
        ClassInfo newClassInfo = classInfo;
        // In new-board mode actualHeight includes the title and toolbar. With a 2000 whiteboard
        // and scale 0.5x0.35, the board is 1000x700 with title 40, toolbar 60 and content 600.
        if (ClassConfigManager.Companion.isOpenNewAnswerBoard()) {
            float blackboardActualWidth = newClassInfo.getBlackboardActualWidth();
            if (mIsWidthFull) {
                // 全屏
                actualWidth = (int) newClassInfo.getPaletteWidth();
            } else {
                actualWidth = (int) (blackboardActualWidth * scaleWidth);
            }
            // The height is never taken from the palette, even in full-width mode.
            actualHeight = (int) (blackboardActualWidth * scaleHeight);
            titleHeight = (int) (blackboardActualWidth * TITLE_HEIGHT_PERCENT);
            toolHeight = (int) (blackboardActualWidth * TOOLBAR_HEIGHT_PERCENT);
            contentWidth = actualWidth;
            contentHeight = actualHeight - titleHeight - toolHeight;
        } else {
            // The older mode ignores the scale arguments, so every board there has the fixed size
            // computed from the whiteboard width.
            contentWidth = (int) (newClassInfo.getBlackboardActualWidth() * WIDTH_PRECENT);
            contentHeight = (int) (newClassInfo.getBlackboardActualWidth() * DEFAULT_PANEL_HEIGHT_PERCENT);
            titleHeight = (int) (newClassInfo.getBlackboardActualWidth() * TITLE_HEIGHT_PERCENT);
            toolHeight = (int) (newClassInfo.getBlackboardActualWidth() * TOOLBAR_HEIGHT_PERCENT);
            actualWidth = contentWidth;
            actualHeight = contentHeight + titleHeight + toolHeight; //包含了title和toolBar
        }
        // A fresh FrameLayout.LayoutParams drops any previous margins. Callers must follow with
        // updateXY or updateMargin, as refreshView and createView do.
        setLayoutParams(new FrameLayout.LayoutParams(actualWidth, actualHeight));

        ViewGroup.LayoutParams layoutParams = dragMaskView.getLayoutParams();
        // The mask is resized only when its size changed, and its margins are kept.
        if (layoutParams.width != actualWidth || layoutParams.height != actualHeight) {
            layoutParams.width = actualWidth;
            layoutParams.height = actualHeight;
            dragMaskView.setLayoutParams(layoutParams);
        }

        // Stacking in this FrameLayout: title at the top, content below it with topMargin
        // titleHeight, toolbar pinned to the bottom with topMargin actualHeight minus toolHeight.
        // The loading overlay covers everything. titleView, toolView, loadingView, contentLayout
        // and titleSettingLayout must all exist before this runs.
        FrameLayout.LayoutParams toolLayoutParams = new FrameLayout.LayoutParams(actualWidth, toolHeight);
        toolLayoutParams.topMargin = actualHeight - toolHeight;
        toolView.setLayoutParams(toolLayoutParams);

        FrameLayout.LayoutParams titleLayoutParams = new FrameLayout.LayoutParams(actualWidth, titleHeight);
        titleView.setLayoutParams(titleLayoutParams);

        loadingView.setLayoutParams(new FrameLayout.LayoutParams(actualWidth, actualHeight));

        FrameLayout.LayoutParams contentLayoutParams = new FrameLayout.LayoutParams(actualWidth, contentHeight);
        contentLayoutParams.topMargin = titleHeight;
        contentLayout.setLayoutParams(contentLayoutParams);

        // The title's settings controls are shown for teachers only.
        if (ConstantUtils.isTEACHER(ClassConfigManager.Companion.getRoleType())) {
            titleSettingLayout.setVisibility(VISIBLE);
        } else {
            titleSettingLayout.setVisibility(GONE);
        }

        // The minimums are recomputed on every relayout, so they follow the whiteboard width. The
        // mask receives them together with the palette size as its drag and resize limits.
        minimumWidth = newClassInfo.getBlackboardActualWidth() * MINIMUM_WIDTH_PERCENT;
        minimumHeight = newClassInfo.getBlackboardActualWidth() * 0.2f;
        // removeWidth大于此值就隐藏答题板
        removeWidth = actualWidth - newClassInfo.getBlackboardActualWidth() * 0.15f;

        LogUtils.i("AnswerLayout", "refreshWidth: width: " + actualWidth + ", height: " + actualHeight + ", mMinimumWidth: "
                + minimumWidth + ", mMinimumHeight: " + minimumHeight + ", removeWidth: " + removeWidth + ", isWidthFull: "
                        + mIsWidthFull + ", isOpenNewAnswerBoard : " + ClassConfigManager.Companion.isOpenNewAnswerBoard());
        dragMaskView.setDragMaskLimit((int)newClassInfo.getPaletteWidth(), (int)newClassInfo.getPaletteHeight());
        dragMaskView.setMinWidthHeight((int)minimumWidth, (int)minimumHeight);
    }

    public void updateXY(ClassInfo classInfo, WindowData windowData) {
        float blackboardActualWidth = classInfo.getBlackboardActualWidth();
        // startX is always 0, so x is simply the fraction times the whiteboard width. For example,
        // tx 0.25 on a 2000 whiteboard places the left edge at 500.
        float startX = 0 * blackboardActualWidth;

        float x;
        float y;
        // While a local drag is active, its position wins over the WindowData position, and lastTx
        // and lastTy follow whichever source was used.
        if (localMove) {
            x = startX + localX * blackboardActualWidth;
            y = 0 + localY * blackboardActualWidth;
            lastTx = localX;
            lastTy = localY;
        } else {
            x = startX + windowData.getTx() * blackboardActualWidth;
            y = 0 + windowData.getTy() * blackboardActualWidth;
            lastTx = windowData.getTx();
            lastTy = windowData.getTy();
        }
        updateMargin((int) x, (int) y);
    }

    // 更新答题板及拖拽mask的位置
    public final void updateMargin(int leftMargin, int topMargin) {
        float blackboardActualWidth = CalculateCourseUtils.Companion.getInstance().getClassInfo()
                .getBlackboardActualWidth();
        LogUtils.i("AnswerLayout", "updateMargin leftMargin: " + leftMargin + ", topMargin: " + topMargin
                + ", tx: " + lastTx + ", ty: " + lastTy + ", width: " + getWidth() + ", height: " + getHeight()
                + ", blackboardWidth: " + blackboardActualWidth);
        // viewX and viewY are recorded before the margins are applied, so the getters report the
        // requested position.
        viewX = leftMargin;
        viewY = topMargin;
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // Margins take effect only when the parent's params support them; other param types leave
        // the board where it is.
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layoutParams;
            params.leftMargin = leftMargin;
            params.topMargin = topMargin;
            setLayoutParams(params);
        }
        // The mask gets the same margins, so it stays aligned over the board.
        ViewGroup.LayoutParams maskLayoutParams = dragMaskView.getLayoutParams();
        if (maskLayoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) maskLayoutParams;
            params.leftMargin = leftMargin;
            params.topMargin = topMargin;
            dragMaskView.setLayoutParams(params);
        }
    }

    public void scaleAnswerLayout(ClassInfo classInfo, WindowData windowData) {
        // Adopts the size from WindowData. isWidthFull is recomputed before refreshView, so a
        // width near full makes the board span the palette.
        scaleWidth = windowData.getTWidth();
        scaleHeight = windowData.getTHeight();
        mIsWidthFull = isWidthFull(scaleWidth);
        refreshView(windowData, classInfo);
    }

    public void updateAnswerLocation(ClassInfo classInfo, WindowData windowData) {
        // localMove is cleared for the relayout so that updateXY takes the WindowData position. If
        // a local drag was active, lastTx and lastTy now hold those values, which are copied into
        // localX and localY before the flag is restored.
        boolean isLocalMove = localMove;
        localMove = false;
        scaleAnswerLayout(classInfo, windowData);
        if (isLocalMove) {
            refreshLocalOffset(lastTx, lastTy);
            localMove = true;
        }
    }

    /**
     * 标题栏上的点击事件
     *
     * @param view
     */
    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View view) {
        // Title-bar dispatch: close, minimize, previous, next and the board picker.
        switch (view.getId()) {
            case R.id.ivAnswerTitleClose://关闭答题板
                closeAnswerBoard();
                break;
            case R.id.ivAnswerTitleLeast://最小
                // Minimizing updates the local window data and tells other clients to hide this
                // board.
                if (windowDataHolder != null) {
                    windowDataHolder.onAnswerHide(wid);
                    SingnalSendHandler.Companion.getInstance().sendAnswerHide(wid);
                }
                break;
            case R.id.ivAnswerTitleLeft://上一个
                // Previous: steps back one entry in the board list dialog, selects it and dims the
                // left arrow on reaching index 0. At index 0 already, it only dims the left arrow.
                // When switching is impossible, both arrows are dimmed.
                if (canSwitchAnswer()) {
                    int selectIndex = selectedDialog.getSelectIndex();
                    if (selectIndex > 0) {
                        if (selectedDialog != null) {
                            WindowData data = selectedDialog.getIndexData(selectIndex - 1);
                            if (data != null) {
                                showWid = data.getWid();
                                selectedItem(data);
                            }
                        }

                        if (selectIndex - 1 == 0) {
                            leftToMin();
                            right();
                        } else {
                            left();
                        }
                    } else {
                        leftToMin();
                    }
                } else {
                    // When switching is impossible, both arrows are dimmed.
                    leftToMin();
                    rightToMax();
                }

                // After either arrow, the name and board-name texts follow the dialog's selection,
                // which is re-synced to showWid.
                if (selectedDialog != null) {
                    selectedDialog.setSelectItem(showWid);
                    WindowData selectedData = selectedDialog.getSelectedData();
                    if (selectedData != null) {
                        if (nameText != null) {
                            nameText.setText(selectedData.getSourceName());
                        }
                        if (boardNameText != null) {
                            boardNameText.setText(selectedData.getSourceName() + getContext().getString(R.string.some_one_answer_board));
                        }
                    }
                }
                break;
            case R.id.ivAnswerTitleRight: //下一个
                // Next: moves to index plus one while it is below the list size. The right arrow
                // is dimmed on reaching the last entry. For example, with 3 entries, going from
                // index 1 to 2 dims the right arrow and lights the left.
                if (canSwitchAnswer()) {
                    int selectIndex = selectedDialog.getSelectIndex();
                    int isCheckIndex = selectIndex + 1;
                    if (isCheckIndex < selectedDialog.getSize()) {
                        WindowData data = selectedDialog.getIndexData(isCheckIndex);
                        if (data != null) {
                            showWid = data.getWid();
                            selectedItem(data);
                        }
                        if (isCheckIndex == selectedDialog.getSize() - 1) {
                            rightToMax();
                            left();
                        } else {
                            right();
                            left();
                        }
                    } else {
                        rightToMax();
                    }
                } else {
                    leftToMin();
                    rightToMax();
                }
                if (selectedDialog != null) {
                    selectedDialog.setSelectItem(showWid);
                    WindowData selectedData = selectedDialog.getSelectedData();
                    if (selectedData != null) {
                        if (nameText != null) {
                            nameText.setText(selectedData.getSourceName());
                        }

                        if (boardNameText != null) {
                            boardNameText.setText(selectedData.getSourceName() + getContext().getString(R.string.some_one_answer_board));
                        }
                    }
                }
                break;
            case R.id.llSelectedLayout://选择人
                if (selectedDialog == null) {
                    createSelectedLayout();
                }

                // The arrow points up (0°) while the list is open and turns back to 180° when it
                // closes. The list is refreshed from the holder before it is shown.
                if (!selectedDialog.isShowIng()) {
                    selectedArrow.setRotation(0f);
                    if (windowDataHolder != null) {
                        ArrayList<WindowData> allAnswerData = windowDataHolder.getAllAnswerData();
                        selectedDialog.refreshUserDataList(allAnswerData);
                        selectedDialog.show();
                    }
                } else {
                    selectedArrow.setRotation(180f);
                    selectedDialog.dismiss(View.INVISIBLE);
                }
                break;
            default:
                break;
        }
    }

    public void closeAnswerBoard() {
        // While answering, a dialog from DialogsManager asks for confirmation; it is created once
        // and reused. In any other stage the tip dialog is shown. Nothing opens when there is no
        // windowDataHolder.
        toolView.hideAllDialogWhenHideOrCloseAnswerBoard();
        if (windowDataHolder != null) {
            if (currentStage.code == AnswerStage.ANSWER_QUESTIONS_STAGE.code) {
                if (closeBoardDialog == null) {
                    closeBoardDialog = DialogsManager.Companion.getInstance().getCloseAnswerBoardDialog(getContext());
                }
                if (!closeBoardDialog.isShowIng()) {
                    closeBoardDialog.show();
                }
                return;
            }
            if (context != null) {
                if (closeBoardTipDialog == null) {
                    closeBoardTipDialog = DialogsManager.Companion.getInstance().getCloseAnswerBoardTipDialog(context, windowDataHolder);
                }
                closeBoardTipDialog.show();
            }
        }
    }

    public void rightToMax() {
        // Alpha 0.5 marks an arrow that cannot move further, and alpha 1 marks one that can. The
        // icons still receive clicks.
        rightIcon.setAlpha(0.5f);
    }

    public void right() {
        rightIcon.setAlpha(1f);
    }

    public void leftToMin() {
        leftIcon.setAlpha(0.5f);
    }

    public void left() {
        leftIcon.setAlpha(1f);
    }

    // 能否切换答题板
    public final boolean canSwitchAnswer() {
        // Switching needs at least two entries in the list and a non-zero showWid. selectedDialog
        // must already exist.
        if (selectedDialog.getSize() == 0 || showWid == 0) {
            return false;
        } else if (selectedDialog.getSize() == 1) {
            return false;
        }
        return true;
    }

    @Override
    public void onDetachedFromWindow() {
        // Drops references to dialogs, holders and the context. After detaching, the create
        // methods return early because context is null.
        if (closeBoardTipDialog != null) {
            closeBoardTipDialog.dismiss(View.GONE);
            closeBoardTipDialog = null;
        }
        mTextColorTools = null;
        mPenColorTools = null;
        context = null;
        windowDataHolder = null;
        userDataHolder = null;
        titleTouchListener = null;
        LogUtils.i("AnswerLayout", "onDetachedFromWindow");
        super.onDetachedFromWindow();
    }

    public void createToolLayout() {
        if (context == null) {
            return;
        }
        // Listeners are attached only when the toolbar is first added, so repeated calls do not
        // stack callbacks.
        if (toolView == null) {
            toolView = new AnswerToolView(context);
        }
        if (toolView.getParent() == null) {
            LogUtils.i("AnswerLayout", "calculateViewInfo add toolView");
            addView(toolView);
            toolView.setAnswerToolsListener(new ToolsListener(this));
            toolView.setOnAnswerToolCallback(new AnswerLayoutToolCallback(this));
        }
    }

    public void createSelectedLayout() {
        // Needs selectedArrow from createTitleLayout. The dialog is fetched once and given this
        // layout as its pick callback.
        if (context == null || selectedArrow == null) {
            return;
        }
        if (selectedDialog == null) {
            selectedDialog = DialogsManager.Companion.getInstance().getAnswerListDialog(context, selectedLayout, this);
            selectedDialog.setLayerResultCallback(new LayerResultListener(this));
        }
        // The left arrow starts dimmed, and the right arrow is lit only when more than one board
        // exists.
        if (windowDataHolder != null) {
            ArrayList<WindowData> allAnswerData = windowDataHolder.getAllAnswerData();
            selectedDialog.setUserDataList(allAnswerData);
            selectedDialog.setSelectItem(showWid);

            leftToMin();
            if (allAnswerData.size() > 1) {
                right();
            } else {
                rightToMax();
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public void createTitleLayout() {
        if (context == null) {
            return;
        }
        // Inflates a new title view on every call. Views from the old layout keep their click
        // listeners only if it is still attached.
        titleView = LayoutInflater.from(context).inflate(R.layout.vclass_answer_title_layout, null);

        selectGroup = titleView.findViewById(R.id.selectAnswerGroup);
        selectedLayout = titleView.findViewById(R.id.llSelectedLayout);
        titleSettingLayout = titleView.findViewById(R.id.llTitleSetting);
        selectedArrow = titleView.findViewById(R.id.ivAnswerTitleSelected);
        closeIcon = titleView.findViewById(R.id.ivAnswerTitleClose);
        leastIcon = titleView.findViewById(R.id.ivAnswerTitleLeast);
        maxOrMinIcon = titleView.findViewById(R.id.maxOrMinIv);
        leftIcon = titleView.findViewById(R.id.ivAnswerTitleLeft);
        rightIcon = titleView.findViewById(R.id.ivAnswerTitleRight);
        nameText = titleView.findViewById(R.id.tvAnswerName);
        stageText = titleView.findViewById(R.id.tvAnswerStage);
        boardNameText = titleView.findViewById(R.id.tvAnswerBoardName);
        submitNumText = titleView.findViewById(R.id.tvSubmitNum);
        TextView answerBoardTv = titleView.findViewById(R.id.answerBoardTv);
        // When the new board is disabled, the three labels use text size 12.
        if (!ClassConfigManager.Companion.isOpenNewAnswerBoard()) {
            answerBoardTv.setTextSize(12);
            stageText.setTextSize(12);
            boardNameText.setTextSize(12);
        }

        selectedLayout.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
        leastIcon.setOnClickListener(this);
        maxOrMinIcon.setOnClickListener(this);
        leftIcon.setOnClickListener(this);
        rightIcon.setOnClickListener(this);

        if (titleView != null && titleView.getParent() == null) {
            LogUtils.i("AnswerLayout", "calculateViewInfo add titleView");
            addView(titleView);
        }
        // The max/min icon gets a click listener but is always hidden here.
        maxOrMinIcon.setVisibility(GONE);

        // Touches on the title go through BaseOnTouchListener to TitleTouchListener, which uses
        // this layout to move the board.
        titleTouchListener = new BaseOnTouchListener(this, true);
        titleView.setOnTouchListener(titleTouchListener);
        titleTouchListener.setOnTouchListener(new TitleTouchListener(this));
    }

    public void createView(DataTransformWindowData holder, DataTransformUserData userHolder, UserData currentUserData, long wid,
                           AnswerStage currentStage, WindowData windowData, boolean teachCreateNum,
                           @Nullable AnswerPositionBean positionBean) {
        // Holders, ids and the current user must be set first, because the later steps and
        // updateAnswerStage read them.
        this.userData = currentUserData;

        //window数据中心
        this.windowDataHolder = holder;
        this.userDataHolder = userHolder;

        ClassInfo classInfo = CalculateCourseUtils.Companion.getInstance().getClassInfo();
        this.wid = wid;
        // The mask carries the same window id, so its drag callbacks refer to this board.
        this.dragMaskView.setWid(wid);

        // 创建答题板title
        createTitleLayout();

        // create content
        ensureContentLayout();

        //创建工具栏
        createToolLayout();

        // The loading overlay blocks touches to the board (setDispatcher(true)) and starts hidden.
        if (loadingView == null && context != null) {
            loadingView = new LoadingView(context);
            loadingView.setDispatcher(true);
            loadingView.setBackgroundColor(context.getColor(R.color.color_4d000000));
            if (loadingView.getParent() == null) {
                addView(loadingView);
            }
            dismissLoading();
        }

        // 存在data时答题板方位缩放信息生效可修改
        if (positionBean != null && ClassConfigManager.Companion.isOpenNewAnswerBoard()) {
            // A stored position bean restores the saved size only when the new board is enabled;
            // otherwise the default or the current scale is kept.
            scaleWidth = positionBean.getTWidth();
            scaleHeight = positionBean.getTHeight();
            mIsWidthFull = isWidthFull(scaleWidth);
        }
        // refreshWidth must run before tWidth and tHeight are written, because they are derived
        // from the computed pixel size.
        refreshWidth(classInfo, scaleWidth, scaleHeight);
        LogUtils.i("AnswerLayout", "calculateViewInfo AnswerPositionBean: " + positionBean);

        windowData.setTWidth(actualWidth / classInfo.getBlackboardActualWidth());
        windowData.setTHeight(actualHeight / classInfo.getBlackboardActualWidth());
        //默认-居中
        if (!teachCreateNum) {
            // A position bean wins over centring. Centring on a 2000x1200 palette with a 1000x700
            // board gives 500 and 250, which is 0.25 and 0.125 of a 2000 whiteboard. When
            // teachCreateNum is true, tx and ty in WindowData are left unchanged.
            if (positionBean != null && ClassConfigManager.Companion.isOpenNewAnswerBoard()) {
                float botTx = positionBean.getTx();
                viewX = botTx * classInfo.getBlackboardActualWidth();
                float botTy = positionBean.getTy();
                viewY = botTy * classInfo.getBlackboardActualWidth();
            } else {
                viewX = classInfo.getPaletteWidth() / 2f - actualWidth / 2f;
                viewY = classInfo.getPaletteHeight() / 2f - actualHeight / 2f;
            }
            windowData.setTx(viewX / classInfo.getBlackboardActualWidth());
            windowData.setTy(viewY / classInfo.getBlackboardActualWidth());
        }
        // The holder receives the final size and position before the view is placed from them.
        windowDataHolder.updataData(windowData.getWid(), windowData);

        updateXY(classInfo, windowData);

        // When teachCreateNum is true, loading is shown until openAnswer counts enough synced
        // boards and hides it.
        if (teachCreateNum && loadingView != null) {
            loadingView.showLoading();
        }
        // The stage UI needs the title and toolbar created above, and the selection list is built
        // last because it reads showWid and the holder.
        updateAnswerStage(currentStage);

        if (selectedDialog == null) {
            createSelectedLayout();
        }
    }

    @Override
    public void openAnswer(long loadImageByTeacher, long senderWid, @NonNull WindowData windowData, String content) {
        // contentLayout is recreated when missing. A missing loadingView alone does not recreate
        // it.
        if (contentLayout == null || loadingView == null) {
            ensureContentLayout();
        }
        // The teacher-owned window is remembered so that the submit count can leave it out.
        if (ConstantUtils.isTEACHER(windowData.getRole())) {
            mTeacherAnswerWid = windowData.getWid();
        }
        if (context != null) {
            int width = contentWidth;
            int height = contentHeight;
            AnswerView toView = answerViewMap.get(windowData.getWid());
            // An AnswerView is created only for an id not yet in the map. A repeat call skips
            // straight to the title and visibility updates.
            if (toView == null) {
                // For the 20000 board a non-empty content holds the uid to bind, and it is parsed
                // as a long.
                if (windowData.getWid() == 20000L && !TextUtils.isEmpty(content)) {
                    windowData.setUid(Long.parseLong(content));
                }
                AnswerView answerView = new AnswerView(windowData, context, String.valueOf(AnswerView.DEFAULT_SUM_PAGE));
                ClassInfo classInfo = CalculateCourseUtils.Companion.getInstance().getClassInfo();
                float paletteHeight = classInfo.getPaletteHeight();
                float blackboardActualWidth = classInfo.getBlackboardActualWidth();
                float allHeight = paletteHeight - 0.049999997f * blackboardActualWidth;
                float proportion;
                // The panel is sized with the same rules as refreshView, so new and existing
                // boards match.
                if (ClassConfigManager.Companion.isOpenNewAnswerBoard()) {
                    width = (int) blackboardActualWidth;
                    height = (int) allHeight;
                    proportion = 2.2222223f;
                } else {
                    proportion = 1f * width / height;
                }
                answerView.setProportion(proportion);
                DoodleView doodleView = answerView.getMPanel();
                if (doodleView != null) {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) doodleView.getLayoutParams();
                    layoutParams.width = width;
                    layoutParams.height = height;
                    doodleView.setLayoutParams(layoutParams);
                    doodleView.setWHInBackground(width, height, doodleView.getWidth(), doodleView.getHeight());
                    answerView.setDoodleViewListener(toolView); // 答题板监听
                }
                LogUtils.i("AnswerLayout", "createAnswerView wid: " + windowData.getWid() + ", uid: " + windowData.getUid());
                // The board is registered before the listeners, so callbacks that look it up by id
                // find it.
                answerViewMap.put(windowData.getWid(), answerView);

                // A role type other than 1 gets the green laser and the student peer icon; role
                // type 1 gets the red ones.
                boolean notTeacher = userData.getRoleType() != 1;
                if (notTeacher) {
                    answerView.setLaserColor(ContextCompat.getColor(getContext(),
                            R.color.color_pen_green));
                    answerView.setLaserBitmap(BitmapUtils.getBitmapFromVectorDrawable(getContext(),
                            R.drawable.ic_laser_green));
                    answerView.setPeerLaser("ic_k12_laser_student");
                } else {
                    answerView.setLaserColor(ContextCompat.getColor(getContext(),
                            R.color.color_pen_red));
                    answerView.setLaserBitmap(BitmapUtils.getBitmapFromVectorDrawable(getContext(),
                            R.drawable.ic_laser_red));
                    answerView.setPeerLaser("ic_wb_Laser");
                }
                // 默认一开始就给授权当前用户数据
                answerView.onHaveAuthorized(true);

                // The board goes into the content frame with wrap-content size; the panel inside
                // already carries the computed size.
                if (answerView.getParent() == null) {
                    contentLayout.addView(answerView, ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                }

                // The 20000 board gets neither the page-change nor the turn-page listeners, so it
                // does not raise page toasts or feed its own turns back into setAnswerTurnPage.
                if (windowData.getWid() != 20000L) {
                    //翻页监听
                    answerView.setPageChangeListener(new AnswerPageChangeListener(0, this, windowData));
                }
                if (windowData.getWid() != 20000L) {
                    //自由翻页
                    answerView.setFollowTurnPageListener(new AnswerTurnPageListener(this));
                }

                //根据uid获取版面中的数据进行同步
                long uid = windowData.getUid();
                // SyncDataListener gets the board's uid so it can match incoming panel data to
                // this board.
                answerView.setSyncDataListener(new SyncDataListener(this, uid, answerView));

                // A new board syncs its panel data only when the 20000 board exists and is bound
                // to a uid. If that board has uid 0, the call may instead count toward
                // syncSuccessCount, and reaching 3 hides the loading overlay.
                AnswerView view = answerViewMap.get(20000L);
                if (view != null) {
                    if (view.getAnswerViewToUid() != 0) {
                        answerView.synPanelData(loadImageByTeacher);
                    } else {
                        if (view.getWid() == getShowWid() || view.getWid() == 20000L || view.getWid() == mCurrentTeacherShowWbid) {
                            syncSuccessCount.incrementAndGet();
                            if (syncSuccessCount.get() >= 3) {
                                dismissLoading();
                            }
                        }
                    }
                }

                if (windowData.getWid() != 20000L) {
                    answerView.setDoodleViewControlListener(new AnswerTurnPageListener(this));
                }
            }
        }
        // When content equals this board's uid, a teacher's title shows that board and showWid
        // follows it. The dialog's list then gains this WindowData, and the arrows reset from its
        // size.
        if (selectedDialog != null) {
            if (!TextUtils.isEmpty(content) && content.equals(String.valueOf(windowData.getUid()))) {
                if (ConstantUtils.isTEACHER(userData.getRoleType())) {
                    nameText.setText(windowData.getSourceName());
                    showWid = windowData.getWid();
                }
            }
            selectedDialog.setUserData(windowData);

            leftToMin();
            if (selectedDialog.getSize() > 1) {
                right();
            } else {
                rightToMax();
            }
        }
        // Visibility is recomputed after every open, so a new board appears or hides by the
        // current stage rules.
        refreshVisibility();
    }

    public final void ensureContentLayout() {
        // Idempotent: the frame is created and added once, with a black background behind the
        // panels.
        if (contentLayout == null && context != null) {
            contentLayout = new FrameLayout(context);
            contentLayout.setBackgroundColor(Color.BLACK);
            if (contentLayout.getParent() == null) {
                addView(contentLayout);
            }
        }
    }

    @Override
    public void selectedItem(WindowData windowData) {
        // Called when a board is picked in the list dialog. showWid and mCurrentTeacherShowWbid
        // are updated before the null checks, so they change even when the early returns skip the
        // rest.
        LogUtils.i("AnswerLayout", "selectedItem: " + windowData.getWid());
        showWid = windowData.getWid();
        mCurrentTeacherShowWbid = windowData.getWid();
        AnswerView answerView = answerViewMap.get(20000L);
        if (answerView == null) {
            return;
        }
        AnswerView selectedView = answerViewMap.get(showWid);
        if (selectedView == null) {
            return;
        }
        // The 20000 board jumps to the picked board's scroll offset so that the two line up at
        // once.
        answerView.setDoodleTranslationY(selectedView.getDoodleTranslationX(), selectedView.getDoodleTranslationY());
        nameText.setText(windowData.getSourceName());

        // The arrows follow the dialog index: both dim when switching is impossible, and otherwise
        // the index decides which end is reached.
        if (canSwitchAnswer()) {
            int selectIndex = selectedDialog.getSelectIndex();
            if (selectIndex == 0) {
                leftToMin();
                right();
            } else if (selectIndex == selectedDialog.getSize() - 1) {
                rightToMax();
                left();
            } else {
                right();
                left();
            }
        } else {
            leftToMin();
            rightToMax();
        }

        // Other clients are told which board this window now shows, sending this layout's wid
        // together with the picked user's details.
        AnswerUserData answerUserData = new AnswerUserData(windowData.getUid() + "", windowData.getWid(), windowData.isOffLine(), windowData.getSourceName(), windowData.getRole());
        SingnalSendHandler.Companion.getInstance().sendAnswerSwitch(answerUserData, wid);
        refreshVisibility();
        // Closing the picker resets the arrow to 180°, the same state the selection layout click
        // uses when dismissing.
        selectedArrow.setRotation(180f);
        selectedDialog.dismiss(View.INVISIBLE);
    }

    //答题板切换
    public void setAnswerSwitch(long _Wid, boolean commonStartAnswer) {
        // When commonStartAnswer is true and the board changes, syncSuccessCount rises if the new
        // board has synced and the old one is absent or had not synced. For example, a count of 2
        // becomes 3, the threshold at which loading is hidden.
        if (commonStartAnswer) {
            //如果不是初始化老师展示数据，就更新同步数据
            if (_Wid != mCurrentTeacherShowWbid) {
                //更新同步数据
                AnswerView currentSelectAnswerView = answerViewMap.get(_Wid);
                AnswerView currentShowAnswerView = answerViewMap.get(mCurrentTeacherShowWbid);
                if (currentShowAnswerView == null) {
                    //防空
                    if (currentSelectAnswerView != null && currentSelectAnswerView.isSyncSuccess()) {
                        syncSuccessCount.incrementAndGet();
                    }
                } else {
                    if (currentSelectAnswerView != null && currentSelectAnswerView.isSyncSuccess()) {
                        //等于上次同步失败，并且本次成功，加次数
                        if (!currentShowAnswerView.isSyncSuccess()) {
                            syncSuccessCount.incrementAndGet();
                        }
                    }
                }
            }
            // While marking, showWid follows the teacher's board and the 20000 board copies its
            // scroll offset.
            mCurrentTeacherShowWbid = _Wid;
            // 如果为批阅状态,设置老师展示wbid
            if (currentStage == AnswerStage.READ_OVER_STAGE) {
                showWid = _Wid;
                AnswerView selectedView = answerViewMap.get(showWid);
                if (selectedView != null) {
                    AnswerView answerView = answerViewMap.get(20000L);
                    if (answerView != null) {
                        answerView.setDoodleTranslationY(selectedView.getDoodleTranslationX(), selectedView.getDoodleTranslationY());
                    }
                }
            }
        }

        // Invigilators always follow the switched board, whatever the stage.
        if (ConstantUtils.isInvigilator(userData.getRoleType())) {
            showWid = _Wid;
        }
        // The dialog's selection and the title texts are re-synced to showWid, even when showWid
        // did not change.
        if (selectedDialog != null) {
            selectedDialog.setSelectItem(showWid);
            WindowData selectedData = selectedDialog.getSelectedData();
            if (selectedData != null) {
                //答题板名字
                if (nameText != null) {
                    nameText.setText(selectedData.getSourceName());
                }
                if (boardNameText != null) {
                    boardNameText.setText(selectedData.getSourceName() + getContext().getString(R.string.some_one_answer_board));
                }
            }
        }
        // Callers that pass false, such as setDeliverAnswer and setAnswerTakeback, skip the
        // counting and stage logic but still get this refresh.
        refreshVisibility();
    }

    //开启答题
    public void setDeliverAnswer(long wid, boolean commonStartAnswer) {
        // The stage is set first, so that setAnswerSwitch, updateDrawEnable and refreshVisibility
        // below see the answering stage.
        AnswerStage answerQuestionsStage = AnswerStage.ANSWER_QUESTIONS_STAGE;
        currentStage = answerQuestionsStage;
        // Loading is shown only in the main room and while fewer than 3 boards have been counted
        // as synced.
        if (commonStartAnswer && ConstantUtils.isMyselfInMainRoom()) {
            // 未完成授权的白板则显示loading
            if (syncSuccessCount.get() < 3) {
                if (loadingView != null) {
                    loadingView.showLoading();
                }
            }
            ToastUtils.show(R.string.answe_board_opened_start_answeing);
        }

        // A user who owns a board shows it; otherwise showWid keeps its previous value.
        long myWid = getSelfWbid();
        if (-1 != myWid) {
            showWid = myWid;
        }
        mCurrentTeacherShowWbid = wid;
        LogUtils.w("AnswerLayout", "setDeliverAnswer: mCurrentTeacherShowWbid: " + wid + ", myWid: " + myWid);

        // When commonStartAnswer is false, a teacher is pointed at the teacher's own board.
        if (ConstantUtils.isTEACHER(userData.getRoleType())) {
            if (!commonStartAnswer) {
                //强制指向老师拥有的答题板
                showWid = wid;
            }
        }
        // The page of the shown board is pushed to it and to the 20000 board only when
        // commonStartAnswer is true.
        setAnswerSwitch(wid, false);
        AnswerView answerView = getAnswerView(showWid);
        if (answerView != null) {
            syncPageToTeacher(commonStartAnswer, showWid, answerView.getCurrentViewPage());
        }

        // Every role except invigilator may turn pages while answering; setAnswerTakeback turns
        // this off again for students and assistants.
        if (!ConstantUtils.isInvigilator(ClassConfigManager.Companion.getRoleType())) {
            setAllAnswerViewSupportTurnPage(true);
        }

        if (mNeedRandomSetPen && ConstantUtils.isStudentOrAssistant(userData.getRoleType())) {
            int color = 0;
            float minSize = 0;
            // A pen stored earlier under key 2 is reused. A zero color gets a random one, which is
            // then stored so later rounds keep it. A zero size falls back to 2.
            RandomPenUtils.RandomPen pen = RandomPenUtils.getRandomPen(2);
            LogUtils.i("AnswerLayout", "setDeliverAnswer RandomPen: " + pen);
            if (null != pen) {
                if (pen.getHasSetColor()) {
                    color = pen.getPenColor();
                }
                if (pen.getHasSetSize()) {
                    minSize = pen.getPenSize();
                }
            }
            if (0 == color) {
                color = AndroidApiAdapter.getColor(ColorUtil.getRandomPenColorExceptSpecial());
                RandomPenUtils.setRandomPenColor(2, color);
            }
            if (0 == minSize) {
                minSize = 2;
            }
            toolView.setRandomPenColorAndMinPenSize(color, minSize);
            // Flips true to false, so the pen is chosen once until closeAllAnswer resets the flag.
            mNeedRandomSetPen = !mNeedRandomSetPen;
        }

        // Draw permission and stage UI are refreshed only after showWid and the pen are settled.
        updateDrawEnable();
        updateAnswerStage(answerQuestionsStage);
        refreshVisibility();
    }


    //答题结束
    public void setAnswerTakeback(boolean isPlaySound, long wid) {
        // Ends answering. The stage changes first, so the later calls run under the marking rules.
        currentStage = AnswerStage.READ_OVER_STAGE;
        if (isPlaySound) {
            ToastUtils.show(getContext().getString(R.string.snswer_board_withdrawn_start_marking));
        }
        // Students and assistants lose free page turning while marking.
        if (ConstantUtils.isStudentOrAssistant(userData.getRoleType())) {
            setAllAnswerViewSupportTurnPage(false);
        }
        // When isPlaySound is false, the client jumps straight to the given board and names it in
        // the title. When it is true, it keeps the teacher's last shown board and shows a toast.
        if (!isPlaySound) {
            showWid = wid;
            mCurrentTeacherShowWbid = wid;
            AnswerView view = answerViewMap.get(wid);
            if (view != null) {
                boardNameText.setText(view.getName() + getContext().getString(R.string.some_one_answer_board));
            } else {
                LogUtils.w("AnswerLayout", "setAnswerTakeback wid: " + wid + " is null.");
            }
        } else {
            showWid = mCurrentTeacherShowWbid;
        }
        // The page sync runs only when isPlaySound is true.
        setAnswerSwitch(wid, false);
        AnswerView answerView = answerViewMap.get(showWid);
        if (answerView != null) {
            syncPageToTeacher(isPlaySound, showWid, answerView.getCurrentViewPage());
        }

        // 如果是监考老师
        if (ConstantUtils.isInvigilator(userData.getRoleType())) {
            // For invigilators this re-applies the same choice of showWid after setAnswerSwitch,
            // which may have changed it.
            if (isPlaySound) {
                showWid = mCurrentTeacherShowWbid;
            } else {
                showWid = wid;
            }
        }
        // Draw permission, stage UI and visibility are refreshed only after showWid has been
        // settled above.
        updateDrawEnable();
        updateAnswerStage(currentStage);
        refreshVisibility();
    }

    public void onSeatOpen(WindowData windowData, ClassInfo classInfo) {
        if (windowDataHolder != null && windowData != null) {
            // Opening or closing a seat can only set the full-width flag to true here; clearing it
            // takes a later isWidthFull check in handleScale, scaleAnswerLayout or createView.
            if (!mIsWidthFull) {
                mIsWidthFull = isWidthFull(windowData.getTWidth());
            }
            LogUtils.i("AnswerLayout", "onSeatOpen IsWidthFull: " + mIsWidthFull + ", getPaletteHeight: " + classInfo.getPaletteHeight() +
                    ", getPaletteWidth: " + classInfo.getPaletteWidth() + ", windowData: " + windowData);
            refreshView(windowData, classInfo);
        }
    }

    public void onSeatClose(WindowData windowData, ClassInfo classInfo) {
        if (windowDataHolder != null && windowData != null) {
            // Same rule as onSeatOpen: the flag can only become true here, followed by a full
            // relayout.
            if (!mIsWidthFull) {
                mIsWidthFull = isWidthFull(windowData.getTWidth());
            }
            LogUtils.i("AnswerLayout", "onSeatClose IsWidthFull: " + mIsWidthFull + ", getPaletteHeight: " + classInfo.getPaletteHeight() +
                    ", getPaletteWidth: " + classInfo.getPaletteWidth() + ", windowData: " + windowData);
            refreshView(windowData, classInfo);
        }
    }

    @Override
    public void removeAnswer(long uid, long wid) {
        // The board is released for the current account and removed from the frame. The map entry
        // is dropped even when no view was found.
        AnswerView view = answerViewMap.get(wid);
        if (null != view) {
            view.release(NeuAccount.getUid());
            view.removeAll();
            contentLayout.removeView(view);
        }
        answerViewMap.remove(wid);
    }

    @Override
    public void closeAllAnswer() {
        // Tears down every board. The mask leaves the parent and this view becomes GONE.
        LogUtils.i("AnswerLayout", "closeAllAnswer");
        removeDragMaskView();
        toolView.hideAllDialogWhenHideOrCloseAnswerBoard();
        setVisibility(GONE);
        HashMap<Long, AnswerView> tempShowAnswerViewMap = answerViewMap;
        // Each board is released and detached before the map is cleared, so the views do not stay
        // attached to contentLayout.
        for (AnswerView tempShowAnswerView : tempShowAnswerViewMap.values()) {
            tempShowAnswerView.release(NeuAccount.getUid());
            tempShowAnswerView.removeAll();
            contentLayout.removeView(tempShowAnswerView);
        }
        answerViewMap.clear();
        // Resetting the count and the pen flag makes the next round show loading and pick a pen
        // again.
        syncSuccessCount.set(0);
        ToastUtils.clearToast();
        mNeedRandomSetPen = true;
    }

    // 同步当前展示答题板与默认答题板的页码
    public final void syncPageToTeacher(boolean isSyncPageByTeacher, Long currentAnswerWid, float page) {
        // The page is applied only when isSyncPageByTeacher is true, to both the named board and
        // the 20000 board, so the two stay on the same page.
        LogUtils.i("AnswerLayout", "syncToTeacherPage isDeliverAnswerBoard: " + isSyncPageByTeacher +
                ", showId: " + currentAnswerWid + ", page: " + page);
        AnswerView currentShowAnswerView = answerViewMap.get(currentAnswerWid);
        AnswerView answerView = answerViewMap.get(20000L);
        if (currentShowAnswerView != null && isSyncPageByTeacher) {
            currentShowAnswerView.setPageNum(page);
        }
        if (answerView != null && isSyncPageByTeacher) {
            answerView.setPageNum(page);
        }
    }

    public final void updateSubmitCount() {
        // Only teachers and invigilators see a count, and only while answering.
        if (currentStage != AnswerStage.ANSWER_QUESTIONS_STAGE) {
            return;
        }
        if (ConstantUtils.isInvigilator(userData.getRoleType()) || ConstantUtils.isTEACHER(userData.getRoleType())) {
            int sum = 0;
            int count = 0;
            for (Map.Entry<Long, AnswerView> answerViewEntry : answerViewMap.entrySet()) {
                // The 20000 board and the teacher's own board are left out. For example, 5 boards
                // minus those 2 gives 3, and 2 of them submitted shows "2/3".
                if (20000L == answerViewEntry.getKey() || mTeacherAnswerWid == answerViewEntry.getKey()) {
                    continue;
                }
                sum++;
                AnswerView answerView = answerViewEntry.getValue();
                if (null != answerView && answerView.getAnswerState() == ANSWER_STATE_SUBMIT) {
                    count++;
                }
            }
            submitNumText.setText(count + "/" + sum);
        }
    }

    public void showView() {
        // Non-teachers see the board only after the prepare stage.
        if (ConstantUtils.isTEACHER(ClassConfigManager.Companion.getRoleType())
                || currentStage.code != AnswerStage.PREPARE_STAGE.code) {
            setVisibility(VISIBLE);
        }
    }

    public void unBinder() {
        // Clears the map without releasing or detaching the views, unlike closeAllAnswer.
        answerViewMap.clear();
    }

    public void updateAnswerStage(AnswerStage answerStage) {
        // Dragging and resizing through the mask are allowed only for a teacher, with the new
        // board enabled, in the prepare stage.
        this.currentStage = answerStage;
        // 仅老师在准备阶段可拖拽缩放答题板
        boolean needListenerDraw = ConstantUtils.isTEACHER(ClassConfigManager.Companion.getRoleType()) &&
                ClassConfigManager.Companion.isOpenNewAnswerBoard() &&
                currentStage == AnswerStage.PREPARE_STAGE;
        dragMaskView.setIsHavePermission(needListenerDraw);
        switch (currentStage) {
            case PREPARE_STAGE: {
                // In the prepare stage a teacher gets the tools and the distribute button, a
                // student sees the tools hidden, and both get the prepare label.
                selectGroup.setVisibility(GONE);
                if (ConstantUtils.isTEACHER(userData.getRoleType())) {
                    //老师
                    toolView.setToolShow(true);
                    String distribution = getContext().getString(R.string.answer_stribution);
                    toolView.setDistributionShow(distribution, R.drawable.shape_solid_3664ec_corner_4);
                } else {
                    //学生
                    stageText.setText(R.string.answer_prepare_stage);
                    toolView.setToolShow(false);
                }
                toolView.showHideStudentEditSubmit(false);
                boardNameText.setText("");
                boardNameText.setVisibility(GONE);
                submitNumText.setVisibility(GONE);
                stageText.setText(R.string.answer_prepare_stage);
                stageText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_1CCD9D));
            }
            break;
            case ANSWER_QUESTIONS_STAGE: {
                if (ConstantUtils.isTEACHER(userData.getRoleType()) ||
                        ConstantUtils.isInvigilator(userData.getRoleType())) {
                    // While answering and while marking, the submit count is shown to teachers and
                    // invigilators unless the roster is hidden.
                    submitNumText.setVisibility(ClassConfigManager.Companion.getHideRoster() ? GONE : VISIBLE);
                }
                // While answering, a teacher gets the "take back all" action and the board picker.
                // Other roles have them hidden, and invigilators also keep the toolbar hidden.
                if (ConstantUtils.isTEACHER(userData.getRoleType())) {
                    toolView.takeBackOrDeliveryAgain(getContext().getString(R.string.answer_all_back),
                            R.drawable.shape_solid_ff902d_corner_8);
                    selectGroup.setVisibility(VISIBLE);
                } else {
                    submitNumText.setVisibility(GONE);
                    selectGroup.setVisibility(GONE);
                    toolView.setDistributionShow();
                }
                toolView.showHideStudentEditSubmit(false);
                boardNameText.setVisibility(GONE);
                stageText.setText(R.string.answer_questions_stage);
                stageText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_1CCD9D));
                if (!ConstantUtils.isInvigilator(userData.getRoleType())) {
                    toolView.setToolShow(true);
                }
            }
            break;
            case READ_OVER_STAGE: {
                // While marking, a teacher gets "distribute again", and other roles see which
                // user's board is shown, taken from the dialog's selection.
                if (ConstantUtils.isTEACHER(userData.getRoleType()) || ConstantUtils.isInvigilator(userData.getRoleType())) {
                    submitNumText.setVisibility(ClassConfigManager.Companion.getHideRoster() ? GONE : VISIBLE);
                }
                if (ConstantUtils.isTEACHER(userData.getRoleType())) {
                    selectGroup.setVisibility(VISIBLE);
                    toolView.setToolShow(true);
                    toolView.takeBackOrDeliveryAgain(getContext().getString(R.string.answer_stribution_again),
                            R.drawable.shape_solid_3664ec_corner_4);
                    boardNameText.setVisibility(GONE);
                } else {
                    submitNumText.setVisibility(GONE);
                    selectGroup.setVisibility(GONE);
                    toolView.setToolShow(false);
                    toolView.setDistributionShow();
                    boardNameText.setVisibility(VISIBLE);
                    if (null != selectedDialog) {
                        WindowData selectedData = selectedDialog.getSelectedData();
                        if (null != selectedData) {
                            boardNameText.setText(selectedData.getSourceName() +
                                    getContext().getString(R.string.some_one_answer_board));
                        }
                    }
                }
                toolView.showHideStudentEditSubmit(false);
                stageText.setText(R.string.answer_readover_stage);
                stageText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_FC4C4C));
            }
            break;
            default:
                break;
        }
    }

    public void onNewUserJoin(long userId) {
        if (selectedDialog != null) {
            // Unknown users map to window id 0, which is still passed to the dialog.
            selectedDialog.updateOnlineState(findWidByUid(userId));
        }
    }

    public void onLeaveChange(long iUid) {
        if (selectedDialog != null) {
            selectedDialog.updateOfflineState(findWidByUid(iUid));
        }
    }

    public final long findWidByUid(long uid) {
        // Returns the first board bound to the uid, the 20000 board included, or 0 when there is
        // none.
        for (Map.Entry<Long, AnswerView> answerViewEntry : answerViewMap.entrySet()) {
            if (answerViewEntry.getValue().getAnswerViewToUid() == uid) {
                return answerViewEntry.getKey();
            }
        }
        return 0;
    }

    private int getNickNameBgColor() {
        //随机颜色
        int index = (int) (Math.random() * mNickNameColors.length);
        if (index == mNickNameColors.length) {
            index = index - 1;
        }
        return mNickNameColors[index];
    }

    /**
     * 是否满足 blackboard full 全屏
     *
     * @param width width
     * @return boolean
     */
    public static boolean isWidthFull(float width) {
        boolean full = false;
        // Seat modes other than classic and single never count as full width.
        if (ConstantUtils.isSeatModeInClassic()) {
            // With the seat open in classic mode, a width of at least about 0.727 counts as full;
            // for example, 0.728 + 0.003 reaches 0.73. Otherwise the width must be within 0.003 of
            // 1: 0.998 is full, 0.99 is not.
            if (ConstantUtils.isOpenedSeat()) {
                // 新旧适配，小于0.73相差比例 0.3%，部分设备算法不精准
                if ((width + 0.0030f) >= 0.73f) {
                    full = true;
                }
            } else {
                // 新旧适配，在1附近相差比例 0.3%
                if (Math.abs(1 - width) <= 0.0030f) {
                    full = true;
                }
            }
        } else if (ConstantUtils.isSeatModeInSingle()) {
            // 新旧适配，在1附近相差比例 0.3%，部分设备算法不精准
            if (Math.abs(1 - width) <= 0.0030f) {
                full = true;
            }
        }

        return full;
    }

    // 隐藏答题板上的loading
    public final void dismissLoading() {
        // Safe to call before the overlay exists; it then does nothing.
        if (loadingView != null) {
            loadingView.dismiss();
        }
    }

    public int getActualHeight() {
        return actualHeight;
    }

    public int getActualWidth() {
        return actualWidth;
    }

    private void setBitmapByAnswer(Bitmap bitmap) {
        LogUtils.i("AnswerLayout", "===setBitmapByAnswer===" + userData);
        // Only isAttendClass roles insert images, and the image goes into the visible board, not
        // necessarily the user's own.
        if (bitmap != null && ConstantUtils.isAttendClass(userData.getRoleType())) {
            AnswerView view = getCurrentShowAnswerView();
            if (view != null) {
                view.setBitmap(bitmap);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The flag is set on every return, including a cancel.
        ConstantUtils.isShowSuspensionWindow = true;
        // The two accepted request codes take different sources. 10001 reads the file held by the
        // toolbar, and 10002 resolves the returned Uri to a path.
        if (resultCode == Activity.RESULT_OK) {//从相册或拍照选取图片之后默认插入到答题板
            // Compression is asynchronous; AnswerSheetPresenter is told which request produced the
            // path and ends in onImageCompressed.
            if (requestCode == 10001) {
                File file = toolView.getImageFile();
                if (file != null) {
                    String path = file.getAbsolutePath();
                    BitmapUtils.imageCompress(getContext(), path,
                            new AnswerSheetPresenter(this, true));
                }
            } else if (requestCode == 10002) {
                // A null Intent or Uri is ignored silently, and the toolbar state is not restored
                // in that case.
                if (context != null) {
                    if (data != null && data.getData() != null) {
                        Uri uri = data.getData();
                        String path = UriUtils.getFileAbsolutePath(context, uri);
                        BitmapUtils.imageCompress(getContext(), path,
                                new AnswerSheetPresenter(this, false));
                    }
                }
            }
        } else {//点击了取消
            // Any result other than RESULT_OK returns the toolbar to its state before picking.
            toolView.cancelSelectImageRestorePreviousState();
        }
    }

    /**
     * 删除drag mask
     */
    public void removeDragMaskView() {
        // Works whether or not the mask is attached; a mask with no ViewGroup parent is left
        // alone.
        ViewParent parent = dragMaskView.getParent();
        if (parent instanceof ViewGroup) {
            ViewGroup parentView = (ViewGroup) parent;
            parentView.removeView(dragMaskView);
        }
    }
}
