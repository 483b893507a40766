/*
 * Single-method callback with a no-argument save hook.
 */
package app.cylania.im.iml

interface OnImageSaveCallback {
    fun save()
}
