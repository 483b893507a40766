/*
 * Audio result callbacks; only onSuccess must be implemented, and its file may be null.
 */
package app.cylania.vga

import java.io.File

interface IAudioCallBack {
    fun onComplete() {}
    fun onFail() {}
    fun onSuccess(file: File?)
}
