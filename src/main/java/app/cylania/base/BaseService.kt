/*
 * Base service that attaches a context rebuilt by LanguageUtil.getNewLocalContext and passes its
 * Resources to AndroidHelper.checkResources before each return.
 */
package app.cylania.base

import android.app.Service
import android.content.Context
import android.content.res.Resources
import app.cylania.utils.AndroidHelper
import app.cylania.utils.LanguageUtil

/**
 * 基础的service
 */
abstract class BaseService : Service() {
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LanguageUtil.getNewLocalContext(newBase))
    }

    override fun getResources(): Resources {
        val resources = super.getResources()
        AndroidHelper.checkResources(resources, "BaseService")
        return resources
    }
}
