/*
 * Turns user gestures on a DoodleView (creating, drawing, moving, rotating, scaling, locking,
 * deleting, selecting and undoing items) into local state changes and outgoing commands built by
 * YCKDoodleGenerate and passed to doodleView.sendCommand. Most dispatch methods first ask the
 * current User whether the action is allowed. They then check each item's lock status and give
 * operationListener a chance to veto or react before anything is changed or sent. Continuous
 * gestures share one lastSendTime and throttleInterval, so a move, rotate, scale, laser or path
 * event is sent at most once per interval. pendingPoints buffers brush points between sends.
 */
package ai.velmerel.kit.data.doodle

import ai.velmerel.kit.data.doodle.control.DoodleStackBean
import ai.velmerel.kit.data.doodle.control.authentication.Guest
import ai.velmerel.kit.data.doodle.control.authentication.User
import ai.velmerel.kit.data.doodle.core.IDoodleItem
import ai.velmerel.kit.data.doodle.core.IDoodleSelectableItem
import ai.velmerel.kit.data.doodle.geometry.utils.MeasureUtils
import ai.velmerel.kit.data.doodle.items.DoodleMultiItem
import ai.velmerel.kit.data.doodle.items.DoodlePath
import ai.velmerel.kit.data.doodle.items.DoodleText
import ai.velmerel.kit.data.doodle.items.abs.DoodleRotatableItemBase
import ai.velmerel.kit.data.doodle.items.abs.DoodleSelectableItemBase
import ai.velmerel.kit.data.doodle.utils.DoodleLog
import ai.velmerel.kit.data.doodle.utils.DoodlePoint
import ai.velmerel.kit.data.doodle.utils.DrawUtil
import ai.velmerel.kit.data.doodle.utils.math.MatrixTransform

/**
 * Also listens to undo/redo stack size changes and forwards them to the operation listener through
 * onSizeChanged.
 */
class DoodleOperationProxy(mDoodle: DoodleView) : DoodleStackUtil.StackSizeChangeListener {

    /**
     * Drops the item's union id, built from its belong id and item id, from the view, then sends a
     * cancel-create command for it; no permission check is done here.
     */
    fun dispatchCancelCreate(item: IDoodleItem) {
        doodleView.removeUnionId(DoodleSelectableItemBase.getUnionId(item.getBelongId(), item.id))
        doodleView.sendCommand(YCKDoodleGenerate.gCancelCreate(doodleView, item))
    }


    /**
     * 分发撤销正在创建的图片放大
     *
     * @param item DoodleItem
     */
    fun dispatchCancelScale(item: IDoodleItem) {
        // Only calls the generator; nothing here passes a command to sendCommand.
        YCKDoodleGenerate.gCancelScaleImg(doodleView, item)
    }


    /**
     * 复制元素
     */
    fun dispatchCopyItem(item: IDoodleItem): Boolean {
        // Result depends only on the user's copy permission; the item is not otherwise touched.
        return if (!user.canCopyItem()) {
            false
        } else true
    }

    // 以空回调分发创建元素命令
    fun dispatchCreate(item: IDoodleItem, isEnd: Boolean = false): Boolean {
        // The same permission is checked again by the callback overload this delegates to, which
        // receives an empty lambda.
        if (!user.canCreateItem()) return false
        return dispatchCreate(item, isEnd) { }
    }

    /**
     * 分发创建元素命令，创建元素触发点
     *
     * @param item      IDoodleItem
     * @param isEnd     Boolean
     * @param callback  (Boolean) -> Unit
     * @return Boolean
     */
    fun dispatchCreate(
        item: IDoodleItem,
        isEnd: Boolean = false,
        callback: (Boolean) -> Unit,
    ): Boolean {
        // The listener is told the item is still in progress when isEnd is false, and its answer
        // is handed to callback; the return value only reports that permission was granted.
        if (!user.canCreateItem()) return false
        callback.invoke(operationListener.onItemCreate(doodleView, item, !isEnd))
        return true
    }

