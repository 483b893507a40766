/*
 * Shows the available languages in a RecyclerView and prepares a non-cancelable exit dialog.
 * initView fills languageList from CountryJsonParse, relabels its first entry as the automatic
 * choice and creates the adapter; it also inflates the dialog layout and keeps its exit button.
 * initListener then attaches the click listeners to that adapter and button, so initView must run
 * first or reading the lateinit languageAdapter throws. Item clicks go to
 * ChangeLanguageItemClickListener, which holds this activity; exitDialog is internal, so other
 * classes in the module can reach it.
 */
package app.cylania.account.usercenter.ui

import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cylania.R
import app.cylania.account.entry.LanguageEntity
import app.cylania.base.BaseActivity
import app.cylania.databinding.AccActivityChangeLanguageBinding
import app.cylania.base.bar.interf.ITitleBarSetting
import app.cylania.utils.AndroidApiAdapter
import app.cylania.utils.CountryJsonParse
import app.cylania.utils.PhoneDataManager
import com.chad.library.adapter.base.BaseQuickAdapter
import unnamed.ChangeLanguageItemClickListener
import unnamed.ExitLanguageClickListener

/**
 * 更换语言
 */
class AccChangeLanguageActivity : BaseActivity<AccActivityChangeLanguageBinding>() {

    companion object {
        private const val DEFAULT_INDEX = 0
    }

    internal var exitDialog: Dialog? = null
    /**
     * Set only in initView; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var languageAdapter: SelectLanguageAdapter
    /**
     * Stays null until initView inflates the dialog layout, so the safe call in initListener does
     * nothing before then.
     */
    private var exitLanguageButton: TextView? = null
    private var languageList: MutableList<LanguageEntity.DataEntity> = ArrayList()

    // itemClickListener
    private val itemClickListener: BaseQuickAdapter.OnItemClickListener =
        ChangeLanguageItemClickListener(this)

    override fun useBaseOpenSensor(): Boolean {
        return PhoneDataManager.isPad(this)
    }

    override fun initBaseTitleBar(setting: ITitleBarSetting) {
        super.initBaseTitleBar(setting)
        setting.setTitle(AndroidApiAdapter.getString(R.string.setting_language))
    }

    override fun initListener() {
        super.initListener()
        languageAdapter.setOnItemClickListener(itemClickListener)
        exitLanguageButton?.setOnClickListener(ExitLanguageClickListener.INSTANCE)
    }

    override fun initView() {
        super.initView()

        exitDialog = Dialog(this, R.style.BaseDialog)
        exitDialog?.setCancelable(false)

        val inflater = LayoutInflater.from(this)
        val v: View = inflater.inflate(R.layout.acc_language_exit_dialog, null)
        exitLanguageButton = v.findViewById<TextView>(R.id.exit_language)
        exitDialog?.setContentView(v)

        val language = findViewById<TextView>(R.id.tv_title).text.toString()
        // 该判断结果未使用
        if (language == "设置语言") {
        }

        // Clearing first means a repeated initView does not append the parsed languages a second
        // time.
        languageList.clear()
        val list: List<LanguageEntity.DataEntity> = CountryJsonParse.getLanguageList(this)
        languageList.addAll(list)
        // The parsed list must not be empty; otherwise this index throws
        // IndexOutOfBoundsException.
        languageList[DEFAULT_INDEX].content = AndroidApiAdapter.getString(R.string.language_auto)
        languageAdapter = SelectLanguageAdapter(languageList)
        // Each lookup finds the same RecyclerView, which gets a fixed size, a vertical linear
        // layout and the adapter.
        findViewById<RecyclerView>(R.id.rvLanguage).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.rvLanguage).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvLanguage).adapter = languageAdapter
    }

    override fun getContentLayoutRes(): Int {
        return R.layout.acc_activity_change_language
    }
}
