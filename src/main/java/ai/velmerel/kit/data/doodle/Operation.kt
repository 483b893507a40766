/*
 * Lists the kinds of edit an item can undergo, including locking and undo/redo.
 */
package ai.velmerel.kit.data.doodle

enum class Operation {
    Create, Delete, Move, Select, Scale, Rotate, Edit, Lock, Undo, Redo, ChangePoint
}
