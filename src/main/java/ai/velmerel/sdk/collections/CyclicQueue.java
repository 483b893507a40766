package ai.velmerel.sdk.collections;

import ai.velmerel.sdk.debug.NeuLog;

import java.util.Arrays;

/**
 * <pre><b>用法</b>
 * 1. 如果作为循环FIFO队列使用(如Java线程间队列), 可以不需要{@link #reserve(int)}或{@link #shrink()},
 *    因为当push新数据符合条件(足够空间): 保持头部数据不变, 尾部下一个空闲block索引后移, 然后填入数据(条件不够则{@link #ensureCapacity(int)})
 *    当pull出队列/释放移走数据, 则头部索引后移
 *
 * 2. 如果非(1)(如做Java Stack), pop最后再push, or push to head and pop from head.
 *
 * 3. 可以随机读写数据, 但主要用于读写队列头尾数据, 不适合用于内部数据索引(应该用ArrayList)
 * </pre>
 */
public class CyclicQueue<E> {
	public boolean IS_DEBUG = false;

	public Object elements[] = null;
    public int capacity = 0;
    
    /** Number of elements in this queue */
    public int size = 0;
    
    /** Head of this queue */
    public int head = 0;
    
    /** Tail of this queue */
    public int tail = 0;

    /**
     * Creates an empty queue with a capacity of 16.
     */
    public CyclicQueue()
    {
        this(16);
    }
    
    /**
     * Creates an empty queue with the specified capacity.
     *
     * @param capacity Initial capacity
     */
    public CyclicQueue(int capacity) {
        // elements starts null, so a capacity of 0 or less allocates nothing because resize
        // returns early.
        ensureCapacity(capacity);
    }
    
    /**
     * Ensures the specified capacity is available in this queue
     * by growing storage if necessary. The storage is reallocated with
     * the requested capacity (at least the current size) and the elements
     * are moved to start at index 0.
     */
    public final synchronized void ensureCapacity(int capacity) {
        resize(capacity, false);
    }
    
    public final synchronized void resize(int capacity, boolean must) {
        // Without must, storage only ever grows. Any real resize compacts the elements to start at
        // index 0, so head becomes 0 and tail becomes size.
        if (capacity <= this.capacity && !must) return;

        // Capacity never drops below size, so every element still fits in the new array.
        capacity = Math.max(capacity, size);
        
        Object[] oldElems = elements;
        // Puts grow while one slot is still free, so tail equals head only when the queue is
        // empty. That case and the unwrapped case both copy one contiguous run.
        if (tail >= head) {
            elements = new Object[capacity];
            if (oldElems != null)
                System.arraycopy(oldElems, head, elements, 0, size);
            
            head = 0;
            tail = size;
            this.capacity = capacity;
        }
        else {
            //|--------------T------------H----------|
        	//               tail          head
			int span = this.capacity - head; // H ~ capacity-1  | 0 ~ T
			elements = new Object[capacity];
			if (oldElems != null) {
				// Copy the run from head to the array end first, then the wrapped run from 0 to
				// tail, so the order stays head to tail.
				System.arraycopy(oldElems, head, elements, 0, span);
				System.arraycopy(oldElems, 0, elements, span, tail);
			}
            
            head = 0;
            tail = size;
            this.capacity = capacity;
        }
    }
    
    /**
     * Removes all elements from this queue.  The queue will
     * be empty after this call returns.
     */
    public synchronized void clear(){
        Object[] elems = elements;
        // Keeps the capacity field in step with the actual array length.
        capacity = elems == null ? 0 : elems.length;
        size = 0;
        head = 0;
        tail = 0;
        if (elems != null) Arrays.fill(elems, null);
    }
    
    /**
     * Returns <tt>true</tt> if this queue contains the specified element.
     * More formally, returns <tt>true</tt> if and only if this queue contains
     * at least one element <tt>e</tt> such that <tt>e == o</tt> or <tt>e.equals(o)</tt>.
     *
     * @param o object to be checked for containment in this queue
     * @return <tt>true</tt> if this queue contains the specified element
     */
    public synchronized boolean contains(E o) {
        if (null==o) return false;
        Object e = null;
        // Scans the whole array, not just head to tail. This relies on vacated slots being null. A
        // null argument always gives false.
        for (int i = 0; i < capacity; i++) {
        	if ((e = elements[i]) == o || (e!=null&&e.equals(o))) return true;
        }
        return false;
    }
    
