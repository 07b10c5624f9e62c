/*
 * Declares the permissions screen binding: ten public view references, a @Bindable
 * PermissionFragment presenter with an abstract setter, and static factories that inflate or bind
 * R.layout.layout_permissions. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent() to the deprecated ones. Those in turn call the library's
 * inflateInternal or bind, whose result is cast to this type.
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

import com.google.android.material.button.MaterialButton;
import com.sellemex.netcheck.R;

import fragments.permission.PermissionFragment;

public abstract class LayoutPermissionsBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton buttonProceed;

  @NonNull
  public final ImageView ivBcgLocationIcon;

  @NonNull
  public final ImageView ivLocationIcon;

  @NonNull
  public final ImageView ivPhoneStateIcon;

  @NonNull
  public final ImageView ivSdkIcon;

  @NonNull
  public final RelativeLayout rlPermissionsContainer;

  @NonNull
  public final TextView tvBcgLocationBody;

  @NonNull
  public final TextView tvLocationBody;

  @NonNull
  public final TextView tvPhoneStateBody;

  @NonNull
  public final TextView tvSdkBody;

  /**
   * Read back through getPresenter; it stays null until a subclass setter stores a presenter.
   */
  @Bindable
  protected PermissionFragment mPresenter;

  /**
   * Stores view references that a subclass has already resolved from the inflated layout;
   * _localFieldCount is passed straight to ViewDataBinding.
   */
  protected LayoutPermissionsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton buttonProceed, ImageView ivBcgLocationIcon, ImageView ivLocationIcon,
      ImageView ivPhoneStateIcon, ImageView ivSdkIcon, RelativeLayout rlPermissionsContainer,
      TextView tvBcgLocationBody, TextView tvLocationBody, TextView tvPhoneStateBody,
      TextView tvSdkBody) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonProceed = buttonProceed;
    this.ivBcgLocationIcon = ivBcgLocationIcon;
    this.ivLocationIcon = ivLocationIcon;
    this.ivPhoneStateIcon = ivPhoneStateIcon;
    this.ivSdkIcon = ivSdkIcon;
    this.rlPermissionsContainer = rlPermissionsContainer;
    this.tvBcgLocationBody = tvBcgLocationBody;
    this.tvLocationBody = tvLocationBody;
    this.tvPhoneStateBody = tvPhoneStateBody;
    this.tvSdkBody = tvSdkBody;
  }

  /**
   * Left abstract so the concrete binding can store the presenter and schedule its own rebind.
   */
  public abstract void setPresenter(@Nullable PermissionFragment presenter);

  @Nullable
  public PermissionFragment getPresenter() {
    return mPresenter;
  }

  @NonNull
  public static LayoutPermissionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutPermissionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the caller must add the returned root to a parent
    // itself.
    return ViewDataBinding.<LayoutPermissionsBinding>inflateInternal(inflater, R.layout.layout_permissions, null, false, component);
  }

  @NonNull
  public static LayoutPermissionsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutPermissionsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated layout is added to root; in either case the binding
    // is returned.
    return ViewDataBinding.<LayoutPermissionsBinding>inflateInternal(inflater, R.layout.layout_permissions, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutPermissionsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutPermissionsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of a layout_permissions layout, since the library resolves
    // the binding by that layout id.
    return (LayoutPermissionsBinding)bind(component, view, R.layout.layout_permissions);
  }
}
