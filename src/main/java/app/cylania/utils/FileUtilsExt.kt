/*
 * Creates image and video files in the app's external pictures directory, each named with the
 * current millisecond timestamp, and turns a File into a Uri; every helper uses !! and so throws
 * NullPointerException rather than returning null when any step yields null.
 */
package app.cylania.utils

import ando.file.core.FileUri
import ando.file.core.FileUtils
import android.content.Context
import android.net.Uri
import android.os.Environment
import java.io.File

fun Context.createImageCompressFile(): File = FileUtils.createFile(getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!.absolutePath, "Prinetec_image_compress_${System.currentTimeMillis()}.jpg", true)!!

fun Context.createImageFile(): File = FileUtils.createFile(getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!.absolutePath, "Prinetec_image_${System.currentTimeMillis()}.jpg", true)!!

fun Context.createVideoFile(): File = FileUtils.createFile(getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!.absolutePath, "Prinetec_video_${System.currentTimeMillis()}.mp4", true)!!

fun File.getUri(): Uri = FileUri.getUriByFile(this)!!
