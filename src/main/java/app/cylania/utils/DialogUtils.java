/*
 * Static helpers that build and show the app's dialogs and sheets: message dialogs with one, two
 * or right-side buttons, school-switch lists, photo pickers, and a full-featured dialog with many
 * options. Each dialog builder first checks isActivityAlive and returns early, with null or
 * nothing, when the context is not a live Activity. choosePhoto and takePhoto start external
 * activities and leave the pending request code, plus the camera file's path and uri, in static
 * fields that the result-handling code reads back. currentFullDialog holds the dialog last built
 * by showForbidInfoDialog so that dismissDialog, isShow and removeAll can act on it later. Button
 * and option clicks go to small listener objects that receive the dialog, the caller's callback
 * and an integer argument.
 */
package app.cylania.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import app.cylania.ConstantUtils;
import app.cylania.R;
import app.cylania.base.dialog.BaseMessageDialog;
import app.cylania.base.dialog.BottomSheetDialog;
import app.cylania.base.dialog.LeftSheetDialog;
import app.cylania.base.dialog.OutInfoDialog;
import app.cylania.base.dialog.SheepOption;
import app.cylania.base.dialog.SwitchDialog;
import app.cylania.base.dialog.TextStyle;
import app.cylania.course.entry.ClassConfigManager;
import app.cylania.im.iml.OnImageSaveCallback;
import app.cylania.im.iml.OnTakePhotoCallback;
import app.cylania.videoclass.helper.interf.ISwitchSchoolItemClickCallbak;
import app.cylania.videoclass.module.CheckInClassroomEntity;
import app.cylania.videoclass.module.QuerySchoolListBean;
import app.cylania.videoclass.module.SchoolIdAndName;
import app.cylania.videoclass.view.timer.RxTimer;
import app.cylania.videoclass.view.timer.TimeUtils;
import app.cylania.widget.FullFunctionDialog;
import app.cylania.widget.JurisdictionDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.CallbackDispatcher;
import unnamed.DialogButtonClickListener;
import unnamed.DialogDismissListener;
import unnamed.PhotoOptionClickListener;
import unnamed.SheetCancelDismissListener;
import unnamed.MessageDialogButtonListener;
import unnamed.TakePhotoOptionClickListener;
import unnamed.PhotoOptionClickListener2;
import unnamed.PhotoCallbackClickListener;
import unnamed.PhotoSheetDismissListener;
import unnamed.DialogNegativeClickListener;
import unnamed.ItemDeviceClickListener;
import unnamed.BottomSheetOptionClickListener;
import unnamed.JurisdictionSettingListener;
import unnamed.MultiTaskRunnable2;
import unnamed.DismissDispatcher;

/**
 * 弹出框搓子
 */
public class DialogUtils {

    /**
     * Request code passed into choosePhoto and takePhoto. In choosePhoto, a pending request of 1
     * launches the album with REQUEST_CODE_CHOOSE_UPLOAD (4) instead. In takePhoto it is forwarded
     * as 1 unchanged.
     */
    public static final int SELECT_PIC_BY_TACK_PHOTO = 1;

    /**
     * Album request code that choosePhoto uses for every pending request except
     * SELECT_PIC_BY_TACK_PHOTO and UPLOAD_IM.
     */
    public static final int REQUEST_CODE_CHOOSE = 2;
    /**
     * Like any request code other than UPLOAD_IM, takePhoto forwards this value unchanged as the
     * activity request code. choosePhoto turns it into REQUEST_CODE_CHOOSE.
     */
    public static final int UPLOAD_BLACKBOARD = 3;
    /**
     * Album request code used only when the pending request is SELECT_PIC_BY_TACK_PHOTO.
     */
    public static final int REQUEST_CODE_CHOOSE_UPLOAD = 4;
    /**
     * Marks the IM flow. For this value choosePhoto launches with request code 100 and takePhoto
     * with 101, so neither launch uses 5 itself.
     */
    public static final int UPLOAD_IM = 5;
    /**
     * Dialog last created by showForbidInfoDialog. A new call replaces the reference without
     * dismissing the earlier dialog. Only removeAll sets it back to null.
     */
    public static FullFunctionDialog currentFullDialog;
    /**
     * Latest photo request code, written by choosePhoto, takePhoto and showBottomSheetDialog.
     * Nothing in this class resets it, so it keeps its value after the activity result arrives.
     */
    public static int pendingPhotoRequest;

    /**
     * Set by takePhoto to the uri handed to the camera as EXTRA_OUTPUT. The caller's result
     * handler reads it through getCameraTempUri to find the captured image.
     */
    public static Uri cameraTempUri;
    /**
     * Absolute path of the same file that cameraTempUri points to, set together with it in
     * takePhoto.
     */
    public static String cameraTempFilePath;

    /**
     * Returns null until takePhoto has run at least once, because static reference fields start as
     * null.
     */
    public static String getCameraTempFilePath() {
        return cameraTempFilePath;
    }

    public static Uri getCameraTempUri() {
        return cameraTempUri;
    }

    /**
     * 弹窗条件过滤：activity存活，不然会抛出异常。
     */
    public static boolean isActivityAlive(Context context) {
        // A null context, or a non-Activity context such as the application context, fails the
        // instanceof test and yields false. The dialog builders below therefore do nothing for it.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return false;
    }

    /**
     * dialog中的护眼模式处理
     */
    public static void applyEyeCare(Dialog dialog, View rootView) {
        // Requires the dialog's content view to contain R.id.eyeFrameLayout, because the
        // visibility call below dereferences the lookup result without a check.
        FrameLayout containerEye = dialog.findViewById(R.id.eyeFrameLayout);
        // Reads the stored flag on every call, so switching eye care on or off affects the next
        // dialog shown.
        boolean isEyeCare = NewSpUtils.getBoolean("is_eye_care");
        if (isEyeCare) {
            containerEye.setVisibility(View.VISIBLE);
            // The runnable is posted to rootView rather than run inline, so it executes from the
            // UI thread's message queue after the current work finishes.
            rootView.post(new MultiTaskRunnable2(25, containerEye, rootView));
        } else {
            containerEye.setVisibility(View.GONE);
        }
    }

