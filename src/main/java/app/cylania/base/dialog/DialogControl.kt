/*
 * Declares an empty class with no members or behaviour.
 */
package app.cylania.base.dialog

class DialogControl
