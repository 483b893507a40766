/*
 * Joins items after the receiver using a pooled builder, with middleText before each item:
 * "a".join(arrayOf(1, 2), ",") gives "a,1,2".
 */
@file:JvmName("RecycleStringBuilderKt")

package ai.velmerel.kit.data.doodle.utils.common

fun String.join(items:Array<Any>, middleText:String = ""):String{
    val builder = RecycleStringBuilder.obtain()
    builder.append(this)
    for (value in items){
        builder.append(middleText)
        if (value is CharSequence) {
            builder.append(value)
        } else {
            builder.append(value.toString())
        }
    }
    val output = builder.toString()
    builder.recycle()
    return output
}
