// Stand-in for JumpingBeans (net.frakbot, not served): appends "..." to a text view while loading; stopJumping removes it.
package net.frakbot.jumpingbeans;

import android.widget.TextView;

public final class JumpingBeans {
    private final TextView textView;
    private final CharSequence original;

    private JumpingBeans(TextView textView, CharSequence original) {
        this.textView = textView;
        this.original = original;
    }

    public static Builder with(TextView textView) { return new Builder(textView); }

    public void stopJumping() { textView.setText(original); }

    public static final class Builder {
        private final TextView textView;

        Builder(TextView textView) { this.textView = textView; }

        /**
         * This and setLoopDuration do nothing here: build always appends three fixed dots, which
         * never animate as the library's do.
         */
        public Builder appendJumpingDots() { return this; }

        public Builder setLoopDuration(int millis) { return this; }

        public JumpingBeans build() {
            CharSequence original = textView.getText();
            textView.setText(original + "...");
            return new JumpingBeans(textView, original);
        }
    }
}
