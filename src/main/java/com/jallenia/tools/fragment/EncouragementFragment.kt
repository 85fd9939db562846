/*
 * Shows one quote from encouragement_quotes in the caller's layout, which must hold both view ids
 * used here. Each tap on the next view moves index forward and wraps to the start.
 */
package com.jallenia.tools.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.jallenia.tools.R

/** The quotes page, in the layout the caller gives: one quote at a time; "换一句" shows the next. */
class EncouragementFragment : Fragment() {
    /**
     * This field is not in saved state, so a recreated fragment starts at the first quote again; a
     * view rebuilt from the back stack keeps the current one.
     */
    private var index = 0

    companion object {
        fun newInstance(layoutRes: Int) = EncouragementFragment().apply {
            arguments = Bundle().apply { putInt("layoutRes", layoutRes) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(requireArguments().getInt("layoutRes"), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val quotes = resources.getStringArray(R.array.encouragement_quotes)
        val text = view.findViewById<TextView>(R.id.tv_encouragement)
        text.text = quotes[index]
        view.findViewById<View>(R.id.tv_next_encouragement).setOnClickListener {
            // With three quotes, index runs 0, 1, 2, 0.
            index = (index + 1) % quotes.size
            text.text = quotes[index]
        }
    }
}
