/*
 * Growable double-ended queue kept as a ring over an Object array, with head at the first element
 * and tail at the next free slot for appends. The put methods and shrink grow or size the array so
 * that at least one slot stays free, and the slots outside the live range are kept null; removeAt,
 * contains and dump rely on that. A logical index maps to head plus the index, wrapped by
 * capacity. Only ensureCapacity, clone and swap take locks; the other methods use the fields
 * unsynchronized.
 */
package ai.velmerel.sdk.collections;

import ai.velmerel.sdk.debug.NeuLog;

import java.util.Arrays;

import unnamed.CommonUtils;

public class CyclicArray<E> {
    public boolean IS_DEBUG = false;

    public Object[] elements = null;
    public int capacity = 0;
    public int size = 0;
    public int head = 0; // point to first element position
    public int tail = 0; // point to next element add position

    public CyclicArray() {
        this(16);
    }

    public CyclicArray(int capacity) {
        ensureCapacity(capacity, false);
    }

    /**
     * Reallocates and unrolls the ring so the elements start at index 0, then sets head to 0 and
     * tail to size. Without shrink, a request no larger than the current capacity returns at once;
     * with shrink, the new length is max(request, size), so live elements are never dropped.
     * Example: capacity 8, head 6, tail 2, size 4, request 16: slots 6..7 move to 0..1, slots 0..1
     * move to 2..3, and tail becomes 4.
     */
    public final synchronized void ensureCapacity(int newCapacity, boolean shrink) {
        if (newCapacity <= this.capacity && !shrink)
            return;

        int arrayNewCapacity = Math.max(newCapacity, this.size);

        Object[] originArray = this.elements;

        if (this.tail >= this.head) {
            this.elements = new Object[arrayNewCapacity];
            if (originArray != null)
                System.arraycopy(originArray, this.head, this.elements, 0, this.size);
            this.head = 0;
            this.tail = this.size;
            this.capacity = arrayNewCapacity;
        } else {
            int headLength = this.capacity - this.head;
            this.elements = new Object[arrayNewCapacity];
            if (originArray != null) {
                System.arraycopy(originArray, this.head, this.elements, 0, headLength);
                System.arraycopy(originArray, 0, this.elements, headLength, this.tail);
            }
            this.head = 0;
            this.tail = this.size;
            this.capacity = arrayNewCapacity;
        }
    }

    public void clear() {
        // Keeps the existing array and only nulls its slots, so capacity is reset to the array
        // length rather than shrunk.
        this.capacity = this.elements == null ? 0 : this.elements.length;
        this.size = 0;
        this.head = 0;
        this.tail = 0;
        if (this.elements != null) Arrays.fill(this.elements, null);
    }

    public void dump() {
        NeuLog.iTag(this, "1111 INFO size=%d, capacity=%d, head=%d, tail=%d",
                this.size, this.capacity, this.head, this.tail);

        // Walks physical slots, not logical order, and logs each non-null one with its raw index.
        for (int i = 0; i < this.capacity; i++) {
            if (this.elements[i] != null)
                NeuLog.iTag(this, "item: [%d] %s, hashCode = %d", i, this.elements[i], this.elements[i].hashCode());
        }

        NeuLog.iTag(this, "2222 Dump completed");
    }

    /**
     * Throws on null but accepts an empty array, which just leaves the queue cleared; putLast may
     * still grow the array once more to keep its free slot.
     */
    public void fillData(E[] items) {
        if (items == null) {
            throw new NullPointerException("bad items: null pointer");
        }
        clear();
        if (items.length == 0) {
            return;
        }

        ensureCapacity(items.length, false);

        for (int i = 0; i < items.length; i++) {
            putLast(items[i]);
        }
    }

    public E get() {
        return getFirst();
    }

    /**
     * Example: capacity 8, head 6, i 3: 6 + 3 = 9 is past the end, so slot 9 - 8 = 1 is read. The
     * bounds check limits i to 0..size-1, so one wrap is enough.
     */
    public E getAt(int i){
        if (this.size <= i || i < 0) {
            throw new RuntimeException(CommonUtils.appendIntsAndString(new StringBuilder("error: Index out of bound: size="), this.size, i, ", i="));
        }

        if (this.head + i < this.capacity) {
            return (E) this.elements[this.head + i];
        } else {
            return (E) this.elements[this.head + i - this.capacity];
        }
    }

    public E getFirst() {
        if (this.size == 0) {
            throw new RuntimeException("error: empty queue");
        }
        return (E) this.elements[this.head];
    }

