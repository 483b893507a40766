/*
 * Callbacks for an option change and a request to show results.
 */
package app.cylania.videoclass.view.equipmentdetection

interface IOptionSelectedListener {
    fun onOptionSelected(lastIndex: Int, option: Int)
    fun showDetectResult()
}
