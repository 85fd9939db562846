// Stand-in for the support-library name the served SmartRefreshLayout AARs (built before AndroidX, not jetified) still
// name: it maps onto the AndroidX type where one exists, else it is an empty type their instanceof checks find no view of.
package android.support.design.widget;

public class AppBarLayout extends android.widget.LinearLayout {
    public interface OnOffsetChangedListener {
        void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset);
    }

    public AppBarLayout(android.content.Context c) { super(c); }

    /**
     * Ignores the listener; the library's AppBarLayout calls it on each offset change.
     */
    public void addOnOffsetChangedListener(OnOffsetChangedListener listener) { }
}
