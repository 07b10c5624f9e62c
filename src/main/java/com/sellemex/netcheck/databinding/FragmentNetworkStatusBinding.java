/*
 * Holds typed references to the views of the fragment_network_status layout, plus three bindable
 * variables (a presenter, a view and a view model) for its binding expressions. Instances come
 * from the static inflate and bind factories, which pass this layout's resource id to
 * ViewDataBinding. Because the class is abstract, the object returned there is a subclass, and it
 * fills every view field through the protected constructor. The variable setters are also
 * implemented in that subclass. The getters only read the protected @Bindable fields.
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

import fragments.networkstatus.NetworkStatusFragment;
import fragments.networkstatus.NetworkStatusViewModel;

/**
 * Abstract because the three variable setters are left to a subclass. Code outside the package
 * obtains an instance through inflate or bind rather than the protected constructor.
 */
public abstract class FragmentNetworkStatusBinding extends ViewDataBinding {
  /**
   * Image views of the layout. Each field is final and assigned exactly once in the constructor,
   * so a binding keeps pointing at the same views for its whole lifetime.
   */
  @NonNull
  public final ImageView ivBackButton;

  @NonNull
  public final ImageView ivBssid;

  @NonNull
  public final ImageView ivCellId;

  @NonNull
  public final ImageView ivDeviceInfo;

  @NonNull
  public final ImageView ivFrequency;

  @NonNull
  public final ImageView ivIpAddress;

  @NonNull
  public final ImageView ivIpConfig;

  @NonNull
  public final ImageView ivLinkSpeed;

  @NonNull
  public final ImageView ivMccMnc;

  @NonNull
  public final ImageView ivMobileInfo;

  @NonNull
  public final ImageView ivProvider;

  @NonNull
  public final ImageView ivRefreshCell;

  @NonNull
  public final ImageView ivRefreshWifi;

  @NonNull
  public final ImageView ivSignalCell;

  @NonNull
  public final ImageView ivSignalWifi;

  @NonNull
  public final ImageView ivSimCountry;

  @NonNull
  public final ImageView ivSimStatus;

  @NonNull
  public final ImageView ivSsid;

  @NonNull
  public final ImageView ivTechnology;

  @NonNull
  public final ImageView ivWifiInfo;

  /**
   * RelativeLayout containers from the layout, typed as RelativeLayout so callers can use its
   * layout API without casting.
   */
  @NonNull
  public final RelativeLayout rlAboutSectionCell;

  @NonNull
  public final RelativeLayout rlAboutSectionDevice;

  @NonNull
  public final RelativeLayout rlAboutSectionWifi;

  @NonNull
  public final RelativeLayout rlCellInfo;

  @NonNull
  public final RelativeLayout rlWifiInfo;

  @NonNull
  public final TextView tvBatteryStatusInfo;

  @NonNull
  public final TextView tvBatteryStatusTitle;

  @NonNull
  public final TextView tvBssidInfo;

  @NonNull
  public final TextView tvBssidTitle;

  @NonNull
  public final TextView tvCellIdInfo;

  @NonNull
  public final TextView tvCellIdTitle;

  @NonNull
  public final TextView tvCellInfo;

  @NonNull
  public final TextView tvCellNotFound;

  @NonNull
  public final TextView tvDeviceInfo;

  @NonNull
  public final TextView tvFrequencyInfo;

  @NonNull
  public final TextView tvFrequencyTitle;

  @NonNull
  public final TextView tvIpAddressInfo;

  @NonNull
  public final TextView tvIpAddressTitle;

  @NonNull
  public final TextView tvIpConfigInfo;

  @NonNull
  public final TextView tvIpConfigTitle;

  @NonNull
  public final TextView tvLinkSpeedInfo;

  @NonNull
  public final TextView tvLinkSpeedTitle;

  @NonNull
  public final TextView tvManufacturerInfo;

  @NonNull
  public final TextView tvManufacturerTitle;

  @NonNull
  public final TextView tvMccMncInfo;

  @NonNull
  public final TextView tvMccMncTitle;

  @NonNull
  public final TextView tvModelInfo;

  @NonNull
  public final TextView tvModelTitle;

  @NonNull
  public final TextView tvProviderInfo;

  @NonNull
  public final TextView tvProviderTitle;

  @NonNull
  public final TextView tvSignalCellInfo;

  @NonNull
  public final TextView tvSignalCellTitle;

  @NonNull
  public final TextView tvSignalWifiInfo;

  @NonNull
  public final TextView tvSignalWifiTitle;

  @NonNull
  public final TextView tvSimCountryInfo;

  @NonNull
  public final TextView tvSimCountryTitle;

