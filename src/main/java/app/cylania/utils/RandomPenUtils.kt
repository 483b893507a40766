/*
 * Keeps one color-and-size pen setting per type. The settings are loaded from preferences as JSON
 * when the object is first used and written back in full after every change.
 */
package app.cylania.utils

import androidx.annotation.ColorInt
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken

object RandomPenUtils {
    /**
     * 白板 画笔
     */
    const val TYPE_BLACKBOARD_MAIN = 1

    /**
     * 白板答题 画笔
     */
    const val TYPE_BLACKBOARD_ANSWER = 2

    private val pens: MutableList<RandomPen> = ArrayList()

    init {
        val pensString = NewSpUtils.getString("SP_RANDOM_PEN")
        val pens = GsonUtils.fromJson<List<RandomPen>?>(pensString, object : TypeToken<List<RandomPen>>() {}.type)
        if (!pens.isNullOrEmpty()) {
            RandomPenUtils.pens.addAll(pens)
        }
    }

    /**
     * A value of 0 means not set, so a stored color of 0 or size of 0f reads as unset.
     */
    data class RandomPen(@SerializedName("penColor") @ColorInt var penColor: Int, @SerializedName("penSize") var penSize: Float, @SerializedName("type") val type: Int) {

        val hasSetColor: Boolean
            get() = penColor != 0

        val hasSetSize: Boolean
            get() = penSize != 0f
    }

    /**
     * Finds the pen for type or appends a new one with color 0 and size 0f, which the setters then
     * fill.
     */
    private fun getOrCreateRandomPen(type: Int): RandomPen = getRandomPen(type) ?: RandomPen(0, 0f, type).also { pens.add(it) }

    @JvmStatic
    fun getRandomPen(type: Int): RandomPen? = pens.find { it.type == type }

    /**
     * Returns the live list, so changes made through it alter the store but are not saved until a
     * setter runs.
     */
    @JvmStatic
    val randomPenList: MutableList<RandomPen>
        get() = pens

    @JvmStatic
    fun setRandomPen(type: Int, @ColorInt penColor: Int, penSize: Float) {
        val randomPen: RandomPen = getOrCreateRandomPen(type)
        randomPen.let {
            it.penColor = penColor
            it.penSize = penSize
        }
        // The whole list is serialized, so every stored type is rewritten under the one key.
        NewSpUtils.saveData("SP_RANDOM_PEN", GsonUtils.toJSONString(randomPenList))
    }

    @JvmStatic
    fun setRandomPenColor(type: Int, @ColorInt penColor: Int) {
        val randomPen = getOrCreateRandomPen(type)
        randomPen.let {
            it.penColor = penColor
        }
        NewSpUtils.saveData("SP_RANDOM_PEN", GsonUtils.toJSONString(randomPenList))
    }

    @JvmStatic
    fun setRandomPenSize(type: Int, penSize: Float) {
        getOrCreateRandomPen(type).apply { this.penSize = penSize }
        NewSpUtils.saveData("SP_RANDOM_PEN", GsonUtils.toJSONString(randomPenList))
    }
}
