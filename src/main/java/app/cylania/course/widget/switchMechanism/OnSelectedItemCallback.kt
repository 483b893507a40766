/*
 * Callback reporting a selected position together with its SchoolEntity.
 */
package app.cylania.course.widget.switchMechanism

import app.cylania.course.SchoolEntity

interface OnSelectedItemCallback {
    fun onSelectedItem(positon: Int, schoolEntity: SchoolEntity)
}
