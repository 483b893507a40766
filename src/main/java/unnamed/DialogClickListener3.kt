package unnamed

import ai.velmerel.sdk.console.setting.ConsoleSettingAdapter
import android.content.DialogInterface
import kotlin.jvm.internal.Ref

/**
 * Kind sets how obj and obj2 are cast. Kind 0 takes a callback and IntRef, kind 1 a callback and
 * adapter.
 */
class DialogClickListener3 (private val kind: Int,private val obj:Any,private val obj2: Any):DialogInterface.OnClickListener{
    constructor(adapter: ConsoleSettingAdapter, onChoose: (index: Int) -> Unit):this(1,onChoose,adapter)
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when(kind){
            // Kind 0 reports the index stored in the IntRef, not which.
            0->{(obj as	Function1<Int,Unit>).invoke(
                    (obj2	as	Ref.IntRef).element
                )
                dialog!!.dismiss()}
            1->{(obj2 as ConsoleSettingAdapter).setLevel(which)
                (obj as (Int) -> Unit).invoke(
                    which
                )
                dialog!!.dismiss()}
        }
    }

}
