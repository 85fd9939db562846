// Stand-in for recyclerview-flexibledivider (com.yqritc, not served): a line of a colour and size between columns.
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;

public class VerticalDividerItemDecoration extends HorizontalDividerItemDecoration {
    VerticalDividerItemDecoration(int color, int size) { super(color, size, true); }

    public static class Builder extends HorizontalDividerItemDecoration.Builder {
        public Builder(Context context) { super(context); }

        @Override
        public Builder color(int color) { super.color(color); return this; }

        @Override
        public Builder size(int size) { super.size(size); return this; }

        @Override
        public VerticalDividerItemDecoration build() { return new VerticalDividerItemDecoration(color, size); }
    }
}
