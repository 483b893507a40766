/*
 * Joins the receiver with every item, putting middleText before each one and building the result
 * in a pooled builder. For example, "a".join(arrayOf(1, 2), ",") gives "a,1,2".
 */
@file:JvmName("RecycleStringBuilderKt")

package ai.velmerel.sdk.utils

fun String.join(items: Array<Any?>, middleText: String = ""): String {
    val strBuilder = RecycleStringBuilder.obtain()
    strBuilder.append(this)

    items.forEach {
        strBuilder.append(middleText)
        if(it is CharSequence){
            strBuilder.append(it)
        }else{
            strBuilder.append(it.toString())
        }
    }
    return strBuilder.toString().also {
        strBuilder.recycle()
    }
}
