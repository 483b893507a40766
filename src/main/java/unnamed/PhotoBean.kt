/*
 * Wraps a photo Uri as an adapter item whose item type is always 2.
 */
package unnamed

import android.net.Uri
import com.chad.library.adapter.base.entity.MultiItemEntity

data class PhotoBean(
    val photo: Uri,
) : MultiItemEntity {
    override fun getItemType(): Int {
        return 2
    }
}
