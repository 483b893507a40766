/*
 * Runs one of three UI updates posted as a Runnable, chosen by kind, with value as the numeric
 * input. Kind 0 rebuilds the answer tool bar: it sets the tool image height, works out how many
 * tools fit, fills the adapter, and selects the pen if it is shown. Kind 2 places the guidance
 * prev/next bar at a percentage height. Any other kind sets the settings dialog's mic volume.
 */
package unnamed

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import app.cylania.R
import app.cylania.account.guide.widget.BeginnerGuidanceBasicLayout
import app.cylania.utils.AndroidApiAdapter
import app.cylania.utils.LogUtils
import app.cylania.videoclass.view.answer.tool.AnswerToolAdapter
import app.cylania.videoclass.view.answer.tool.AnswerToolData
import app.cylania.videoclass.view.answer.tool.AnswerToolView
import app.cylania.widget.dialog.common.SettingDialog

class ViewActionTask(val target: Any, val value: Int, val kind: Int) : Runnable {

    override fun run() {
        val v = value
        val t = target
        when (kind) {
            0 -> {
                val atv = t as AnswerToolView
                val adapter: AnswerToolAdapter? = atv.toolAdapter
                if (adapter != null) {
                    adapter.setImgHeight(v)
                    val paddings = AndroidApiAdapter.getDimens(R.dimen.dp_76)
                    val width = (atv.width - paddings).toInt()
                    // count is the number of tool slots that fit: the width less dp_76, divided by
                    // a slot made of the view's height plus dp_10, in whole pixels. For example,
                    // width 800, dp_76 152, height 100 and dp_10 20 give 648 / 120 = 5.
                    val count = width / (atv.height.toFloat() + AndroidApiAdapter.getDimens(R.dimen.dp_10)).toInt()
                    if (count >= 0) {
                        val list = ArrayList<AnswerToolData>()
                        // Below 7 slots only the first count tools are taken, at most the six
                        // listed. At 7 or more all eight tools are shown and no more entry is
                        // added.
                        if (count < 7) {
                            for (i in 0 until count) {
                                when (i) {
                                    0 -> list.add(AnswerToolData(0, R.drawable.video_tools_black_move_primary, R.drawable.video_tools_black_move_pressed, false))
                                    1 -> list.add(AnswerToolData(1, R.drawable.video_tools_move_primary, R.drawable.video_tools_move_pressed, false))
                                    2 -> list.add(AnswerToolData(2, R.drawable.video_tools_pen_primary, R.drawable.video_tools_pen_pressed, true))
                                    3 -> list.add(AnswerToolData(3, R.drawable.video_tools_text_primary, R.drawable.video_tools_text_pressed, false))
                                    4 -> list.add(AnswerToolData(4, R.drawable.video_tools_photo_primary, R.drawable.video_tools_photo_pressed, false))
                                    5 -> list.add(AnswerToolData(5, R.drawable.video_tools_rubber_primary, R.drawable.video_tools_rubber_pressed, false))
                                }
                            }
                        } else {
                            list.add(AnswerToolData(0, R.drawable.video_tools_black_move_primary, R.drawable.video_tools_black_move_pressed, false))
                            list.add(AnswerToolData(1, R.drawable.video_tools_move_primary, R.drawable.video_tools_move_pressed, false))
                            list.add(AnswerToolData(2, R.drawable.video_tools_pen_primary, R.drawable.video_tools_pen_pressed, true))
                            list.add(AnswerToolData(3, R.drawable.video_tools_text_primary, R.drawable.video_tools_text_pressed, false))
                            list.add(AnswerToolData(4, R.drawable.video_tools_photo_primary, R.drawable.video_tools_photo_pressed, false))
                            list.add(AnswerToolData(5, R.drawable.video_tools_rubber_primary, R.drawable.video_tools_rubber_pressed, false))
                            list.add(AnswerToolData(6, R.drawable.video_tools_clear_screen_selector, R.drawable.video_tools_clear_screen_selector, false))
                            list.add(AnswerToolData(7, R.drawable.video_tools_laser_primary, R.drawable.video_tools_laser_pressed, false))
                        }
                        // When the tools do not all fit, the last taken tool gives up its slot to
                        // the more entry and toolsCount becomes 8 - count. With count 5 the list
                        // is tools 0 to 3 plus more, and toolsCount is 3. With count 0 the list
                        // holds only more, and toolsCount is 8.
                        if (count < 7) {
                            if (list.isNotEmpty()) {
                                list.removeAt(list.size - 1)
                            }
                            list.add(AnswerToolData(10, R.drawable.tools_item_more_on_primary, R.drawable.tools_item_more_on_primary, false))
                            atv.toolsCount = 8 - count
                        }
                        LogUtils.i(atv.logTag, "showToolCount = %d, mMoreToolsCount = %d, size = %d", count, atv.toolsCount, list.size)
                        // The pen, index 2, is selected and announced to the listener only if it
                        // survived the trim. With count 3 the list is 0, 1 and more, so no tool is
                        // selected here.
                        for (element in list) {
                            if (element.index == 2) {
                                atv.selectedTool = 2
                                atv.toolListener.onSelectedPen(atv.penColor, atv.penSize, atv.penShape)
                                break
                            }
                        }
                        atv.toolAdapter!!.replaceData(list)
                    }
                }
            }
            2 -> {
                val helper = t as BeginnerGuidanceBasicLayout
                val p = helper.prevNextLayout.layoutParams as FrameLayout.LayoutParams
                // value is a percentage of the layout height: 20 on a 1000-pixel layout gives a
                // 200-pixel bottom margin.
                p.bottomMargin = (v.toFloat() / 100f * helper.height).toInt()
                p.gravity = Gravity.BOTTOM
                helper.prevNextLayout.layoutParams = p
                helper.prevNextLayout.visibility = View.VISIBLE
            }
            else -> {
                // Any kind other than 0 and 2 lands here. The volume is set only when micAudioView
                // is non-null.
                val dialog = t as SettingDialog
                dialog.micAudioView?.setVolume(v.toFloat())
            }
        }
    }
}
