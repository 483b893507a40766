/*
 * Boolean callback that dismisses the loading dialog; neither the result nor the type code changes
 * this.
 */
package unnamed

import app.cylania.base.dialog.LoadingDialog

class DismissDialogAction(
  private val loadingDialog: LoadingDialog,
  private val type: Int
) : (Boolean) -> Unit {
  public override operator fun invoke(result: Boolean) {
    when (type) {
      0 -> loadingDialog.dismiss()
      else -> loadingDialog.dismiss()
    }
  }
}
