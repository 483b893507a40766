/*
 * Converts between canvas pixels and values normalized by the current width, including an integer
 * form scaled by 100000, and keeps a two-way page index of doodle items keyed by union id. add
 * stores an item and calls holdPages, which divides the item's absolute rect by the page height to
 * get page numbers. It then records them in pageUnionIds (page to ids) and unionIdPages (id to
 * pages). remove undoes both maps and then sweeps the pages the item's rect covers. Page numbers
 * depend on height, so setWidthHeight should run before items are indexed; both dimensions start
 * at 1. It also loads course bitmaps through an MD5-keyed image cache.
 */
package ai.velmerel.kit.data.doodle.utils;

import ai.velmerel.kit.data.doodle.DoodleView;
import ai.velmerel.kit.data.doodle.core.IDoodleItem;
import ai.velmerel.kit.data.doodle.items.DoodleCustomItem;
import ai.velmerel.kit.data.doodle.utils.image.ImageProvider;
import ai.velmerel.kit.data.doodle.utils.image.ImageUtils;

import android.graphics.Bitmap;
import android.graphics.Rect;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.ListSortUtils;

public class UnificationConvert {
    /**
     * Current canvas size; every X and Y conversion below divides or multiplies by width only, so
     * both axes share one unit.
     */
    public double width = 1;
    public double height = 1;
    /**
     * Largest sizes ever passed to setWidthHeight; they only grow and clear does not reset them.
     */
    public double maxWidth = 0;
    public double maxHeight = 0;
    /**
     * Normalized values are multiplied by this to become ints, so 1.0 of width maps to 100000.
     */
    public final int unionCommScale = 100000;
    public long wbid = -1;
    /**
     * Page number to the union ids drawn on it; lists can be left empty, so readers check size.
     */
    public final HashMap<Integer, List<String>> pageUnionIds = new HashMap<>();
    public final HashMap<String, IDoodleItem> itemsByUnionId = new HashMap<>();
    public final HashMap<String, List<Integer>> unionIdPages = new HashMap<>();
    /**
     * Only set by release; nothing shown reads it.
     */
    public volatile boolean released = false;
    public int orderCounter  = 0;

    /**
     * Each byte is masked to 0..255 and values below 16 get a leading zero, so every byte yields
     * exactly two lowercase hex digits: byte -1 becomes 255 and "ff", byte 10 becomes "0a". An
     * empty array gives "".
     */
    public static String binaryToHexString(byte[] bytes) {
        StringBuffer result = new StringBuffer();
        String hex = "";
        // 把每一个byte 和1111 1111进行与运算,然后把得到的int 类型的数据转换成十六进制
        int i = 0;
        for (i = 0; i < bytes.length; i++) {
            if ((bytes[i] & 0xff) < 0x10) { //0-15 -> one character
                result.append("0");
                result.append(Integer.toHexString(bytes[i] & 0xff));
            } else if ((bytes[i] & 0xff) >= 0x10) { // >=16 x -> two characters
                hex = (Integer.toHexString(bytes[i] & 0xff));
                result.append(hex);
            }
        }
        return result.toString();
    }

    /**
     * Returns "unknown" for a null, missing or unreadable file and for any exception. Otherwise it
     * feeds the file through MD5 in 4096-byte chunks and hex-encodes the 16-byte digest.
     */
    public static String getFileMd5(File file){
        if (null == file || !file.exists() || !file.canRead()) {
            DoodleLog.eTag("HashUtils", "getFileMd5 src file is null");
            return "unknown";
        }
        try {
            String hash = "";
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            InputStream is = new FileInputStream(file);
            byte[] buffer = new byte[4096];
            int length = -1;
            // read returns -1 at end of stream, which ends the loop.
            do {
                length = is.read(buffer);
                if (length > 0) {
                    md.update(buffer, 0, length);
                }
            } while (length > 0);
            is.close();
            byte[] digest = md.digest();
            hash = binaryToHexString(digest);
            return hash;
        } catch (Exception e) {
            DoodleLog.wTag("HashUtils", "getFileMd5 exception:%s", e);
            return "unknown";
        }
    }