    /**
     * 分发删除命令
     */
    fun dispatchDelete(items: List<IDoodleItem>): Boolean {
        if (!user.canDeleteItem()) return false

        // Collects only the items that may be deleted; any item that is not IDoodleSelectableItem
        // is silently left out.
        val list = ArrayList<IDoodleItem>()
        for (item in items) {
            if (item is IDoodleSelectableItem) {
                // Lock status 1 marks a locked item: the listener is told about the blocked delete
                // and the item is skipped, while the others are still deleted.
                if (item.getLockStatus() == 1) {
                    operationListener.onItemLockOperation(
                        doodleView, item, Operation.Delete
                    )
                    continue
                }

                if (item is DoodleMultiItem) {
                    // An uncombined multi-item is a temporary group, so it is skipped rather than
                    // deleted as one element.
                    if (!item.isCombined) {
                        DoodleLog.iTag(
                            this@DoodleOperationProxy,
                            "this multiItem has not combine, ignore it." + "%s",
                            item
                        )
                        continue
                    }
                }
                list.add(item)
            }
        }
        // Nothing sent when every item was filtered out or the input was empty.
        if (list.isEmpty()) return false

        // The listener may veto the whole batch; in that case no delete command is sent.
        if (!operationListener.onItemDelete(doodleView, list)) return false

        doodleView.sendCommand(YCKDoodleGenerate.gDeleteItem(doodleView, list))
        return true
    }

    /**
     * Notifies the listener of a delete without permission, lock or filtering checks and without
     * sending a command.
     */
    fun dispatchDeleteCallBack(items: List<IDoodleItem>) {
        operationListener.onItemDelete(doodleView, items)
    }

    /**
     * 开始画路径
     */
    fun dispatchDrawPathBegin(item: IDoodleItem, x: Float, y: Float, pressure: Int) {
        if (!user.canCreateItem()) return
        // The item is marked as being drawn before the first command, and the same generator is
        // later called with 2 while drawing and 3 at the end.
        doodleView.markAddItemToDrawing(item)
        doodleView.sendCommand(YCKDoodleGenerate.gBrushCreate(item, doodleView, x, y, pressure, 1))
    }

    /**
     * 画路径结束
     */
    fun dispatchDrawPathEnd(item: IDoodleItem, x: Float, y: Float, pressure: Int) {
        if (!user.canCreateItem()) return
        doodleView.notifyItemFinishedDrawing(item)
        // With an empty buffer the end point goes alone. Otherwise it is appended so the last
        // batch and the final point arrive in one command, and the buffer is emptied for the next
        // stroke.
        if (pendingPoints.isEmpty()) {
            doodleView.sendCommand(YCKDoodleGenerate.gBrushCreate(item, doodleView, x, y, pressure, 3))
        } else {
            pendingPoints.add(DoodlePoint(doodleView.toX(x), doodleView.toY(y), pressure))
            doodleView.sendCommand(YCKDoodleGenerate.gBrushCreate(item, doodleView, pendingPoints, 3))
            pendingPoints.clear()
        }
        // Resetting to 0 makes the first event of the next gesture pass the throttle check
        // immediately.
        lastSendTime = 0
    }

    /**
     * 分发编辑命令
     *
     * @param mSelectedItem IDoodleSelectableItem
     * @param start         Boolean
     * @return Boolean
     */
    fun dispatchEdit(mSelectedItem: IDoodleSelectableItem, start: Boolean): Boolean {
        // A locked item cannot enter or leave edit mode; the listener is told and false is
        // returned.
        if (mSelectedItem.getLockStatus() == 1) {
            operationListener.onItemLockOperation(
                doodleView, mSelectedItem, Operation.Edit
            )
            return false
        }
        val result = operationListener.onEditItemSelected(doodleView, mSelectedItem, start)
        // When the listener accepts, only DoodleText items get their edit status marked; for any
        // other item the method returns false even though the listener returned true.
        if (result) {
            if (mSelectedItem is DoodleText) {
                mSelectedItem.markEditStatus(start)
            } else {
                return false
            }
        }
        return result
    }