    /**
     * The last element sits just before tail; when tail is 0 that is the final slot of the array.
     */
    public E getLast() {
        if (this.size == 0) {
            throw new RuntimeException("error: empty queue");
        }

        if (this.tail - 1 >= 0) {
            return (E) this.elements[this.tail - 1];
        } else {
            return (E) this.elements[this.capacity - 1];
        }
    }

    public boolean isEmpty() {
        return (this.size == 0);
    }

    public E pop() {
        return popFirst();
    }

    /**
     * The vacated slot is nulled to keep empty slots null and drop the reference; head then steps
     * forward, wrapping to 0.
     */
    public E popFirst() {
        if (this.size == 0) {
            throw new RuntimeException("error: empty queue");
        }

        E item = (E) this.elements[this.head];
        this.elements[this.head] = null;
        this.size -= 1;

        if (this.head + 1 >= this.capacity) {
            this.head = 0;
        } else {
            this.head += 1;
        }

        return item;
    }

    /**
     * tail points past the last element, so it is stepped back first, wrapping from 0 to capacity
     * - 1.
     */
    public E popLast() {
        if (this.size == 0) {
            throw new RuntimeException("error: empty queue");
        }

        if (this.tail - 1 < 0) {
            this.tail = this.capacity - 1;
        } else {
            this.tail -= 1;
        }

        E item = (E) this.elements[this.tail];
        this.elements[this.tail] = null;
        this.size -= 1;
        return item;
    }

    public void put(E item) {
        putLast(item);
    }

    /**
     * Grows before writing whenever the insert would leave no free slot: at size 14 of 16 it
     * inserts directly, at size 15 it grows to 32. An array built with capacity 0 gets two slots
     * on the first call.
     */
    public void putFirst(E item) {
        if (this.size + 1 >= this.capacity) {
            ensureCapacity(Math.max(this.capacity * 2, this.size + 2), false);
        }

        // Calculate new head position
        if (this.head - 1 < 0) {
            this.head = this.capacity - 1;
        } else {
            this.head -= 1;
        }

        // Put item at new head position
        this.elements[this.head] = item;
        this.size += 1;
    }

    /**
     * Same growth rule as putFirst; the item fills the free slot at tail, which then advances and
     * wraps to 0.
     */
    public void putLast(E item) {
        if (this.size + 1 >= this.capacity) {
            ensureCapacity(Math.max(this.capacity * 2, this.size + 2), false);
        }

        this.elements[this.tail] = item;
        this.size += 1;

        if (this.tail + 1 >= this.capacity) {
            this.tail = 0;
        } else {
            this.tail += 1;
        }
    }
    /**
     * The end cases run before the bounds check, so on an empty queue an index of 0 or -1 raises
     * the empty-queue error. Otherwise it shifts whichever side of i is shorter.
     */
    public E removeAt(int i) {
        // 处理特殊情况
        if (i == 0) {
            return popFirst();
        }
        if (i == this.size - 1) {
            return popLast();
        }

        if (this.size <= i || i < 0) {
            throw new RuntimeException(CommonUtils.appendIntsAndString(new StringBuilder("error: Index out of bound: size="), this.size, i, ", i="));
        }

        // 获取要删除的元素
        int realIndex = (this.head + i) % this.capacity;
        E item = (E) this.elements[realIndex];

        // 如果删除位置在后半部分，从右向左移动元素
        if (i > (this.size - 1) / 2) {
            for (int j = 0; j <= (this.size - i - 1); j++) {
                int currentPos = (this.head + i + j) % this.capacity;
                int nextPos = (currentPos + 1) % this.capacity;
                this.elements[currentPos] = this.elements[nextPos];
            }
            this.elements[this.tail] = null;
            this.tail = (this.tail - 1 + this.capacity) % this.capacity;
        }
        // 如果删除位置在前半部分，从左向右移动元素
        else {
            for (int j = i; j > 0; j--) {
                int currentPos = (this.head + j) % this.capacity;
                int prevPos = (this.head + j - 1) % this.capacity;
                this.elements[currentPos] = this.elements[prevPos];
            }
            this.elements[this.head] = null;
            this.head = (this.head + 1) % this.capacity;
        }

        this.size -= 1;
        return item;
    }