    /**
     * An empty path or a missing file yields null. The cache key is the file's content hash, so
     * identical files at different paths share one cached bitmap. On a miss the image is decoded
     * with a computed sample size, and only a successful decode is cached.
     */
    public Bitmap getCourseBitmap(DoodleView view, String path) {
        File              file  = path.isEmpty() ? null : new File(path);
        if (file != null && file.exists()) {
            String            md5   = getFileMd5(file);
            Bitmap bitmap = ImageProvider.getInstance().load(md5);
            if (bitmap == null) {
                int sampleSize = ImageUtils.calculateLubanSampleSize(path);
                bitmap = ImageUtils.getBitmap(path, sampleSize);
                if (bitmap == null) {
                    DoodleLog.wTag("DoodleView", "%s这张图片无法解析", path);
                    return null;
                } else {
                    DoodleLog.iTag("DoodleView", "从路径加载图片 - %s", path);
                    ImageProvider.getInstance().putInMemory(md5, bitmap);
                }
            }
            return bitmap;
        }
        return null;
    }

    public UnificationConvert() {}

    public void setPages(int pages) {}

    public double getHeight() {
        return height;
    }

    public double getWidth() {
        return width;
    }

    /**
     * Every edge is divided by width, scaled and truncated toward zero: with width 1000, left 250
     * becomes 0.25 * 100000 = 25000.
     */
    public Rect getUnionCommRect(Rect src) {
        Rect rect = new Rect();
        rect.left = (int) (src.left * 1.0F / width * unionCommScale);
        rect.top = (int) (src.top * 1.0F / width * unionCommScale);
        rect.right = (int) (src.right * 1.0F / width * unionCommScale);
        rect.bottom = (int) (src.bottom * 1.0F / width * unionCommScale);
        return rect;
    }

    /**
     * Uses the rotated bounds and widens each side by one unit so truncation cannot make the
     * result smaller than the item.
     */
    public Rect getUnionCommRect(IDoodleItem item) {
        Rect src  = item.getRotatedRect();
        Rect rect = new Rect();
        rect.left   = getUnionCommX(src.left) - 1;
        rect.top    = getUnionCommY(src.top) - 1;
        rect.right  = getUnionCommX(src.right) + 1;
        rect.bottom = getUnionCommY(src.bottom) + 1;
        return rect;
    }

    /**
     * Inverse of getNormalizeX: normalized 0.5 with width 2000 gives 1000 pixels.
     */
    public double convertUnionX(float unionX) {
        return unionX * width;
    }

    public double convertUnionY(float unionY) {
        return unionY * width;
    }

    public double getNormalizeX(float unionX) {
        return unionX / width;
    }

    public double getNormalizeY(float unionY) {
        return unionY / width;
    }

    /**
     * With width 2000, x 500 gives 500 / 2000 * 100000 = 25000.
     */
    public int getUnionCommX(float unionX) {
        return (int) (unionX / width * unionCommScale);
    }

    public int getUnionCommY(float unionY) {
        return (int) (unionY / width * unionCommScale);
    }

    /**
     * Inverse of getUnionCommX: 25000 / 100000 * 2000 = 500; the division runs in float, so large
     * values can lose precision.
     */
    public double revertUnionCommX(int unionComm) {
        return unionComm * 1.0F / unionCommScale * width;
    }

    public double revertUnionCommY(int unionComm) {
        return unionComm * 1.0F / unionCommScale * width;
    }

    /**
     * Returns true if either dimension differs from the stored one; the new values are stored in
     * both cases.
     */
    public boolean setWidthHeight(double width, double height) {
        boolean changed = this.width != width || this.height != height;
        this.width = width;
        this.height = height;
        if (width > maxWidth) {
            maxWidth = width;
        }
        if (height > maxHeight) {
            maxHeight = height;
        }
        return changed;
    }