    /**
     * 分发属性修改命令
     *
     * @param mItemsOnImg 选中的图元
     * @param isStart     进入or退出
     */
    fun dispatchItemAttrsChange(mItemsOnImg: List<IDoodleItem>, isStart: Boolean): Boolean {
        // Begins or ends an attribute change on the given items, sending a start or end command
        // accordingly.
        if (mItemsOnImg.isEmpty()) {
            DoodleLog.iTag(this, "have not selected any item")
            return false
        }
        // Only the first item is checked for lock status and for being changed by someone else;
        // any other items are not checked.
        val changingItem = mItemsOnImg.first()
        val isSelectableItem = changingItem is IDoodleSelectableItem
        if (isSelectableItem) {
            val selectableItem = changingItem as IDoodleSelectableItem
            if (selectableItem.getLockStatus() == 1) {
                operationListener.onItemLockOperation(
                    doodleView, selectableItem, Operation.Move
                )
                return false
            }
        }
        // 未组合的多选元素，使用其已选取的图元
        var moveItem = if (mItemsOnImg.size == 1 && mItemsOnImg[0] is DoodleMultiItem && !(mItemsOnImg[0] as DoodleMultiItem).isCombined)
            (mItemsOnImg[0] as DoodleMultiItem).selectedItems
        else null
        // On start the item is refused when isChangingByWho() returns more than 1, and items are
        // marked for optimized drawing.
        if (isStart) {
            if (isSelectableItem) {
                if ((changingItem as IDoodleSelectableItem).isChangingByWho() > 1) {
                    DoodleLog.iTag(
                        this, " %d is changing this item: %s",
                        changingItem.getBelongId(), changingItem
                    )
                    return false
                }
            }

            // For an uncombined multi-item only the group itself is marked, but the command
            // carries its selected items.
            if (moveItem != null) {
                //标记正在改变的图元
                doodleView.markItemToOptimizeDrawing(mItemsOnImg[0], true)
            } else {
                for (item in mItemsOnImg) {
                    doodleView.markItemToOptimizeDrawing(item, true)
                }
            }

            doodleView.sendCommand(
                YCKDoodleGenerate.gElementChangeStart(
                    doodleView, false, moveItem ?: mItemsOnImg
                )
            )
        } else {
            // Ending mirrors the start branch: the same items that were marked are released before
            // the end command is sent.
            if (moveItem != null) {
                doodleView.notifyItemFinishedDrawing(mItemsOnImg[0])
            } else {
                for (item in mItemsOnImg) {
                    doodleView.notifyItemFinishedDrawing(item)
                }
            }

            doodleView.sendCommand(
                YCKDoodleGenerate.gElementChangeEnd(
                    doodleView, false, moveItem ?: mItemsOnImg
                )
            )

            //检查冲突
            doodleView.checkItemConflicList(mItemsOnImg, true)
            // After the end command, the conflict check runs on the items and the throttle clock
            // is reset for the next gesture.
            lastSendTime = 0
        }
        return true
    }

    /**
     * Wraps a single item in a list and uses the list version, so the same lock and changing
     * checks apply.
     */
    fun dispatchItemAttrsChange(
        selecteItem: IDoodleItem, isStart: Boolean
    ): Boolean {
        return dispatchItemAttrsChange(
            listOf(selecteItem), isStart
        )
    }

