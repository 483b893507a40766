/*
 * Keeps a page index of doodle items and converts coordinates between view pixels and a shared
 * integer unit. Each item is stored by union id, and its absolute rect is split into vertical
 * pages that are getHeight() tall. holderPages lists the ids on each page, and holderItemPages
 * lists the pages for each id; holdPages and remove update both maps together. Pixel values are
 * divided by width and scaled by factor, so they are relative to the current width set through
 * setWidthHeight. The class also loads course bitmaps through an MD5-keyed memory cache and hands
 * out decreasing order numbers.
 */
package ai.velmerel.kit.data.doodle.util;

import ai.velmerel.kit.data.doodle.DoodleView;
import ai.velmerel.kit.data.doodle.core.IDoodleItem;
import ai.velmerel.kit.data.doodle.items.DoodleCustomItem;
import ai.velmerel.kit.data.doodle.util.image.ImageProvider;
import ai.velmerel.kit.data.doodle.utils.image.ImageUtils;
import ai.velmerel.sdk.debug.LogKey;
import ai.velmerel.sdk.debug.NeuLog;
import ai.velmerel.sdk.hash.HashUtils;

import android.graphics.Bitmap;
import android.graphics.Rect;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.ListSorter;

/**
 * 单位换算
 */
public class UnificationConvert {
    private int worldPagesH = 100;
    private int worldPagesW = 1;
    private double width = 1;
    private double height = 1;
    private double maxWidth = 0;
    private double maxHeight = 0;
    /**
     * Scale of the shared unit: a value equal to the full width maps to 100000.
     */
    private int factor = 100000;// 公共单位
    public long wbid = -1;

    // 页中有哪些item
    private HashMap<Integer, List<String>> holderPages = new HashMap<>();
    // 所有item
    private HashMap<String, IDoodleItem> holderItem = new HashMap<>();
    // 每项存在在哪些页
    private HashMap<String, List<Integer>> holderItemPages = new HashMap<>();

    private volatile boolean released = false;

    /**
     * Reads ignore entries whose list is empty, because holdPages can leave an empty list on a
     * page it has vacated.
     */
    private int orderCounter = 0;
    /**
     * 最小的排序数，从0递减
     */
    private int currMinOrder = 0;

    private void removeFromPages(IDoodleItem item) {
        final Rect absoluteRect = item.getAbsoluteRect();

        // Page indices come from the current height and are truncated, so with height 1000 a rect
        // from top 1500 to bottom 2300 covers pages 1 and 2.
        final int startPagerIndex = (int) (absoluteRect.top / getHeight());
        final int endPagerIndex = (int) (absoluteRect.bottom / getHeight());

        String id = item.getUnionId();
        for (int i = startPagerIndex; i <= endPagerIndex; i++) {
            List<String> list = holderPages.get(i);
            if (list != null) {
                if (list.contains(id)) {
                    list.remove(id);

                    // Removing empty pages keeps getMaxExistsPageNumber(true) from counting them.
                    if (list.size() == 0) {
                        holderPages.remove(i);
                    }
                }
            }

        }
    }

    public void add(IDoodleItem item) {
        if (item == null)
            return;

        final String id = item.getUnionId();
        // The first instance stored for an id is kept, but holdPages still indexes the passed
        // item's rect.
        if (!holderItem.containsKey(id)) {
            holderItem.put(id, item);
        }
        holdPages(item);
    }

    public void clear() {
        holderPages.clear();
        holderItem.clear();
        holderItemPages.clear();
    }

    public boolean containsKey(String uid) {
        return holderItem.containsKey(uid);
    }

    /**
     * Unlike getNormalizeX, this multiplies by width and does not apply factor.
     */
    public double convertUnionX(float x) {
        return x * width;
    }

    public double convertUnionY(float y) {
        return y * width;
    }

    /**
     * If existsItem is false, every index from 0 to the highest key is returned, so keys {0, 3}
     * give [0, 1, 2, 3] and an empty index gives [0].
     */
    public List<Integer> getAllPages(boolean existsItem) {
        Set<Integer> set = holderPages.keySet();

        List<Integer> result = new ArrayList<>();
        // 寻找实际上在场景中存在item
        if (existsItem) {
            // Empty lists are skipped because holdPages can leave one behind on a page that was
            // vacated.
            for (Integer i : set) {
                List<String> items = holderPages.get(i);
                if (items.size() > 0) {
                    result.add(i);
                }
            }

            ListSorter.sort(result);
        } else {
            int max = 0;
            for (Integer i : set) {
                if (max < i) {
                    max = i;
                }
            }

            for (int i = 0; i <= max; i++) {
                result.add(i);
            }
        }

        return result;
    }

