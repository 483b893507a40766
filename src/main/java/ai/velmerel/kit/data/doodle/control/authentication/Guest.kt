package ai.velmerel.kit.data.doodle.control.authentication

/**
 * 来宾，没有特别的权限
 */
class Guest(uid: Long) : User(uid)
