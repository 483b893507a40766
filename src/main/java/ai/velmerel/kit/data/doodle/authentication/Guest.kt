/*
 * Adds nothing to User, so every permission check returns false.
 */
package ai.velmerel.kit.data.doodle.authentication

class Guest(uid:Long):User(uid)
