/*
 * Adapts a DoodleView.ItemGetter into a Kotlin one-argument function over doodle items, choosing
 * by mode which consort call handles each item.
 */
package ai.velmerel.kit.data.doodle;

import ai.velmerel.kit.data.doodle.core.IDoodleItem;

import kotlin.jvm.functions.Function1;

public final class ItemMapper extends Object implements Function1 {
  public final int mode;

  public final DoodleView.ItemGetter getter;

  @Override
  public final Object invoke(Object item) {
    switch (this.mode) {
      case 0:
        // Mode 0 calls the getter directly. Any other mode goes through the static
        // DoodleView.consortItem with the same getter.
        return this.getter.consort((IDoodleItem) item);
      default:
        return DoodleView.consortItem(this.getter, (IDoodleItem) item);
    }
  }

  public ItemMapper(DoodleView.ItemGetter getter, int mode) {
    this.mode = mode;
    this.getter = getter;
  }
}
