// Stand-in for the support-library name the served SmartRefreshLayout AARs (built before AndroidX, not jetified) still
// name: it maps onto the AndroidX type where one exists, else it is an empty type their instanceof checks find no view of.
package android.support.v7.widget;

public class RecyclerView extends android.view.ViewGroup {
    public RecyclerView(android.content.Context c) { super(c); }
    /**
     * Places no children, unlike the library's RecyclerView.
     */
    @Override protected void onLayout(boolean changed, int l, int t, int r, int b) { }
}
