/*
 * Declares the data binding contract for the tile map screen. It holds final references to 22
 * views and two bindable variables, a TestViewModel and a TileMapFragment presenter, whose setters
 * a concrete subclass must supply. The static inflate methods load fragment_tile_map through
 * ViewDataBinding.inflateInternal, and bind attaches to an already inflated view. The overloads
 * without a component argument pass DataBindingUtil's default component, and the ones that take a
 * component are deprecated.
 */
package com.sellemex.netcheck.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sellemex.netcheck.R;

import fragments.bottommenu.TestViewModel;
import fragments.bottommenu.tilemap.TileMapFragment;

/**
 * Callers obtain instances through the static inflate and bind methods, which return this abstract
 * type. The subclass behind it implements the two variable setters.
 */
public abstract class FragmentTileMapBinding extends ViewDataBinding {

    @Bindable
    protected TestViewModel mViewModel;

    @Bindable
    protected TileMapFragment mPresenter;

    public final com.google.android.material.chip.ChipGroup cgMapSelection;
    public final com.google.android.material.chip.Chip chipCoverageMap;
    public final com.google.android.material.chip.Chip chipTestHistory;
    public final com.google.android.material.chip.Chip chipTileMap;
    public final androidx.cardview.widget.CardView cvFilters;
    public final android.widget.ImageView ivFilter;
    public final android.widget.ImageView ivLegend;
    public final android.widget.ImageView ivLocation;
    public final android.widget.ImageView ivZoomIn;
    public final android.widget.ImageView ivZoomOut;
    public final android.widget.TextView tvCalculation;
    public final android.widget.TextView tvExplanation;
    public final android.widget.TextView tvFilterAverage;
    public final android.widget.TextView tvFilterBest;
    public final android.widget.TextView tvFilterDownload;
    public final android.widget.TextView tvFilterLabel;
    public final android.widget.TextView tvFilterPing;
    public final android.widget.TextView tvFilterUpload;
    public final android.widget.TextView tvOkTestButton;
    public final android.widget.TextView tvTestType;
    public final android.widget.TextView tvType;
    public final android.widget.TextView tvZoomWarning;


    /**
     * _localFieldCount tells the base class how many observable fields the subclass tracks. The
     * views arrive already located and are stored unchanged in the matching final fields.
     */
    protected FragmentTileMapBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.google.android.material.chip.ChipGroup cgMapSelection
        , com.google.android.material.chip.Chip chipCoverageMap
        , com.google.android.material.chip.Chip chipTestHistory
        , com.google.android.material.chip.Chip chipTileMap
        , androidx.cardview.widget.CardView cvFilters
        , android.widget.ImageView ivFilter
        , android.widget.ImageView ivLegend
        , android.widget.ImageView ivLocation
        , android.widget.ImageView ivZoomIn
        , android.widget.ImageView ivZoomOut
        , android.widget.TextView tvCalculation
        , android.widget.TextView tvExplanation
        , android.widget.TextView tvFilterAverage
        , android.widget.TextView tvFilterBest
        , android.widget.TextView tvFilterDownload
        , android.widget.TextView tvFilterLabel
        , android.widget.TextView tvFilterPing
        , android.widget.TextView tvFilterUpload
        , android.widget.TextView tvOkTestButton
        , android.widget.TextView tvTestType
        , android.widget.TextView tvType
        , android.widget.TextView tvZoomWarning
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cgMapSelection = cgMapSelection;
        this.chipCoverageMap = chipCoverageMap;
        this.chipTestHistory = chipTestHistory;
        this.chipTileMap = chipTileMap;
        this.cvFilters = cvFilters;
        this.ivFilter = ivFilter;
        this.ivLegend = ivLegend;
        this.ivLocation = ivLocation;
        this.ivZoomIn = ivZoomIn;
        this.ivZoomOut = ivZoomOut;
        this.tvCalculation = tvCalculation;
        this.tvExplanation = tvExplanation;
        this.tvFilterAverage = tvFilterAverage;
        this.tvFilterBest = tvFilterBest;
        this.tvFilterDownload = tvFilterDownload;
        this.tvFilterLabel = tvFilterLabel;
        this.tvFilterPing = tvFilterPing;
        this.tvFilterUpload = tvFilterUpload;
        this.tvOkTestButton = tvOkTestButton;
        this.tvTestType = tvTestType;
        this.tvType = tvType;
        this.tvZoomWarning = tvZoomWarning;
    }

    /**
     * Both setters accept null, as their annotations state; how a new value is applied and rebound
     * is left to the concrete subclass.
     */
    public abstract void setViewModel(@Nullable TestViewModel ViewModel);
    public abstract void setPresenter(@Nullable TileMapFragment Presenter);

    public TileMapFragment getPresenter() {
        return mPresenter;
    }

    public TestViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Uses DataBindingUtil's default component; with attachToRoot true, the inflated layout is
     * also added to root.
     */
    public static FragmentTileMapBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentTileMapBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates fragment_tile_map and returns the binding created for that
        // layout, typed here as FragmentTileMapBinding.
        return ViewDataBinding.<FragmentTileMapBinding>inflateInternal(inflater, R.layout.fragment_tile_map, root, attachToRoot, component);
    }
    /**
     * Inflates with no parent and without attaching, using the default component.
     */
    public static FragmentTileMapBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentTileMapBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<FragmentTileMapBinding>inflateInternal(inflater, R.layout.fragment_tile_map, null, false, component);
    }
    /**
     * Expects a view already inflated from fragment_tile_map and binds it using the default
     * component.
     */
    public static FragmentTileMapBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentTileMapBinding bind(@NonNull View view, @Nullable Object component) {
        // The base bind call is made with this layout's ID, and its result is cast to this type.
        return (FragmentTileMapBinding)bind(component, view, R.layout.fragment_tile_map);
    }
}
