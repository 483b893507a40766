/*
 * Compound view that inflates a layout holding a state icon and an info text, then lets callers
 * set the text and switch the icon, text colour and visibility from a ShareStage. initLayout runs
 * from both constructors, so the two child views are looked up once and kept in fields. Every
 * later call reaches them through null checks, so if the layout lacks either id, calls for that
 * view do nothing.
 */
package app.cylania.videoclass.view.shareBrowser

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import app.cylania.R
import app.cylania.videoclass.module.browser.ShareStage

class SuperTextView : LinearLayout {

    var stateIcon: ImageView? = null
    var infoText: TextView? = null
    /**
     * Set before initLayout runs in each constructor, because both initLayout and updateState read
     * it.
     */
    var mContext: Context? = null

    constructor(context: Context?):super(context) {
        this.mContext = context
        initLayout()
    }

    constructor(context: Context?, attrs: AttributeSet?): super(context, attrs) {
        this.mContext = context
        initLayout()
    }

    /**
     * Inflates with this as root, so the children are attached to this LinearLayout and
     * findViewById searches them.
     */
    fun initLayout() {
        val view: View = LayoutInflater.from(mContext).inflate(R.layout.view_super_layout, this)
        stateIcon = view.findViewById(R.id.ivBrowserStateIcon)
        infoText = view.findViewById(R.id.tvBrowserInfo)
    }

    fun setText(text: String) {
        infoText?.text = text
    }

    fun setText(id: Int) {
        infoText?.setText(id)
    }

    /**
     * Only SYNC_UNFOLLOW and the two FOLLOW stages change the view; any other stage leaves icon,
     * colour and visibility as they were, so nothing is hidden here.
     */
    fun updateState(shareStage: ShareStage) {
        val ctx = mContext
        when(shareStage) {
            ShareStage.SYNC_UNFOLLOW -> {
                if (stateIcon != null) {
                    stateIcon!!.visibility = View.VISIBLE
                }
                if (infoText != null) {
                    infoText!!.visibility = View.VISIBLE
                }
                if (stateIcon != null) {
                    stateIcon!!.setImageResource(R.drawable.browser_info_sync)
                }
                // With a null context the colour step is skipped, and the previous text colour
                // stays.
                if (ctx != null) {
                    val color = ctx.getColor(R.color.color_1CCD9D)
                    if (infoText != null) {
                        infoText!!.setTextColor(color)
                    }
                }
            }
            ShareStage.UNSYNC_FOLLOW, ShareStage.SYNC_FOLLOW -> {
                if (stateIcon != null) {
                    stateIcon!!.setImageResource(R.drawable.browser_info_eye)
                }
                if (ctx != null) {
                    val color = ctx.getColor(R.color.color_FFFFFF)
                    if (infoText != null) {
                        infoText!!.setTextColor(color)
                    }
                }
                if (stateIcon != null) {
                    stateIcon!!.visibility = View.VISIBLE
                }
                if (infoText != null) {
                    infoText!!.visibility = View.VISIBLE
                }
            }
            else -> {
            }
        }

    }
}