    /**
     * Divides the absolute canvas height by one scaled page height and rounds to four decimals:
     * height 2500, page height 1000, scale 1 gives 2.5. A NaN result such as 0/0 becomes -1;
     * division of a nonzero height by zero gives infinity instead.
     */
    public float getVerticalPageNum(float canvasHeight, float scale) {
        float realHeight = (float) (Math.rint(Math.abs(canvasHeight)/ (this.getHeight() * scale)* 10000) / 10000);
        return Float.isNaN(realHeight) ? -1f : realHeight;
    }



    public void logPageInfos(DoodleView view) {}

    /**
     * The first item stored under an id is kept, but pages are recomputed on every call.
     */
    public void add(IDoodleItem item) {
        if (item == null)
            return;
        String itemUnionId = item.getUnionId();
        if (!itemsByUnionId.containsKey(itemUnionId)) {
            itemsByUnionId.put(itemUnionId, item);
        }
        holdPages(item);
    }

    /**
     * Skips items that cannot be drawn or have a zero-size rect. Pages come from truncating top
     * and bottom by the page height: with height 1000, top 1500 and bottom 3200 give pages 1, 2
     * and 3. Spans over 1000 pages are skipped and leave the old mapping in place.
     */
    public void holdPages(IDoodleItem item) {
        if (!item.canDrawOnCanvas())
            return;
        Rect itemRect = item.getAbsoluteRect();
        if (itemRect.width() == 0 || itemRect.height() == 0){
            return;
        }
        int topPage    = (int) (itemRect.top / getHeight());
        int bottomPage = (int) (itemRect.bottom / getHeight());
        if (bottomPage - topPage > 1000)// 跨越页数过多时不记录
            return;
        String      unionIdOfItem = item.getUnionId();
        List<Integer> pages         = unionIdPages.get(unionIdOfItem);//缓存元素对应的页码
        if (pages == null) {
            pages = new ArrayList<>();
            unionIdPages.put(unionIdOfItem, pages);
        }
        // Removes the id from its previous pages first; lists emptied here stay in pageUnionIds,
        // which is why getAllPages filters by size.
        for (Integer pageNumber : pages) {
            List<String> unionIds = pageUnionIds.get(pageNumber);
            if (unionIds == null) {
                unionIds = new ArrayList<>();
                pageUnionIds.put(pageNumber, unionIds);
            }
            unionIds.remove(unionIdOfItem);
        }
        pages.clear();
        for (int i = topPage; i <= bottomPage; i++) {
            List<String> unionIds = pageUnionIds.get(i);
            if (unionIds == null) {
                unionIds = new ArrayList<>();
                pageUnionIds.put(i, unionIds);
            }
            unionIds.add(unionIdOfItem);
            pages.add(i);
        }
    }

    /**
     * remove runs first because add keeps an existing entry, so this is what replaces the stored
     * item with newItem.
     */
    public void updateItemFromStatus(IDoodleItem newItem) {
        remove(newItem);
        add(newItem);
    }

    public void remove(List<IDoodleItem> itemList) {
        if (itemList == null) {
            return;
        }
        // Custom items are skipped and stay indexed.
        for (IDoodleItem item : itemList) {
            if (item instanceof DoodleCustomItem) {
                continue;
            }
            remove(item);
        }
    }

