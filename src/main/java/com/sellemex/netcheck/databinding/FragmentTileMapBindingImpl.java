/*
 * Connects the tile-map screen's layout to a TileMapFragment presenter. It finds the layout's
 * views, attaches one click callback to each of fifteen clickable views, and sends each click back
 * to a presenter method. The constructor resolves the views into a 23-slot array and clears their
 * binding tags. It then builds the callbacks and calls invalidateAll, so the first executeBindings
 * pass attaches them. Each callback carries a numeric source id and calls
 * _internalCallbackOnClick, which reads mPresenter at click time and skips the call when it is
 * null. The shared state is mPresenter and mDirtyFlags, and mDirtyFlags is only read or written
 * while synchronized on this instance.
 */
package com.sellemex.netcheck.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.sellemex.netcheck.R;

/**
 * Implements the callback Listener interface so that each OnClickListener built in the constructor
 * can hand its source id back to this object through _internalCallbackOnClick.
 */
public class FragmentTileMapBindingImpl extends FragmentTileMapBinding implements com.sellemex.netcheck.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No included sub-layouts, so mapBindings receives null for them.
        sIncludes = null;

        // Maps view ids to slots 16 through 22 of the bindings array. Those seven views are found
        // by id rather than by binding tag, and none of them gets a click listener. The remaining
        // slots, 0 to 15, hold the root and the fifteen views whose tags the constructor clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_testType, 16);
        sViewsWithIds.put(R.id.cgMapSelection, 17);
        sViewsWithIds.put(R.id.iv_legend, 18);
        sViewsWithIds.put(R.id.tv_zoomWarning, 19);
        sViewsWithIds.put(R.id.cv_filters, 20);
        sViewsWithIds.put(R.id.tvFilterLabel, 21);
        sViewsWithIds.put(R.id.tvExplanation, 22);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * Each callback field carries a source id four less than its suffix; for example, mCallback17
     * carries id 13 and mCallback5 carries id 1. The fields are final, built once in the
     * constructor and reused on every rebind.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback17;
    @Nullable
    private final android.view.View.OnClickListener mCallback15;
    @Nullable
    private final android.view.View.OnClickListener mCallback13;
    @Nullable
    private final android.view.View.OnClickListener mCallback11;
    @Nullable
    private final android.view.View.OnClickListener mCallback19;
    @Nullable
    private final android.view.View.OnClickListener mCallback8;
    @Nullable
    private final android.view.View.OnClickListener mCallback6;
    @Nullable
    private final android.view.View.OnClickListener mCallback16;
    @Nullable
    private final android.view.View.OnClickListener mCallback14;
    @Nullable
    private final android.view.View.OnClickListener mCallback12;
    @Nullable
    private final android.view.View.OnClickListener mCallback10;
    @Nullable
    private final android.view.View.OnClickListener mCallback9;
    @Nullable
    private final android.view.View.OnClickListener mCallback18;
    @Nullable
    private final android.view.View.OnClickListener mCallback7;
    @Nullable
    private final android.view.View.OnClickListener mCallback5;

    /**
     * The array size 23 is the highest slot used, 22, plus one; the resolved views are handed to
     * the private constructor.
     */
    public FragmentTileMapBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private FragmentTileMapBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observed local fields, which is why onFieldChange has no cases.
        // Each cast assumes the layout puts that widget type in that slot, and a mismatch throws
        // ClassCastException here.
        super(bindingComponent, root, 0
            , (com.google.android.material.chip.ChipGroup) bindings[17]
            , (com.google.android.material.chip.Chip) bindings[2]
            , (com.google.android.material.chip.Chip) bindings[3]
            , (com.google.android.material.chip.Chip) bindings[1]
            , (androidx.cardview.widget.CardView) bindings[20]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[19]
            );
        // Clears the binding tags that mapBindings matched to find these views. The id-table views
        // are left alone because they were found by id.
        this.chipCoverageMap.setTag(null);
        this.chipTestHistory.setTag(null);
        this.chipTileMap.setTag(null);
        this.ivFilter.setTag(null);
        this.ivLocation.setTag(null);
        this.ivZoomIn.setTag(null);
        this.ivZoomOut.setTag(null);
        // Slot 0 is the root RelativeLayout; it is not passed to the base constructor, so it is
        // kept in this private field.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvCalculation.setTag(null);
        this.tvFilterAverage.setTag(null);
        this.tvFilterBest.setTag(null);
        this.tvFilterDownload.setTag(null);
        this.tvFilterPing.setTag(null);
        this.tvFilterUpload.setTag(null);
        this.tvOkTestButton.setTag(null);
        this.tvType.setTag(null);
        // Tags the root with this binding so the binding can later be looked up from the root
        // view.
        setRootTag(root);
        // listeners
        mCallback17 = new com.sellemex.netcheck.generated.callback.OnClickListener(this, 13);
        mCallback15 = new com.sellemex.netcheck.generated.callback.OnClickListener(this, 11);
        mCallback13 = new com.sellemex.netcheck.generated.callback.OnClickListener(this, 9);
        mCallback11 = new com.sellemex.netcheck.generated.callback.OnClickListener(this, 7);
        mCallback19 = new com.sellemex.netcheck.generated.callback.OnClickListener(this, 15);
        mCallback8 = new com.sellemex.netcheck.generated.callback.OnClickListener(this, 4);
        mCallback6 = new com.sellemex.netcheck.generated.callback.OnClickListener(this, 2);
        mCallback16 = new com.sellemex.netcheck.generated.callback.OnClickListener(this, 12);
        mCallback14 = new com.sellemex.netcheck.generated.callback.OnClickListener(this, 10);
        mCallback12 = new com.sellemex.netcheck.generated.callback.OnClickListener(this, 8);
        mCallback10 = new com.sellemex.netcheck.generated.callback.OnClickListener(this, 6);
        mCallback9 = new com.sellemex.netcheck.generated.callback.OnClickListener(this, 5);
        mCallback18 = new com.sellemex.netcheck.generated.callback.OnClickListener(this, 14);
        mCallback7 = new com.sellemex.netcheck.generated.callback.OnClickListener(this, 3);
        mCallback5 = new com.sellemex.netcheck.generated.callback.OnClickListener(this, 1);
        // Sets the 0x4 bit and schedules a rebind; that bit is the only thing that makes
        // executeBindings attach the listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
        if (2 == variableId) {
            setPresenter((fragments.bottommenu.tilemap.TileMapFragment) variable);
        }
        else if (6 == variableId) {
            setViewModel((fragments.bottommenu.TestViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the presenter, sets bit 0x1, notifies property 2 and schedules a rebind. Because
     * executeBindings reattaches listeners only on 0x4, that rebind changes no view. The new
     * presenter still takes effect because every click case reads mPresenter when it fires.
     */
    public void setPresenter(@Nullable fragments.bottommenu.tilemap.TileMapFragment Presenter) {
        this.mPresenter = Presenter;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    public void setViewModel(@Nullable fragments.bottommenu.TestViewModel ViewModel) {
        this.mViewModel = ViewModel;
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
        fragments.bottommenu.tilemap.TileMapFragment presenter = mPresenter;
        // Only invalidateAll sets 0x4. For example, after setPresenter alone the snapshot is 0x1
        // and this block is skipped, leaving the existing listeners in place.
        if ((dirtyFlags & 0x4L) != 0) {

            this.chipCoverageMap.setOnClickListener(mCallback6);
            this.chipTestHistory.setOnClickListener(mCallback7);
            this.chipTileMap.setOnClickListener(mCallback5);
            this.ivFilter.setOnClickListener(mCallback11);
            this.ivLocation.setOnClickListener(mCallback8);
            this.ivZoomIn.setOnClickListener(mCallback9);
            this.ivZoomOut.setOnClickListener(mCallback10);
            this.tvCalculation.setOnClickListener(mCallback13);
            this.tvFilterAverage.setOnClickListener(mCallback18);
            this.tvFilterBest.setOnClickListener(mCallback17);
            this.tvFilterDownload.setOnClickListener(mCallback14);
            this.tvFilterPing.setOnClickListener(mCallback16);
            this.tvFilterUpload.setOnClickListener(mCallback15);
            this.tvOkTestButton.setOnClickListener(mCallback19);
            this.tvType.setOnClickListener(mCallback12);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            // Id 13 comes from mCallback17 on tvFilterBest and passes true; id 14, from
            // tvFilterAverage, calls the same filterButton with false.
            case 13: {
                boolean presenterJavaLangObjectNull = false;
                fragments.bottommenu.tilemap.TileMapFragment presenter = mPresenter;



                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {



                    presenter.filterButton(true);
                }
                break;
            }
            // Id 11 comes from tvFilterUpload and passes 2 to typeButton. Id 12, from
            // tvFilterPing, passes 3, while ids 8, 9 and 10 (tvType, tvCalculation,
            // tvFilterDownload) each pass 1.
            case 11: {
                fragments.bottommenu.tilemap.TileMapFragment presenter = mPresenter;
                boolean presenterJavaLangObjectNull = false;



                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {




                    presenter.typeButton(2);
                }
                break;
            }
            case 9: {
                fragments.bottommenu.tilemap.TileMapFragment presenter = mPresenter;
                boolean presenterJavaLangObjectNull = false;



                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {




                    presenter.typeButton(1);
                }
                break;
            }
            // Id 7 comes from ivFilter through mCallback11; the matching close action is id 15,
            // from tvOkTestButton, which calls closeFiltersButton.
            case 7: {
                boolean presenterJavaLangObjectNull = false;
                fragments.bottommenu.tilemap.TileMapFragment presenter = mPresenter;



                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {


                    presenter.filtersButton();
                }
                break;
            }
            case 15: {
                boolean presenterJavaLangObjectNull = false;
                fragments.bottommenu.tilemap.TileMapFragment presenter = mPresenter;



                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {



                    presenter.closeFiltersButton();
                }
                break;
            }
            // Id 4 comes from ivLocation through mCallback8.
            case 4: {
                boolean presenterJavaLangObjectNull = false;
                fragments.bottommenu.tilemap.TileMapFragment presenter = mPresenter;



                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {


                    presenter.positionButton();
                }
                break;
            }
            // Ids 1, 2 and 3 come from the chips chipTileMap, chipCoverageMap and chipTestHistory,
            // and each calls its own selection method on the presenter.
            case 2: {
                fragments.bottommenu.tilemap.TileMapFragment presenter = mPresenter;
                boolean presenterJavaLangObjectNull = false;



                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {




                    presenter.coverageMapSelection();
                }
                break;
            }
            case 12: {
                fragments.bottommenu.tilemap.TileMapFragment presenter = mPresenter;
                boolean presenterJavaLangObjectNull = false;



                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {




                    presenter.typeButton(3);
                }
                break;
            }
            case 10: {
                fragments.bottommenu.tilemap.TileMapFragment presenter = mPresenter;
                boolean presenterJavaLangObjectNull = false;



                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {




                    presenter.typeButton(1);
                }
                break;
            }
            // Ids 5 and 6 come from ivZoomIn and ivZoomOut through mCallback9 and mCallback10.
            case 6: {
                boolean presenterJavaLangObjectNull = false;
                fragments.bottommenu.tilemap.TileMapFragment presenter = mPresenter;



                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {


                    presenter.zoomOutButton();
                }
                break;
            }
            case 3: {
                boolean presenterJavaLangObjectNull = false;
                fragments.bottommenu.tilemap.TileMapFragment presenter = mPresenter;



                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {


                    presenter.historyMapSelection();
                }
                break;
            }
            case 1: {
                boolean presenterJavaLangObjectNull = false;
                fragments.bottommenu.tilemap.TileMapFragment presenter = mPresenter;



                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {


                    presenter.tileMapSelection();
                }
                break;
            }
            case 5: {
                boolean presenterJavaLangObjectNull = false;
                fragments.bottommenu.tilemap.TileMapFragment presenter = mPresenter;



                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {


                    presenter.zoomInButton();
                }
                break;
            }
            case 14: {
                boolean presenterJavaLangObjectNull = false;
                fragments.bottommenu.tilemap.TileMapFragment presenter = mPresenter;



                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {



                    presenter.filterButton(false);
                }
                break;
            }
            case 8: {
                fragments.bottommenu.tilemap.TileMapFragment presenter = mPresenter;
                boolean presenterJavaLangObjectNull = false;



                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {




                    presenter.typeButton(1);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): presenter
        flag 2 (0x4L): null
    flag mapping end*/
}
