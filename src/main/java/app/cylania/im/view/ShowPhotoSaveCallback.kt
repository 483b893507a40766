package app.cylania.im.view

import android.content.Context
import android.graphics.drawable.BitmapDrawable

import app.cylania.im.iml.OnImageSaveCallback

import unnamed.MultiTaskCallable

/**
 * "Save" of the long-press sheet of a ShowPhotoView: writes the shown photo to the gallery.
 */
class ShowPhotoSaveCallback(private val view: ShowPhotoView, private val context: Context) : OnImageSaveCallback {
    override fun save() {
        val bitmap = (view.photoView.drawable as? BitmapDrawable)?.bitmap ?: return
        MultiTaskCallable(bitmap, context, 3, view).invoke()
    }
}
