package com.sellemex.netcheck.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.sellemex.netcheck.R;

import fragments.bottommenu.HistoryFragment;

/**
 * Base binding for fragment_history: the result list and the views of its empty state.
 */
public abstract class FragmentHistoryBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivUfo;

  @NonNull
  public final RecyclerView rvResults;

  @NonNull
  public final TextView tvBodyTitle;

  @NonNull
  public final TextView tvEmptyTitle;

  @Bindable
  protected HistoryFragment mPresenter;

  protected FragmentHistoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivUfo, RecyclerView rvResults, TextView tvBodyTitle, TextView tvEmptyTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivUfo = ivUfo;
    this.rvResults = rvResults;
    this.tvBodyTitle = tvBodyTitle;
    this.tvEmptyTitle = tvEmptyTitle;
  }

  public abstract void setPresenter(@Nullable HistoryFragment presenter);

  @Nullable
  public HistoryFragment getPresenter() {
    return mPresenter;
  }

  @NonNull
  public static FragmentHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentHistoryBinding>inflateInternal(inflater, R.layout.fragment_history, root, attachToRoot, component);
  }
}
