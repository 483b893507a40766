/*
 * Drives the answer board's horizontal tool bar and turns each tool tap into calls on an
 * IAnswerToolListener, which must be set before any tool is chosen. Taps from the bar arrive in
 * onToolSelected and taps from the more-tools dialog in ToolItemClickListener; both close pop-ups,
 * end any text edit, send click reports and then pass the tool, pen or text settings to the
 * listener. Pen and text settings live in shared fields that PenColorListener, TextColorListener
 * and applySelectedSize update and re-send. As a DoodleViewListener it binds a selected DoodleText
 * to a text input bar it adds to the activity window, and enables undo and redo from the board's
 * stack sizes. onDetachedFromWindow nulls the adapter, context and input fields set up in the
 * constructor.
 */
package app.cylania.videoclass.view.answer.tool;

import ai.velmerel.kit.data.doodle.core.IDoodleSelectableItem;
import ai.velmerel.kit.data.doodle.items.DoodleBitmap;
import ai.velmerel.kit.data.doodle.items.DoodleText;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cylania.ConstantUtils;
import app.cylania.R;
import app.cylania.course.entry.ClassConfigManager;
import app.cylania.utils.AndroidApiAdapter;
import app.cylania.utils.LogUtils;
import app.cylania.utils.PermissionUtils;
import app.cylania.utils.PhoneDataManager;
import app.cylania.utils.RandomPenUtils;
import app.cylania.videoclass.control.classdata.CalculateCourseUtils;
import app.cylania.videoclass.helper.ReportHandler;
import app.cylania.videoclass.view.answer.AnswerView;
import app.cylania.videoclass.view.answer.tool.iml.OnAnswerToolCallback;
import app.cylania.widget.dialog.base.BaseLayerDialog;
import app.cylania.widget.dialog.common.DialogsManager;
import app.cylania.widget.dialog.common.PenColorDialog;
import app.cylania.widget.dialog.common.TextColorDialog;
import app.cylania.widget.floatview.utils.InputMethodUtils;
import app.cylania.widget.view.AnswerToolDialog;

import com.gyf.immersionbar.ImmersionBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.AnswerToolLayerCallback;
import unnamed.ClickActionListener;
import unnamed.InputEditorActionListener;
import unnamed.InputTextWatcher;
import unnamed.PenDialogLayerCallback;
import unnamed.TextDialogLayerCallback;
import unnamed.ViewActionTask;
import unnamed.ViewClickListener;

/**
 * Answer Board Tool Bar
 */
public class AnswerToolView extends LinearLayout implements AnswerView.DoodleViewListener {
   // new select tools
    public static final int ANSWER_TOOL_MOUSE_MOVE = 0;
    /**
     * Tool type codes. onToolSelected compares the tapped bar position directly with these values,
     * and selectedTool and the more-tools dialog use the same codes.
     */
    public static final int ANSWER_TOOL_HAND_MOVE = 1;
    public static final int ANSWER_TOOL_PEN = 2;
    public static final int ANSWER_TOOL_TEXT = 3;
    public static final int ANSWER_TOOL_SELECT_PHOTO = 4;
    public static final int ANSWER_TOOL_ERASE = 5;
    public static final int ANSWER_TOOL_CLEAR_SCREEN = 6;
    public static final int ANSWER_TOOL_LASER = 7;
    public static final int ANSWER_TOOL_UNDO = 8;
    public static final int ANSWER_TOOL_REDO = 9;
    public static final int ANSWER_TOOL_MORE = 10;

    public final String logTag = getClass().getSimpleName();

    /**
     * Receives every tool, pen and text choice. Most methods call it without a null check, so it
     * must be set through setAnswerToolsListener first.
     */
    public IAnswerToolListener toolListener;

