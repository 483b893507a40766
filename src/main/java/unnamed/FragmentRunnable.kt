package unnamed

import app.cylania.account.AccountManager
import app.cylania.account.usercenter.ui.MineFragment
import app.cylania.utils.NeuApiUtils
import app.cylania.utils.NewSpUtils
import app.cylania.utils.ThreadUtil

/**
 * Kind 0 (worker thread): the Mine page shows the profile stored at the last portrait load until
 * the new one arrives.
 */
class FragmentRunnable(private val fragment: MineFragment, private val kind: Int) : Runnable {
    override fun run() {
        val uid = NeuApiUtils.getInstance().mySelfUId
        if (uid == 0L || !NewSpUtils.isExist(uid.toString())) return
        val portrait = AccountManager.getInstance().getUserProfilesInfo(uid)
        ThreadUtil.runOnUIThread {
            if (fragment.isAdded) {
                fragment.getPortraitSuccess(portrait)
            }
        }
    }
}
