/*
 * Shows the view (visibility 0) when given true; otherwise applies the visibility value given at
 * construction.
 */
package unnamed

import android.view.View
import io.reactivex.rxjava3.functions.Consumer

class VisibilityConsumer(
  private val view: View,
  private val `visibility`: Int
) : Consumer<Boolean> {
  public override fun accept(t: Boolean) {
    var visibility: Int = 0

    if (!(t)) {
      visibility = this.`visibility`
    }

    this.view.setVisibility(visibility)
  }
}
