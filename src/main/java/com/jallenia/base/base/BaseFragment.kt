/*
 * onCreateView inflates the binding, and onViewCreated then makes the ViewModel and runs the two
 * init hooks. This order means initView and initDataObserver can use both binding and viewModel.
 */
package com.jallenia.base.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import unnamed.ClassUtil

/**
 * Non-lazy sibling of [BaseLazyFragment]: binding and ViewModel, then [initView] and [initDataObserver].
 */
abstract class BaseFragment<VM : BaseViewModel<*>, DB : ViewDataBinding> : Fragment() {
    lateinit var viewModel: VM
    lateinit var binding: DB

    protected abstract fun getLayoutId(): Int
    protected abstract fun initView()
    protected abstract fun initDataObserver()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false)
        // The view's lifecycle, not the fragment's, stops binding observers when the view is
        // destroyed and the fragment stays on the back stack.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to this fragment, so the same ViewModel returns while the fragment lives,
        // including after its view is rebuilt.
        viewModel = ViewModelProvider(this).get(ClassUtil.getViewModelClass(this))
        initView()
        initDataObserver()
    }
}