    /**
     * Null and empty arrays are both rejected with a NullPointerException. Example: capacity 16,
     * size 10, 6 items: 16 >= 16, so it grows to max(32, 17) = 32 first.
     */
    public void putLast(E[] items) {
        if (items == null || items.length == 0) {
            throw new NullPointerException("bad args items");
        }

        // 确保有足够的空间
        int newSize = items.length;
        // Grows to the larger of double capacity and the size needed plus one free slot.
        if (this.size + newSize >= this.capacity) {
            ensureCapacity(Math.max(this.capacity * 2, this.size + newSize + 1), false);
        }

        // 将所有元素添加到数组末尾
        for (int i = 0; i < newSize; i++) {
            this.elements[this.tail] = items[i];
            this.size += 1;

            // 更新 tail 指针
            if (this.tail + 1 >= this.capacity) {
                this.tail = 0;
            } else {
                this.tail += 1;
            }
        }
    }

    /**
     * Only ever grows; a size at or below the current capacity leaves the array unchanged.
     */
    public void reserve(int newSize) {
        ensureCapacity(newSize, false);
    }

    /**
     * Uses the same head + i wrap as getAt and returns the replaced element.
     */
    public E setAt(int i, E item){
        if (this.size <= i || i < 0) {
            throw new RuntimeException(CommonUtils.appendIntsAndString(new StringBuilder("error: Index out of bound: size="), this.size, i, ", i="));
        }

        E oldItem;

        if (this.head + i < this.capacity) {
            oldItem = (E) this.elements[this.head + i];
            this.elements[this.head + i] = item;
        } else {
            oldItem = (E) this.elements[this.head + i - this.capacity];
            this.elements[this.head + i - this.capacity] = item;
        }

        return oldItem;
    }

    /**
     * Resizes to exactly size + 1 slots, keeping the free slot; 5 elements in 32 slots become 6
     * slots.
     */
    public void shrink() {
        ensureCapacity(this.size + 1, true);
    }

    public int size() {
        return this.size;
    }

    /**
     * Exchanges every field, backing array included, while both monitors are held. The class-wide
     * lock is taken first, so two swaps never wait on each other's array locks.
     */
    public void swap(CyclicArray<E> array) {
        synchronized (CyclicArray.class) {
        synchronized (this) {
            synchronized (array) {
                int temp_cap = array.capacity;
                int temp_head = array.head;
                int temp_tail = array.tail;
                int temp_size = array.size;
                Object[] temp_array = array.elements;

                array.capacity = this.capacity;
                array.head = this.head;
                array.tail = this.tail;
                array.size = this.size;
                array.elements = this.elements;

                this.capacity = temp_cap;
                this.head = temp_head;
                this.tail = temp_tail;
                this.size = temp_size;
                this.elements = temp_array;
            }
        }
        }
    }

    /**
     * The target must hold at least size elements; it is filled in logical order from index 0 and
     * later slots stay untouched.
     */
    public E[] toArray(E[] array) {
        if ((array == null) || (array.length < this.size)) {
            throw new RuntimeException(new StringBuilder("bad target array: ")
                    .append(array)
                    .append(", need length > ").append(this.size)
                    .append(", but we got: ").append(array == null ? -1 : array.length)
                    .toString());
        }

        if (this.size == 0) return array;

        // tail > head means one contiguous run; otherwise the run from head to the array end is
        // copied first, then the run from 0.
        if (this.tail > this.head) {
            System.arraycopy(this.elements, this.head, array, 0, this.size);
        } else {
            int headLength = this.capacity - this.head;
            int tailLength = this.size - headLength;
            if (headLength > 0) {
                System.arraycopy(this.elements, this.head, array, 0, headLength);
            }
            if (tailLength > 0) {
                System.arraycopy(this.elements, 0, array, headLength, tailLength);
            }
        }

        return array;
    }

    /**
     * Copies every slot with the same head and tail, so the layout matches; the element objects
     * themselves are shared.
     */
    @Override
    public synchronized CyclicArray<E> clone() {
        CyclicArray<E> newArray = new CyclicArray<>();

        newArray.capacity = this.capacity;
        newArray.head = this.head;
        newArray.tail = this.tail;
        newArray.size = this.size;
        newArray.elements = new Object[this.capacity];
        System.arraycopy(this.elements, 0, newArray.elements, 0, this.capacity);

        return newArray;
    }

    /**
     * Scans every physical slot, relying on empty slots being null, and matches by identity or
     * equals; null is always reported absent.
     */
    public boolean contains(E e) {
        if (e == null) {
            return false;
        }

        boolean ret = false;

        for (int i = 0; i < this.capacity; i++) {
            if (this.elements[i] == e) {
                ret = true;
                break;
            }
            if ((this.elements[i] != null) && this.elements[i].equals(e)) {
                ret = true;
                break;
            }
        }

        return ret;
    }

}
