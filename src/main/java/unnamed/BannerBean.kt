package unnamed

import androidx.annotation.DrawableRes

/**
 * One page of the core download banner: the picture it shows.
 */
data class BannerBean(@DrawableRes val imageRes: Int)
