/*
 * For type 0 the fragment must be a VideoClassFragment, and a permission dialog about pictures and
 * storage is shown. Otherwise data must be a bitmap GlideRequest and the fragment a
 * ViewLargerImageLayout, and the request is configured in place.
 */
package unnamed

import android.graphics.Bitmap
import androidx.fragment.app.Fragment
import app.cylania.GlideRequest
import app.cylania.R
import app.cylania.utils.DialogUtils
import app.cylania.videoclass.activity.VideoClassFragment
import app.cylania.widget.LoadPhotoRequestListener
import app.cylania.widget.ViewLargerImageLayout

/**
 * 按类型显示图片与存储权限提示，或配置大图加载请求
 */
class MultiActionFunction(private val fragment: Any, private val type: Int) : Function1<Any?, Unit> {
    override fun invoke(data: Any?) {
        when (type) {
            0 -> {
                data as List<*>
                val videoClassFragment: Fragment = fragment as VideoClassFragment
                DialogUtils.showJurisdictionDialog(videoClassFragment.getString(R.string.picture_and_storage_permission),
                    videoClassFragment.requireContext())
            }

            else -> {
                @Suppress("UNCHECKED_CAST")
                val options = (data as GlideRequest<Bitmap>)
                val layout = fragment as ViewLargerImageLayout
                // Load errors and null models both show the disabled-photo drawable. Skipping the
                // memory cache keeps the bitmap out of Glide's memory cache, and the listener
                // reports load results to the layout.
                options.error(R.drawable.video_tools_photo_disabled)
                options.fallback(R.drawable.video_tools_photo_disabled)
                options.dontAnimate()
                options.skipMemoryCache(true)
                options.addListener(LoadPhotoRequestListener(layout))
            }
        }
    }
}
