package app.cylania.account.db.datapool

import app.cylania.account.db.entitiy.DownloadEntity

/**
 * Orders the download list oldest first, as DownDataPool.init loads it.
 */
class DownDataPoolSortComparator : Comparator<DownloadEntity> {
    override fun compare(o1: DownloadEntity, o2: DownloadEntity): Int = o1.createTime.compareTo(o2.createTime)
}
