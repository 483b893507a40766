/*
 * Open presenter class without members, usable directly or as a superclass.
 */
package app.cylania.base

open class DefaultPresenter {}