    /**
     * 移动元素
     *
     */
    fun dispatchItemMove(
        moveItems: List<IDoodleItem>,
        sx: Float,
        sy: Float,
        tx: Float,
        ty: Float,
        tdx: Float,
        tdy: Float
    ): Boolean {
        // Moves every permitted item by the drag delta and sends a throttled changing command.
        if (!user.canMoveItem()) return false

        if (moveItems.isEmpty()) {
            DoodleLog.iTag(this, "have not selected any item")
            return false
        }
        var canSend = false

        // Locked items and items the listener refuses are skipped one by one; non-selectable items
        // are moved without these checks.
        for (item in moveItems) {
            if (item is IDoodleSelectableItem) {
                if (item.getLockStatus() == 1) {
                    operationListener.onItemLockOperation(
                        doodleView, item, Operation.Move
                    )
                    continue
                } else if (!operationListener.onItemMoved(doodleView, item)) continue
            }

            // The new location is the start position plus the converted drag delta; for example
            // startX 100 with toX(tx) 250 and toX(tdx) 200 gives x 150.
            item.setLocation(
                item.startX + doodleView.toX(tx) - doodleView.toX(
                    tdx
                ),
                item.startY + doodleView.toY(ty) - doodleView.toY(
                    tdy
                )
            )

            canSend = true
        }
        // No command is sent when every item was skipped.
        if (!canSend) return false

        // A single uncombined multi-item is sent as its selected items, so others see the real
        // elements move.
        var moveItem = if (moveItems.size == 1 && moveItems[0] is DoodleMultiItem && !(moveItems[0] as DoodleMultiItem).isCombined)
            (moveItems[0] as DoodleMultiItem).selectedItems
        else null

        // Items are marked for optimized drawing only when the settings have isIntersects enabled.
        if (doodleView.settings().isIntersects) {
            if (moveItem != null) {
                //标记正在改变的图元
                doodleView.markItemToOptimizeDrawing(moveItems[0], true)
            } else {
                for (item in moveItems) {
                    doodleView.markItemToOptimizeDrawing(item, true)
                }
            }
        }

        // throttleInterval is 1000 / 15 = 66 ms with integer division. With lastSendTime 1000, an
        // event at 1050 gives 50 and is skipped, while one at 1070 gives 70 and is sent.
        val startTime = System.currentTimeMillis()
        if (startTime - lastSendTime > throttleInterval) {
            doodleView.sendCommand(
                YCKDoodleGenerate.gElementChanging(doodleView, false, moveItem ?: moveItems)
            )
            lastSendTime = System.currentTimeMillis()
            DoodleLog.iTag(
                this, "sendCommand item move time:%s",
                lastSendTime - startTime)
        }
        return true
    }

    /**
     * 旋转
     */
    fun dispatchItemRotate(
        mSelectedItem: IDoodleSelectableItem,
        touchX: Float,
        touchY: Float,
        rotate: Float,
        isContinued: Boolean,
        isForce: Boolean,
    ): Boolean {
        // Rotation uses the adsorbed angle from calcuAdsorptionAngle; the listener's result is
        // both the gate and the return value.
        if (!user.canRotateItem()) return false
        if (mSelectedItem.getLockStatus() == 1) {
            operationListener.onItemLockOperation(
                doodleView, mSelectedItem, Operation.Rotate
            )
            return false
        }
        val needContinue = operationListener.onItemRotate(doodleView, mSelectedItem, rotate)
        if (needContinue) {
            // The command is built before the new angle is set, and its transform is filled in
            // below from the item's updated matrix.
            val command = YCKDoodleGenerate.gItemRotate(
                doodleView, mSelectedItem, isContinued, isForce
            )
            mSelectedItem.setItemRotate(MeasureUtils.calcuAdsorptionAngle(rotate))
            if (isContinued && mSelectedItem is DoodleRotatableItemBase) {
                mSelectedItem.setTouchPoint(touchX, touchY)
            }
            // When the generator returns null the rotation is still applied locally, but nothing
            // is sent.
            if (command == null) return needContinue
            val matrix = mSelectedItem.getMatrix()
            val build = MatrixTransform.build(matrix)
            // Translation is zeroed so the transform sent carries only the matrix's
            // non-translation parts.
            build.MTRANS_X=(0)
            build.MTRANS_Y=(0)
            command.bean.transform=(build)
            // isForce bypasses the throttle, for example for the last step of a gesture.
            if (System.currentTimeMillis() - lastSendTime > throttleInterval || isForce) {
                doodleView.sendCommand(command)
                lastSendTime = System.currentTimeMillis()
            }
        }
        return needContinue
    }

