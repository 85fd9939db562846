// Stand-in for androidx.databinding:databinding-runtime (not served): the base of the generated bindings.
package androidx.databinding;

import android.view.View;
import androidx.lifecycle.LifecycleOwner;

public abstract class ViewDataBinding {
    private final View mRoot;
    private LifecycleOwner mLifecycleOwner;

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        mRoot = root;
        root.setTag(com.prisanex.theme.R.id.dataBinding, this);
    }

    public View getRoot() { return mRoot; }

    public void setLifecycleOwner(LifecycleOwner owner) { mLifecycleOwner = owner; }

    public LifecycleOwner getLifecycleOwner() { return mLifecycleOwner; }

    public boolean setVariable(int variableId, Object value) { return false; }

    /**
     * Does nothing here, while the library's executePendingBindings runs the binding's pending
     * expressions at once.
     */
    public void executePendingBindings() { }

    public void invalidateAll() { }

    public boolean hasPendingBindings() { return false; }

    public void unbind() { }

    static ViewDataBinding getBinding(View view) {
        Object b = view == null ? null : view.getTag(com.prisanex.theme.R.id.dataBinding);
        return b instanceof ViewDataBinding ? (ViewDataBinding) b : null;
    }
}
