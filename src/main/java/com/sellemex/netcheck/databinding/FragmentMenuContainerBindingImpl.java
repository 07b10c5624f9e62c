package com.sellemex.netcheck.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.sellemex.netcheck.R;

/**
 * Binds fragment_menu_container. The drawer opener and the three tab slots send their clicks, by
 * source id, to the current MenuContainerFragment.
 */
public class FragmentMenuContainerBindingImpl extends FragmentMenuContainerBinding implements com.sellemex.netcheck.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root drawer and slots 1 to 4 are the views with listeners, found by their
        // binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.container, 5);
        sViewsWithIds.put(R.id.navigationView, 6);
    }
    // views
    @NonNull
    private final android.widget.ImageView mboundView1;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback38;
    @Nullable
    private final android.view.View.OnClickListener mCallback39;
    @Nullable
    private final android.view.View.OnClickListener mCallback40;
    @Nullable
    private final android.view.View.OnClickListener mCallback41;

    public FragmentMenuContainerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentMenuContainerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[5]
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[2]
            , (com.google.android.material.navigation.NavigationView) bindings[6]
            );
        this.drawerLayout.setTag(null);
        this.llHistoryMenuChild.setTag(null);
        this.llMapMenuChild.setTag(null);
        this.llTestMenuChild.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // listeners
        mCallback38 = new com.sellemex.netcheck.generated.callback.OnClickListener(this, 1);
        mCallback39 = new com.sellemex.netcheck.generated.callback.OnClickListener(this, 2);
        mCallback40 = new com.sellemex.netcheck.generated.callback.OnClickListener(this, 3);
        mCallback41 = new com.sellemex.netcheck.generated.callback.OnClickListener(this, 4);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (2 == variableId) {
            setPresenter((fragments.bottommenu.MenuContainerFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setPresenter(@Nullable fragments.bottommenu.MenuContainerFragment Presenter) {
        this.mPresenter = Presenter;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Listeners are attached on a full invalidation only; they read the presenter at click
        // time.
        if ((dirtyFlags & 0x2L) != 0) {
            this.llHistoryMenuChild.setOnClickListener(mCallback41);
            this.llMapMenuChild.setOnClickListener(mCallback40);
            this.llTestMenuChild.setOnClickListener(mCallback39);
            this.mboundView1.setOnClickListener(mCallback38);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        fragments.bottommenu.MenuContainerFragment presenter = mPresenter;
        // A null presenter makes every click a no-op; an unknown source id is ignored.
        if ((presenter) != (null)) {
            // 1: drawer opener, 2: speed test tab, 3: map tab, 4: history tab
            switch (sourceId) {
                case 1:
                    presenter.openNavDrawer();
                    break;
                case 2:
                    presenter.selectStartPage();
                    break;
                case 3:
                    presenter.selectMapPage();
                    break;
                case 4:
                    presenter.selectHistoryPage();
                    break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): presenter
        flag 1 (0x2L): null
    flag mapping end*/
}