  @NonNull
  public final TextView tvSimStatusInfo;

  @NonNull
  public final TextView tvSimStatusTitle;

  @NonNull
  public final TextView tvSsidInfo;

  @NonNull
  public final TextView tvSsidTitle;

  @NonNull
  public final TextView tvTechnologyInfo;

  @NonNull
  public final TextView tvTechnologyTitle;

  @NonNull
  public final TextView tvWifiInfo;

  @NonNull
  public final TextView tvWifiNotFound;

  @Bindable
  protected NetworkStatusFragment mPresenter;

  /**
   * A bound variable called view, distinct from the layout's root. ViewDataBinding's getRoot()
   * returns the inflated root, while getView() returns only this field.
   */
  @Bindable
  protected View mView;

  /**
   * Read by getViewModel. It stays null until a setter implementation stores a view model.
   */
  @Bindable
  protected NetworkStatusViewModel mViewModel;

  /**
   * Parameter order must match the order the caller passes views. Many parameters share a type, so
   * swapping two of them still compiles but wires the wrong view to a field. _localFieldCount goes
   * to ViewDataBinding, which sizes its tracking of observable local fields from it.
   */
  protected FragmentNetworkStatusBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivBackButton, ImageView ivBssid, ImageView ivCellId, ImageView ivDeviceInfo,
      ImageView ivFrequency, ImageView ivIpAddress, ImageView ivIpConfig, ImageView ivLinkSpeed,
      ImageView ivMccMnc, ImageView ivMobileInfo, ImageView ivProvider, ImageView ivRefreshCell,
      ImageView ivRefreshWifi, ImageView ivSignalCell, ImageView ivSignalWifi,
      ImageView ivSimCountry, ImageView ivSimStatus, ImageView ivSsid, ImageView ivTechnology,
      ImageView ivWifiInfo, RelativeLayout rlAboutSectionCell, RelativeLayout rlAboutSectionDevice,
      RelativeLayout rlAboutSectionWifi, RelativeLayout rlCellInfo, RelativeLayout rlWifiInfo,
      TextView tvBatteryStatusInfo, TextView tvBatteryStatusTitle, TextView tvBssidInfo,
      TextView tvBssidTitle, TextView tvCellIdInfo, TextView tvCellIdTitle, TextView tvCellInfo,
      TextView tvCellNotFound, TextView tvDeviceInfo, TextView tvFrequencyInfo,
      TextView tvFrequencyTitle, TextView tvIpAddressInfo, TextView tvIpAddressTitle,
      TextView tvIpConfigInfo, TextView tvIpConfigTitle, TextView tvLinkSpeedInfo,
      TextView tvLinkSpeedTitle, TextView tvManufacturerInfo, TextView tvManufacturerTitle,
      TextView tvMccMncInfo, TextView tvMccMncTitle, TextView tvModelInfo, TextView tvModelTitle,
      TextView tvProviderInfo, TextView tvProviderTitle, TextView tvSignalCellInfo,
      TextView tvSignalCellTitle, TextView tvSignalWifiInfo, TextView tvSignalWifiTitle,
      TextView tvSimCountryInfo, TextView tvSimCountryTitle, TextView tvSimStatusInfo,
      TextView tvSimStatusTitle, TextView tvSsidInfo, TextView tvSsidTitle,
      TextView tvTechnologyInfo, TextView tvTechnologyTitle, TextView tvWifiInfo,
      TextView tvWifiNotFound) {
    // Java requires the super call first, so the base class records the binding component and root
    // view before any view field here is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBackButton = ivBackButton;
    this.ivBssid = ivBssid;
    this.ivCellId = ivCellId;
    this.ivDeviceInfo = ivDeviceInfo;
    this.ivFrequency = ivFrequency;
    this.ivIpAddress = ivIpAddress;
    this.ivIpConfig = ivIpConfig;
    this.ivLinkSpeed = ivLinkSpeed;
    this.ivMccMnc = ivMccMnc;
    this.ivMobileInfo = ivMobileInfo;
    this.ivProvider = ivProvider;
    this.ivRefreshCell = ivRefreshCell;
    this.ivRefreshWifi = ivRefreshWifi;
    this.ivSignalCell = ivSignalCell;
    this.ivSignalWifi = ivSignalWifi;
    this.ivSimCountry = ivSimCountry;
    this.ivSimStatus = ivSimStatus;
    this.ivSsid = ivSsid;
    this.ivTechnology = ivTechnology;
    this.ivWifiInfo = ivWifiInfo;
    this.rlAboutSectionCell = rlAboutSectionCell;
    this.rlAboutSectionDevice = rlAboutSectionDevice;
    this.rlAboutSectionWifi = rlAboutSectionWifi;
    this.rlCellInfo = rlCellInfo;
    this.rlWifiInfo = rlWifiInfo;
    this.tvBatteryStatusInfo = tvBatteryStatusInfo;
    this.tvBatteryStatusTitle = tvBatteryStatusTitle;
    this.tvBssidInfo = tvBssidInfo;
    this.tvBssidTitle = tvBssidTitle;
    this.tvCellIdInfo = tvCellIdInfo;
    this.tvCellIdTitle = tvCellIdTitle;
    this.tvCellInfo = tvCellInfo;
    this.tvCellNotFound = tvCellNotFound;
    this.tvDeviceInfo = tvDeviceInfo;
    this.tvFrequencyInfo = tvFrequencyInfo;
    this.tvFrequencyTitle = tvFrequencyTitle;
    this.tvIpAddressInfo = tvIpAddressInfo;
    this.tvIpAddressTitle = tvIpAddressTitle;
    this.tvIpConfigInfo = tvIpConfigInfo;
    this.tvIpConfigTitle = tvIpConfigTitle;
    this.tvLinkSpeedInfo = tvLinkSpeedInfo;
    this.tvLinkSpeedTitle = tvLinkSpeedTitle;
    this.tvManufacturerInfo = tvManufacturerInfo;
    this.tvManufacturerTitle = tvManufacturerTitle;
    this.tvMccMncInfo = tvMccMncInfo;
    this.tvMccMncTitle = tvMccMncTitle;
    this.tvModelInfo = tvModelInfo;
    this.tvModelTitle = tvModelTitle;
    this.tvProviderInfo = tvProviderInfo;
    this.tvProviderTitle = tvProviderTitle;
    this.tvSignalCellInfo = tvSignalCellInfo;
    this.tvSignalCellTitle = tvSignalCellTitle;
    this.tvSignalWifiInfo = tvSignalWifiInfo;
    this.tvSignalWifiTitle = tvSignalWifiTitle;
    this.tvSimCountryInfo = tvSimCountryInfo;
    this.tvSimCountryTitle = tvSimCountryTitle;
    this.tvSimStatusInfo = tvSimStatusInfo;
    this.tvSimStatusTitle = tvSimStatusTitle;
    this.tvSsidInfo = tvSsidInfo;
    this.tvSsidTitle = tvSsidTitle;
    this.tvTechnologyInfo = tvTechnologyInfo;
    this.tvTechnologyTitle = tvTechnologyTitle;
    this.tvWifiInfo = tvWifiInfo;
    this.tvWifiNotFound = tvWifiNotFound;
  }

  public abstract void setPresenter(@Nullable NetworkStatusFragment presenter);

  public abstract void setView(@Nullable View view);

  /**
   * Like the other setters, this is declared without a body here. Whatever the implementation
   * stores is what getViewModel later returns.
   */
  public abstract void setViewModel(@Nullable NetworkStatusViewModel viewModel);

  /**
   * Returns the field directly, so the result is null until a setter implementation has stored a
   * presenter.
   */
  @Nullable
  public NetworkStatusFragment getPresenter() {
    return mPresenter;
  }

  /**
   * Returns the bound view variable, not the root view of the inflated layout.
   */
  @Nullable
  public View getView() {
    return mView;
  }

  @Nullable
  public NetworkStatusViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Uses the default binding component from DataBindingUtil. When root is non-null it supplies
   * layout parameters for the inflated view, and attachToRoot decides whether the view is also
   * added to root.
   */
  @NonNull
  public static FragmentNetworkStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNetworkStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.fragment_network_status and returns the binding created
    // for it. The explicit type argument fixes the generic return type to this class.
    return ViewDataBinding.<FragmentNetworkStatusBinding>inflateInternal(inflater, R.layout.fragment_network_status, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent: the delegate passes null and false, so the layout is neither
   * attached nor given parent layout parameters.
   */
  @NonNull
  public static FragmentNetworkStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentNetworkStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the three-argument form with root null and attachToRoot false, but the caller
    // supplies the binding component.
    return ViewDataBinding.<FragmentNetworkStatusBinding>inflateInternal(inflater, R.layout.fragment_network_status, null, false, component);
  }

  /**
   * For a view already inflated from this layout. Binding uses the default component, just as the
   * inflate overloads do.
   */
  public static FragmentNetworkStatusBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentNetworkStatusBinding bind(@NonNull View view, @Nullable Object component) {
    // Delegates to the inherited static bind with this layout's resource id, then casts the result
    // to this binding type.
    return (FragmentNetworkStatusBinding)bind(component, view, R.layout.fragment_network_status);
  }
}
