/*
 * Mutable data class holding uid, accountId and rid, compared by all three.
 */
package ai.velmerel.sdk.sdwan.login

data class Account(var uid: Long, var accountId: String, var rid: String)
