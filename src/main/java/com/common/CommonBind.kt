/*
 * Binder that carries an ICommonConfig to in-process bound clients.
 */
package com.common

import android.os.Binder

class CommonBind(var callBack: ICommonConfig) : Binder()
