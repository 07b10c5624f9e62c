package com.sellemex.netcheck.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import adapter.TestAdapter;

import com.sellemex.netcheck.R;

/**
 * Base binding for layout_test_result, one history row: its date header and the result card,
 * with the TestAdapter.ViewHolder that receives the card's clicks.
 */
public abstract class LayoutTestResultBinding extends ViewDataBinding {
  @NonNull
  public final CardView cvTestResult;

  @NonNull
  public final ImageView ivConnType;

  @NonNull
  public final TextView tvConnType;

  @NonNull
  public final TextView tvDataUsage;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvDownloadResult;

  @NonNull
  public final TextView tvPingResult;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvUploadResult;

  @Bindable
  protected TestAdapter.ViewHolder mPresenter;

  protected LayoutTestResultBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView cvTestResult, ImageView ivConnType, TextView tvConnType, TextView tvDataUsage,
      TextView tvDate, TextView tvDownloadResult, TextView tvPingResult, TextView tvTime,
      TextView tvUploadResult) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cvTestResult = cvTestResult;
    this.ivConnType = ivConnType;
    this.tvConnType = tvConnType;
    this.tvDataUsage = tvDataUsage;
    this.tvDate = tvDate;
    this.tvDownloadResult = tvDownloadResult;
    this.tvPingResult = tvPingResult;
    this.tvTime = tvTime;
    this.tvUploadResult = tvUploadResult;
  }

  public abstract void setPresenter(@Nullable TestAdapter.ViewHolder presenter);

  @Nullable
  public TestAdapter.ViewHolder getPresenter() {
    return mPresenter;
  }

  @NonNull
  public static LayoutTestResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutTestResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutTestResultBinding>inflateInternal(inflater, R.layout.layout_test_result, root, attachToRoot, component);
  }
}
