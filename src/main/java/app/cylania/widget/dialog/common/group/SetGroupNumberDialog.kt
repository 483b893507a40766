/*
 * Lets the user pick how many groups to form, from 1 to 15, with minus and plus buttons or by
 * tapping the number to type it into a separate input dialog. Views are bound in onCreate, and the
 * number setter writes to them, so the number can only be set once the dialog has been shown.
 * Pressing next hands the current number to the registered callback; the dialog does not close
 * itself.
 */
package app.cylania.widget.dialog.common.group

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import app.cylania.R
import app.cylania.base.dialog.BaseEyeProtectionDialog
import app.cylania.widget.dialog.common.InputNumberDialog
import kotlin.jvm.JvmOverloads
import unnamed.LambdaDispatcher

class SetGroupNumberDialog @JvmOverloads constructor(
    context: Context,
    themeResId: Int = R.style.BaseDialog
) : BaseEyeProtectionDialog(context, themeResId), View.OnClickListener {
    companion object {
        private const val DEFAULT_VALUE = 0
    }

    private lateinit var closeButton: ImageButton
    private lateinit var decrementButton: ImageButton
    private lateinit var membersNumText: TextView
    private lateinit var incrementButton: ImageButton
    private lateinit var nextButton: Button

    private var groupNumberCallback: ((Int) -> Unit)? = null

    /** 分组数量, 限制在 1..15 */
    @set:JvmName("assignCurrentNumber")
    private var currentNumber = 1
        set(value) {
            // Clamps, then syncs views: 0 becomes 1 with minus disabled, 20 becomes 15 with plus
            // disabled, 7 enables both.
            field = value.coerceAtLeast(1).coerceAtMost(15)
            decrementButton.isEnabled = field > 1
            incrementButton.isEnabled = field < 15
            membersNumText.text = field.toString()
        }

    private val inputNumberDialog by lazy {
        InputNumberDialog(context).apply {
            setInputNumberCallback { LambdaDispatcher(this@SetGroupNumberDialog, 23).invoke(it) }
        }
    }

    /** 设置分组数量 */
    fun setCurrentNumber(number: Int) {
        currentNumber = number
    }

    override fun <T : View> findViewById(id: Int): T {
        // Fails with a null-pointer exception if the layout lacks the requested id.
        return super.findViewById<T>(id)!!
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ibClose -> {
                dismiss()
            }

            R.id.ibMembersDecrement -> {
                // At 1 the clamp keeps the value at 1.
                currentNumber --
            }

            R.id.ibMembersIncrement -> {
                currentNumber ++

            }

            R.id.tvMembersNum -> {
                inputNumberDialog.setCurrentNumber(currentNumber)
                inputNumberDialog.show()
            }

            R.id.btnNext -> {
                // Nothing happens when no callback is set.
                groupNumberCallback?.invoke(currentNumber)
            }
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_set_group_number)

        // The user can leave only through the close button or when the owner dismisses it.
        setCanceledOnTouchOutside(false)
        setCancelable(false)

        closeButton = findViewById(R.id.ibClose)
        decrementButton = findViewById(R.id.ibMembersDecrement)
        membersNumText = findViewById(R.id.tvMembersNum)
        incrementButton = findViewById(R.id.ibMembersIncrement)
        nextButton = findViewById(R.id.btnNext)

        closeButton.setOnClickListener(this)
        decrementButton.setOnClickListener(this)
        membersNumText.setOnClickListener(this)
        incrementButton.setOnClickListener(this)
        nextButton.setOnClickListener(this)
        // Re-runs the setter now that views exist, so the text and button states match the stored
        // number.
        currentNumber = currentNumber
    }

    fun setOnSetGroupNumberCallback(callback: ((Int) -> Unit)?) {
        groupNumberCallback = callback
    }
}