    public final View rootView;
    /**
     * The DoodleText currently bound to the input bar. It is set when the board selects a text
     * item, and it is ended with done() when another tool is picked or the view detaches.
     */
    public DoodleText editingText = null;
    public InputMethodManager inputMethodManager = null;
    public View inputLayout = null;
    public EditText inputEditText = null;
    public View inputCompleteButton = null;
    /**
     * Current pen and text settings, re-sent in full on every change. The constructor sets both
     * colours to the red pen colour and sets penShape to the curve-line shape id.
     */
    public float penSize = 2f;
    public float textSize = 18f;
    public int penColor = 0;
    public int penShape;
    public int textColor = 0;
    public RecyclerView toolRecyclerView;
    public final TextView distributionText;
    public final TextView deliveryAgainText;
    public final TextView editSubmitText;
    public AnswerToolAdapter toolAdapter;
    public Context context;
    public AnswerToolDialog moreToolsDialog;
    public BaseLayerDialog penColorDialog;
    public BaseLayerDialog textColorDialog;
    /**
     * Tool chosen from the more-tools dialog, or -1. On phones it is reset whenever a bar tool
     * other than photo or more is tapped. It is passed to the dialog to mark the current choice.
     */
    public int selectedTool = -1;
    public LoadingDialogUtil loadingDialogUtil;
    public File imageFile = null;
    /**
     * Passed to the more-tools dialog as its tools count each time the dialog is built.
     */
    public int toolsCount = 2;
    public OnAnswerToolCallback answerToolCallback;


    public AnswerToolView(Context context) {
        this(context, null);
    }

    public AnswerToolView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnswerToolView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflating with a parent attaches the layout to that parent and returns the parent, so
        // rootView is this view itself.
        rootView = LayoutInflater.from(context).inflate(R.layout.vclass_answer_tool_layout, this);
        toolRecyclerView = rootView.findViewById(R.id.rvTool);
        distributionText = rootView.findViewById(R.id.tvToolDistribution);
        deliveryAgainText = rootView.findViewById(R.id.deliveryAgainTv);
        editSubmitText = rootView.findViewById(R.id.tvEditSubmit);
        if (null == toolAdapter){
            toolAdapter = new AnswerToolAdapter();
        }
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(context);
        mLinearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        toolRecyclerView.setLayoutManager(mLinearLayoutManager);
        // With no item animator, selection changes redraw without change animations.
        toolRecyclerView.setItemAnimator(null);
        toolRecyclerView.setAdapter(toolAdapter);

