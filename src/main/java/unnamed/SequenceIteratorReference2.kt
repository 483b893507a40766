package unnamed

/**
 * Callable reference to `Sequence<*>::iterator`.
 */
object SequenceIteratorReference2 : Function1<Sequence<*>, Iterator<*>> {
    /**
     * Each call asks for a new iterator. A once-only sequence throws on a second call.
     */
    override fun invoke(p1: Sequence<*>) = p1.iterator()
}