    /**
     * 选择照片（不拍照）
     *
     * @param activity    当前Activity
     * @param requestCode 请求码
     */
    public static void choosePhoto(FragmentActivity activity, int requestCode) {
        // Raises both shared photo-in-progress flags before the external picker starts, so they
        // are already set while the app is in the background.
        ClassConfigManager.Companion.setMIsPhoto(true);
        pendingPhotoRequest = requestCode;
        Intent openAlbumIntent = new Intent(Intent.ACTION_PICK, null);
        openAlbumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        ConstantUtils.isIntentToTakePhoto = true;
        LogUtils.i("DialogUtils", " DialogUtil choosePhoto isIntentToTakePhoto = true");
        // Maps the pending request to the activity request code: 1 becomes 4, 5 (UPLOAD_IM)
        // becomes 100, and any other value, for example 3, becomes 2. The activity's result
        // handler must match these codes.
        if (pendingPhotoRequest == SELECT_PIC_BY_TACK_PHOTO) {
            activity.startActivityForResult(openAlbumIntent, REQUEST_CODE_CHOOSE_UPLOAD);
        } else {
            activity.startActivityForResult(openAlbumIntent, pendingPhotoRequest == UPLOAD_IM ? 100 : REQUEST_CODE_CHOOSE);
        }
    }

