package com.sellemex.netcheck.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.sellemex.netcheck.R;

import fragments.bottommenu.MenuContainerFragment;

/**
 * Base binding for fragment_menu_container: the drawer, its navigation view, the page container
 * and the three tab slots, with the MenuContainerFragment that handles their clicks.
 */
public abstract class FragmentMenuContainerBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final LinearLayout llHistoryMenuChild;

  @NonNull
  public final LinearLayout llMapMenuChild;

  @NonNull
  public final LinearLayout llTestMenuChild;

  @NonNull
  public final NavigationView navigationView;

  @Bindable
  protected MenuContainerFragment mPresenter;

  protected FragmentMenuContainerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout container, DrawerLayout drawerLayout,
      LinearLayout llHistoryMenuChild, LinearLayout llMapMenuChild, LinearLayout llTestMenuChild,
      NavigationView navigationView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.drawerLayout = drawerLayout;
    this.llHistoryMenuChild = llHistoryMenuChild;
    this.llMapMenuChild = llMapMenuChild;
    this.llTestMenuChild = llTestMenuChild;
    this.navigationView = navigationView;
  }

  public abstract void setPresenter(@Nullable MenuContainerFragment presenter);

  @Nullable
  public MenuContainerFragment getPresenter() {
    return mPresenter;
  }

  @NonNull
  public static FragmentMenuContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMenuContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentMenuContainerBinding>inflateInternal(inflater, R.layout.fragment_menu_container, root, attachToRoot, component);
  }
}
