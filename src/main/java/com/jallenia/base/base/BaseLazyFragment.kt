/*
 * onCreateView inflates the binding. onViewCreated then makes the fragment-scoped ViewModel, runs
 * initView and initDataObserver, and registers with EventBus when asked. onResume calls
 * lazyLoadData the first time only and keeps isFragmentVisible true from resume to pause. The many
 * accessors all return the same binding and ViewModel.
 */
package com.jallenia.base.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import org.greenrobot.eventbus.EventBus
import unnamed.ClassUtil

/**
 * Base of the wallpaper pages: binding of [getLayoutId], the ViewModel of the VM type argument, EventBus when
 * [regEvent] says so, and [lazyLoadData] once, the first time the page is shown (resumed).
 */
abstract class BaseLazyFragment<VM : BaseViewModel<*>, DB : ViewDataBinding> : Fragment(), CoroutineScope by MainScope() {

    @Suppress("PropertyName")
    val TAG: String = javaClass.simpleName
    /**
     * The JvmName keeps the property getter from clashing on the JVM with getViewModel() below.
     */
    @get:JvmName("viewModelOf")
    lateinit var viewModel: VM
    lateinit var mDataBinding: DB
    /**
     * Renamed for the JVM for the same reason, so it does not clash with getBinding().
     */
    val binding: DB @JvmName("bindingOf") get() = mDataBinding
    fun getBinding(): DB = mDataBinding
    fun getViewModel(): VM = viewModel
    val viewDataBinding: DB get() = mDataBinding
    val mViewModel: VM get() = viewModel
    fun getDataBinding(): DB = mDataBinding

    /**
     * This flag lives on the fragment, not the view, so a view rebuilt from the back stack does
     * not load again.
     */
    private var loaded = false
    var isFragmentVisible = false
        private set

    protected abstract fun getLayoutId(): Int
    protected abstract fun initView()
    protected abstract fun initDataObserver()
    protected abstract fun lazyLoadData()
    open fun regEvent(): Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mDataBinding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false)
        mDataBinding.lifecycleOwner = viewLifecycleOwner
        return mDataBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProvider(this).get(ClassUtil.getViewModelClass(this))
        initView()
        initDataObserver()
        // The isRegistered check stops a second register, which EventBus rejects. Registration is
        // undone in onDestroyView, so it follows the view.
        if (regEvent() && !EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun onResume() {
        super.onResume()
        isFragmentVisible = true
        if (!loaded) {
            loaded = true
            lazyLoadData()
        }
    }

    override fun onPause() {
        super.onPause()
        isFragmentVisible = false
    }

    override fun onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Coroutines launched here outlive onDestroyView and are cancelled only now.
        cancel()
        super.onDestroy()
    }

    fun showToast(msg: String) {
        // requireContext throws once the fragment is detached.
        Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show()
    }
}
