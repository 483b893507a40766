@file:JvmName("FragmentExtKt")

package app.cylania.ext

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * The activity the fragment is attached to, or null before attach and after detach.
 */
val Fragment.lifecycleActivity: FragmentActivity?
    get() = activity
