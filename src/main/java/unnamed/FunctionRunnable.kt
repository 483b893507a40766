/*
 * Runs a stored no-argument function when run is called, choosing by kind whether to run it. Kind
 * 1 and any kind above 5 match no branch, so for them run does nothing.
 */
package unnamed

/**
 * Kinds 0 and 2 to 5 invoke the task on the running thread.
 */
class FunctionRunnable(val kind: Int, val task: Function0<Unit>) : Runnable {

    override fun run() {
        val function0: Function0<Unit> = task
        when (kind) {
            0 -> {
                function0.invoke()
            }


            2 -> {
                function0.invoke()
            }

            3 -> {
                function0.invoke()
            }

            4 -> {
                function0.invoke()
            }

            5 -> {
                function0.invoke()
            }

        }
    }
}
