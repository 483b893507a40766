package unnamed

import android.view.ViewGroup
import android.widget.ImageView

import app.cylania.R
import app.cylania.utils.ImageUtils

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity

class PhotoMultiItemAdapter(data: MutableList<MultiItemEntity>?) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {
	init {
		addItemType(TYPE_ADD, R.layout.item_add_photo_view)
		addItemType(TYPE_PHOTO, R.layout.item_photo_view)
	}

	/**
	 * Implement this method and use the helpers to adapt the view to the given item.
	 *
	 * @param helper A fully initialized helper.
	 * @param item   The item that needs to be displayed.
	 */
	override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
		// Only photo items need binding; the add tile has no per-item data.
		when (helper.itemViewType) {
			TYPE_PHOTO  -> {
				val ivImg: ImageView = helper.getView(R.id.ivPhoto)
				// Items that report TYPE_PHOTO must be PhotoBean, or this cast throws.
				val photoItem: PhotoBean = item as PhotoBean
				ImageUtils.loadImage(ivImg, photoItem.photo, RoundedCornersLoader(ivImg, 0))
			}
		}
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
		val baseViewHolder = super.onCreateViewHolder(parent, viewType)
		// Click ids are registered once per holder here, not again on every bind.
		when (viewType) {
			TYPE_ADD    -> {
				baseViewHolder.addOnClickListener(R.id.flAdd)
			}

			TYPE_PHOTO  -> {
				baseViewHolder
					.addOnClickListener(R.id.ivPhoto)
					.addOnClickListener(R.id.ibDelete)
			}
		}
		return baseViewHolder
	}

	/**
	 * These must match the item types the entities report.
	 */
	companion object {
		const val TYPE_ADD = 1
		const val TYPE_PHOTO = 2
	}
}
