/*
 * Keeps a binary search tree of doubles. Each node holds one distinct value, how many times it was
 * added, and how many values lie in its left and right subtrees. addNum descends to the value's
 * place, either filling a leaf or bumping a duplicate's count, then refreshes the subtree counts
 * up to the root. findMedian uses those counts to pick the middle value or values by rank through
 * findKth.
 */
package ai.velmerel.sdk.sdwan.monitor;

public class MedianFinder {
    public int count;
    public final Node root = new Node(null);

    // 返回树中按序第 k 个(从 0 开始)的值
    public static double findKth(Node root, double k) {
        // Ranks held by a node run from L to L+size-1. After adding 5, 3, 5 the root holds 5 with
        // L 1 and size 2, so k 1 or 2 returns 5 and k 0 goes left to 3.
        if (k >= root.L && k < (root.L + root.size)) {
            return root.num;
        } else if (root.L > k) {
            return findKth(root.LL, k);
        } else {
            // Going right skips the left subtree and this node's copies, so k drops by L plus
            // size.
            return findKth(root.RR, k - root.L - root.size);
        }
    }

    public void addNum(double num) {
        Node cur = root;
        while (!cur.isLeaf) {
            if (num < cur.num) {
                cur = cur.LL;
            } else if (num > cur.num) {
                cur = cur.RR;
            } else {
                break;
            }
        }
        if (cur.isLeaf) {
            cur.toNoNull(num);
        } else {
            cur.size++;
        }

        // Counts change along the whole path, so every ancestor is recomputed bottom-up until the
        // root, whose parent is null.
        while (cur != null) {
            cur.update();
            cur = cur.P;
        }

        count++;
    }

    public double findMedian() {
        // For an even count the two middle ranks are averaged, so 3 and 5 give 4.0; for an odd
        // count, rank count/2 is returned.
        if (count % 2 == 0) {
            double k1 = findKth(root, count / 2 - 1);
            double k2 = findKth(root, count / 2);
            return (k1 + k2) / 2;
        } else {
            return findKth(root, count / 2);
        }
    }

    public static class Node {
        public Node P;
        public boolean isLeaf;
        public Node LL, RR;
        /**
         * L and R count the values in the left and right subtrees, and size counts copies of num;
         * a leaf keeps all three at 0, which update relies on.
         */
        public int L, R;
        public int size;
        public double num;

        public Node(int num) {
            this.num = num;
            this.size = 1;
            this.LL = new Node(this);
            this.RR = new Node(this);
        }

        /**
         * A leaf holds no value and only a parent link until toNoNull fills it.
         */
        public Node(Node parent) {
            this.isLeaf = true;
            this.P = parent;
        }

        public void toNoNull(double num) {
            this.num = num;
            this.size = 1;
            this.isLeaf = false;
            this.LL = new Node(this);
            this.RR = new Node(this);
        }

        public void update() {
            L = LL.L + LL.R + LL.size;
            R = RR.L + RR.R + RR.size;
        }
    }
}