    /**
     * 锁定
     */
    fun dispatchLock(vararg items: IDoodleSelectableItem) {
        if (!user.canLockItem()) return
        // A single uncombined multi-item has its own status set and its selected items become the
        // targets; otherwise the given items are used as they are.
        val selectedItems: List<IDoodleSelectableItem> = if (items.size == 1) {
            val selectItem = items[0]
            if (selectItem is DoodleMultiItem && !selectItem.isCombined) {
                selectItem.setLockStatus(1)
                selectItem.selectedItems
            } else listOf(selectItem)
        } else items.toList()

        for (item in selectedItems) {
            // Only DoodleSelectableItemBase items that are not yet locked get status 1; the rest
            // are logged but still go into the command list.
            if (item is DoodleSelectableItemBase && item.getLockStatus() != 1) {
                item.setLockStatus(1)
            } else {
                DoodleLog.wTag("doodle", "this item has been locked")
            }
        }
        doodleView.sendCommand(YCKDoodleGenerate.gLockOrUnLock(doodleView, true, selectedItems))
    }

    /**
     * 移动画板
     *
     */
    fun dispatchMoveBoard(x: Float, y: Float, isEnd: Boolean): Boolean {
        // The listener can veto the pan before the view translation changes.
        if (!user.canMoveBoard()) return false
        if (!operationListener.onMoveBoard(doodleView, x, y)) return false
        doodleView.setDoodleTranslation(x, y)
        // Intermediate pans are throttled, while the final one is always sent so others end at the
        // same translation.
        if (System.currentTimeMillis() - lastSendTime > throttleInterval || isEnd) {
            val command = YCKDoodleGenerate.gMoveBoard(doodleView, x, y)
            doodleView.sendCommand(command)
            lastSendTime = System.currentTimeMillis()
        }
        // Resetting to 0 lets the first event of the next pan through the throttle.
        if (isEnd) lastSendTime = 0
        return true
    }

    /**
     * 分发激光笔移动
     */
    fun dispatchMoveLaser(
        drawX: Float,
        drawY: Float,
        touchX: Float,
        touchY: Float,
        drawerPD: Float,
        isEnd: Boolean
    ) {
        if (!user.canLaser()) return
        // Without a laser offset both sums are 0, so the offset sent equals the touch position.
        var sumX = if (doodleView.laserOffset != null) doodleView.laserOffset!!.x else 0F
        var sumY = if (doodleView.laserOffset != null) doodleView.laserOffset!!.y else 0F
        val offsetX = touchX - sumX
        val offsetY = touchY - sumY
        // The local laser item is keyed by this user's own uid and is updated in converted
        // coordinates, then the foreground is redrawn before any network send.
        val selfUid = InternalProvider.getSelfUid()
        val toX = doodleView.toX(touchX)
        val toY = doodleView.toY(touchY)
        val laserItem = doodleView.laserManager.getLaserItem(selfUid)
        laserItem.p.set(toX, toY)
        laserItem.isShowMyBmp = true
        laserItem.isEnd = isEnd
        laserItem.fileName = null
        laserItem.color = 0
        doodleView.laserManager.updateLaser(laserItem)
        doodleView.refreshWithForeground()
        if (System.currentTimeMillis() - lastSendTime > throttleInterval || isEnd) {
            // The sent position is the offset-adjusted touch point plus fixed dp-converted
            // offsets, not the converted toX/toY values used locally.
            val laserCommand =
                YCKDoodleGenerate.gDrawLaser(doodleView, offsetX + DrawUtil.dp2px(5f), offsetY + DrawUtil.dp2px(4f), isEnd)
            doodleView.sendCommand(laserCommand)
            lastSendTime = System.currentTimeMillis()
        }
        if (isEnd) lastSendTime = 0
    }

