/*
 * Declares an empty class with no state or members.
 */
package ai.velmerel.kit.data.doodle.control

class DoodleSelectedItemManager
