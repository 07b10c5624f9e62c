/*
 * Declares the nav-drawer binding's public view fields, a @Bindable MenuContainerFragment
 * presenter, and static inflate and bind factories, leaving the presenter setter to a subclass.
 * The factories without a component argument fetch DataBindingUtil.getDefaultComponent() and
 * forward to the deprecated overloads. Those overloads pass R.layout.layout_nav_drawer to the
 * library's inflateInternal or bind.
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

import fragments.bottommenu.MenuContainerFragment;

public abstract class LayoutNavDrawerBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout rlNavDrawer;

  @NonNull
  public final TextView tvAbout;

  @NonNull
  public final TextView tvLegalNotes;

  @NonNull
  public final ImageView tvLogo;

  @NonNull
  public final TextView tvNetworkStatus;

  @NonNull
  public final TextView tvPrivacyPolicy;

  @NonNull
  public final TextView tvVersion;

  @NonNull
  public final TextView tvVersionName;

  /**
   * The subclass setter writes this field and raises a property change for it;
   * getPresenterNavDrawer returns it, which is null until a presenter is set.
   */
  @Bindable
  protected MenuContainerFragment mPresenterNavDrawer;

  /**
   * Stores view references that the subclass has already resolved. _localFieldCount is the number
   * of observed local fields, and LayoutNavDrawerBindingImpl passes 0.
   */
  protected LayoutNavDrawerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout rlNavDrawer, TextView tvAbout, TextView tvLegalNotes, ImageView tvLogo,
      TextView tvNetworkStatus, TextView tvPrivacyPolicy, TextView tvVersion,
      TextView tvVersionName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rlNavDrawer = rlNavDrawer;
    this.tvAbout = tvAbout;
    this.tvLegalNotes = tvLegalNotes;
    this.tvLogo = tvLogo;
    this.tvNetworkStatus = tvNetworkStatus;
    this.tvPrivacyPolicy = tvPrivacyPolicy;
    this.tvVersion = tvVersion;
    this.tvVersionName = tvVersionName;
  }

  public abstract void setPresenterNavDrawer(@Nullable MenuContainerFragment presenterNavDrawer);

  @Nullable
  public MenuContainerFragment getPresenterNavDrawer() {
    return mPresenterNavDrawer;
  }

  @NonNull
  public static LayoutNavDrawerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutNavDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and attachToRoot false, the caller must add the returned root to a parent
    // itself.
    return ViewDataBinding.<LayoutNavDrawerBinding>inflateInternal(inflater, R.layout.layout_nav_drawer, null, false, component);
  }

  @NonNull
  public static LayoutNavDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutNavDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated layout is added to root; in either case the binding
    // for the new layout is returned.
    return ViewDataBinding.<LayoutNavDrawerBinding>inflateInternal(inflater, R.layout.layout_nav_drawer, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutNavDrawerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutNavDrawerBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of a layout_nav_drawer layout, since the library resolves
    // the binding by that layout id.
    return (LayoutNavDrawerBinding)bind(component, view, R.layout.layout_nav_drawer);
  }
}
