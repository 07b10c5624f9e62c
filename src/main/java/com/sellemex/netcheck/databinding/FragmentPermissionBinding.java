/*
 * Declares the permission screen's binding, which holds the logo image, the container layout and
 * the title text as final fields set once in the constructor. It also keeps a bindable presenter
 * reference that subclasses store through setPresenter. Every static inflate and bind method
 * reaches ViewDataBinding with the fragment_permission layout. The overloads without a component
 * fill in the default binding component and delegate to the deprecated overloads that take it
 * explicitly.
 */
package com.sellemex.netcheck.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sellemex.netcheck.R;

import fragments.permission.PermissionFragment;

public abstract class FragmentPermissionBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final RelativeLayout rlPermissionContainer;

  @NonNull
  public final TextView tvPermissionTitle;

  @Bindable
  protected PermissionFragment mPresenter;

  /**
   * _localFieldCount is passed straight to ViewDataBinding. The view arguments must be the views
   * found in the inflated layout, since the fields are final and never reassigned.
   */
  protected FragmentPermissionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivLogo, RelativeLayout rlPermissionContainer, TextView tvPermissionTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivLogo = ivLogo;
    this.rlPermissionContainer = rlPermissionContainer;
    this.tvPermissionTitle = tvPermissionTitle;
  }

  public abstract void setPresenter(@Nullable PermissionFragment Presenter);

  @Nullable
  public PermissionFragment getPresenter() {
    return mPresenter;
  }

  @NonNull
  public static FragmentPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies DataBindingUtil's default component, so callers need not pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentPermissionBinding>inflateInternal(inflater, R.layout.fragment_permission, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the returned view is not attached and no
    // parent layout params apply to it.
    return ViewDataBinding.<FragmentPermissionBinding>inflateInternal(inflater, R.layout.fragment_permission, null, false, component);
  }

  public static FragmentPermissionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPermissionBinding bind(@NonNull View view, @Nullable Object component) {
    // The result is cast to this type, so the view passed in is expected to come from the
    // fragment_permission layout.
    return (FragmentPermissionBinding)bind(component, view, R.layout.fragment_permission);
  }
}