    public synchronized void dump() {
    	NeuLog.iTag(this, "1111 INFO size=%d, capacity=%d, head=%d, tail=%d", size, capacity, head, tail);

    	Object obj;
    	for (int i = 0; i < capacity; i++) {
    		if ((obj = elements[i]) == null) continue;
			// Prints the physical slot index, not the position relative to head.
			NeuLog.iTag(this, "item: [%d] %s, hashCode = %d", i, obj, obj.hashCode());
    	}
    	NeuLog.iTag(this, "2222 Dump completed");
    }
    /** 
     * Add data array, grow to store data if needed. 
     * Old data will be cleared 
     */
    public synchronized void fillData(E[] data) {
    	if (data==null) throw new NullPointerException("bad items: null pointer");
    	
    	// Old contents are cleared even when data is empty.
    	clear();
    	
    	if (data.length == 0) return;

    	ensureCapacity(data.length);
    	for (int i=0; i<data.length; i++) {
    		putLast(data[i]);
    	}
    }
    
    /**
     * Retrieves, but does not remove, the head (first element) of this queue.
     *
     * @return the head of this queue
     * @throws RuntimeException if this queue is empty
     */
    public synchronized E get() {
        return getFirst();
    }

    public synchronized E getAt(int i) {
    	if (size <= i || i < 0)
    		throw new RuntimeException("error: Index out of bound: size="+size+", i="+i);
    	// head+i is below 2*capacity, so one subtraction wraps it. For example, capacity 16, head
    	// 14 and i 3 give slot 1.
    	return (E)(head+i<capacity?elements[head+i]:elements[head+i-capacity]);
    }

    public synchronized E getFirst() {
        if (size == 0) {
            throw new RuntimeException("error: empty queue");
        }
    	return (E)elements[head];
	}
    public synchronized E getLast() {
        if (size == 0) {
            throw new RuntimeException("error: empty queue");
        }
    	// When tail is 0, the last element sits at capacity-1.
    	return (E)(tail-1>=0?elements[tail-1]:elements[capacity-1]);
    }
    /**
     * Returns <tt>true</tt> if this queue contains no elements.
     *
     * @return <tt>true</tt> if this queue contains no elements
     */
    public synchronized boolean isEmpty() {
        return size == 0;
    }
    
    public synchronized E pop() {
        return popFirst();
    }
    
    public synchronized E popFirst() {
        if (size == 0) {
            throw new RuntimeException("error: empty queue");
        }
        E e = (E) elements[head];
        // Vacated slots are nulled so references are dropped, and contains and dump, which scan
        // every slot, skip them.
        elements[head] = null;
        --size;

        if (head+1 >= capacity) head = 0;
        else ++head;
        
        return e;
    }
    public synchronized E popLast() {
        if (size == 0) {
            throw new RuntimeException("error: empty queue");
        }
        // tail points one past the last element, so it moves back before the read.
        if (tail-1<0) tail = capacity-1;
        else --tail;
        
        E e = (E)elements[tail];
        elements[tail] = null;
        --size;
        return e;
    }
    
