/*
 * Splits the input lazily at regex matches and yields the text between them, finding the next
 * match only when the next piece is pulled. Empty pieces are kept, including trailing ones.
 */
package unnamed

import kotlin.sequences.Sequence
import kotlin.sequences.sequence
import kotlin.text.Regex

/**
 * 将CharSequence中的匹配项全部找出，然后按顺序build
 * limit 指的是向下裁切多少，可以看看String.split的语义，0为全裁切
 *
 * result.add(input.subString(0, match1.start))
 * result.add(input.subString(match1.end, match2.start))
 * result.add(input.subString(match2.end, input.length))
 *
 */
fun regexSplitSequence(regex: Regex, input: CharSequence, limit: Int): Sequence<String>  = sequence {
    val matcher = regex.toPattern().matcher(input)
    // With limit 1 or no match, the whole input is the only element.
    if (limit == 1 || !matcher.find()) {
        yield(input.toString())
        return@sequence
    }
    var lastStart = 0
    var counter = 0
    do {
        yield(input.subSequence(lastStart, matcher.start()).toString())
        lastStart = matcher.end()
        counter++
    } while(counter != limit - 1 && matcher.find())
    yield(input.subSequence(lastStart, input.length).toString())
}
