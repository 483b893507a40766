/*
 * Applied to a Glide request, it rounds the image corners by radius, leaves memory caching on, and
 * uses one disabled-photo drawable as the placeholder, error and fallback image.
 */
package unnamed

import app.cylania.GlideRequest
import app.cylania.R
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

/**
 * 自定义加载图片的配置
 */
class ImageLoadConfigurer(private val radius: Int) : Function1<GlideRequest<*>, Unit> {
    override operator fun invoke(glideRequest: GlideRequest<*>) {
        glideRequest.transform(
            RoundedCorners(radius)
        )
        glideRequest.skipMemoryCache(false)
        glideRequest.placeholder(R.drawable.video_tools_photo_disabled)
        glideRequest.error(R.drawable.video_tools_photo_disabled)
        glideRequest.fallback(R.drawable.video_tools_photo_disabled)
    }
}
