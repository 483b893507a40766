/*
 * Abstract data-binding fragment that forwards its lifecycle to an ImmersionProxy, optionally
 * wraps the content layout in a standard status bar and title bar shell, and owns its dialogs and
 * Rx disposables. onCreate captures the host activity, creates the disposable container and then
 * calls initParams. onCreateView builds either the shell or the bare content and sets binding.
 * onActivityCreated then calls initView and initListener, so both see the view. Subclasses
 * customise the bars through hook methods, and onDestroy dismisses the dialogs and clears the
 * disposables.
 */
package app.cylania.base

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import app.cylania.R
import app.cylania.base.bar.StatusNavigationBarSetting
import app.cylania.base.bar.TitleBarSetting
import app.cylania.base.bar.interf.IBarSetting
import app.cylania.base.bar.interf.ITitleBarSetting
import app.cylania.base.dialog.AlertDialog
import app.cylania.base.dialog.ConfirmDialog
import app.cylania.base.dialog.LoadingDialog
import app.cylania.base.dialog.interf.IBaseDialog
import app.cylania.ext.lifecycleActivity
import app.cylania.utils.LogUtils
import app.cylania.utils.PhoneAndroidVersion
import app.cylania.utils.SafeToast
import app.cylania.utils.ThreadUtil
import app.cylania.utils.TipUtils
import com.gyf.immersionbar.BarProperties
import com.gyf.immersionbar.components.ImmersionOwner
import com.gyf.immersionbar.components.ImmersionProxy
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

@Suppress("unused")
abstract class BaseFragment<VBD : ViewDataBinding> : Fragment(), ImmersionOwner, IBaseDialog {
	/**
	 * Receives the lifecycle events forwarded by the overrides below, each time after the matching
	 * super call.
	 */
	private val mImmersionProxy = ImmersionProxy(this)

	/**
	 * True from onResume until onPause; read through isShowed.
	 */
	private var mShowed = false

	/**
	 * Set in onCreateView in both branches, except when base_status_bar is missing, where the
	 * early return leaves it unset; reading it while unset throws, so isInitializedBinding and
	 * onDestroyView check it first.
	 */
	lateinit var binding: VBD

	/**
	 * Assigned in onCreate and again in every onResume; the cast throws if the host is not an
	 * AppCompatActivity, and reading it before onCreate throws.
	 */
	private lateinit var mFragmentActivity: AppCompatActivity

	/**
	 * bar
	 */
	private var mStatusBar: View? = null

	/**
	 * 条形属性
	 */
	private var mBarProperties: BarProperties? = null

	/**
	 * IBaseDialog state: the activity is set in onCreate, and the dialogs are dismissed together
	 * in onDestroy.
	 */
	override var baseDialogActivity: Activity? = null
	override var baseConfirmDialog: ConfirmDialog? = null
	override var baseAlertDialog: AlertDialog? = null
	override var baseLoadingDialog: LoadingDialog? = null
	/**
	 * 保存Disposable
	 */
	private lateinit var mCompositeDisposable: CompositeDisposable