    public synchronized void put(E o) { putLast(o); }
    public synchronized void putAfter(int i, E[] items) {
    	if (items == null || items.length == 0 || i >= size)
    		throw new NullPointerException("bad args items");
    	
    	int n = items.length;
    	if (size+n >= capacity) ensureCapacity(Math.max(2*capacity, size+n));
    	
    	// Shift whichever side of i is shorter. Elements after mid move toward the tail, and the
    	// rest move toward the head.
    	int mid = (size-1)/2;
    	if (i>mid) { // (i+1 ~ size-1): move back to +n, put items[0~n-1] -> i+1 ~ i+n
    		// Go from the last element downward, so each slot is copied before it is overwritten
    		// by the move of n slots back.
    		for (int k=size-i-1; k>0; k--) 
    			elements[(head+i+k)%capacity+n<capacity?(head+i+k)%capacity+n:(head+i+k)%capacity+n-capacity] = elements[(head+i+k)%capacity];
    		for (int k=0; k<n; k++)
    			elements[(head+i+k+1)%capacity] = items[k];
    		tail = tail+n<capacity?tail+n:tail+n-capacity;
    	}
    	else { // head ~ i: move forward to -n, put items[0~n-1] -> i-n+1 ~ i
    		// Go upward from head, because moving n slots toward lower indexes would otherwise
    		// overwrite elements not yet copied. Java's % keeps the sign of the dividend, so
    		// negative results need capacity added. For example, head 0, n 2 and capacity 16 give
    		// -2, which becomes slot 14.
    		for (int k = 0; k < i+1; k++) 
    			elements[(head+k-n)%capacity<0?(head+k-n)%capacity+capacity:(head+k-n)%capacity] = elements[(head+k)%capacity];
    		for (int k = 0; k < n; k++)
    			elements[(head+i-k)%capacity>=0?(head+i-k)%capacity:(head+i-k)%capacity+capacity] = items[n-k-1];
    		head = head-n>=0?head-n:head-n+capacity;
    	}
    	size += n;
    	return;
    }
    public synchronized void putBefore(int i, E[] items) {
    	if (items == null || items.length == 0 || i >= size)
    		throw new NullPointerException("bad args items");
    	
    	int n = items.length;
    	if (size+n >= capacity) ensureCapacity(Math.max(2*capacity, size+n));
    	
    	int mid = (size-1)/2;
    	if (i>mid) { // (i ~ size): move back to +n, put items[0~n-1] -> i ~ i+n-1
    		// Starts at size-i, one past the last element, and works down to i. This frees slots i
    		// to i+n-1 for the items.
    		for (int k=size-i; k>=0; k--) 
    			elements[(head+i+k)%capacity+n<capacity?(head+i+k)%capacity+n:(head+i+k)%capacity+n-capacity] = elements[(head+i+k)%capacity];
    		for (int k=0; k<n; k++)
    			elements[(head+i+k)%capacity] = items[k];
    		tail = tail+n<capacity?tail+n:tail+n-capacity;
    	}
    	else { // head ~ i-1: move forward to -n, put items[0~n-1] -> i-n ~ i-1
    		for (int k = 0; k < i; k++) 
    			elements[(head+k-n)%capacity<0?(head+k-n)%capacity+capacity:(head+k-n)%capacity] = elements[(head+k)%capacity];
    		for (int k = 0; k < n; k++)
    			elements[(head+i-k-1)%capacity>=0?(head+i-k-1)%capacity:(head+i-k-1)%capacity+capacity] = items[n-k-1];
    		head = head-n>=0?head-n:head-n+capacity;
    	}
    	size += n;
    	return;
    }
    public synchronized void putFirst(E o) {
        if ((size+1)>=capacity) ensureCapacity(Math.max(2*capacity, size+2));
        // head points at the current first element, so it moves back before the store.
        head = head-1<0?capacity-1:head-1;
        elements[head] = o;
        ++size;
    }
    public synchronized void putLast(E o) {
        // This grows while one slot is still free, so tail never catches up with head in a
        // non-empty queue.
        if ((size+1)>=capacity) ensureCapacity(Math.max(2*capacity, size+2));
        elements[tail] = o;
        ++size;

        if (tail+1>=capacity) tail = 0;
        else ++tail;
    }
    
    
    
    /** Append data to tail */
    public synchronized void putLast(E[] items) {
    	if (items == null || items.length == 0) throw new NullPointerException("bad args items");
    	
    	int n = items.length;
    	if ((size+n)>=capacity) ensureCapacity(Math.max(2*capacity, size+n));
    	for (int k = 0; k < n; k++){
	        elements[tail] = items[k];
	        ++size;
	        if (tail+1>=capacity) tail = 0;
	        else ++tail;
    	}
    }
	
