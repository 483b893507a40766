/*
 * Turns per-uid audio and video activity into one sample per calculate call: how many milliseconds
 * of the last minute had any stream open. Start and end calls open and close Durations on a
 * CountPoint. Each CountPoint is found or created in a LongSparseArray guarded by its own lock.
 * Each calculate appends to data and drops closed Durations, while open ones stay and keep
 * counting. The getters read data, computing a first sample when none exists yet.
 */
package ai.velmerel.sdk.sdwan.monitor

import android.util.LongSparseArray

class ActiveTime {
    class CountPoint {
        /**
         * One sample per calculate call, in milliseconds, capped at 60000.
         */
        val data = ArrayList<Long>()
        /**
         * Type 1 is audio and type 2 is video; an end of 0 means the Duration is still open.
         */
        val durations = ArrayList<Duration>();
        /**
         * Non-zero while an audio Duration is open, which stops startAudio from opening a second
         * one.
         */
        var audioStartTime: Long = 0;
        var videoStartTime: Long = 0;

        @Synchronized
        fun calculate() {
            val cur = System.currentTimeMillis();
            if (this.durations.size == 0) {
                // 最后1分钟内undefined
                this.data.add(0);
                return;
            }
            var active = 0L;
            // Sorting by start and advancing covered counts overlaps once. For example, if audio
            // is open from five minutes ago and video since 30 s ago, audio adds 60000 and sets
            // covered to cur. Video then clips to start = cur, so it adds nothing.
            var covered = cur - 60000
            for (d in this.durations.sortedBy { it.start }) {
                // An end of 0 marks a duration still open, which is measured up to now. Each
                // duration is clipped to the last minute and overlapping parts count once.
                val end = if (0L != d.end) d.end
                else cur;
                val start = maxOf(d.start, covered)
                if (end > start) {
                    active += end - start;
                    covered = end
                }
            }
            active = minOf(active, 60000)
            this.data.add(active);
            // Walks backwards so removeAt does not shift entries not yet visited. Closed Durations
            // are dropped, and open ones stay to be counted again next minute.
            for (i in this.durations.size - 1 downTo 0) {
                val d = this.durations[i];
                if (0L == d.end) {
                    if (0L != this.audioStartTime) {
                        this.audioStartTime = cur;
                    }
                    if (0L != this.videoStartTime) {
                        this.videoStartTime = cur;
                    }
                } else {
                    this.durations.removeAt(i);
                }
            }

        }

        /**
         * Does nothing unless audio is open, then stamps the end on the latest audio Duration.
         */
        fun endAudio() {
            if (0L == this.audioStartTime) {
                return;
            }
            synchronized(this) {
                this.durations.lastOrNull { it.type == 1 }?.apply {
                    this.end = System.currentTimeMillis();
                }
            }
            this.audioStartTime = 0;
        }

        fun endVideo() {
            if (0L == this.videoStartTime) {
                return;
            }
            synchronized(this) {
                this.durations.lastOrNull { it.type == 2 }?.apply {
                    this.end = System.currentTimeMillis();
                }
            }
            this.videoStartTime = 0;
        }

        /**
         * A second start while audio is already open adds no Duration.
         */
        fun startAudio() {
            if (0L == this.audioStartTime) {
                this.audioStartTime = System.currentTimeMillis();
                synchronized(this) {
                    this.durations.add(Duration(1, this.audioStartTime, 0));
                }
            }
        }

        fun startVideo() {
            if (0L == this.videoStartTime) {
                this.videoStartTime = System.currentTimeMillis();
                synchronized(this) {
                    this.durations.add(Duration(2, this.videoStartTime, 0));
                }
            }
        }
    }

    /**
     * Keyed by uid; also serves as the lock for lookups and calculateAll.
     */
    val points = LongSparseArray<CountPoint>()

    /**
     * Creates an empty CountPoint on first use, so end and read calls for an unseen uid also
     * register it.
     */
    fun getOrCreatePoint(uid: Long): CountPoint {
        return synchronized(this.points) {
            return@synchronized this.points.get(uid) ?: run {
                val point = CountPoint();
                this.points.put(uid, point);
                return@run point;
            }

        }
    }

    fun calculate(uid: Long) {
        this.getOrCreatePoint(uid).calculate();
    }

    /**
     * Appends one sample to every CountPoint while holding the map lock.
     */
    fun calculateAll() {
        synchronized(this.points) {
            for (i in 0 until this.points.size()) {
                this.points.valueAt(i).calculate();
            }
        }
    }

    fun endAudio(uid: Long) {
        this.getOrCreatePoint(uid).endAudio();
    }

    fun endVideo(uid: Long) {
        this.getOrCreatePoint(uid).endVideo();
    }

    /**
     * With no samples yet, computes one and returns a new one-element list with 1500 subtracted,
     * so no activity gives [-1500]. Otherwise it returns the point's own data list, not a copy.
     */
    fun getActiveTimes(uid: Long): ArrayList<Long> {
        val point = this.getOrCreatePoint(uid);
        return if (point.data.size == 0) {
            this.calculate(uid)
            arrayListOf(point.data[0] - 1500)
        } else {
            point.data
        }
    }

    /**
     * Returns the newest sample, computing the first one when data is empty.
     */
    fun getLastMinuteActiveTime(uid: Long): Long {
        val point = this.getOrCreatePoint(uid);
        return if (point.data.size == 0) {
            this.calculate(uid)
            point.data[0]
        } else {
            point.data.last()
        }
    }

    fun startAudio(uid: Long) {
        this.getOrCreatePoint(uid).startAudio();
    }

    fun startVideo(uid: Long) {
        this.getOrCreatePoint(uid).startVideo();
    }

    data class Duration(val type: Int, val start: Long, var end: Long) {
        fun getDuration(): Long {
            return this.end - this.start;
        }
    }
}