        // The three status texts share one listener class, and each is given its own index.
        distributionText.setOnClickListener(new ViewClickListener(this, 0));
        deliveryAgainText.setOnClickListener(new ViewClickListener(this, 1));
        editSubmitText.setOnClickListener(new ViewClickListener(this, 2));
        // The context must be an Activity here. It is cast to read the bar sizes and to find
        // llAroundVideoContainer, which is given RelativeLayout params.
        if (this.context != null) {
            inputMethodManager = (InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputLayout = LayoutInflater.from(this.context).inflate(R.layout.base_inputmethod_view, null);
            // Bar width is the screen width minus the navigation bar and the notch. For example, a
            // 2400 px screen with a 100 px navigation bar and an 80 px notch gives a 2220 px bar,
            // placed 80 px from the start and 100 px from the end.
            int barScreenWidth = (int) (CalculateCourseUtils.Companion.getInstance().getMSreenWidth() - ImmersionBar.getNavigationBarHeight((Activity) this.context) - ImmersionBar.getNotchHeight((Activity)this.context));
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(barScreenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMarginStart(ImmersionBar.getNotchHeight((Activity)this.context));
            layoutParams.setMarginEnd(ImmersionBar.getNavigationBarHeight((Activity) this.context));
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            ViewGroup mAnswerViewPGroup = ((Activity) this.context).getWindow().findViewById(R.id.llAroundVideoContainer);
            // The input bar lives in the activity's container, not inside this view, so it sits at
            // the screen bottom and has to be removed from that container on detach.
            mAnswerViewPGroup.addView(inputLayout, layoutParams);
            // Hidden until refreshInput shows it for a selected text item.
            inputLayout.setVisibility(GONE);

            inputCompleteButton = inputLayout.findViewById(R.id.inputMethodComplete);
            inputEditText = inputLayout.findViewById(R.id.inputMethodEditText);
        }

        // pen color
        int penBackColor = AndroidApiAdapter.getColor(R.color.color_pen_red);
        penColor = penBackColor;
        // text color
        textColor = AndroidApiAdapter.getColor(R.color.color_pen_red);

        penShape = R.id.toolsPenCurveLine;

        // Input listeners are attached only when the input bar was built, that is, when a context
        // was given.
        if (inputLayout != null) {
            inputCompleteButton.setOnClickListener(new ClickActionListener(this, 0));

            inputEditText.addTextChangedListener(new InputTextWatcher(this, 0));

            inputEditText.setOnEditorActionListener(new InputEditorActionListener(this, 0));
        }

        // 添加监听事件
        toolAdapter.setAnswerToolItemClickListener((view, position) -> onToolSelected(position, view, false));
    }

    @Override
    public void onDetachedFromWindow() {
        if (toolAdapter != null) {
            toolAdapter.unAnswerToolsListener();
            toolAdapter = null;
        }
        if (toolRecyclerView != null) {
            toolRecyclerView.removeAllViews();
            toolRecyclerView = null;
        }
        // text done
        if (editingText != null) {
            // An exception from done() is swallowed so detach still goes on to release the
            // remaining fields.
            try {
                editingText.done();
            } catch (Exception ignored) {
            }
        }
        editingText = null;
        inputMethodManager = null;
        if (inputLayout != null && inputLayout.getParent() instanceof ViewGroup) {
            // Removed after this detach pass, which may still be walking the container's children.
            ViewGroup inputParent = (ViewGroup) inputLayout.getParent();
            View input = inputLayout;
            inputParent.post(() -> inputParent.removeView(input));
        }
        inputLayout = null;
        inputEditText = null;
        inputCompleteButton = null;
        // From here on context is null. isPad then receives null, and checkSelectPhotoPermission
        // does nothing because null is not an Activity.
        context = null;
        super.onDetachedFromWindow();
    }

    public void setShowClearScreen(boolean isClear){
        // toolAdapter is null after detach, so this and the other adapter calls hold only while
        // the view is attached.
        toolAdapter.setShowClearScreen(isClear);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only when the new answer board is enabled, the new height h is handed to a
        // ViewActionTask run 200 ms later.
        if (ClassConfigManager.Companion.isOpenNewAnswerBoard()){
            postDelayed(new ViewActionTask(this, h, 0), 200);
        }
    }

    // edit/submit button state and tool bar visibility
    public void setStudentEditSubmitStatus(boolean isSubmit) {
        // true marks the button selected with the submit label and shows the tools. false shows
        // the change label and hides the tools with INVISIBLE, which keeps their space in the
        // layout.
        editSubmitText.setSelected(isSubmit);
        editSubmitText.setText(isSubmit ? R.string.submit_bt: R.string.subscribe_room_info_change);
        toolRecyclerView.setVisibility(isSubmit ? VISIBLE: INVISIBLE);
    }

    // show or hide student edit submit button
    public void showHideStudentEditSubmit(boolean isShow) {
        editSubmitText.setVisibility(isShow ? VISIBLE : GONE);
    }

    public void setToolShow(boolean isShow){
        if (isShow) {
            toolRecyclerView.setVisibility(VISIBLE);
        } else {
            toolRecyclerView.setVisibility(INVISIBLE);
        }
    }

    /**
     * set distribution show
     *
     * @param show The current status shows the status text
     */
    public void setDistributionShow(String show, int res) {
        // Shows the distribution label with the given text and background and hides the
        // deliver-again label. takeBackOrDeliveryAgain does the opposite, so these two methods
        // leave only one label visible.
        distributionText.setText(show);
        distributionText.setBackgroundResource(res);
        distributionText.setVisibility(VISIBLE);
        deliveryAgainText.setVisibility(GONE);
    }

    /**
     * hide distribution show
     */
    public void setDistributionShow() {
        distributionText.setVisibility(GONE);
    }


    /**
     * take back or delivery again
     */
    public void takeBackOrDeliveryAgain(String show, int res) {
        deliveryAgainText.setText(show);
        deliveryAgainText.setBackgroundResource(res);
        distributionText.setVisibility(GONE);
        deliveryAgainText.setVisibility(VISIBLE);
    }


    /**
     * 显示或隐藏画笔颜色工具弹窗
     */
    public final void showPenColorDialog(View targetView) {
        // The dialog is built once and then reused. On build it is seeded with the current colour
        // and size only when penColor is no longer the default red; otherwise it is left as the
        // dialog manager built it.
        if (penColorDialog == null) {
            penColorDialog = DialogsManager.Companion.getInstance().getPenColorToolsDialog(getContext(), targetView, new PenColorListener(this), Gravity.TOP);
            penColorDialog.setLayerResultCallback(new PenDialogLayerCallback(this));
            if (penColor != AndroidApiAdapter.getColor(R.color.color_pen_red)) {
                if (penColorDialog instanceof PenColorDialog) {
                    ((PenColorDialog) penColorDialog).setSelectedColorAndMinPenSize(penColor, penSize);
                }
            }
        } else {
            if (penColorDialog instanceof PenColorDialog) {
                // On reuse, only the anchor moves to the new target view.
                penColorDialog.setTargetView(targetView, Gravity.TOP);
            }
        }
        // Each call toggles the dialog: a visible one is hidden and a hidden one is shown.
        if (penColorDialog.isShowIng()) {
            penColorDialog.dismiss(View.INVISIBLE);
        } else {
            penColorDialog.show();
        }
    }

    /**
     * Stores a colour and size given from outside and re-sends them with the current shape,
     * without touching the colour dialog.
     */
    public void setRandomPenColorAndMinPenSize(int penColor, float penSize) {
        this.penColor = penColor;
        this.penSize = penSize;
        toolListener.onSelectedPen(penColor, penSize, penShape);
    }


    /**
     * update redo and undo state
     */
    public void updateRedoAndUndoState(boolean restoreRemark, boolean deleteRemark) {
        // Only pads change undo and redo state. getPositionByType gives -1 when the bar lacks that
        // button, and the adapter is refreshed once if either button exists. For example, 3 undo
        // items and 0 redo items arrive through onItemURStackSizeChanged as (false, true), which
        // enables undo and disables redo.
        if (PhoneDataManager.isPad(context)) {
            List<AnswerToolData> remarkViewBeans = toolAdapter.getData();
            int position = toolAdapter.getPositionByType(AnswerToolView.ANSWER_TOOL_UNDO);
            int redoPosition = toolAdapter.getPositionByType(AnswerToolView.ANSWER_TOOL_REDO);
            if (-1 != position){
                remarkViewBeans.get(position).setEnabled(deleteRemark);
            }
            if (-1 != redoPosition){
                remarkViewBeans.get(redoPosition).setEnabled(restoreRemark);
            }
            if (-1 != position || -1 != redoPosition){
                toolAdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * 显示或隐藏文字颜色工具弹窗
     */
    public final void showTextColorDialog(View targetView) {
        // Same lazy build, retarget and toggle pattern as showPenColorDialog, but with no colour
        // seeding.
        if (textColorDialog == null) {
            textColorDialog = DialogsManager.Companion.getInstance().getTextColorToolsDialog(getContext(), targetView, new TextColorListener(this), Gravity.TOP);
            textColorDialog.setLayerResultCallback(new TextDialogLayerCallback(this));
        } else {
            if (textColorDialog instanceof TextColorDialog) {
                textColorDialog.setTargetView(targetView, Gravity.TOP);
            }
        }
        if (textColorDialog.isShowIng()) {
            textColorDialog.dismiss(View.INVISIBLE);
        } else {
            textColorDialog.show();
        }
    }


    /**
     * set listener
     *
     * @param listener AnswerToolListener
     */
    public void setAnswerToolsListener(IAnswerToolListener listener) {
        toolListener = listener;
    }

    public interface IAnswerToolListener {

        void onSelectedTool(int toolType);

        void onSelectedText(int textColor, float textSize);

        void onSelectedPen(int penColor, float penSize, int penType);

        void onSelectedLineType(int type, boolean horizontal);
    }

    @Override
    public void onEditSelectedItem(IDoodleSelectableItem selectableItem, long touchPointID, boolean selected) {
        // Only text items matter here; other selectable items are ignored.
        if (selectableItem instanceof DoodleText) {
            if (selected) {
                editingText = (DoodleText) selectableItem;
                LogUtils.i(logTag, new Object[]{"onEditSelectedItem: text: " + editingText.getText() + ", isActive: " + (inputMethodManager != null && inputMethodManager.isActive())});
                // The item's text is loaded into the input bar only while the input method is
                // active; otherwise the item is just remembered.
                if (inputMethodManager != null && inputMethodManager.isActive()) {
                    refreshInput(editingText.getText());
                }
            } else {
                editingText = null;
                // not selected, hide input
                hideInput();
            }
        }

    }

    public void hideInput(){
        LogUtils.i(logTag, new Object[]{"hideInput"});
        // Closing through InputMethodUtils runs even when the manager is gone after detach. Hiding
        // the bar and the keyboard needs an active manager.
        InputMethodUtils.closedInputMethod();
        if (inputMethodManager != null && inputMethodManager.isActive()) {
            if (null != inputLayout) {
                inputLayout.setVisibility(View.GONE);
            }
            if (null != inputEditText) {
                inputMethodManager.hideSoftInputFromWindow(inputEditText.getApplicationWindowToken(), 0);
            }
        }

    }

    @Override
    public void onSelectableItem(long id, IDoodleSelectableItem selectableItem, boolean select) {
        if (selectableItem instanceof DoodleBitmap) {
            getItemBtn(ANSWER_TOOL_SELECT_PHOTO);
        }
    }

    /**
     * Linear search for the first tool whose getIndex equals type. It returns null when the bar
     * has no such tool.
     */
    public AnswerToolData getItemBtn(int type) {
        AnswerToolData itemButton = null;
        for (AnswerToolData btn : toolAdapter.getData()) {
            if (btn.getIndex() == type) {
                itemButton = btn;
                break;
            }
        }
        return itemButton;
    }

    /**
     * Dismisses each open dialog and drops it, so the next show builds a new one. The pen dialog
     * is then seeded again from penColor and penSize.
     */
    public void hideAllDialogWhenHideOrCloseAnswerBoard() {
        if (moreToolsDialog != null) {
            moreToolsDialog.dismiss(View.INVISIBLE);
            moreToolsDialog = null;
        }
        if (penColorDialog != null) {
            penColorDialog.dismiss(View.INVISIBLE);
            this.penColorDialog = null;
        }
        if (textColorDialog != null) {
            textColorDialog.dismiss(View.INVISIBLE);
            this.textColorDialog = null;
        }
    }

    @Override
    public void onItemURStackSizeChanged(long touchPointID, int undoItemCount, int redoItemCount) {
        // Undo is enabled while undo items remain and redo while redo items remain. The parameter
        // order is (restore, delete).
        updateRedoAndUndoState(redoItemCount > 0, undoItemCount > 0);
    }

  /**
   * text must not be null, since its length is read. The cursor moves to the end, then selectAll
   * selects the whole text, so the first keystroke replaces it. inputMethodManager is non-null
   * whenever these two views are, because the constructor sets all three together and detach
   * clears them together.
   */
  public void refreshInput(String text) {
        if (null != inputEditText && null != inputLayout) {
            inputEditText.setText(text);
            inputEditText.setSelection(text.length());
            inputLayout.setVisibility(View.VISIBLE);
            inputEditText.requestFocus();
            inputEditText.selectAll();
            inputEditText.setInputType(InputType.TYPE_CLASS_TEXT);
            inputMethodManager.showSoftInput(inputEditText, 0);
        }
    }

    /**
     * When no bar tool is selected, an eraser or laser chosen from the more-tools dialog is
     * re-sent and nothing else is done. Otherwise the current tool is replayed with needRestore
     * true, which opens no dialogs and sends no reports.
     */
    public void cancelSelectImageRestorePreviousState() {
        if (null == toolAdapter) {
            return;
        }
        int currentToolPosition = toolAdapter.getToolIndex();
        if (-1 == currentToolPosition) {
            if (ANSWER_TOOL_ERASE == selectedTool) {
                toolListener.onSelectedTool(ANSWER_TOOL_ERASE);
                return;
            } else if (ANSWER_TOOL_LASER == selectedTool) {
                toolListener.onSelectedTool(ANSWER_TOOL_LASER);
                return;
            }
        }
        // When there is no bar tool and no eraser or laser, getToolIndex's -1 is replayed here. It
        // matches no branch, opens nothing, and the listener gets onSelectedTool(-1).
        onToolSelected(currentToolPosition, null, true);
    }

    /**
     * @param position position of toolbar
     */
    public final void onToolSelected(int position, View viewToDismissAboveView, boolean needRestore) {
        // On phones, picking any bar tool other than photo or more clears the more-dialog choice.
        // Pads keep it.
        if (!PhoneDataManager.isPad(context) && position != ANSWER_TOOL_SELECT_PHOTO && position != ANSWER_TOOL_MORE) {
            selectedTool = -1;
        }
        // Pen and text always re-send their settings, even when restoring. Only user taps open
        // their dialogs.
        if (position == ANSWER_TOOL_PEN) {
            if (!needRestore) {
                // Ends any text edit with done() and hides the input bar before the pen takes
                // over.
                if (editingText != null) {
                    editingText.done();
                    editingText = null;
                }
                hideInput();
                showPenColorDialog(viewToDismissAboveView);
            }
            toolListener.onSelectedPen(penColor, penSize, penShape);
        } else if (position == ANSWER_TOOL_TEXT) {
            if (!needRestore) {
                // Unlike the pen branch, a text edit in progress stays open.
                showTextColorDialog(viewToDismissAboveView);
            }
            toolListener.onSelectedText(textColor, textSize);
        } else  if (!needRestore) {
            if (penColorDialog != null && penColorDialog.isShowIng()) {
                penColorDialog.dismiss(View.INVISIBLE);
            }
            if (textColorDialog != null && textColorDialog.isShowIng()) {
                textColorDialog.dismiss(View.INVISIBLE);
            }
            if (editingText != null) {
                editingText.done();
                editingText = null;
            }
            hideInput();
            switch (position) {
                case ANSWER_TOOL_MOUSE_MOVE:
                    ReportHandler.Companion.getInstance().sendClickMouseEvent();
                    break;
                case ANSWER_TOOL_HAND_MOVE:
                    ReportHandler.Companion.getInstance().sendClickChooseEvent();

                    break;
                case ANSWER_TOOL_SELECT_PHOTO:

                    ReportHandler.Companion.getInstance().sendClickBlackboardMapEvent();
                    // Photo also starts the permission request; its outcome arrives in the
                    // callbacks of checkSelectPhotoPermission.
                    checkSelectPhotoPermission();
                    break;
                case ANSWER_TOOL_ERASE:
                    ReportHandler.Companion.getInstance().sendClickRubberEvent();
                    break;
                case ANSWER_TOOL_LASER:
                    ReportHandler.Companion.getInstance().sendClickLaserPenEvent();
                    break;
                case ANSWER_TOOL_MORE:
                    // The more-tools dialog is rebuilt on every tap so it reflects the current
                    // selectedTool and toolsCount. Any old dialog is closed first.
                    if (moreToolsDialog != null) {
                        if (moreToolsDialog.isShowIng()) {
                            moreToolsDialog.dismiss(View.INVISIBLE);
                        }
                        moreToolsDialog = null;
                    }
                    moreToolsDialog = new AnswerToolDialog.MoreToolsBuilder(getContext(), toolRecyclerView)
                            .setGravity(Gravity.TOP)
                            .setDismissType(View.INVISIBLE)
                            .setIntercept(true)
                            .setTouchRestHide(true)
                            .setCurrentSelectedTool(selectedTool)
                            .setType(0)
                            .setShowToolsCount(toolsCount)
                            .build();
                    moreToolsDialog.setItemClickListener(new ToolItemClickListener(this));
                    moreToolsDialog.setLayerResultCallback(new AnswerToolLayerCallback(this));
                    moreToolsDialog.show();
                    break;
                case ANSWER_TOOL_REDO:
                    ReportHandler.Companion.getInstance().reportRecover();
                    break;
                case ANSWER_TOOL_UNDO:
                    ReportHandler.Companion.getInstance().reportRevoke();
                    break;
            }
        }
        // Every path ends here, so the listener receives the tool code even for pen, text and
        // restore calls.
        toolListener.onSelectedTool(position);
    }

    public void checkSelectPhotoPermission() {
        Context ctx = context;
        // Only an Activity can host the request; with any other context, or a null one, nothing
        // happens.
        if (ctx instanceof Activity){
            ArrayList<String> permissions = new ArrayList<>();
            permissions.add(Manifest.permission.CAMERA);
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            permissions.add(Manifest.permission.READ_MEDIA_VIDEO);
            permissions.add(Manifest.permission.READ_MEDIA_IMAGES);
            permissions.add(Manifest.permission.READ_MEDIA_AUDIO);
            // If granted, requestWriteSave is called on the callback when one is set. If denied,
            // only the loading dialog is dismissed. Each lambda returns Unit because the utility
            // takes Kotlin function types.
            PermissionUtils.permissionsRequest((Activity) ctx, context.getString(R.string.permission_not_upload_photo), permissions, () -> {
                if (this.answerToolCallback != null) {
                    this.answerToolCallback.requestWriteSave();
                }
                return kotlin.Unit.INSTANCE;
            }, denied -> {
                dismissDialog();
                return kotlin.Unit.INSTANCE;
            });
        }
    }

    /**
     * Maps a size button id to a pen or text size. Unknown ids leave the size as it was but still
     * re-send the settings. For example, toolsPenLine_3 sets penSize to 6 and, for a student, also
     * stores it through RandomPenUtils; text sizes are never stored this way.
     */
    public static void applySelectedSize(AnswerToolView view, int resId, boolean isPen) {
        if (isPen) {
            if (resId == R.id.toolsPenLine_1) {
                view.penSize = 1;
            } else if (resId == R.id.toolsPenLine_2) {
                view.penSize = 2;
            } else if (resId == R.id.toolsPenLine_3) {
                view.penSize = 6;
            } else if (resId == R.id.toolsPenLine_4) {
                view.penSize = 12;
            }
            int roleType = ClassConfigManager.Companion.getRoleType();
            if (ConstantUtils.isStudent(roleType)){//学生，记录画笔大小状态
                RandomPenUtils.setRandomPenSize(2, view.penSize);
            }
            view.toolListener.onSelectedPen(view.penColor, view.penSize, view.penShape);
        } else {
            if (resId == R.id.toolsTextSize_14) {
                view.textSize = 14;
            } else if (resId == R.id.toolsTextSize_18) {
                view.textSize = 18;

            } else if (resId == R.id.toolsTextSize_24) {
                view.textSize = 24;

            } else if (resId == R.id.toolsTextSize_32) {
                view.textSize = 32;
            }

            view.toolListener.onSelectedText(view.textColor, view.textSize);
        }
    }

    /**
     * Switches to hand move and marks it on the bar only when a listener is set. The loading
     * dialog is dismissed either way.
     */
    public void selectPhotoSuccess() {
        if (null != toolListener){
            toolListener.onSelectedTool(ANSWER_TOOL_HAND_MOVE);
            // mark the hand move tool as selected
            toolAdapter.updateSelectedToolState(ANSWER_TOOL_HAND_MOVE);
        }
        dismissDialog();
    }

    /**
     * dismiss loading dialog
     */
    public void dismissDialog() {
        // Does nothing while loadingDialogUtil is null.
        if (null != loadingDialogUtil){
            loadingDialogUtil.dismissLoading();
        }
    }

    public File getImageFile() {
        return imageFile;
    }

    public void updateToolIconSize(float newScale){
        toolAdapter.updateToolIconSize(newScale);
    }

    public void setOnAnswerToolCallback(OnAnswerToolCallback answerToolCallback) {
        this.answerToolCallback = answerToolCallback;
    }
}