    /**
     * Drops the id from both maps and deletes pages whose list becomes empty. The sweep below then
     * uses the stored item's rect, or the given one if none was stored, to clear any page still
     * holding the id.
     */
    public void remove(IDoodleItem item) {
        if (item == null) {
            return;
        }
        String        unionId     = item.getUnionId();
        IDoodleItem stored     = itemsByUnionId.remove(unionId);
        List<Integer> oldPages = unionIdPages.remove(unionId);
        if (oldPages != null) {
            for (Integer page : oldPages) {
                List<String> ids = pageUnionIds.get(page);
                if (ids != null && ids.remove(unionId) && ids.isEmpty()) {
                    pageUnionIds.remove(page);
                }
            }
        }
        item = stored == null ? item : stored;
        Rect itemRect = item.getAbsoluteRect();
        int  topPage    = (int) (itemRect.top / getHeight());
        int  bottomPage = (int) (itemRect.bottom / getHeight());
        String lineElementUnioId = item.getUnionId();
        for (int i = topPage; i <= bottomPage; i++) {
            List<String> allElementId = pageUnionIds.get(i);
            if (allElementId != null && allElementId.contains(lineElementUnioId)) {
                allElementId.remove(lineElementUnioId);
                if (allElementId.size() == 0) {
                    pageUnionIds.remove(i);
                }

            }
        }
    }

    /**
     * Only the indexes are cleared; sizes, maxima and orderCounter keep their values.
     */
    public void clear() {
        pageUnionIds.clear();
        itemsByUnionId.clear();
        unionIdPages.clear();
    }

    public boolean containsKey(String unionId){return itemsByUnionId.containsKey(unionId); }
    public Map<String, IDoodleItem> getHolderItems() {
        return itemsByUnionId;
    }

    /**
     * With existsPageOnly, returns the sorted pages that hold at least one id. Otherwise returns
     * every number from 0 to the highest key, so an empty index yields [0].
     */
    public List<Integer> getAllPages(boolean existsPageOnly) {
        int               max   = 0;
        Set<Integer>      keys  = pageUnionIds.keySet();
        Iterator<Integer> its   = keys.iterator();
        List<Integer>     pages = new ArrayList<>();
        if (existsPageOnly) {
            while (its.hasNext()) {
                Integer key   = its.next();
                List<String> items = pageUnionIds.get(key);
                if (items.size() > 0) {
                    pages.add(key);
                }
            }
            ListSortUtils.sort(pages);
        } else {
            while (its.hasNext()) {
                Integer key = (Integer) (its.next());
                if (max < key) {
                    max = key;
                }
            }
            for (int i = 0; i <= max; i++) {
                pages.add(i);
            }
        }
        return pages;
    }

    /**
     * Continuous mode counts keys, including pages with empty lists; otherwise it returns highest
     * key plus one. An empty index gives 0 and 1 respectively.
     */
    public int getMaxExistsPageNumber(boolean isContinuous) {
        Set<Integer> keys = pageUnionIds.keySet();
        int          max  = 0;
        if (isContinuous) {
            max = keys.size();
        } else {
            Iterator<Integer> its = keys.iterator();
            while (its.hasNext()) {
                Integer key = (Integer) (its.next());
                if (max < key) {
                    max = key;
                }
            }

            max++;
        }
        return max;
    }

    /**
     * Returns the lowest page the item spans, or -1 if it was never indexed; an empty page list
     * yields Integer.MAX_VALUE.
     */
    public int getItemOnPage(IDoodleItem element) {
        String elementId = element.getUnionId();
        List<Integer> pages = unionIdPages.get(elementId);
        if (pages == null) {
            return -1;
        }
        int minPage = Integer.MAX_VALUE;
        for (Integer crossedByPage : pages) {
            if (crossedByPage < minPage) {
                minPage = crossedByPage;
            }
        }
        return minPage;
    }

    /**
     * Each call returns one less than the last, starting at -1, so newer calls get lower order
     * values. At Integer.MIN_VALUE the counter wraps to 0 instead of overflowing.
     */
    public synchronized int obtainOrderMin() {
        if (orderCounter <= Integer.MIN_VALUE) {
            orderCounter = 0;
        } else {
            orderCounter--;
        }
        return orderCounter;
    }

    /**
     * Only sets the flag; no maps or bitmaps are freed here.
     */
    public void release(){
        if (!released) {
            released = true;
        }
    }
}
