/*
 * Wires the nav drawer's four text links to a MenuContainerFragment presenter. The constructor
 * resolves eight views, five by binding tag and three by id, and clears the five tags. It then
 * builds four callbacks with source ids 1 to 4 and calls invalidateAll, so the first
 * executeBindings pass attaches them. A click goes through its callback to
 * _internalCallbackOnClick, which reads mPresenterNavDrawer at that moment and calls the matching
 * open…Page method, or does nothing when the presenter is null.
 */
package com.sellemex.netcheck.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.sellemex.netcheck.R;

public class LayoutNavDrawerBindingImpl extends LayoutNavDrawerBinding implements com.sellemex.netcheck.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;

        // Slots 5 to 7 are found by id; these three views get no listener and keep their tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvLogo, 5);
        sViewsWithIds.put(R.id.tvVersionName, 6);
        sViewsWithIds.put(R.id.tvVersion, 7);
    }
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;

    public LayoutNavDrawerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: 0 to 4 hold the tagged views and 5 to 7 come from the id table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private LayoutNavDrawerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means nothing is observed, which matches the empty
        // onFieldChange.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            );
        // Clears the binding tags that mapBindings used to find these five views.
        this.rlNavDrawer.setTag(null);
        this.tvAbout.setTag(null);
        this.tvLegalNotes.setTag(null);
        this.tvNetworkStatus.setTag(null);
        this.tvPrivacyPolicy.setTag(null);
        // Tags the root with this binding so the binding can be looked up from the root view.
        setRootTag(root);
        // listeners
        mCallback3 = new com.sellemex.netcheck.generated.callback.OnClickListener(this, 3);
        mCallback4 = new com.sellemex.netcheck.generated.callback.OnClickListener(this, 4);
        mCallback1 = new com.sellemex.netcheck.generated.callback.OnClickListener(this, 1);
        mCallback2 = new com.sellemex.netcheck.generated.callback.OnClickListener(this, 2);
        // Sets 0x2 and schedules the first rebind, which is the only step that attaches the four
        // listeners.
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (3 == variableId) {
            setPresenterNavDrawer((fragments.bottommenu.MenuContainerFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets bit 0x1, notifies property 3 and schedules a rebind. executeBindings acts only on 0x2,
     * so the rebind leaves the listeners as they are, and clicks pick up the new presenter when
     * they fire.
     */
    public void setPresenterNavDrawer(@Nullable fragments.bottommenu.MenuContainerFragment PresenterNavDrawer) {
        this.mPresenterNavDrawer = PresenterNavDrawer;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        fragments.bottommenu.MenuContainerFragment presenterNavDrawer = mPresenterNavDrawer;
        // Only invalidateAll sets 0x2, so the listeners are attached on the first pass and after
        // each full invalidation.
        if ((dirtyFlags & 0x2L) != 0) {

            this.tvAbout.setOnClickListener(mCallback1);
            this.tvLegalNotes.setOnClickListener(mCallback2);
            this.tvNetworkStatus.setOnClickListener(mCallback4);
            this.tvPrivacyPolicy.setOnClickListener(mCallback3);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            case 3: {
                boolean presenterNavDrawerJavaLangObjectNull = false;
                fragments.bottommenu.MenuContainerFragment presenterNavDrawer = mPresenterNavDrawer;



                presenterNavDrawerJavaLangObjectNull = (presenterNavDrawer) != (null);
                if (presenterNavDrawerJavaLangObjectNull) {



                    presenterNavDrawer.openPrivacyPolicyPage();
                }
                break;
            }
            case 4: {
                boolean presenterNavDrawerJavaLangObjectNull = false;
                fragments.bottommenu.MenuContainerFragment presenterNavDrawer = mPresenterNavDrawer;



                presenterNavDrawerJavaLangObjectNull = (presenterNavDrawer) != (null);
                if (presenterNavDrawerJavaLangObjectNull) {



                    presenterNavDrawer.openNetworkStatusPage();
                }
                break;
            }
            case 1: {
                boolean presenterNavDrawerJavaLangObjectNull = false;
                fragments.bottommenu.MenuContainerFragment presenterNavDrawer = mPresenterNavDrawer;



                presenterNavDrawerJavaLangObjectNull = (presenterNavDrawer) != (null);
                if (presenterNavDrawerJavaLangObjectNull) {



                    presenterNavDrawer.openAboutPage();
                }
                break;
            }
            case 2: {
                boolean presenterNavDrawerJavaLangObjectNull = false;
                fragments.bottommenu.MenuContainerFragment presenterNavDrawer = mPresenterNavDrawer;



                presenterNavDrawerJavaLangObjectNull = (presenterNavDrawer) != (null);
                if (presenterNavDrawerJavaLangObjectNull) {



                    presenterNavDrawer.openLegalNotesPage();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): presenterNavDrawer
        flag 1 (0x2L): null
    flag mapping end*/
}
