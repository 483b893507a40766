package unnamed

import kotlin.random.Random

class KotlinRandomAdapter(private val impl: Random): java.util.Random() {

    /**
     * After this method is called, further invocations of `setSeed`
     * will fail with [UnsupportedOperationException].
     */
    override fun setSeed(seed: Long) {
        // Since setSeed is always called by the superclass constructor before
        // impl is initialized, we simply ignore the first call - it will be
        // the one from the constructor.
        if (seeded)
            // Any later call throws, so the seed cannot be changed once the adapter exists.
            throw UnsupportedOperationException("Setting seed is not supported.")
        else
            seeded = true
    }

    /**
     * Inherited methods built on next, such as nextGaussian, also draw from impl.
     */
    override fun next(bits: Int) = impl.nextBits(bits)

    override fun nextBoolean() = impl.nextBoolean()

    override fun nextBytes(bytes: ByteArray) {
        impl.nextBytes(bytes)
    }

    override fun nextDouble() = impl.nextDouble()

    override fun nextFloat() = impl.nextFloat()

    override fun nextInt() = impl.nextInt()

    /**
     * The bound must be positive, otherwise impl throws IllegalArgumentException.
     */
    override fun nextInt(bound: Int) = impl.nextInt(bound)

    override fun nextLong() = impl.nextLong()

    private var seeded = false

    companion object {
        /**
         * Fixed stream identifier for serialization.
         */
        private const val serialVersionUID = 0L
    }
}
