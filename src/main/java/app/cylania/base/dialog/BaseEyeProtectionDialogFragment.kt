package app.cylania.base.dialog

import android.graphics.drawable.ColorDrawable
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import app.cylania.R
import app.cylania.utils.NewSpUtils

/**
 * Base of the app's dialog fragments: with the eye-care setting ("is_eye_care") on, a tinted
 * foreground covers the dialog, as [BaseEyeProtectionDialog] does for plain dialogs.
 */
open class BaseEyeProtectionDialogFragment : DialogFragment() {

    override fun onStart() {
        super.onStart()
        if (NewSpUtils.getBoolean("is_eye_care")) {
            val window = dialog?.window ?: return
            window.decorView.foreground = ColorDrawable(ContextCompat.getColor(requireContext(), R.color.color_40894A00))
        }
    }
}
