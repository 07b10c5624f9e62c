/*
 * Holds typed references to the performance layout's views and its PerformanceFragment presenter.
 * Static helpers either inflate R.layout.fragment_performance or bind to an already inflated view,
 * and return this type. The presenter field is protected and has a public getter. Setting it is
 * left abstract for a concrete subclass, which must also run the actual bindings.
 */
package com.sellemex.netcheck.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.sellemex.netcheck.R;

import fragments.performance.PerformanceFragment;

public abstract class FragmentPerformanceBinding extends ViewDataBinding {

  @NonNull
  public final LinearLayout llCenter;

  @NonNull
  public final LinearLayout llLeft;

  @NonNull
  public final LinearLayout llRight;

  @NonNull
  public final LinearLayout llTestStatus;

  @NonNull
  public final RelativeLayout rlPerformance;

  @NonNull
  public final LinearProgressIndicator testProgress;

  @NonNull
  public final TextView tvResultCentar;

  @NonNull
  public final TextView tvResultLeft;

  @NonNull
  public final TextView tvResultRight;

  @NonNull
  public final TextView tvSite;

  @NonNull
  public final TextView tvTestStatus;

  @NonNull
  public final TextView tvTitleCentar;

  @NonNull
  public final TextView tvTitleLeft;

  @NonNull
  public final TextView tvTitleRight;

  @NonNull
  public final TextView tvUnitCentar;

  @NonNull
  public final TextView tvUnitLeft;

  @NonNull
  public final TextView tvUnitRight;

  @NonNull
  public final WebView webview;

  @NonNull
  public final WebView youtubeView;

  /**
   * Read through getPresenter. It is written only by the subclass's setPresenter, so it stays null
   * until that is called.
   */
  @Bindable
  protected PerformanceFragment mPresenter;

  /**
   * Every view argument is stored unchanged in a final field. _localFieldCount goes to
   * ViewDataBinding and sets how many observable fields the subclass can track.
   */
  protected FragmentPerformanceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout llCenter, LinearLayout llLeft, LinearLayout llRight, LinearLayout llTestStatus,
      RelativeLayout rlPerformance, LinearProgressIndicator testProgress, TextView tvResultCentar,
      TextView tvResultLeft, TextView tvResultRight, TextView tvSite, TextView tvTestStatus,
      TextView tvTitleCentar, TextView tvTitleLeft, TextView tvTitleRight, TextView tvUnitCentar,
      TextView tvUnitLeft, TextView tvUnitRight, WebView webview, WebView youtubeView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llCenter = llCenter;
    this.llLeft = llLeft;
    this.llRight = llRight;
    this.llTestStatus = llTestStatus;
    this.rlPerformance = rlPerformance;
    this.testProgress = testProgress;
    this.tvResultCentar = tvResultCentar;
    this.tvResultLeft = tvResultLeft;
    this.tvResultRight = tvResultRight;
    this.tvSite = tvSite;
    this.tvTestStatus = tvTestStatus;
    this.tvTitleCentar = tvTitleCentar;
    this.tvTitleLeft = tvTitleLeft;
    this.tvTitleRight = tvTitleRight;
    this.tvUnitCentar = tvUnitCentar;
    this.tvUnitLeft = tvUnitLeft;
    this.tvUnitRight = tvUnitRight;
    this.webview = webview;
    this.youtubeView = youtubeView;
  }

  /**
   * Abstract so that the implementing class can store the presenter and schedule a rebind.
   */
  public abstract void setPresenter(@Nullable PerformanceFragment Presenter);

  @Nullable
  public PerformanceFragment getPresenter() {
    return mPresenter;
  }

  /**
   * With attachToRoot true, the inflated layout is added to root. With it false, root only
   * supplies layout parameters.
   */
  @NonNull
  public static FragmentPerformanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default DataBindingComponent set through DataBindingUtil, which may be
    // null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPerformanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the fixed fragment_performance layout. The returned binding's fields refer to views
    // inside that inflated hierarchy.
    return ViewDataBinding.<FragmentPerformanceBinding>inflateInternal(inflater, R.layout.fragment_performance, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPerformanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPerformanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and attachToRoot false, the returned root view has no layout parameters from
    // a parent until it is added to one.
    return ViewDataBinding.<FragmentPerformanceBinding>inflateInternal(inflater, R.layout.fragment_performance, null, false, component);
  }

  /**
   * Wraps a view that is already inflated, again using the default component.
   */
  public static FragmentPerformanceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPerformanceBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a fragment_performance layout. The cast fails if the binding
    // found is of another type.
    return (FragmentPerformanceBinding)bind(component, view, R.layout.fragment_performance);
  }
}