    /** 画路径过程 */
    fun dispatchPathDrawing(item: IDoodleItem, x: Float, y: Float, pressure: Int) {
        if (!user.canCreateItem()) return
        // Points always enter the buffer in converted coordinates, so none are lost when the
        // throttle blocks a send.
        pendingPoints.add(DoodlePoint(doodleView.toX(x), doodleView.toY(y), pressure))
        if (System.currentTimeMillis() - lastSendTime > throttleInterval) {
            doodleView.sendCommand(
                YCKDoodleGenerate.gBrushCreate(item, doodleView, pendingPoints, 2)
            )
            // Clearing after sending keeps each point in exactly one command.
            pendingPoints.clear()
            lastSendTime = System.currentTimeMillis()
        }
    }

    /**
     * 重做
     *
     * @param step Int
     * @return List<DoodleStackBean>
     */
    fun dispatchRedo(step: Int): List<DoodleStackBean> {
        // Returns the redone entries, or an empty list when redo is not allowed, not possible, or
        // refused.
        if (!user.canUndoOrRedo()) return emptyList()
        val stackUtil = DoodleStackUtil.getInstance(doodleView.wbid)
        if (!stackUtil.canRedo()) {
            return emptyList()
        }
        val redo = stackUtil.redo(step)
        // When the listener refuses, the entries are handed back to the stack through rePush so
        // they are not lost.
        if (!operationListener.onItemUndoOrRedo(doodleView, redo, false)) {
            stackUtil.rePush(redo, false)
            return emptyList()
        }
        return redo
    }

    /**
     * 分发缩放
     *
     * @param mSelectedItem
     * @param scale   缩放比例，为 -1 时不修改缩放
     * @param centerX center x
     * @param centerY center y
     */
    fun dispatchScale(
        mSelectedItem: IDoodleSelectableItem, scale: Float, centerX: Float, centerY: Float
    ): Boolean {
        // A scale of -1 leaves the item's scale unchanged and only runs the throttled generator
        // call.
        if (!mSelectedItem.canScale()) {
            return false
        }
        if (!user.canScaleItem()) return false
        if (mSelectedItem.getLockStatus() == 1) {
            operationListener.onItemLockOperation(doodleView, mSelectedItem, Operation.Scale)
            return false
        }
        if (scale == -1f) {
            if (System.currentTimeMillis() - lastSendTime > throttleInterval) {
                YCKDoodleGenerate.gScaleChartlet(doodleView, mSelectedItem)
                lastSendTime = System.currentTimeMillis()
            }
        } else {
            // The listener is asked first, and uncombined multi-items are refused after that
            // without being scaled.
            if (!operationListener.onItemScale(doodleView, mSelectedItem, scale)) return false
            if (mSelectedItem is DoodleMultiItem && !mSelectedItem.isCombined) return false

            mSelectedItem.scale = scale
            // The generator call is throttled; its result is not passed to sendCommand here.
            if (System.currentTimeMillis() - lastSendTime > throttleInterval) {
                YCKDoodleGenerate.gScaleChartlet(doodleView, mSelectedItem)
                lastSendTime = System.currentTimeMillis()
            }
        }
        return true
    }

    /**
     * 选中或取消选中
     *
     */
    fun dispatchSelected(mSelectedItem: IDoodleSelectableItem?, selected: Boolean): Boolean {
        // The check on being changed by someone else comes before the permission check and applies
        // only when selecting, not when deselecting.
        if (mSelectedItem != null && selected && mSelectedItem.isChangingByWho() > 1) {
            DoodleLog.iTag(
                this, " %d is changing this item: %s", mSelectedItem.getBelongId(), mSelectedItem
            )
            return false
        }
        if (!user.canSelectItem()) return false
        // Clearing the selection (null item) succeeds without asking the listener.
        if (mSelectedItem == null) return true
        return operationListener.onItemSelect(doodleView, mSelectedItem, selected)
    }

