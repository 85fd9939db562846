/*
 * Robolectric tests of two offline tool screens: the mortgage calculator with its result screen,
 * and the quote viewer. The loan tests choose options through dialog pickers, then type an amount
 * and start the calculation. They build LoanResultLibActivity from the intent the loan screen
 * started and compare its formatted figures. The quote tests page through a string array and check
 * that recreation keeps a single quote fragment.
 */
package com.jallenia.wallpaper

import android.app.AlertDialog
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import com.jallenia.tools.activity.LoanResultLibActivity
import com.jallenia.wallpaper.ui.activity.EncouragementActivity
import com.jallenia.wallpaper.ui.activity.NewLoanActivity
import com.prisanex.theme.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ToolScreensTest {
    private fun text(act: android.app.Activity, id: Int) = act.findViewById<TextView>(id).text.toString()

    /**
     * Tapping the field opens an AlertDialog list and clickOnItem chooses the row at index. idle
     * then runs whatever the choice posted, so the field shows the new value before the next step
     * reads it.
     */
    private fun pick(act: android.app.Activity, id: Int, index: Int) {
        act.findViewById<TextView>(id).performClick()
        shadowOf(ShadowDialog.getLatestDialog() as AlertDialog).clickOnItem(index)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Types the amount, starts the calculation and opens the result screen the loan screen asked for. */
    private fun result(loan: NewLoanActivity, amount: String): LoanResultLibActivity {
        loan.findViewById<EditText>(R.id.et_loan_num).setText(amount)
        loan.findViewById<TextView>(R.id.tv_start_loan).performClick()
        // The result screen gets all of its inputs from this started intent, so it is built from
        // exactly that intent.
        val intent = shadowOf(loan).nextStartedActivity
        return Robolectric.buildActivity(LoanResultLibActivity::class.java, intent).setup().get()
    }

    @Test
    fun loanDefaultsGiveEqualInstalments() {
        val loan = Robolectric.buildActivity(NewLoanActivity::class.java).setup().get()
        assertEquals("房贷计算", text(loan, R.id.tv_title))
        val amount = loan.findViewById<EditText>(R.id.et_loan_num)
        amount.setText("12345")
        // The field refuses "12345" and stays empty, while the amount "100" in result is accepted.
        assertEquals("", amount.text.toString())
        val res = result(loan, "100")
        assertEquals("每月月供：18080.00元", text(res, R.id.tv_loan_monthly))
        assertEquals("支付利息：84800.14元", text(res, R.id.tv_loan_interest))
        // With the defaults, the total minus the 1,000,000 principal (100万) gives the interest:
        // 1084800.14 − 1000000 = 84800.14.
        assertEquals("还款总额：1084800.14元", text(res, R.id.tv_loan_total))
    }

    @Test
    fun loanPickersGiveEqualPrincipal() {
        val loan = Robolectric.buildActivity(NewLoanActivity::class.java).setup().get()
        pick(loan, R.id.tv_tool_loan_type, 1)
        pick(loan, R.id.tv_tool_loan_time, 1)
        pick(loan, R.id.tv_tool_loan_rate, 2)
        assertEquals("1.2倍(3.9%)", text(loan, R.id.tv_tool_loan_rate))
        val res = result(loan, "100")
        assertEquals("贷款总额：100万元，120个月，年利率3.9%", text(res, R.id.tv_loan_amount_result))
        // This matches equal principal over 120 months at 3.9%: 1000000 / 120 = 8333.33 of
        // principal plus a first month's interest of 1000000 × 0.039 / 12 = 3250 gives 11583.33.
        assertEquals("首月月供：11583.33元", text(res, R.id.tv_loan_monthly))
        // Each month the remaining principal falls by 8333.33, so the interest falls by 8333.33 ×
        // 0.00325 ≈ 27.08.
        assertEquals("每月递减：27.08元", text(res, R.id.tv_loan_decrease))
        // The interest over all months is 3250 × (120 + 1) / 2 = 196625, which with the principal
        // gives 1196625.00.
        assertEquals("还款总额：1196625.00元", text(res, R.id.tv_loan_total))
    }

    @Test
    fun encouragementShowsQuotesInTurn() {
        val act = Robolectric.buildActivity(EncouragementActivity::class.java).setup().get()
        assertEquals("励志名言", text(act, R.id.tv_title))
        val quotes = act.resources.getStringArray(R.array.encouragement_quotes)
        assertEquals(quotes[0], text(act, R.id.tv_encouragement))
        // Next shows the quotes in array order, so one tap moves from index 0 to index 1.
        act.findViewById<TextView>(R.id.tv_next_encouragement).performClick()
        assertEquals(quotes[1], text(act, R.id.tv_encouragement))
        act.findViewById<TextView>(R.id.iv_back).performClick()
        assertTrue(act.isFinishing)
    }

    @Test
    fun encouragementRecreatedShowsOneQuotePage() {
        // Exactly one fragment in fl_encouragement after recreate means the activity does not add
        // a second quote fragment on top of the restored one.
        val act = Robolectric.buildActivity(EncouragementActivity::class.java).setup().recreate().get()
        assertEquals(1, act.supportFragmentManager.fragments.count { it.id == R.id.fl_encouragement })
    }
}
