/*
 * Adds navigation shortcuts that start the activity named by a reified type and can finish the
 * current one. Also adds Rx helpers that deliver results on the main thread and tie the stream to
 * the activity's lifecycle.
 */
package app.cylania.utils

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

inline fun <reified T : AppCompatActivity> AppCompatActivity.gotoAct(isFinish: Boolean = true) {
    startActivity(
        Intent(
            this,
            T::class.java
        )
    )
    // Finishing runs after startActivity, so the caller closes only once the new activity has been
    // requested.
    if (isFinish) finish()
}

inline fun <reified T : AppCompatActivity> AppCompatActivity.gotoAct(
    bundle: Bundle,
    isFinish: Boolean = true
) {
    val intent = Intent(this, T::class.java)
    intent.putExtras(bundle)
    startActivity(intent)
    if (isFinish) finish()
}

/**
 * 执行观察者周期以及线程切换主线程
 */
fun <T> Observable<T>.switchMainThread(activity: RxAppCompatActivity): Observable<T> {
    // Only observation moves; upstream work stays on whatever thread subscribed.
    return observeOn(AndroidSchedulers.mainThread()).compose(activity.bindToLifecycle())
}

/**
 * 执行观察者周期以及线程切换IO
 */
fun <T> Observable<T>.switchSchedulers(activity: RxAppCompatActivity): Observable<T> {
    return subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .compose(activity.bindToLifecycle())
}
