/*
 * Single-method callback delivering one value of type T through onBack.
 */
package app.cylania.base

interface CallBack<T> {
	fun onBack(data: T)
}
