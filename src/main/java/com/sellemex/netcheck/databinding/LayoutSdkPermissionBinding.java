package com.sellemex.netcheck.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import fragments.permission.PermissionFragment;

/**
 * Base binding for layout_sdk_permission, the SDK consent with its accept and decline buttons.
 * PermissionFragment inflates the layout itself and sets the buttons' listeners.
 */
public abstract class LayoutSdkPermissionBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton buttonAccept;

  @NonNull
  public final MaterialButton buttonDecline;

  @Bindable
  protected PermissionFragment mPresenter;

  protected LayoutSdkPermissionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton buttonAccept, MaterialButton buttonDecline) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonAccept = buttonAccept;
    this.buttonDecline = buttonDecline;
  }

  public abstract void setPresenter(@Nullable PermissionFragment presenter);

  @Nullable
  public PermissionFragment getPresenter() {
    return mPresenter;
  }
}