	/**
	 * Runs after onCreateView, so initView and initListener can use binding; initView always runs
	 * before initListener.
	 */
	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)
		mImmersionProxy.onActivityCreated(savedInstanceState)
		initView()
		initListener()
	}

	override fun onConfigurationChanged(newConfig: Configuration) {
		super.onConfigurationChanged(newConfig)
		mImmersionProxy.onConfigurationChanged(newConfig)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		mFragmentActivity = lifecycleActivity as AppCompatActivity
		baseDialogActivity = mFragmentActivity
		mImmersionProxy.onCreate(savedInstanceState)
		// Created before initParams, so initParams may already call addDisposable; calling it
		// before onCreate throws.
		mCompositeDisposable = CompositeDisposable()
		initParams()
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		// True builds base_layout with status bar, optional title bar and content FrameLayout;
		// false inflates only the content layout, unattached, and returns its root.
		return if (useBaseStatusAndTitleBar()) {
			val view = inflater.inflate(R.layout.base_layout, container, false)
			val statusBar: View? = view.findViewById(R.id.base_status_bar)
			mStatusBar = statusBar
			// The early return skips bar setup and content inflation, leaving binding unset.
			if (statusBar == null) return view

			// 状态栏设置
			val setting = StatusNavigationBarSetting()
			// Listeners are attached only when a bar is returned; with null, keyboard and
			// navigation-bar hooks are never called.
			val bar = setting.getImmersionBar(fragment = this, statusBar = statusBar)
			if (bar != null) {
				bar.setOnKeyboardListener { isPopup, keyboardHeight ->
					if (isPopup) onKeyboardShowed(keyboardHeight) else onKeyboardHidden(keyboardHeight)
				}
				bar.setOnNavigationBarListener { show, _ ->
					if (show) onNavigationBarShowed() else onNavigationBarHidden()
				}
				bar.setOnBarListener { mBarProperties = it }
			}
			// The subclass hook runs before setting.init(), so it can adjust the setting before
			// initialisation.
			initStatusNavigationBar(setting)
			setting.init()

			// The !! throws if base_layout has no title bar container.
			val titleBarContainer = view.findViewById<FrameLayout>(R.id.base_title_bar_container)!!
			val contentView = view.findViewById<FrameLayout>(R.id.base_content_view)

			// 标题栏设置
			if (useBaseTitleBar()) {
				// Inflated with a null root, so the title bar root's layout_* attributes are
				// dropped and addView gives it the container's default params.
				val titleBar = inflater.inflate(getTitleBarLayoutRes(), null)
				titleBarContainer.addView(titleBar)
				val titleBarSetting = TitleBarSetting(titleBar)
				// The default back icon and finish-on-click are set before initBaseTitleBar, so a
				// subclass can replace both.
				titleBarSetting.setTitleLeftIcon(R.mipmap.base_title_black)
				titleBarSetting.setTitleLeftIconClickListener { mFragmentActivity.finish() }
				initBaseTitleBar(titleBarSetting)
			} else {
				titleBarContainer.visibility = View.GONE
			}

			// 内容区域
			binding = DataBindingUtil.inflate(inflater, getContentLayoutRes(), contentView, true)
			view
		} else {
			// Not attached here; the returned root is attached to container by the fragment
			// framework.
			binding = DataBindingUtil.inflate(inflater, getContentLayoutRes(), container, false)
			binding.root
		}
	}

	/**
	 * 初始化参数, 子类重写
	 */
	open fun initParams() {

	}

	/**
	 * 初始化状态栏和导航栏设置, 子类重写
	 * @param setting 状态栏和导航栏设置对象
	 */
	open fun initStatusNavigationBar(setting: IBarSetting) {

	}

	/**
	 * 初始化标题栏设置, 子类重写
	 * @param setting 标题栏设置对象
	 */
	open fun initBaseTitleBar(setting: ITitleBarSetting) {

	}

	/**
	 * No-op; bar setup happens in onCreateView through StatusNavigationBarSetting.
	 */
	@Deprecated("ignore this method")
	override fun initImmersionBar() {
	}

	/**
	 * 初始化 view
	 */
	open fun initView() {

	}

	/**
	 * 初始化监听器
	 */
	open fun initListener() {

	}

	/**
	 * 是否使用标准的状态栏和标题栏, 默认: true, 子类重写
	 * @return true, 使用标准的状态栏和标题栏; false, 不使用
	 */
	open fun useBaseStatusAndTitleBar(): Boolean {
		// Also drives immersionBarEnabled, so returning false disables the immersion proxy as
		// well.
		return true
	}

	/**
	 * 是否使用标准的标题栏, 默认: true, 子类重写
	 * @return true, 使用标准的标题栏; false, 不使用
	 */
	open fun useBaseTitleBar(): Boolean {
		// Only consulted when useBaseStatusAndTitleBar returns true; false hides the title bar
		// container.
		return true
	}

	/**
	 * 获取标题栏布局id
	 * @return 标题栏 id
	 */
	@LayoutRes
	open fun getTitleBarLayoutRes(): Int {
		return R.layout.base_title_bar
	}

	/**
	 * 获取内容布局id
	 * @return 内容布局 id
	 */
	@LayoutRes
	abstract fun getContentLayoutRes(): Int

	/**
	 * Dialogs are dismissed and subscriptions disposed after the proxy has been told of the
	 * destroy.
	 */
	override fun onDestroy() {
		super.onDestroy()
		mImmersionProxy.onDestroy()
		// 清除所有弹框
		dismissAllBaseDialogs()
		// 解绑所有rx绑定
		mCompositeDisposable.clear()
	}

	override fun onDestroyView() {
		super.onDestroyView()
		if (this::binding.isInitialized) {
			binding.unbind()
		}
	}

	override fun onHiddenChanged(hidden: Boolean) {
		super.onHiddenChanged(hidden)
		mImmersionProxy.onHiddenChanged(hidden)
	}

	override fun onPause() {
		super.onPause()
		mImmersionProxy.onPause()
		mShowed = false
	}

	override fun onResume() {
		super.onResume()
		mImmersionProxy.onResume()
		mShowed = true

		// 重新获取当前所在的 activity
		mFragmentActivity = lifecycleActivity as AppCompatActivity
	}

	override fun setUserVisibleHint(isVisibleToUser: Boolean) {
		super.setUserVisibleHint(isVisibleToUser)
		mImmersionProxy.setUserVisibleHint(isVisibleToUser)
	}

	override fun immersionBarEnabled(): Boolean {
		// it must be true if useBaseStatusAndTitleBar() return true
		return useBaseStatusAndTitleBar()
	}

	/**
	 * The four empty overrides satisfy ImmersionOwner; subclasses may override them.
	 */
	override fun onVisible() {}

	override fun onInvisible() {}

	override fun onLazyBeforeView() {}

	override fun onLazyAfterView() {}

	val fragmentActivity: AppCompatActivity
		get() = mFragmentActivity

	val isShowed: Boolean
		get() = mShowed

	/**
	 * 判断 mBinding 是否被初始化了
	 * @return true, 初始化了; false, 未初始化
	 */
	fun isInitializedBinding(): Boolean {
		return this::binding.isInitialized
	}

	/**
	 * 在 Rxjava 中添加 Disposable 绑定
	 * @param mDisposable Disposable
	 */
	fun addDisposable(mDisposable: Disposable) {
		// Everything added here is disposed by clear() in onDestroy; the container stays usable
		// afterwards.
		mCompositeDisposable.add(mDisposable)
	}

	/**
	 * 显示信息的log
	 * @param log 要显示的信息字符串
	 */
	fun showLog(log: String) {
		LogUtils.i(log)
	}

	/**
	 * 显示信息的 log
	 * @param log 要显示的信息的 res id
	 */
	fun showLog(@StringRes log: Int) {
		// getString needs the fragment attached to a context and throws otherwise.
		showLog(getString(log))
	}

	/**
	 * 显示 toast
	 * @param msg toast 内容字符串
	 */
	fun showToast(msg: String) {
		ThreadUtil.runOnUIThread { SafeToast.show(msg) }
	}

	/**
	 * 显示 toast
	 * @param msg toast 内容 res id
	 */
	fun showToast(@StringRes msg: Int) {
		ThreadUtil.runOnUIThread { SafeToast.show(msg) }
	}

	/**
	 * 显示 tip
	 * @param message tip 内容字符串
	 */
	open fun showTip(message: String) {
		TipUtils.showTip(message)
	}

	/**
	 * 全屏
	 */
	open fun hideBottomUIMenu() {
		when {
			PhoneAndroidVersion.isGreaterFour() && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT -> {
				val decorView: View = fragmentActivity.window.decorView
				decorView.systemUiVisibility = View.GONE
			}

			// Sets FLAG_FULLSCREEN and sticky immersive flags, hiding status and navigation bars;
			// a swipe shows them briefly before they hide again.
			PhoneAndroidVersion.isGreaterFour() -> {
				fragmentActivity.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
				val decorView: View = fragmentActivity.window.decorView
				val uiOptions =
					View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
						View.SYSTEM_UI_FLAG_FULLSCREEN or
						View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				decorView.systemUiVisibility = uiOptions
			}
		}
	}

	/**
	 * 加窗口的风格
	 */
	open fun addWindowStyle(window: Window) {
		// Each system UI visibility change reapplies the same flags, so bars that reappear are
		// hidden again.
		window.decorView.setOnSystemUiVisibilityChangeListener {
			// 系统栏状态变化后重新隐藏
			window.decorView.systemUiVisibility =
				View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
					View.SYSTEM_UI_FLAG_FULLSCREEN or
					View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
		}
	}

	/**
	 * 当键盘显示时，子类需要重写该方法以实现需要的功能
	 * @param keyboardHeight 键盘的高度，单位为像素
	 */
	open fun onKeyboardShowed(keyboardHeight: Int) {

	}

	/**
	 * 当键盘隐藏时，子类需要重写该方法以实现需要的功能
	 * @param keyboardHeight 键盘的高度，单位为像素
	 */
	open fun onKeyboardHidden(keyboardHeight: Int) {

	}

	/**
	 * 当导航栏显示时，子类需要重写该方法以实现需要的功能
	 */
	open fun onNavigationBarShowed() {

	}

	/**
	 * 当导航栏隐藏时，子类需要重写该方法以实现需要的功能
	 */
	open fun onNavigationBarHidden() {

	}

	/**
	 * 当网络不可用时，子类需要重写该方法以实现需要的功能
	 */
	open fun onNetworkUnavailable() {

	}

	/**
	 * 当网络恢复时，子类需要重写该方法以实现需要的功能
	 */
	open fun onNetworkRestored() {

	}

	/**
	 * 从最上层的 activity 跳转到 [clazz]
	 *
	 * @param clazz 目标 activity
	 * @param isFinish 是否关闭当前最Top的fragmentActivity
	 */
	fun gotoActivity(clazz: Class<*>, isFinish: Boolean = true) {
		// isFinish defaults to true, so the one-argument call also finishes the host activity.
		mFragmentActivity.startActivity(Intent(mFragmentActivity, clazz))
		if (isFinish) {
			mFragmentActivity.finish()
		}
	}

	/**
	 * 从最上层的 activity 跳转到 [clazz]
	 *
	 * @param clazz 目标 activity
	 * @param bundle 携带的参数
	 * @param isFinish 是否关闭当前activity
	 */
	fun gotoActivity(clazz: Class<*>, bundle: Bundle, isFinish: Boolean) {
		// putExtras copies the bundle's entries into the intent.
		val intent = Intent(mFragmentActivity, clazz)
		intent.putExtras(bundle)
		mFragmentActivity.startActivity(intent)
		if (isFinish) {
			mFragmentActivity.finish()
		}
	}

	/**
	 * Reads the private mFragmentActivity, so it throws if the fragment has not reached onCreate.
	 */
	companion object {
		/** The default title-bar back click: finishes the host activity. */
		fun handleClick(fragment: BaseFragment<*>) = fragment.mFragmentActivity.finish()
	}
}
