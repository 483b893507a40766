/*
 * Click listener for RecyclerView items whose actionType selects the adapter it casts to and how
 * the clicked position is handled: reporting it, selecting a pen color, or clearing a workspace
 * entry's red-point count.
 */
package unnamed

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import app.cylania.videoclass.adapter.DeviceOptionAdapter
import app.cylania.videoclass.adapter.VClassToolsPenListAdapter
import app.cylania.workspace.entry.WorkSpaceSingleEntry
import app.cylania.workspace.ui.WorkSpaceFuncListAdapter

internal class ItemClickListener(private val adapter: RecyclerView.Adapter<*>, private val pos: Int, private val actionType: Int) : View.OnClickListener
{
    override fun onClick(v: View?)
    {
        when (actionType)
        {
            0 ->
            {
                (adapter as DeviceOptionAdapter).itemClickListener?.onItemClick(pos)
            }
            1 ->
            {
                adapter as VClassToolsPenListAdapter
                val penColor = adapter.penColorList[pos]
                adapter.penColorListener?.onPenColorClick(penColor)
                // Storing the selection before notifyDataSetChanged lets every rebound row reflect
                // the new selected item.
                adapter.mSelectedItem = pos
                adapter.notifyDataSetChanged()
            }
            else ->
            {
                adapter as WorkSpaceFuncListAdapter
                val workspaceEntry = adapter.entryList[pos] as WorkSpaceSingleEntry
                // Resetting the count before notifyItemChanged means the rebound row shows zero.
                workspaceEntry.redPointNum = 0
                adapter.workspaceItemListener?.onWorkspaceItemClick(workspaceEntry)
                adapter.notifyItemChanged(pos)
            }
        }
    }
}
