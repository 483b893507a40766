/*
 * Base for feedback list items, carrying a required flag and a type.
 */
package app.cylania.account.usercenter.ui.help

import com.chad.library.adapter.base.entity.MultiItemEntity

abstract class FeedbackBaseBean(
    val required: Boolean,
    val feedbackType: String,
): MultiItemEntity
