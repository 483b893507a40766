/*
 * A single long-click listener that picks its action by kind and casts target and extra to the
 * types that branch needs. Every branch returns true, so the long click counts as consumed even
 * when no callback ran.
 */
package unnamed

import android.content.Context
import android.view.View
import app.cylania.account.db.entitiy.DownloadEntity
import app.cylania.im.view.ShowPhotoView
import app.cylania.im.view.ShowPhotoSaveCallback
import app.cylania.utils.DialogUtils
import app.cylania.utils.download.DirectoryListAdapter
import app.cylania.videoclass.module.UserData
import app.cylania.videoclass.view.register.RegisterListAdapter
import app.cylania.widget.dialog.common.group.drag.UserInfoAdapter

class LongClickDispatcher(
  @JvmField val kind: Int,
  @JvmField val target: Any?,
  @JvmField val extra: Any?,
) : View.OnLongClickListener {
  override fun onLongClick(v: View?): Boolean {
    when (kind) {
      0 -> {
        DirectoryListAdapter.handleLongClick(extra as DownloadEntity, target as DirectoryListAdapter)
        return true
      }

      1 -> {
        // Without a callback nothing happens; otherwise the user's id and cup count go to
        // onRewardCup with true as the last argument.
        val callback = (target as RegisterListAdapter).mCallback
        if (callback != null) {
          val data = extra as UserData
          callback.onRewardCup(v, data.uid, data.cupCount, true)
        }
        return true
      }

      2 -> {
        val context = target as Context
        val photoView = extra as ShowPhotoView
        // The bottom sheet's save callback receives both the photo view and the context.
        DialogUtils.showSaveBottomSheet(context, ShowPhotoSaveCallback(photoView, context))
        return true
      }

      else -> {
        val holder = target as UserInfoAdapter.Holder
        val adapter = extra as UserInfoAdapter
        // The position is read at click time, so it follows the holder's current place in the
        // adapter.
        val position = holder.bindingAdapterPosition
        val listener = adapter.mOnItemLongClickListener
        val handled = if (listener != null) {
          listener.onItemLongClick(v!!, position, adapter.getItem(position))
        } else {
          false
        }
        // Only when the listener reports the click as handled is the item hidden and its row
        // redrawn; with no listener nothing changes.
        if (handled) {
          adapter.getItem(position).isVisible = false
          adapter.notifyItemChanged(position)
        }
        return true
      }
    }
  }
}
