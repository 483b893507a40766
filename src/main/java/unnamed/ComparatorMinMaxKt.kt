package unnamed

@SinceKotlin("1.1")
fun <T> maxOf(a: T, b: T, c: T, comparator: Comparator<in T>): T {
    // b and c are compared first, and a still wins ties because it is the first argument of the
    // outer call.
    return maxOf(a, maxOf(b, c, comparator), comparator)
}

@SinceKotlin("1.1")
fun <T> minOf(a: T, b: T, c: T, comparator: Comparator<in T>): T {
    return minOf(a, minOf(b, c, comparator), comparator)
}

@SinceKotlin("1.1")
fun <T> maxOf(a: T, b: T, comparator: Comparator<in T>): T {
    // Using >= 0 keeps a when the two compare equal.
    return if ((comparator.compare(a, b) >= 0)) a else b
}

@SinceKotlin("1.1")
fun <T> minOf(a: T, b: T, comparator: Comparator<in T>): T {
    // Using <= 0 keeps a when the two compare equal.
    return if ((comparator.compare(a, b) <= 0)) a else b
}

/**
 * Returns the greatest of the given values according to the specified [comparator]; of equal values the first one wins.
 */
@SinceKotlin("1.4")
fun <T> maxOf(a: T, vararg other: T, comparator: Comparator<in T>): T {
    var max = a
    for (e in other) {
        if (comparator.compare(max, e) < 0) max = e
    }
    return max
}

/**
 * Returns the smallest of the given values according to the specified [comparator]; of equal values the first one wins.
 */
@SinceKotlin("1.4")
fun <T> minOf(a: T, vararg other: T, comparator: Comparator<in T>): T {
    var min = a
    for (e in other) {
        if (comparator.compare(min, e) > 0) min = e
    }
    return min
}
