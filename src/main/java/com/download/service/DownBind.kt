/*
 * Binder that hands the service's download callback to an in-process client.
 */
package com.download.service

import android.os.Binder

class DownBind(var listener: IDownloadCallback?) : Binder()
