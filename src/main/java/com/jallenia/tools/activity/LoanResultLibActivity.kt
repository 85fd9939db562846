/*
 * Reads the loan terms from the intent and turns them into yuan, months and a monthly rate. It
 * then runs compute and writes the four results into the caller's layout, which must hold every
 * view id used here. startActivity puts in the same extra keys that onCreate reads.
 */
package com.jallenia.tools.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.jallenia.tools.R
import kotlin.math.pow

/**
 * The loan result in the layout the caller gives: a loan of `amount` 万元 over `years` at `rate` percent a year,
 * repaid in equal instalments (the same payment each month) or in equal principal (the payment falls each month).
 */
class LoanResultLibActivity : AppCompatActivity() {

    companion object {
        fun startActivity(activity: Activity, equalInstallment: Boolean, amount: Int, years: Int, rate: Float, layoutRes: Int) {
            activity.startActivity(Intent(activity, LoanResultLibActivity::class.java)
                .putExtra("equalInstallment", equalInstallment).putExtra("amount", amount)
                .putExtra("years", years).putExtra("rate", rate).putExtra("layoutRes", layoutRes))
        }

        /** First month's payment, monthly decrease, total interest and total repayment, in yuan. */
        fun compute(equalInstallment: Boolean, principal: Double, months: Int, monthRate: Double): DoubleArray {
            if (equalInstallment) {
                // Example: principal 10000, 2 months, rate 0.01. Then pow = 1.0201, monthly =
                // 102.01 / 0.0201 ≈ 5075.12, total ≈ 10150.25 and interest ≈ 150.25.
                val pow = (1 + monthRate).pow(months)
                val monthly = principal * monthRate * pow / (pow - 1)
                return doubleArrayOf(monthly, 0.0, monthly * months - principal, monthly * months)
            }
            // Example: principal 120000, 12 months, rate 0.01. Each month repays 10000 of
            // principal; the first payment is 11200 and each later one falls by 100. Interest is
            // 120000 × 0.01 × 13 / 2 = 7800, for a total of 127800.
            val part = principal / months
            val interest = principal * monthRate * (months + 1) / 2
            return doubleArrayOf(part + principal * monthRate, part * monthRate, interest, principal + interest)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(intent.getIntExtra("layoutRes", R.layout.activity_loan_result))
        val equal = intent.getBooleanExtra("equalInstallment", true)
        val amount = intent.getIntExtra("amount", 0)
        // Years become months, so the default of 5 gives 60.
        val months = intent.getIntExtra("years", 5) * 12
        val rate = intent.getFloatExtra("rate", 3.25f)
        // amount is in 万元, so × 10000 gives yuan. A rate of 3.25 percent a year becomes 0.0325 /
        // 12 ≈ 0.002708 a month.
        val result = compute(equal, amount * 10000.0, months, rate.toDouble() / 100 / 12)
        findViewById<TextView>(R.id.tv_title).text = "计算结果"
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_loan_type_result).text = if (equal) "等额本息" else "等额本金"
        findViewById<TextView>(R.id.tv_loan_amount_result).text = "贷款总额：${amount}万元，${months}个月，年利率$rate%"
        findViewById<TextView>(R.id.tv_loan_monthly).text = (if (equal) "每月月供：" else "首月月供：") + "%.2f元".format(result[0])
        findViewById<TextView>(R.id.tv_loan_decrease).apply {
            // Equal instalments have a result[1] of 0, so the decrease line is hidden.
            visibility = if (equal) View.GONE else View.VISIBLE
            text = "每月递减：%.2f元".format(result[1])
        }
        findViewById<TextView>(R.id.tv_loan_interest).text = "支付利息：%.2f元".format(result[2])
        findViewById<TextView>(R.id.tv_loan_total).text = "还款总额：%.2f元".format(result[3])
    }
}
