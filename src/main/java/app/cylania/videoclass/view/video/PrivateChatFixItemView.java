/*
 * A centered tile with a dark gray background that inflates a fixed chat layout and shows a text
 * line that changes with the private-chat flag. showView looks the TextView up again if hideView
 * cleared the reference, then picks one of two string resources by isPrivate. The two-int
 * setLayoutParams overload updates existing params in place or creates new ones when none are set.
 */
package app.cylania.videoclass.view.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.cylania.R;
import app.cylania.utils.AndroidApiAdapter;
import app.cylania.videoclass.view.XLinearLayout;

public class PrivateChatFixItemView extends XLinearLayout {
    public final View contentView;
    public TextView textView;

    public PrivateChatFixItemView(Context context) {
        this(context, null);
    }

        public PrivateChatFixItemView(final Context context, @Nullable final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PrivateChatFixItemView(final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        setBackgroundColor(AndroidApiAdapter.getColor(R.color.color_4D4D4D));
        // Inflated with a null parent, so the layout root's own layout params are dropped and
        // addView gives it this layout's default params.
        contentView = LayoutInflater.from(context).inflate(R.layout.vclass_view_fix_chat_layout, null);
        addView(contentView);
        textView = contentView.findViewById(R.id.tvChatFixItemView);
    }

    /**
     * Clears only the cached TextView reference and leaves the view tree as it is; showView finds
     * the same TextView again.
     */
    public void hideView(){
        if(textView!=null){
            textView=null;
        }
    }
    public void setLayoutParams(int width, int height) {
        ViewGroup.LayoutParams lps = null;
        if (getLayoutParams() == null) {
            lps = new ViewGroup.LayoutParams(width, height);
        } else {
            lps = getLayoutParams();
            lps.width = width;
            lps.height = height;
        }
        // Resolves to the framework's single-argument setLayoutParams rather than this overload,
        // so there is no recursion, and it also triggers a relayout.
        setLayoutParams(lps);
    }
    public void showView(boolean isPrivate){
        if(textView==null){
            textView = contentView.findViewById(R.id.tvChatFixItemView);
        }
        if(isPrivate){
            textView.setText(AndroidApiAdapter.getString(R.string.vclass_private_chat));
        }else{
            textView.setText(AndroidApiAdapter.getString(R.string.not_in_private_chat));
        }
    }
}
