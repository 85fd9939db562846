// Stand-in for the support-library name the served SmartRefreshLayout AARs (built before AndroidX, not jetified) still
// name: it maps onto the AndroidX type where one exists, else it is an empty type their instanceof checks find no view of.
package android.support.v4.app;

public class FragmentActivity extends android.app.Activity {
    /**
     * Always null here, unlike the library's, which gives a manager.
     */
    public FragmentManager getSupportFragmentManager() { return null; }
}
