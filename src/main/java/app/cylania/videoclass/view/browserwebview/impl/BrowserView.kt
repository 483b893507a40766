/*
 * Callbacks for the browser screen. Every method has an empty default body, so an implementer
 * overrides only the ones it needs.
 */
package app.cylania.videoclass.view.browserwebview.impl

interface BrowserView {

    fun refreshIconStatusByRole(){

    }

    fun onEditInputUrl(focusable: Boolean) {

    }

    fun onLoadingUrl(isLoadFinished: Boolean) {

    }

    fun onTeacherOpenRefreshUI()
    {

    }

    fun onStudentOpenRefreshUI()
    {

    }


    fun testSuccess(){

    }

    fun testFialed(){

    }
}