    /**
     * 拍照
     *
     * @param activity    当前Activity
     * @param requestCode 请求码
     */
    public static void takePhoto(FragmentActivity activity, int requestCode) {
        ClassConfigManager.Companion.setMIsPhoto(true);
        pendingPhotoRequest = requestCode;
        Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Creates the destination file before launching the camera and records both its path and
        // its uri in static fields. The camera saves the photo into EXTRA_OUTPUT, so the file
        // location must be known when the result comes back.
        File imageFile = FileUtils.createImageFile(activity);
        cameraTempFilePath = imageFile.getAbsolutePath();
        cameraTempUri = UriUtils.pathToUri(imageFile.getAbsolutePath(), activity);
        takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraTempUri);
        takePhotoIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        ConstantUtils.isIntentToTakePhoto = true;
        // Camera request code is 101 for UPLOAD_IM and otherwise the passed code itself. For
        // example, request 1 returns here as 1, while choosePhoto would use 4 for it.
        activity.startActivityForResult(takePhotoIntent, pendingPhotoRequest == UPLOAD_IM ? 101 : pendingPhotoRequest);
    }

    /**
     * 获取拍照dialog
     *
     * @param context  上下文
     * @param listener 监听
     */
    @Nullable
    public static BottomSheetDialog createGetPhotoDialog(Context context, IPhotoBtnListener listener) {
        // Returns null without building anything when the context is not a live Activity. The
        // sheet is built but not shown, so callers must null-check and call show() themselves.
        if (!isActivityAlive(context)) return null;
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog((Activity) context);
        ArrayList<SheepOption> sheepOptionList = new ArrayList<>();
        SheepOption sheepOptionTakePhoto = new SheepOption();
        // The take-photo option's listener also receives the context. The album and cancel options
        // use the same listener class with the same sheet and callback, differing only in the last
        // argument (0 or 1).
        sheepOptionTakePhoto.clickListener = new TakePhotoOptionClickListener(bottomSheetDialog, context, listener);
        sheepOptionTakePhoto.optionName = context.getString(R.string.take_photo);
        sheepOptionList.add(sheepOptionTakePhoto);
        SheepOption sheepPickFromAlbum = new SheepOption();
        sheepPickFromAlbum.clickListener = new PhotoOptionClickListener2(bottomSheetDialog, listener, 0);
        sheepPickFromAlbum.optionName = context.getString(R.string.pickup_from_album);
        sheepOptionList.add(sheepPickFromAlbum);
        bottomSheetDialog.setItems(sheepOptionList);
        // The dismiss handler also receives the caller's IPhotoBtnListener, so dismissing the
        // sheet can reach the same callback as the options.
        bottomSheetDialog.setOnDismissListener(new DismissDispatcher(listener, 1));
        // No optionName is set for the cancel entry here. It is installed as the sheet's bottom
        // option, not added to the item list.
        SheepOption sheepOptionCancal = new SheepOption();
        sheepOptionCancal.clickListener = new PhotoOptionClickListener2(bottomSheetDialog, listener, 1);
        bottomSheetDialog.setBottomOption(sheepOptionCancal);
        return bottomSheetDialog;
    }

    /**
     * Dismisses the dialog but keeps the reference, so isShow reports false afterwards. removeAll
     * also drops the reference.
     */
    public static void dismissDialog() {
        if (null == currentFullDialog) return;
        currentFullDialog.dismiss();
    }

    /**
     * 判断是否弹窗显示中
     */
    public static boolean isShow() {
        // Returns false both when no full dialog was ever built and after removeAll.
        if (null == currentFullDialog) return false;
        return currentFullDialog.isShowing();
    }

    /**
     * 关闭所有弹窗
    */
    public static void removeAll() {
        // Handles only currentFullDialog. Dialogs returned by the other builders are not tracked
        // here and must be dismissed by their callers.
        if (null != currentFullDialog) {
            currentFullDialog.dismiss();
        }
        currentFullDialog = null;
    }

    /**
     * Lists one row per school, then an optional personal row, with a cancel bottom option and a
     * bold 16-size title. If data is null the method returns before any dialog is created.
     */
    public static void showBottomRecycleSchoolListSheet(Context context, ISwitchSchoolItemClickCallbak callback, QuerySchoolListBean data) {
        if (!isActivityAlive(context)) return;
        if (null == data) return;
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog((Activity) context);
        ArrayList<SheepOption> sheepOptionList = new ArrayList<>();
        for (SchoolIdAndName school : data.getSchools()) {
            SheepOption sheepOption = new SheepOption();
            sheepOption.optionId = school.getId();
            sheepOption.optionName = school.getName();
            TextStyle textStyle = new TextStyle();
            // getId() is dereferenced, so every school needs a non-null id. A null currentSchoolId
            // simply leaves every row in color_2D2D33.
            if (school.getId().equals(ConstantUtils.currentSchoolId)) {
                textStyle.textColor = R.color.color_0551FF;
            } else {
                textStyle.textColor = R.color.color_2D2D33;
            }
            sheepOption.textStyle = textStyle;
            // School rows pass 0 and the personal row passes 1 to BottomSheetOptionClickListener.
            // showLeftRecycleSchoolListSheet uses the opposite values (1 for schools, 0 for
            // personal).
            sheepOption.clickListener = new BottomSheetOptionClickListener(bottomSheetDialog, callback, sheepOption, 0);
            sheepOptionList.add(sheepOption);
        }

        // The personal row is added after all school rows, and only when data.getPersonal() is
        // true. Its highlight uses the same id comparison as the school rows.
        if (data.getPersonal()) {
            SheepOption sheepOption = new SheepOption();
            sheepOption.optionId = data.getPersonalId();
            sheepOption.optionName = context.getString(R.string.switch_school_personal);
            TextStyle textStyle = new TextStyle();
            if (data.getPersonalId().equals(ConstantUtils.currentSchoolId)) {
                textStyle.textColor = R.color.color_0551FF;
            } else {
                textStyle.textColor = R.color.color_2D2D33;
            }
            sheepOption.textStyle = textStyle;
            sheepOption.clickListener = new BottomSheetOptionClickListener(bottomSheetDialog, callback, sheepOption, 1);
            sheepOptionList.add(sheepOption);
        }

        bottomSheetDialog.setItems(sheepOptionList);
        SheepOption sheepOptionCancel = new SheepOption();
        TextStyle textStyle = new TextStyle();
        textStyle.textColor = R.color.color_676D7D;
        sheepOptionCancel.textStyle = textStyle;
        // The cancel option's text is grey (color_676D7D) and its listener receives only the
        // sheet, not the school callback.
        sheepOptionCancel.clickListener = new DialogDismissListener(bottomSheetDialog, 4);
        bottomSheetDialog.setBottomOption(sheepOptionCancel);

        bottomSheetDialog.setTitle(R.string.acc_switch_school_info);
        bottomSheetDialog.setTitleTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        bottomSheetDialog.setTitleColor(R.color.color_2D2D33);
        bottomSheetDialog.setTilteSize(16);
        // Passes a limit of 5 rows to the sheet, regardless of how many schools are in the list.
        bottomSheetDialog.setMaxDialgoItemCount(5);
        bottomSheetDialog.show();
    }

    /**
     * Stores requestCode in pendingPhotoRequest before the sheet is shown, so the value is set
     * even if the user cancels. The option listeners receive the context rather than the request
     * code.
     */
    public static void showBottomSheetDialog(Context context, int requestCode, OnBottomSheetCancelListener listener) {
        if (!isActivityAlive(context)) return;
        pendingPhotoRequest = requestCode;
        if (isActivityAlive(context)) {
            BottomSheetDialog bottomSheetDialog = new BottomSheetDialog((Activity) context);
            // Starts as true. The same instance, not a copy, goes to both option listeners and to
            // the dismiss listener, so a change made by one of them is visible to the others when
            // the sheet closes.
            AtomicBoolean isCancle = new AtomicBoolean(true);

            ArrayList<SheepOption> sheepOptionList = new ArrayList<>();
            SheepOption sheepOption = new SheepOption();
            sheepOption.clickListener = new PhotoOptionClickListener(isCancle, bottomSheetDialog, context, 0);
            sheepOption.optionName = context.getString(R.string.take_photo_and_upload);
            sheepOptionList.add(sheepOption);

            SheepOption sheepOption2 = new SheepOption();
            sheepOption2.clickListener = new PhotoOptionClickListener(isCancle, bottomSheetDialog, context, 1);
            sheepOption2.optionName = context.getString(R.string.pickup_from_album);
            sheepOptionList.add(sheepOption2);

            bottomSheetDialog.setItems(sheepOptionList);
            // The dismiss listener pairs the caller's OnBottomSheetCancelListener with the shared
            // flag. Its onCancel takes a boolean.
            bottomSheetDialog.setOnDismissListener(new SheetCancelDismissListener(listener, isCancle));

            SheepOption sheepOptionCancal = new SheepOption();
            // The cancel bottom option's listener receives only the sheet.
            sheepOptionCancal.clickListener = new DialogDismissListener(bottomSheetDialog, 2);
            bottomSheetDialog.setBottomOption(sheepOptionCancal);
            bottomSheetDialog.show();
        }
    }

    /**
     * 通用中间按钮
     *
     * @param title   弹出框标题
     * @param content 消息内容
     * @param btnStr  按钮文字
     * @param hasBtn  是否需要按钮
     */
    @Nullable
    public static Dialog showCenterBtn(Context context, String title, String content, String btnStr, boolean hasBtn, final IDialogBtnListener iDialogBtnListener) {
        // Picks one of two layouts and window backgrounds depending on hasBtn. Both layouts must
        // provide base_title, base_msg, base_sure_btn, base_dismiss, llContaner and
        // eyeFrameLayout, because they are looked up either way.
        if (!isActivityAlive(context)) return null;
        View view;
        if (hasBtn) view = LayoutInflater.from(context).inflate(R.layout.vclass_dailog_mine_interests, null);
        else view = LayoutInflater.from(context).inflate(R.layout.base_dailog_mine_interests, null);
        //获取控件
        /** 标题 */
        TextView txtTitle = view.findViewById(R.id.base_title);
        /** 内容 */
        TextView txtMsg = view.findViewById(R.id.base_msg);
        /** 按钮 */
        TextView btnSure = view.findViewById(R.id.base_sure_btn);
        //创建dialog
        Dialog dialog = new Dialog(context);
        dialog.setContentView(view);
        // The window background drawable also depends on hasBtn, and is set before show().
        dialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(context, hasBtn ? R.drawable.base_dialog_right_background : R.drawable.acc_bg_mine_info));

        // When StringUtils.isNotNull rejects the title, the title view is hidden rather than left
        // blank. The message follows the same rule.
        if (StringUtils.isNotNull(title)) {
            txtTitle.setText(title);
        } else {
            txtTitle.setVisibility(View.GONE);
        }
        if (StringUtils.isNotNull(content)) {
            txtMsg.setText(content);
        } else {
            txtMsg.setVisibility(View.GONE);
        }

        // Without a usable btnStr the button keeps the text it has in the layout.
        if (StringUtils.isNotNull(btnStr)) {
            btnSure.setText(btnStr);
        }

        // The close and confirm views get DialogButtonClickListener instances bound to the dialog
        // and the caller's listener. Every button in this class passes a different integer: 5 and
        // 7 here, 8 and 9 in the spannable overload, 2, 3 and 4 or 0, 1 and 6 in
        // showRightBtnDialog.
        view.findViewById(R.id.base_dismiss).setOnClickListener(new DialogButtonClickListener(dialog, iDialogBtnListener, 5));
        btnSure.setOnClickListener(new DialogButtonClickListener(dialog, iDialogBtnListener, 7));

        dialog.show();

        // Eye care is applied only after show(). It looks up llContaner through the dialog, not
        // through the inflated view.
        applyEyeCare(dialog, dialog.findViewById(R.id.llContaner));
        return dialog;
    }

    /**
     * 通用中间按钮，内容可点击链接
     *
     * @param title   弹出框标题
     * @param content 消息内容
     * @param btnStr  按钮文字
     * @param hasBtn  是否需要按钮
     */
    @Nullable
    public static Dialog showCenterBtn(Context context, String title, SpannableString content, String btnStr, boolean hasBtn, final IDialogBtnListener iDialogBtnListener) {
        // Same flow as the String overload, except the message can contain tappable links and is
        // hidden for the matrx channel.
        if (!isActivityAlive(context)) return null;
        View view;
        if (hasBtn) view = LayoutInflater.from(context).inflate(R.layout.vclass_dailog_mine_interests, null);
        else view = LayoutInflater.from(context).inflate(R.layout.base_dailog_mine_interests, null);
        TextView txtTitle = view.findViewById(R.id.base_title);
        TextView txtMsg = view.findViewById(R.id.base_msg);
        // LinkMovementMethod makes ClickableSpan regions in the message react to taps. Without it,
        // links would be drawn but would do nothing.
        txtMsg.setMovementMethod(LinkMovementMethod.getInstance());
        TextView btnSure = view.findViewById(R.id.base_sure_btn);
        Dialog dialog = new Dialog(context);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawable(ContextCompat.getDrawable(context, hasBtn ? R.drawable.base_dialog_right_background : R.drawable.acc_bg_mine_info));

        if (StringUtils.isNotNull(title)) {
            txtTitle.setText(title);
        } else {
            txtTitle.setVisibility(View.GONE);
        }
        // content must be non-null, because toString() is called on it. For the matrx channel the
        // message view is hidden even when content has text.
        if (StringUtils.isNotNull(content.toString()) && !ConstantUtils.CHANNEL.equals("matrx")) {
            txtMsg.setText(content);
        } else {
            txtMsg.setVisibility(View.GONE);
        }

        if (StringUtils.isNotNull(btnStr)) {
            btnSure.setText(btnStr);
        }

        view.findViewById(R.id.base_dismiss).setOnClickListener(new DialogButtonClickListener(dialog, iDialogBtnListener, 8));
        btnSure.setOnClickListener(new DialogButtonClickListener(dialog, iDialogBtnListener, 9));

        dialog.show();

        applyEyeCare(dialog, dialog.findViewById(R.id.llContaner));
        return dialog;
    }

    /**
     * 修改密码
     *
     * @param context          上下文
     * @param i                被踢下线的时间
     * @param onClickListener
     */
    @Nullable
    public static OutInfoDialog showChangePasswordDialog(final Activity context, Long i, View.OnClickListener onClickListener) {
        // i is the kick-off time, formatted by TimeUtils into the login-invalid message. Unlike
        // showOutInfoDialog, this variant enables custom click and hides the close control.
        if (!isActivityAlive(context)) return null;

        OutInfoDialog outInfoDialog = new OutInfoDialog(context);
        outInfoDialog.updateText(context.getString(R.string.login_invalid_please_log_in_again, TimeUtils.formatTimeForKickOff(i)));
        outInfoDialog.setIsCustomClick(true);
        outInfoDialog.setHideClose();
        outInfoDialog.setOnConfirmListener(onClickListener);
        outInfoDialog.show();
        return outInfoDialog;
    }

    /**
     * 自定义属性弹框
     *
     * @param topTitleContent           顶部标题文字
     * @param topTitleVisiablity        顶部标题文字是否显示
     * @param closeVisiablity           关闭图标是否显示
     * @param topLineVisiablity         顶部分割线是否显示
     * @param mainContent               内容一
     * @param mainContentVisiablity     内容一是否显示
     * @param subContent                内容二
     * @param subContentVisiablity      内容二是否显示
     * @param specialContent1           内容三
     * @param specialContentVisiablity1 内容三是否显示
     * @param specialContent2           内容四
     * @param specialContentVisiablity2 内容四是否显示
     * @param bottomLineVisiablity      底部分割线是否显示
     * @param textCancel                取消
     * @param cancelVisiablity          取消功能是否显示
     * @param textContent               确定
     * @param sureVisiablity            确定功能是否显示
     * @param CancelOnTouchOutside      点击Dialog外部是否关闭Dialog
     * @param alignment                 文本对齐方式  true居中；false居左
     * @param context                   上下文
     * @param dialogListener            监听器
     */
    public static void showForbidInfoDialog(String topTitleContent,
                                            boolean topTitleVisiablity,
                                            boolean closeVisiablity,
                                            boolean topLineVisiablity,
                                            String mainContent,
                                            boolean mainContentVisiablity,
                                            String subContent,
                                            boolean subContentVisiablity,
                                            String specialContent1,
                                            boolean specialContentVisiablity1,
                                            String specialContent2,
                                            boolean specialContentVisiablity2,
                                            boolean bottomLineVisiablity,
                                            String textCancel,
                                            boolean cancelVisiablity,
                                            String textContent,
                                            boolean sureVisiablity,
                                            boolean CancelOnTouchOutside,
                                            boolean alignment,
                                            Context context, FullFunctionDialog.OnDialogListener dialogListener) {
        if (!isActivityAlive(context)) return;
        // show() runs before every setter, so all text, visibility and listener changes are
        // applied to a dialog that is already on screen. Keep the setters after show().
        currentFullDialog = new FullFunctionDialog(context);
        currentFullDialog.show();
        currentFullDialog.setTopTitle(topTitleContent);
        currentFullDialog.setTopTitleVisiablity(topTitleVisiablity);
        currentFullDialog.setCloseBtVisiablity(closeVisiablity);
        currentFullDialog.setTopLineVisiablity(topLineVisiablity);
        currentFullDialog.setMainContentTextView(mainContent);
        currentFullDialog.setMainContentTextViewVisiablity(mainContentVisiablity);
        currentFullDialog.setSubContentTextView(subContent);
        currentFullDialog.setSubContentTextViewVisiablity(subContentVisiablity);
        // matrx渠道不显示内容三、内容四
        if (!ConstantUtils.CHANNEL.equals("matrx")){
            currentFullDialog.setSpecialContentTextView1(specialContent1);
            currentFullDialog.setSpecialContentTextView1Visiablity(specialContentVisiablity1);
            currentFullDialog.setSpecialContentTextView2(specialContent2);
            currentFullDialog.setSpecialContentTextView2Visiablity(specialContentVisiablity2);
        }

        currentFullDialog.setBottomLineVisiablity(bottomLineVisiablity);
        currentFullDialog.setCancelView(textCancel);
        currentFullDialog.setCancelViewVisiablity(cancelVisiablity);
        currentFullDialog.setSureView(textContent);
        currentFullDialog.setSureViewVisiablity(sureVisiablity);
        currentFullDialog.setTextAlignment(alignment);

        // Button text size is computed from 6 on pads and from 4 on phones. The identical check is
        // repeated for the cancel and sure buttons.
        if (PhoneDataManager.isPad(currentFullDialog.getContext())) {
            currentFullDialog.getGetCancelView().setTextSize(UIUtils.sp2px(context, 6.0F));
        } else {
            currentFullDialog.getGetCancelView().setTextSize(UIUtils.sp2px(context, 4.0F));
        }

        if (PhoneDataManager.isPad(currentFullDialog.getContext())) {
            currentFullDialog.getGetSureView().setTextSize(UIUtils.sp2px(context, 6.0F));
        } else {
            currentFullDialog.getGetSureView().setTextSize(UIUtils.sp2px(context, 4.0F));
        }
        // The listener is attached last, after every view has been configured on the showing
        // dialog.
        currentFullDialog.setCanceledOnTouchOutside(CancelOnTouchOutside);
        currentFullDialog.setOnDialogListener(dialogListener);
    }

    /**
     * Shows a permission dialog with a go-to-settings button that outside touches cannot close.
     * Content is set after show(), as in showForbidInfoDialog.
     */
    public static void showJurisdictionDialog(String content, Context context) {
        if (!isActivityAlive(context)) return;

        JurisdictionDialog jurisdictionDialog = new JurisdictionDialog(context);
        jurisdictionDialog.show();
        jurisdictionDialog.setContentView(content);
        jurisdictionDialog.setSureView(context.getString(R.string.go_setting));
        jurisdictionDialog.setCanceledOnTouchOutside(false);
        // The listener receives both the dialog and the context.
        jurisdictionDialog.setOnDialogListener(new JurisdictionSettingListener(jurisdictionDialog, context));
    }

    /**
     * Left-side variant of the school list. Rows carry a logo url, an isPersonal flag and
     * isCurrentSelected instead of a highlight colour, and all text is black at size 18 on pads or
     * 14 on phones. Null data shows nothing.
     */
    public static void showLeftRecycleSchoolListSheet(Context context, ISwitchSchoolItemClickCallbak callback, QuerySchoolListBean data) {
        if (!isActivityAlive(context)) return;
        if (null == data) return;
        LeftSheetDialog bottomSheetDialog = new LeftSheetDialog((Activity) context);
        ArrayList<SheepOption> sheepOptionList = new ArrayList<>();
        for (SchoolIdAndName school : data.getSchools()) {
            SheepOption sheepOption = new SheepOption();
            sheepOption.optionId = school.getId();
            sheepOption.optionName = school.getName();
            sheepOption.optionIconUrl = school.getLogoUrl();
            sheepOption.isPersonal = Boolean.FALSE;
            TextStyle textStyle = new TextStyle();
            // isCurrentSelected is true only for the row whose id equals
            // ConstantUtils.currentSchoolId. The id must be non-null because equals is called on
            // it.
            sheepOption.isCurrentSelected = school.getId().equals(ConstantUtils.currentSchoolId);
            textStyle.textColor = R.color.color_000000;
            textStyle.textSize = PhoneDataManager.isPad(context) ? 18 : 14;
            sheepOption.textStyle = textStyle;
            sheepOption.clickListener = new BottomSheetOptionClickListener(bottomSheetDialog, callback, sheepOption, 1);
            sheepOptionList.add(sheepOption);
        }

        if (data.getPersonal()) {
            SheepOption sheepOption = new SheepOption();
            sheepOption.optionId = data.getPersonalId();
            sheepOption.optionName = context.getString(R.string.switch_school_personal);
            sheepOption.isPersonal = Boolean.TRUE;
            TextStyle textStyle = new TextStyle();
            sheepOption.isCurrentSelected = data.getPersonalId().equals(ConstantUtils.currentSchoolId);
            textStyle.textColor = R.color.color_000000;
            textStyle.textSize = PhoneDataManager.isPad(context) ? 18 : 14;
            sheepOption.textStyle = textStyle;
            sheepOption.clickListener = new BottomSheetOptionClickListener(bottomSheetDialog, callback, sheepOption, 0);
            sheepOptionList.add(sheepOption);
        }
        // The create-organization entry appears only when packageCode equals 4. Its callback is
        // dispatched to the same ISwitchSchoolItemClickCallbak as the rows.
        bottomSheetDialog.setShowCreateOrganization(data.getPackageCode() == 4);
        bottomSheetDialog.setOnCreateOrganizationCallback(new CallbackDispatcher(callback, 15));
        bottomSheetDialog.setItems(sheepOptionList);
        bottomSheetDialog.show();
    }

    /**
     * 一个按钮的弹窗，点击按钮关闭
     *
     * @param context 上下文
     * @param string  按钮文字
     * @param title   标题
     * @param content 内容
     */
    public static void showOneButtonDialog(Activity context, String string, String title, String content) {
        // The only visible button is the negative one, and the positive button is set to GONE.
        // DialogNegativeClickListener receives just the dialog, so no caller callback runs on
        // click.
        if (!isActivityAlive(context)) return;
        BaseMessageDialog dialog = new BaseMessageDialog(context);
        dialog.setNegativeButton(string, new DialogNegativeClickListener(dialog, 1));
        dialog.setTitle(title);
        dialog.setMessage(content);
        dialog.setPositiveButtonVisible(View.GONE);
        dialog.show();
    }

    /**
     * 一个按钮的弹窗
     *
     * @param context        上下文
     * @param ok             按钮文字
     * @param title          标题
     * @param content        内容
     * @param hasPic         是否显示进度条
     * @param dialogListener 监听器
     */
    @Nullable
    public static BaseMessageDialog showOneButtonDialogForThirdClass(Activity context, String ok, String title, String content, boolean hasPic, IDialogBtnListener dialogListener, boolean cancelable) {
        // Unlike the other one-button variants, outside touches never close this dialog, and
        // back-press closes it only when cancelable is true. Both are set directly on
        // dialog.mDialog.
        if (!isActivityAlive(context)) return null;
        BaseMessageDialog dialog = new BaseMessageDialog(context);
        dialog.setNegativeButton(ok, new MessageDialogButtonListener(dialog, dialogListener, 3));
        dialog.setTitle(title);
        dialog.setMessage(content);
        dialog.mDialog.setCanceledOnTouchOutside(false);
        dialog.mDialog.setCancelable(cancelable);
        // hasPic only controls whether showProgressBar is called. No image is shown.
        if (hasPic) {
            dialog.showProgressBar();
        }
        dialog.setPositiveButtonVisible(View.GONE);
        dialog.show();
        return dialog;
    }

    /**
     * desc : 通知
     *
     * @param context  上下文
     * @param i        提示内容
     * @param listener 监听
     */
    @Nullable
    public static OutInfoDialog showOutInfoDialog(Activity context, String i, View.OnClickListener listener) {
        // Shows the text i with custom click off and the close control left as is. listener
        // handles confirm.
        if (!isActivityAlive(context)) return null;
        OutInfoDialog outInfoDialog = new OutInfoDialog(context);
        outInfoDialog.updateText(i);
        outInfoDialog.setIsCustomClick(false);
        outInfoDialog.setOnConfirmListener(listener);
        outInfoDialog.show();
        return outInfoDialog;
    }

    /**
     * desc : 一个按钮的弹窗
     *
     * @param context        上下文
     * @param string         按钮文字
     * @param title          标题
     * @param content        内容
     * @param dialogListener 监听器
     */
    public static void showOneButtonDialog(Activity context, String string, String title, String content, IDialogBtnListener dialogListener) {
        // Same layout as the plain one-button dialog, but the negative button reports to
        // dialogListener through MessageDialogButtonListener.
        if (!isActivityAlive(context)) return;
        BaseMessageDialog dialog = new BaseMessageDialog(context);
        dialog.setNegativeButton(string, new MessageDialogButtonListener(dialog, dialogListener, 4));
        dialog.setTitle(title);
        dialog.setMessage(content);
        dialog.setPositiveButtonVisible(View.GONE);
        dialog.show();
    }

    /**
     * desc : 一个按钮的弹窗
     *
     * @param context        上下文
     * @param string         按钮
     * @param title          标题
     * @param content        内容
     * @param hasPic         是否显示进度条
     * @param dialogListener 监听器
     */
    @Nullable
    public static BaseMessageDialog showOneButtonDialog(Activity context, String string, String title, String content, boolean hasPic, IDialogBtnListener dialogListener) {
        // Returns the shown dialog so the caller can dismiss it or update the progress state
        // later. Returns null when the activity is not alive.
        if (!isActivityAlive(context)) return null;
        BaseMessageDialog dialog = new BaseMessageDialog(context);
        dialog.setNegativeButton(string, new MessageDialogButtonListener(dialog, dialogListener, 2));
        dialog.setTitle(title);
        dialog.setMessage(content);
        if (hasPic) {
            dialog.showProgressBar();
        }
        dialog.setPositiveButtonVisible(View.GONE);
        dialog.show();
        return dialog;
    }

    /**
     * 公用的选择方式
     *
     * @param context         上下文
     * @param leftText        左侧说明文字
     * @param rightText       右侧说明文字
     * @param title           标题
     * @param content         内容
     * @param dialogBtnListener IDialogBtnListener
     */
    @Nullable
    public static BaseMessageDialog showTwoButtonDialog(Activity context, String leftText, String rightText, String title, String content, IDialogBtnListener dialogBtnListener) {
        // leftText labels the negative button and rightText the positive one. One
        // IDialogBtnListener serves both, through listeners built with 0 and 1.
        if (!isActivityAlive(context)) return null;
        BaseMessageDialog dialog = new BaseMessageDialog(context);
        dialog.setNegativeButton(leftText, new MessageDialogButtonListener(dialog, dialogBtnListener, 0));
        dialog.setPositiveButton(rightText, new MessageDialogButtonListener(dialog, dialogBtnListener, 1));
        dialog.setTitle(title);
        dialog.setMessage(content);
        dialog.show();
        return dialog;
    }

    /**
     * This shared instance is needed only for showMessageDialog, the one non-static method. All
     * other helpers are static.
     */
    private static final DialogUtils INSTANCE = new DialogUtils();

    public static DialogUtils getInstance() {
        return INSTANCE;
    }

    /**
     * A cancel / sure confirmation that shows the message; the buttons report to the listener.
     */
    @Nullable
    public BaseMessageDialog showMessageDialog(Activity context, String message, IDialogBtnListener dialogBtnListener) {
        // Passes an empty title along with localized cancel and sure labels. The liveness check is
        // repeated inside showTwoButtonDialog.
        if (!isActivityAlive(context)) return null;
        return showTwoButtonDialog(context, context.getString(R.string.cancel), context.getString(R.string.sure), "", message, dialogBtnListener);
    }

    /*
     * @param context         上下文
     * @param string          按钮文字
     * @param title           标题
     * @param content         内容
     * @param second          显示时间
     * @param IDialogBtnListener     IDialogBtnListener
     **/
    public static void showOneButtonDialog(Activity context, String string, String title, String content, int second, IDialogBtnListener IDialogBtnListener) {
        // An RxTimer ticks every second into CountdownDialogAction, which receives the starting
        // seconds, the timer, the dialog, the listener and the context. The timer starts before
        // show().
        if (!isActivityAlive(context)) return;
        BaseMessageDialog dialog = new BaseMessageDialog(context);
        RxTimer rxTimer = new RxTimer();
        rxTimer.interval(1L, TimeUnit.SECONDS, new CountdownDialogAction(second, rxTimer, dialog, IDialogBtnListener, context));
        // The button listener also receives the timer, so the click handler has access to the
        // running countdown.
        dialog.setNegativeButton(string, new ItemDeviceClickListener(rxTimer, IDialogBtnListener, 2, dialog));
        dialog.setTitle(title);
        dialog.setMessage(content);
        dialog.setPositiveButtonVisible(View.GONE);
        dialog.show();
    }

    /**
     * Sizes the container to 44% of the display width and 50% of its height. For example, a
     * 2000x1200 display gives 880x600. The same size is passed to the eye-care refresh so both
     * match.
     */
    @Nullable
    public static Dialog showRightBtnDialog(Context context, String title, String message, String negativeBtn, String positiveBtn, IDialogBtnListener listener) {
        if (!isActivityAlive(context)) return null;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int displayWidth = wm.getDefaultDisplay().getWidth();
        int displayHeight = wm.getDefaultDisplay().getHeight();
        int width = (int) (displayWidth * 0.44f);
        int hight = (int) (displayHeight * 0.5f);

        View view = LayoutInflater.from(context).inflate(R.layout.base_dialog_view_rightbtn, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, hight);
        // RelativeLayout.LayoutParams is used for the container, so the layout's parent of
        // R.id.container is expected to be a RelativeLayout.
        view.findViewById(R.id.container).setLayoutParams(params);

        Dialog dialog = new Dialog(context);
        dialog.setContentView(view);

        TextView txtTitle = view.findViewById(R.id.txt_title);
        ImageView close = view.findViewById(R.id.dialog_close_btn);
        TextView txtMessage = view.findViewById(R.id.txt_msg);
        Button btnNegative = view.findViewById(R.id.btn_neg);
        Button btnPositive = view.findViewById(R.id.btn_pos);

        // Each text is set only when StringUtils.isNotNull accepts it. Otherwise the layout's text
        // remains.
        if (StringUtils.isNotNull(title)) txtTitle.setText(title);
        if (StringUtils.isNotNull(message)) txtMessage.setText(message);
        if (StringUtils.isNotNull(negativeBtn)) btnNegative.setText(negativeBtn);
        if (StringUtils.isNotNull(positiveBtn)) btnPositive.setText(positiveBtn);

        close.setOnClickListener(new DialogButtonClickListener(dialog, listener, 2));
        btnNegative.setOnClickListener(new DialogButtonClickListener(dialog, listener, 3));
        btnPositive.setOnClickListener(new DialogButtonClickListener(dialog, listener, 4));
        dialog.show();

        // Casting to Activity cannot fail here, because isActivityAlive returned true only for an
        // Activity. The root of base_dialog_view_rightbtn must be a ViewGroup for the first cast.
        EyecareUtils.refreshEyeCareView((ViewGroup) view, (Activity) context, width, hight);
        return dialog;
    }

    /**
     * 右侧按钮弹窗，不可取消，隐藏关闭按钮
     *
     * @param background 窗口背景资源
     */
    @Nullable
    public static Dialog showRightBtnDialog(Context context, String title, String message, String negativeBtn, String positiveBtn, int background, IDialogBtnListener listener) {
        // No size override here. Instead the view gets dp_5 and dp_10 padding, the decor view gets
        // the caller's background, and setCancelable(false) stops back-press from closing the
        // dialog. The close view is hidden but still gets a listener.
        if (!isActivityAlive(context)) return null;
        View view = LayoutInflater.from(context).inflate(R.layout.base_dialog_view_rightbtn, null);
        view.setPadding((int) context.getResources().getDimension(R.dimen.dp_5),
                (int) context.getResources().getDimension(R.dimen.dp_10),
                (int) context.getResources().getDimension(R.dimen.dp_5),
                (int) context.getResources().getDimension(R.dimen.dp_10));

        Dialog dialog = new Dialog(context);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        // background is a drawable resource id, resolved through AppCompatResources and applied to
        // the decor view rather than the window.
        dialog.getWindow().getDecorView().setBackground(AppCompatResources.getDrawable(context, background));

        TextView txtTitle = view.findViewById(R.id.txt_title);
        ImageView close = view.findViewById(R.id.dialog_close_btn);
        TextView txtMessage = view.findViewById(R.id.txt_msg);
        Button btnNegative = view.findViewById(R.id.btn_neg);
        Button btnPositive = view.findViewById(R.id.btn_pos);

        close.setVisibility(View.GONE);
        // context.getColor(int) requires API 23 or later.
        txtTitle.setTextColor(context.getColor(R.color.color_676D7D));
        txtMessage.setTextColor(context.getColor(R.color.color_676D7D));
        btnNegative.setTextColor(context.getColor(R.color.color_676D7D));

        if (StringUtils.isNotNull(title)) txtTitle.setText(title);
        if (StringUtils.isNotNull(message)) txtMessage.setText(message);
        if (StringUtils.isNotNull(negativeBtn)) btnNegative.setText(negativeBtn);
        if (StringUtils.isNotNull(positiveBtn)) btnPositive.setText(positiveBtn);

        close.setOnClickListener(new DialogButtonClickListener(dialog, listener, 0));
        btnNegative.setOnClickListener(new DialogButtonClickListener(dialog, listener, 1));
        btnPositive.setOnClickListener(new DialogButtonClickListener(dialog, listener, 6));
        dialog.show();
        return dialog;
    }

    /**
     * Shows a single Save row plus a bottom option coloured color_007AFF. The bottom option is
     * fetched back with getBottomOption and gets no click listener here.
     */
    public static void showSaveBottomSheet(Context context, OnImageSaveCallback callback) {
        if (!isActivityAlive(context)) return;
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog((Activity) context);
        ArrayList<SheepOption> sheepOptionList = new ArrayList<>();
        SheepOption sheepOption = new SheepOption();
        sheepOption.optionName = context.getString(R.string.save);
        sheepOptionList.add(sheepOption);
        bottomSheetDialog.setItems(sheepOptionList);
        // The Save row's listener is assigned after setItems, on the same SheepOption object that
        // is already in the list.
        sheepOption.clickListener = new CallbackDispatcher(callback, 16);
        bottomSheetDialog.setBottomOption(new SheepOption());
        SheepOption cancel = bottomSheetDialog.getBottomOption();
        TextStyle textStyle = new TextStyle();
        textStyle.textColor = R.color.color_007AFF;
        cancel.textStyle = textStyle;
        bottomSheetDialog.show();
    }

    /**
     * 显示拍照上传Dialog
     */
    public static void showSelectedPhoto(Context context, OnTakePhotoCallback callback) {
        // Same take-photo and album pair as createGetPhotoDialog, but it reports through
        // OnTakePhotoCallback, shows the sheet itself, and colours the cancel option
        // color_pen_red.
        if (!isActivityAlive(context)) return;
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog((Activity) context);
        ArrayList<SheepOption> sheepOptionList = new ArrayList<>();

        SheepOption sheepOptionPhoto = new SheepOption();
        sheepOptionPhoto.clickListener = new PhotoCallbackClickListener(bottomSheetDialog, callback, 0);
        sheepOptionPhoto.optionName = context.getString(R.string.take_photo);
        sheepOptionList.add(sheepOptionPhoto);

        SheepOption sheepPickFromAlbum = new SheepOption();
        sheepPickFromAlbum.clickListener = new PhotoCallbackClickListener(bottomSheetDialog, callback, 1);
        sheepPickFromAlbum.optionName = context.getString(R.string.pickup_from_album);
        sheepOptionList.add(sheepPickFromAlbum);

        bottomSheetDialog.setItems(sheepOptionList);
        // This dismiss listener is built without arguments, so it is not handed the callback.
        bottomSheetDialog.setOnDismissListener(new PhotoSheetDismissListener());

        SheepOption sheepOption = new SheepOption();
        TextStyle textStyle = new TextStyle();
        textStyle.textColor = R.color.color_pen_red;
        sheepOption.textStyle = textStyle;
        sheepOption.clickListener = new DialogDismissListener(bottomSheetDialog, 3);

        bottomSheetDialog.setBottomOption(sheepOption);
        bottomSheetDialog.show();

    }

    /**
     * Returns null when the activity is not alive. Otherwise it shows a SwitchDialog filled with
     * the check-in entity, with custom click on and onClickListener for confirm.
     */
    @Nullable
    public static SwitchDialog showSwitchDialog(Activity activity, CheckInClassroomEntity mCheckInClassroomEntity, View.OnClickListener onClickListener) {
        if (!isActivityAlive(activity)) return null;
        SwitchDialog mSwitchDialog = new SwitchDialog(activity);
        mSwitchDialog.setData(mCheckInClassroomEntity);
        mSwitchDialog.setIsCustomClick(true);
        mSwitchDialog.setOnConfirmListener(onClickListener);
        mSwitchDialog.show();
        return mSwitchDialog;
    }

    /**
     * 点击回调接口
     */
    public interface IDialogBtnListener {
        /**
         * 关闭回调
         */
        default void close() {
        }

        /**
         * 取消回调
         */
        default void onCancel() {
        }

        /**
         * 确认
         */
        void onSure();
    }

    /**
     * Unlike IDialogBtnListener, all three methods are abstract, so every implementor must also
     * handle cancel.
     */
    public interface IPhotoBtnListener {
        /**
         * 照相
         */
        void takePhoto();

        /**
         * 选择照片
         */
        void choosePhoto();

        /**
         * 取消
         */
        void onCancel();
    }

    /**
     * In showBottomSheetDialog, this listener is handed to SheetCancelDismissListener together
     * with the shared isCancle flag.
     */
    public interface OnBottomSheetCancelListener {
        void onCancel(boolean isCancle);

    }
}