    /** Remove element at index (relative to head, 0-based) */
    public synchronized E removeAt(int i) {
    	// These shortcuts run before the bounds check, so on an empty queue i 0 or -1 throws the
    	// empty-queue error instead.
    	if (i==0) return popFirst();
    	if (i==size-1) return popLast();
    	
    	if (size <= i || i < 0)
    		throw new RuntimeException("error: Index out of bound: size="+size+", i="+i);

    	E obj = (E)elements[(head+i)%capacity];
    	int mid = (size-1)/2;
    	if (i>mid) {
    		int d = size-i-1;
    		// Shift the later elements one slot toward head. The old last slot is then nulled and
    		// becomes the new tail.
    		for (int k=0; k<d; k++) 
    			elements[(head+i+k)%capacity] = elements[((head+i+k)%capacity+1)%capacity];
    		tail = (head+size-1) % capacity;
    		elements[tail] = null;
    	}
    	else {
    		// Shift the earlier elements one slot toward tail, starting at i, so nothing is
    		// overwritten before it is moved.
    		for (int k=i; k>0; k--) 
    			elements[(head+k)%capacity] = elements[(head+k-1)%capacity];
    		elements[head] = null;
    		head = (head+1) % capacity;
    	}
    	--size;
        return obj;
    }

    /** Reserve capacity for next elements, will grow if 'n' exceeds current 'capacity', otherwise no effects */
    public synchronized void reserve(int n) {
        ensureCapacity(n);
    }
    
    /** Set element at 'i' (relative to head index, 0-based) */ 
    public synchronized E setAt(int i, E obj) {
    	if (size <= i || i < 0)
    		throw new RuntimeException("error: Index out of bound: size="+size+", i="+i);
    	E e;
    	if (head+i<capacity) {
    		e= (E)elements[head+i];
    		elements[head+i]=obj;
    	}
    	else {
    		e = (E) elements[head+i-capacity];
    		elements[head+i-capacity] = obj;
    	}
    	return e;
    }
    
    /**
     * Decrease memory usage, we just grow up!
     * Shrink to fit data size
     */
    public synchronized void shrink() {
        resize(size, true);
    }
    /**
     * Returns the number of elements in this queue.
     *
     * @return the number of elements in this queue
     */
    public synchronized int size() {
        return size; 
    }
    /**
     * Exchanges the whole contents of this queue with those of the given queue.
     *
     * @param o the queue to exchange contents with
     */
    public void swap(CyclicQueue<E> o) {
    	// The class-wide lock is taken first, so two swaps never wait on each other's queue locks.
    	// Only the array references are exchanged, and no elements are copied.
    	synchronized(CyclicQueue.class) { synchronized(this) {
    	synchronized(o) {
    		int vocapacity = o.capacity, vohead = o.head, votail = o.tail, vosize = o.size;
    		Object[] voelements = o.elements;
    		o.capacity = capacity;
    		o.head = head;
    		o.tail = tail;
    		o.size = size;
    		o.elements = elements;
    		
    		capacity = vocapacity;
    		head = vohead;
    		tail = votail;
    		size = vosize;
    		elements = voelements;    			
    	}}}
    	return;
    }
    
    /**
      * Copy the elements, from head to tail, into the array 'to'
      * @param to target array, must hold at least {@link #size()} elements
      * @return the array 'to'
      */
    public synchronized E[] toArray(E[] to) {
    	if (to == null || to.length < size)
			throw new RuntimeException("bad target array: "+to+", need length > "+size+", but we got: "+(to==null?-1:to.length));
    	
    	if (0 == size) return to;
    	
    	if (tail > head) System.arraycopy(elements, head, to, 0, size);
    	else {
    		//  |----------tail--------(head)--|
    		//  |ttttttttttt.......hhhhhhhhhhhh|
    		int pre = capacity-head, post = size-pre;
    		if (pre>0) System.arraycopy(elements, head, to, 0, pre);
    		if (post>0) System.arraycopy(elements, 0, to, pre, post);
    	}
    	return to;
    }
	
    
    /**
     * Shallow clone this queue
	 */
    @Override
    public synchronized CyclicQueue<E> clone() {
        CyclicQueue<E> cq = new CyclicQueue<E>();

        cq.capacity = capacity;
        cq.head = head;
        cq.tail = tail;
        cq.size = size;
        // A new array is used, but the element references are shared with this queue.
        cq.elements = new Object[capacity];
        System.arraycopy(elements, 0, cq.elements, 0, capacity);
        return cq;
    }
}