    public Bitmap getCourseBitmap(DoodleView view, String filePath) {
        // An empty path or a missing file falls through to the throttled log and returns null.
        File file = filePath.isEmpty() ? null : new File(filePath);
        if (file != null && file.exists()) {
            // The cache key is the file's content hash, so the same image saved under another path
            // uses the same cached bitmap.
            String key = HashUtils.getFileMd5(file);
            Bitmap bitmap = ImageProvider.getInstance().load(key);
            if (bitmap == null) {
                // The file is decoded with a downsampling factor, and only a successful decode is
                // put into the memory cache.
                bitmap = ImageUtils.getBitmap(filePath, ImageUtils.calculateLubanSampleSize(filePath));
                if (bitmap == null) {
                    NeuLog.trace(LogKey.Doodle.COURSE_IMG_LOAD_ERROR);
                    NeuLog.wTag("DoodleView", "%s这张图片无法解析", filePath);
                    return null;
                } else {
                    NeuLog.iTag("DoodleView", "从路径加载图片 - %s", filePath);
                    ImageProvider.getInstance().putInMemory(key, bitmap);
                }
            }
            return bitmap;
        }
        NeuLog.logIntervalTAG(5, "DoodleView", "doodle_load_course_fileerror", 1000, "%s 这个文件为空或不存在->%s ", filePath, file);
        return null;
    }

    public double getHeight() {
        return height;
    }

    public Map<String, IDoodleItem> getHolderItems() {
        return holderItem;
    }

    /**
     * 指定的item所在的最小页码，未记录时返回-1
     */
    public int getItemOnPage(IDoodleItem item) {
        String uid = item.getUnionId();
        List<Integer> list = holderItemPages.get(uid);
        if (list == null) return -1;

        // If the recorded list is empty, Integer.MAX_VALUE is returned instead of -1.
        int result = Integer.MAX_VALUE;
        for (Integer i : list) {
            if (i < result) {
                result = i;
            }
        }
        return result;
    }

    /**
     * existsItem 为 true 时返回已记录的页数，否则返回最大页码加一
     */
    public int getMaxExistsPageNumber(boolean existsItem) {
        if (existsItem) {
            // This counts the recorded keys, including any page left with an empty list, so keys
            // {0, 3} give 2 for true and 4 for false.
            return holderPages.keySet().size();
        } else {
            Set<Integer> set = holderPages.keySet();
            int max = 0;
            for (Integer i : set) {
                if (max < i) {
                    max = i;
                }
            }
            return max + 1;
        }
    }

    public double getNormalizeX(float x) {
        return x / width;
    }

    public double getNormalizeY(float y) {
        return (y / width);
    }

    public Rect getUnionCommRect(IDoodleItem item) {
        final Rect absoluteRect = item.getAbsoluteRect();
        final Rect rect = new Rect();
        // The multiply is done in double and the cast truncates toward zero. For example, with
        // width 1920, a top of 960 becomes 0.5 * 100000 = 50000.
        rect.top = (int) (absoluteRect.top * 1f / width * factor);
        rect.left = (int) (absoluteRect.left * 1f / width * factor);
        rect.bottom = (int) (absoluteRect.bottom * 1f / width * factor);
        rect.right = (int) (absoluteRect.right * 1f / width * factor);

        return rect;
    }

    public int getUnionCommX(float x) {
        // With width 1920, an x of 960 gives 50000. revertUnionCommX reverses this.
        return (int) (x / width * factor);
    }

    public int getUnionCommY(float y) {
        return (int) (y / width * factor);
    }

    /**
     * 中间会计算精确到小数点的后四位
     */
    public float getVerticalPageNum(float currSlideOffset, float scale) {
        // Offset 2500 with height 1000 at scale 1.25 gives 2.0, and offset 1234 at scale 1 gives
        // 1.234. A 0/0 result is NaN and is reported as -1.
        float result = (float) (Math.rint(Math.abs(currSlideOffset) / (getHeight() * scale) * 10000) / 10000);

        return Float.isNaN(result) ? -1 : result;
    }

    public double getWidth() {
        return width;
    }

