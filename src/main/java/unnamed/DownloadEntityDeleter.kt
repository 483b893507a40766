/*
 * Runnable that deletes a list of download entities from DownDataPool and then removes the same
 * list as tasks through DownServiceManager's connection; every actionType takes that one branch.
 */
package unnamed


import app.cylania.account.db.datapool.DownDataPool
import app.cylania.account.db.entitiy.DownloadEntity

import com.download.service.DownServiceManager

import java.util.ArrayList

internal class DownloadEntityDeleter(private val entityList: ArrayList<DownloadEntity>, private val actionType: Int): Runnable
{
    override fun run()
    {
        when (actionType)
        {
            else          ->
            {
                DownDataPool.deleteData(entityList)
                DownServiceManager.connection.removeTask(entityList)
            }
        }
    }
}
