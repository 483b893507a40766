/*
 * RxJava consumer that steps the seat dialog's maximum member count, down by one for type 0 and up
 * by one otherwise, then refreshes the dialog with the new count and true.
 */
package unnamed

import app.cylania.widget.dialog.common.SeatArrangeEditDialog
import io.reactivex.rxjava3.functions.Consumer

internal class SeatCountConsumer(private val dialog: SeatArrangeEditDialog, private val type: Int) : Consumer<Unit>
{
    override fun accept(t: Unit)
    {
        when (type)
        {
           0    ->
           {
               dialog.atMostMembersNum--
               dialog.refreshMembersNum(dialog.atMostMembersNum, true)
           }
           else ->
           {
               dialog.atMostMembersNum++
               dialog.refreshMembersNum(dialog.atMostMembersNum, true)
           }
        }
    }
}
