/*
 * Connects the performance screen's inflated layout to a binding object. A static table gives each
 * view id a slot number, and the constructor fills an array of views from the layout tree in those
 * slots and hands the views to the parent binding. A dirty-flag field tracks whether a rebind is
 * pending. The presenter is the only variable accepted, and it is only stored: executeBindings
 * writes nothing to the views and just clears the flags. onFieldChange always returns false,
 * because zero observable fields are registered.
 */
package com.sellemex.netcheck.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.sellemex.netcheck.R;

public class FragmentPerformanceBindingImpl extends FragmentPerformanceBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers run from 1 to 19 and slot 0 holds the root view, so the array built in the
        // constructor needs 20 entries. Adding a view means giving it a new, unique slot here and
        // raising that size to match.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.webview, 1);
        sViewsWithIds.put(R.id.youtubeView, 2);
        sViewsWithIds.put(R.id.rl_performance, 3);
        sViewsWithIds.put(R.id.tvSite, 4);
        sViewsWithIds.put(R.id.llCenter, 5);
        sViewsWithIds.put(R.id.tvResultCentar, 6);
        sViewsWithIds.put(R.id.tvUnitCentar, 7);
        sViewsWithIds.put(R.id.tvTitleCentar, 8);
        sViewsWithIds.put(R.id.llRight, 9);
        sViewsWithIds.put(R.id.tvResultRight, 10);
        sViewsWithIds.put(R.id.tvUnitRight, 11);
        sViewsWithIds.put(R.id.tvTitleRight, 12);
        sViewsWithIds.put(R.id.llLeft, 13);
        sViewsWithIds.put(R.id.tvResultLeft, 14);
        sViewsWithIds.put(R.id.tvUnitLeft, 15);
        sViewsWithIds.put(R.id.tvTitleLeft, 16);
        sViewsWithIds.put(R.id.llTestStatus, 17);
        sViewsWithIds.put(R.id.testProgress, 18);
        sViewsWithIds.put(R.id.tvTestStatus, 19);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public FragmentPerformanceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree under root and puts each view whose id appears in
        // sViewsWithIds at its slot. The resulting Object[] is what the private constructor reads
        // by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private FragmentPerformanceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match that view's type in the layout, or a ClassCastException is thrown.
        // Arguments are picked by slot, not position: for example, R.id.llCenter is slot 5 and
        // becomes the first LinearLayout argument, while llLeft (13) comes before llRight (9).
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.RelativeLayout) bindings[3]
            , (com.google.android.material.progressindicator.LinearProgressIndicator) bindings[18]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[11]
            , (android.webkit.WebView) bindings[1]
            , (android.webkit.WebView) bindings[2]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the root view's tag after mapping. setRootTag then stores this binding on the
        // root so the view can be looked up later, and invalidateAll runs last so the first
        // scheduled bind sees every field set.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so the all-ones initial value of mDirtyFlags becomes
                // 0x2 once the constructor runs.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from construction or any invalidateAll call until executeBindings resets
            // the flags to zero.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 2 is recognised. Any other id returns false so the caller can tell the
        // value was ignored, and a value of the wrong type throws ClassCastException on the cast.
        if (2 == variableId) {
            setPresenter((fragments.performance.PerformanceFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPresenter(@Nullable fragments.performance.PerformanceFragment Presenter) {
        // Only keeps the reference: no dirty flag is set and no rebind is requested, so the views
        // do not change.
        this.mPresenter = Presenter;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
