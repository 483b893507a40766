package unnamed

/**
 * Tasks the watchdog puts on its own pipeline.
 */
object WatchdogTasks {
    /** Stops every monitor, then quits the watchdog pipeline. */
    @JvmField
    val STOP: () -> Any? = ComponentFactory(10)
}
