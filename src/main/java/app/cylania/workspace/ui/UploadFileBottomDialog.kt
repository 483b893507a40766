package app.cylania.workspace.ui

import android.content.Context
import android.os.Bundle
import android.view.ViewGroup

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * Bottom sheet that holds an UploadFileView. With a width above 0 the sheet is that wide
 * (in class it takes part of the palette width); otherwise it fills the screen width.
 */
class UploadFileBottomDialog @JvmOverloads constructor(
    context: Context,
    private val dialogWidth: Int = 0
) : BottomSheetDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.setLayout(
            if (dialogWidth > 0) dialogWidth else ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onStart() {
        super.onStart()
        // The upload panel is shown whole, never half collapsed.
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }
}
