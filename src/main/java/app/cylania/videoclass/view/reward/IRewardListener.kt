/*
 * Receives start, end and cancel events of an animation, each tagged by an integer code.
 */
package app.cylania.videoclass.view.reward

interface IRewardListener {
    fun onAnimationStart(code: Int)
    fun onAnimationEnd(code: Int)
    fun onAnimationCancel(code: Int)
}
