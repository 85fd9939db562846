/*
 * Collects the inputs for a mortgage calculation and hands them to a result screen. The activity
 * holds three fields (repayment method, term in years and rate), and each field has a default.
 * `initView` calls `setupViews`, which attaches click handlers to the input views. Each option
 * view opens a choice dialog, and the dialog's callback writes the parsed choice back through a
 * setter. The start button reads the amount from the edit text and passes it, together with the
 * three fields, to `LoanResultLibActivity`.
 */
package com.jallenia.wallpaper.ui.activity

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.jallenia.base.base.BaseActivity
import com.jallenia.base.base.BaseViewModel
import com.jallenia.tools.activity.LoanResultLibActivity
import com.jallenia.tools.dialog.DialogUtils
import com.jallenia.tools.util.InputFilterMinMax
import com.jallenia.wallpaper.databinding.ActivityLoanNewBinding
import com.gyf.immersionbar.ImmersionBar
import com.prisanex.theme.R
import unnamed.ToastUtil
import unnamed.clickWithDebounce

class NewLoanActivity: BaseActivity<BaseViewModel<*>, ActivityLoanNewBinding>() {

    /**
     * The defaults match the first entry of each dialog's list: equal installments, 5 years and
     * 3.25, so the start button gives a consistent result even if no dialog is opened.
     */
    private var equalInstallment = true
    private var loanTermYears = 5
    private var loanRate = 3.25f

    companion object {
        /**
         * Stops with a toast when the amount field is null or empty. Otherwise it parses the text
         * as an Int and opens the result screen with the activity's current term, rate and
         * repayment flag, plus the layout to show the result in.
         */
        private fun onStartLoanClick(editText: EditText?, activity: NewLoanActivity, it: View?) {
            if (editText?.text.isNullOrEmpty()) {
                ToastUtil.showShort("请填写贷款金额")
                return
            }
            LoanResultLibActivity.startActivity(
                activity, activity.equalInstallment,
                editText?.text.toString().toInt(),
                activity.loanTermYears, activity.loanRate, R.layout.activity_loan_result
            )
        }

        private fun showRepayTypeDialog(activity: NewLoanActivity, tvLoanType: TextView, it: View) {
            val loanTypeList = listOf("等额本息(每月等额还款)", "等额本金(每月递减还款)")
            DialogUtils.showLoanTypeDialog(activity, loanTypeList, "还款方式"){
                tvLoanType.text = it
                // The flag is true only when the chosen text equals the first option exactly, so
                // any other choice switches to decreasing principal repayment.
                activity.setEqualInstallment(it == "等额本息(每月等额还款)")
            }
        }

        private fun showLoanTermDialog(activity: NewLoanActivity, tvLoanTime: TextView, it: View) {
            val loanTypeList = listOf("5年(60个月)", "10年(120个月)", "15年(180个月)","20年(240个月)", "25年(300个月)", "30年(360个月)")
            DialogUtils.showLoanTypeDialog(activity, loanTypeList, "还款年数"){

                tvLoanTime.text = it
                // The years are the characters before "年", so "10年(120个月)" gives 10.
                activity.setLoanTermYears(it.substring(0, it.indexOf("年")).toInt())
            }
        }

        private fun showLoanRateDialog(
            activity: NewLoanActivity,
            loanRateTxt: TextView,
            it: View
        ) {
            val loanTypeList = listOf("基准利率(3.25%)", "1.1倍(3.575%)", "1.2倍(3.9%)")

            DialogUtils.showLoanTypeDialog(activity, loanTypeList, "贷款利率"){
                loanRateTxt.text = it
                // 从String中截取浮点数字
                val rate = it.substring(it.indexOf("(")+1, it.lastIndexOf(")")-1)
                // The end index stops one character before the closing parenthesis, which drops
                // the percent sign. For "1.1倍(3.575%)" the slice is "3.575", and it is stored as
                // 3.575f.
                activity.setLoanRate(rate.toFloat())
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_loan_new
    }

    override fun initDataObserver() {
    }

    override fun initView() {
        ImmersionBar.with(this).statusBarDarkFont(true).init()
        mDataBinding.ivBack.clickWithDebounce {
            finish()
        }
        mDataBinding.tvTitle.text = "房贷计算"
        setupViews()


    }

    private fun setupViews(){

        val editText = findViewById<EditText>(R.id.et_loan_num)
        val tvLoanType = findViewById<TextView>(R.id.tv_tool_loan_type)
        val tvLoanTime = findViewById<TextView>(R.id.tv_tool_loan_time)
        val tvLoanRate = findViewById<TextView>(R.id.tv_tool_loan_rate)
        val tvStart = findViewById<TextView?>(R.id.tv_start_loan)

        // Limits entry to values in the range 0 to 9999.
        editText?.filters = arrayOf(InputFilterMinMax(0.toFloat(), 9999.toFloat()))

        tvLoanType?.setOnClickListener {
            showRepayTypeDialog(this, tvLoanType, it)
        }

        tvLoanTime?.setOnClickListener {
            showLoanTermDialog(this, tvLoanTime, it)
        }

        tvLoanRate?.setOnClickListener {
            showLoanRateDialog(this, tvLoanRate, it)
        }

        tvStart?.setOnClickListener{
            onStartLoanClick(editText,this,it)
        }
    }

    /**
     * These setters are the only way the dialog callbacks change the values that
     * `onStartLoanClick` reads later.
     */
    fun setLoanTermYears(year: Int){
        loanTermYears = year
    }

    fun setLoanRate(rate:Float){
        loanRate = rate
    }

    fun setEqualInstallment(equal:Boolean){
        equalInstallment = equal
    }

}
