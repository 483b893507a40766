/*
 * Range helpers: the rangeTo and rangeUntil extensions wrap two endpoints in closed or open-ended
 * range objects, with Double and Float overloads, and checkStepIsPositive guards step values.
 */
package unnamed

fun checkStepIsPositive(isPositive: Boolean, step: Number) {
    // The caller decides positivity; a false flag throws IllegalArgumentException naming the step.
    require(isPositive) { "Step must be positive, was: $step." }
}

fun <T : Comparable<T>> T.rangeTo(that: T): ClosedRange<T> = ComparableRange(this, that)

fun <T : Comparable<T>> T.rangeUntil(that: T): OpenEndRange<T> = ComparableOpenEndRange(this, that)

fun Double.rangeTo(that: Double): ClosedFloatingPointRange<Double> = ClosedDoubleRange(this, that)

fun Double.rangeUntil(that: Double): OpenEndRange<Double> = OpenEndDoubleRange(this, that)

fun Float.rangeTo(that: Float): ClosedFloatingPointRange<Float> = ClosedFloatRange(this, that)

fun Float.rangeUntil(that: Float): OpenEndRange<Float> = OpenEndFloatRange(this, that)