    /**
     * 改变图形顶点
     */
    fun dispatchShapeItemPointChange(item: DoodlePath, tx: Float, ty: Float, isForce: Boolean): Boolean {
        // Vertex changes are gated by the rotate permission, and locked paths only notify the
        // listener.
        if (!user.canRotateItem()) return false
        if (item.getLockStatus() == 1) {
            operationListener.onItemLockOperation(doodleView, item, Operation.ChangePoint)
            return false
        }
        val changPoint = item.changePoint(doodleView.toX(tx), doodleView.toY(ty), false)
        // Nothing is sent when changePoint reports no change; isForce skips only the throttle, not
        // that check.
        if (changPoint && (System.currentTimeMillis() - lastSendTime > throttleInterval || isForce)) {
            val command = YCKDoodleGenerate.gChangeShapePoint(doodleView, item)
            doodleView.sendCommand(command)
            lastSendTime = System.currentTimeMillis()
        }
        return true
    }

    /**
     * 分发解锁
     *
     */
    fun dispatchUnLock(vararg items: IDoodleSelectableItem) {
        // Mirrors dispatchLock with status 0: uncombined multi-items unlock themselves and hand
        // over their selected items.
        if (!user.canLockItem()) return
        val selectedItems: List<IDoodleSelectableItem> =
            if (items.size == 1) {
                val selectItem = items[0]
                if (selectItem is DoodleMultiItem && !selectItem.isCombined) {
                    selectItem.setLockStatus(0)
                    selectItem.selectedItems
                } else listOf(selectItem)
            } else items.toList()

        for (item in selectedItems) {
            // Items that are already unlocked or are not DoodleSelectableItemBase are logged but
            // still included in the unlock command.
            if (item is DoodleSelectableItemBase && item.getLockStatus() != 0) {
                item.setLockStatus(0)
            } else {
                DoodleLog.wTag("doodle", "this item has been unlocked")
            }
        }

        doodleView.sendCommand(YCKDoodleGenerate.gLockOrUnLock(doodleView, false, selectedItems))
    }

    /**
     * undo
     *
     * @param step Int
     * @return List<DoodleStackBean>
     */
    fun dispatchUndo(step: Int): List<DoodleStackBean> {
        // Same flow as dispatchRedo: permission, stack check, listener approval, and rePush when
        // refused.
        if (!user.canUndoOrRedo()) return emptyList()
        val stackUtil = DoodleStackUtil.getInstance(doodleView.wbid)
        if (!stackUtil.canUndo()) return emptyList()
        val undo = stackUtil.undo(step)
        if (!operationListener.onItemUndoOrRedo(doodleView, undo, true)) {
            stackUtil.rePush(undo, false)
            return emptyList()
        }
        return undo
    }

    /**
     * Shared by every throttled dispatch, so a send from one gesture type also delays the others;
     * 0 means the next check passes.
     */
    @JvmField
    var lastSendTime = 0L
    /**
     * Replaces the user whose permission methods gate every dispatch.
     */
    fun setAdminList(currentUser: User) {
        this.user = currentUser
    }

    override fun onSizeChanged(
        undoSize: Int, redoSize: Int
    ) {
        // Forwards the undo and redo stack sizes so the listener can update its state.
        operationListener.onItemURStackSizeChanged(doodleView, undoSize, redoSize)
    }

    @JvmField
    val doodleView: DoodleView = mDoodle
    /**
     * Defaults to a Guest built from this user's own uid until setAdminList is called.
     */
    @JvmField
    var user: User = Guest(InternalProvider.getSelfUid())
    /**
     * Defaults to SimpleOperationListener so vetoes and notifications work before a real listener
     * is set.
     */
    var operationListener: IOperationListener = SimpleOperationListener()
    @JvmField
    val throttleInterval = 1000 / 15L // 帧率控制在15fps

    /**
     * Brush points waiting to be sent, filled by dispatchPathDrawing and emptied on each send and
     * at stroke end.
     */
    @JvmField
    val pendingPoints = ArrayList<DoodlePoint>()
}
