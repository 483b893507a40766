/*
 * Binder subclass that carries one mutable value of type T.
 */
package app.cylania.base

import android.os.Binder

class BaseBinder<T>(var data: T) : Binder()