    /**
     * 占领它所在的页
     */
    public void holdPages(IDoodleItem item) {
        // Items that cannot be drawn, have a zero-size rect, or span more than 1000 pages are left
        // out of the index.
        if (!item.canDrawOnCanvas()) {
            return;
        }
        final Rect absoluteRect = item.getAbsoluteRect();

        if (absoluteRect.width() == 0 || absoluteRect.height() == 0) {
            return;
        }

        final int startPagerIndex = (int) (absoluteRect.top / getHeight());
        final int endPagerIndex = (int) (absoluteRect.bottom / getHeight());


        if (endPagerIndex - startPagerIndex > 1000) {
            return;
        }

        String uid = item.getUnionId();
        List<Integer> ints = holderItemPages.get(uid);
        if (ints == null) {
            ints = new ArrayList<>();
            holderItemPages.put(uid, ints);
        }

        // The item's old pages are vacated first, so a moved item does not stay listed on pages it
        // has left.
        for (Integer index : ints) {
            List<String> list = holderPages.get(index);
            if (list == null) {
                list = new ArrayList<>();
                holderPages.put(index, list);
            }
            list.remove(uid);
        }

        ints.clear();

        // The pages rebuilt here are what remove later uses first, which is why the two maps must
        // be kept in step.
        for (int i = startPagerIndex; i <= endPagerIndex; i++) {
            List<String> list = holderPages.get(i);
            if (list == null) {
                list = new ArrayList<>();
                holderPages.put(i, list);
            }

            list.add(uid);
            ints.add(i);
        }
    }

    /**
     * 只减不增，到达最小值时重置为0
     */
    public synchronized int obtainOrderMin() {
        // The values go -1, -2, and so on. The call after Integer.MIN_VALUE is reached resets the
        // counter and returns 0.
        if (currMinOrder <= Integer.MIN_VALUE) {
            currMinOrder = 0;
            return currMinOrder;
        }
        return --currMinOrder;
    }

    public void release() {
        if (released)
            return;

        // Only the flag is set; the maps are not cleared here.
        this.released = true;
    }

    public void remove(List<IDoodleItem> removeItems) {
        if (removeItems == null)
            return;

        for (IDoodleItem removeItem : removeItems) {
            // Custom items are skipped, so they stay in the index when removed through this list
            // method.
            if (removeItem instanceof DoodleCustomItem)
                continue;

            remove(removeItem);
        }
    }

    public double revertUnionCommX(int unionCommX) {
        // 50000 with width 1920 gives 50000 / 100000 * 1920 = 960.
        return unionCommX * 1f / factor * width;
    }

    public double revertUnionCommY(int unionCommY) {
        return unionCommY * 1f / factor * width;
    }

    public void setPages(int pages) {
        this.worldPagesH = pages;
    }

    public boolean setWidthHeight(double width, double height) {
        // The return value is true when either dimension changed. Pages already recorded are not
        // recomputed here; holdPages does that for each item.
        boolean result = this.width != width || this.height != height;

        this.width = width;
        this.height = height;

        if (width > this.maxWidth) {
            this.maxWidth = width;
        }

        if (height > this.maxHeight) {
            this.maxHeight = height;
        }

        return result;
    }

    /**
     * 状态
     */
    public void updateItemFromStatus(IDoodleItem updateStatusItem) {
        // Removing first clears the item's old pages and stored instance, so add then stores this
        // instance and indexes it at its current rect.
        remove(updateStatusItem);
        add(updateStatusItem);
    }

    public void remove(IDoodleItem removeItem) {
        if (removeItem == null)
            return;
        final String uid = removeItem.getUnionId();

        // The removal is done by id, so a different instance with the same union id is still
        // removed.
        IDoodleItem oldItem = holderItem.remove(uid);

        List<Integer> recorded = holderItemPages.remove(uid);
        if (recorded != null) {
            // Recorded pages are used first, so an instance that moved is still taken off them.
            for (Integer index : recorded) {
                List<String> list = holderPages.get(index);
                if (list != null && list.remove(uid) && list.isEmpty()) {
                    holderPages.remove(index);
                }
            }
        } else if (oldItem == null) {
            // Without recorded pages, the stored instance's rect is preferred; the passed item is
            // used only when none was stored.
            removeFromPages(removeItem);
        } else {
            removeFromPages(oldItem);
        }
    }

    public Rect getUnionCommRect(Rect rect) {
        final Rect unionRect = new Rect();
        // This follows the same rounding as getUnionCommRect(IDoodleItem), applied to a given
        // rect.
        unionRect.top = (int) (rect.top * 1f / width * factor);
        unionRect.left = (int) (rect.left * 1f / width * factor);
        unionRect.bottom = (int) (rect.bottom * 1f / width * factor);
        unionRect.right = (int) (rect.right * 1f / width * factor);

        return unionRect;
    }

    public void logPageInfos(DoodleView view) {
    }
}
