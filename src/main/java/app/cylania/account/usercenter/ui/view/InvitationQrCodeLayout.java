/*
 * Shows an invitation card with a classroom number, a caption and a QR code, and can save part of
 * the screen to the album. The constructor inflates the card layout, adds it as the only child and
 * caches its text and image views. createCode renders a room number into a QR bitmap at the
 * converted 140 size, updataClassroomNum sets the number text, and saveCodeImage captures the
 * window. unBinder clears the context and cached view references, so saveCodeImage returns early
 * after it.
 */
package app.cylania.account.usercenter.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.cylania.R;
import app.cylania.utils.BitmapUtils;
import app.cylania.utils.StringUtils;
import app.cylania.utils.ToastUtils;
import app.cylania.utils.UIUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import java.util.HashMap;
import java.util.Map;

public class InvitationQrCodeLayout extends LinearLayout {

    public Context context;
    /* 课堂号 */
    public TextView classroomNumView;
    /* 二维码图片 */
    public ImageView qrImageView;
    /* 二维码下方提示字 */
    public final TextView tvIqc;
    public View rootView;

    /**
     * These raw values of 140 last only until the constructor replaces both with UIUtils.dp2px of
     * 140.
     */
    public int qrWidth = 140;
    public int qrHeight = 140;

    public InvitationQrCodeLayout(Context context) {
        this(context, null);
    }

    public InvitationQrCodeLayout(Context context, @Nullable AttributeSet attrs) {
        this(context,attrs, 0);
    }

    public InvitationQrCodeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        qrWidth = UIUtils.dp2px(context, 140);
        qrHeight = UIUtils.dp2px(this.context, 140);
        // With a null parent, the inflated root's own layout_width and layout_height are not
        // applied; addView then gives it this LinearLayout's default params.
        rootView = LayoutInflater.from(this.context).inflate(R.layout.acc_view_invitationqc_layout, null);
        addView(rootView);
        classroomNumView = (TextView) rootView.findViewById(R.id.tvIqcClassroomNum);
        qrImageView = (ImageView) rootView.findViewById(R.id.ivIqc);
        tvIqc = (TextView) rootView.findViewById(R.id.tvIqc);
    }

    public void createCode(String roomNum){
        // A room number that StringUtils.isEmpty rejects leaves the current image unchanged.
        if (!StringUtils.isEmpty(roomNum)) {
            Bitmap bitmap = null;
            int width = qrWidth;
            int height = qrHeight;

            Map<EncodeHintType, Object> hintMap = new HashMap<>();
            // Level M lets the code still scan with about 15% of it damaged. UTF-8 keeps non-ASCII
            // room numbers intact. A margin of 1 module narrows the quiet zone from the encoder's
            // default of 4.
            hintMap.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M);
            hintMap.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hintMap.put(EncodeHintType.MARGIN, 1);
            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
            try {
                bitmap = barcodeEncoder
                        .encodeBitmap(roomNum, BarcodeFormat.QR_CODE, width, height,
                                hintMap);
            } catch (WriterException e) {
                e.printStackTrace();
            }
            // If encoding threw, bitmap is still null here, which clears the image view.
            qrImageView.setImageBitmap(bitmap);
        }
    }

    public TextView  getTvIqc(){
        return  tvIqc;
    }

    public void unBinder(){
        if(rootView != null){
            rootView = null;
        }
        if(tvIqc !=null){
            rootView = null;
        }
        if(classroomNumView != null){
            classroomNumView = null;
        }
        if(qrImageView!=null){
            qrImageView = null;
        }
        if(context!=null){
            context = null;
        }
    }

    public void updataClassroomNum(String roomNum) {
        classroomNumView.setText(roomNum);
    }

    /**
     * Saves the part of the screen inside rect (screen coordinates: the invitation card down to
     * the classroom number) to the album.
     */
    public void saveCodeImage(Rect rect) {
        // The window comes from an Activity; after unBinder the context is null, so this returns
        // without saving or showing a toast.
        if (!(context instanceof Activity)) {
            return;
        }
        View decorView = ((Activity) context).getWindow().getDecorView();
        // Before layout the decor view has no size, and createBitmap rejects zero dimensions.
        if (decorView.getWidth() <= 0 || decorView.getHeight() <= 0) {
            return;
        }
        Bitmap screen = Bitmap.createBitmap(decorView.getWidth(), decorView.getHeight(), Bitmap.Config.ARGB_8888);
        // The whole window is drawn, so anything lying over the card on screen is captured too.
        decorView.draw(new Canvas(screen));
        // The rect is copied because intersect changes its receiver; clipping to a 1080x1920
        // capture turns (-10, 50, 300, 400) into (0, 50, 300, 400).
        Rect area = new Rect(rect);
        // If there is no overlap, or the result is empty, the capture is freed and the method
        // returns without a toast.
        if (!area.intersect(0, 0, screen.getWidth(), screen.getHeight()) || area.isEmpty()) {
            screen.recycle();
            return;
        }
        Bitmap code = Bitmap.createBitmap(screen, area.left, area.top, area.width(), area.height());
        boolean saved = BitmapUtils.savePic(code, context);
        ToastUtils.show(saved ? R.string.save_wechat_pic : R.string.save_wechat_pic_failed);
    }

}
