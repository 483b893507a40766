/*
 * Maps a string award type and a pad flag to one of eight fixed pairs of drawable ids, an icon
 * plus a background. All four normal variants share one background drawable and all four pad
 * variants share the pad background. Callers pick a pair through getAwardResource rather than
 * naming the objects directly.
 */
package app.cylania.utils

import androidx.annotation.DrawableRes
import app.cylania.R

sealed class AwardResource(
    @DrawableRes val iconResId: Int,
    @DrawableRes val bgResId: Int
) {
    data object AwardResource1 : AwardResource(R.drawable.blackboard_reward_medal, R.drawable.blackboard_reward_light)
    data object AwardResource2 : AwardResource(R.drawable.blackboard_reward_star, R.drawable.blackboard_reward_light)
    data object AwardResource3 : AwardResource(R.drawable.blackboard_reward_bear, R.drawable.blackboard_reward_light)
    data object AwardResource4 : AwardResource(R.drawable.blackboard_reward_dolphin, R.drawable.blackboard_reward_light)

    data object AwardResource1Pad : AwardResource(R.drawable.blackboard_reward_medal_pad, R.drawable.blackboard_reward_light_pad)
    data object AwardResource2Pad : AwardResource(R.drawable.blackboard_reward_star_pad, R.drawable.blackboard_reward_light_pad)
    data object AwardResource3Pad : AwardResource(R.drawable.blackboard_reward_bear_pad, R.drawable.blackboard_reward_light_pad)
    data object AwardResource4Pad : AwardResource(R.drawable.blackboard_reward_dolphin_pad, R.drawable.blackboard_reward_light_pad)

    companion object {
        /**
         * 获取奖励资源，未知类型使用第一种
         */
        @JvmStatic
        fun getAwardResource(type: String, isPad: Boolean): AwardResource {
            // Matching is exact on the string, so only "2", "3" and "4" select their own pairs;
            // anything else, such as "1", "5" or "02", falls back to the first pair, e.g. type "5"
            // with isPad true gives AwardResource1Pad.
            return when (type) {
                "2" -> if (isPad) AwardResource2Pad else AwardResource2
                "3" -> if (isPad) AwardResource3Pad else AwardResource3
                "4" -> if (isPad) AwardResource4Pad else AwardResource4
                else -> if (isPad) AwardResource1Pad else AwardResource1
            }
        }
    }
}
