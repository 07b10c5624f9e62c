/*
 * Binds the network-status screen's layout to a presenter. It maps the layout's views into a
 * 65-slot array and hands them to the superclass constructor. It creates 17 click listeners, and
 * when a click arrives it routes it by source id to the presenter held in mPresenter. Each click
 * opens a details dialog with a title and a body string, refreshes the views, or goes back.
 * mDirtyFlags is read and written under the instance lock. The first executeBindings after
 * invalidateAll attaches all the listeners. Later presenter changes only set a flag, because each
 * click reads mPresenter at the moment it happens.
 */
package com.sellemex.netcheck.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sellemex.netcheck.R;

/**
 * The OnClickListener objects below are each built with this instance and a numeric source id.
 * Implementing their Listener interface is what lets _internalCallbackOnClick receive those ids
 * and route each one to a presenter call.
 */
public class FragmentNetworkStatusBindingImpl extends FragmentNetworkStatusBinding implements com.sellemex.netcheck.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are no included sub-layouts, so mapBindings gets null for them.
        sIncludes = null;
        // Maps each layout id to its slot in the bindings array, using slots 18 to 64. Slots 0 to
        // 17 are not listed here. They hold the root and the 17 views whose tags the constructor
        // clears with setTag(null). Each slot number must stay unique and below the array size of
        // 65 passed in the public constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ivMobileInfo, 18);
        sViewsWithIds.put(R.id.tvCellInfo, 19);
        sViewsWithIds.put(R.id.tvCellNotFound, 20);
        sViewsWithIds.put(R.id.rlCellInfo, 21);
        sViewsWithIds.put(R.id.rlAboutSectionCell, 22);
        sViewsWithIds.put(R.id.tvProviderTitle, 23);
        sViewsWithIds.put(R.id.tvTechnologyTitle, 24);
        sViewsWithIds.put(R.id.tvSignalCellTitle, 25);
        sViewsWithIds.put(R.id.tvMccMncTitle, 26);
        sViewsWithIds.put(R.id.tvSimCountryTitle, 27);
        sViewsWithIds.put(R.id.tvCellIdTitle, 28);
        sViewsWithIds.put(R.id.tvProviderInfo, 29);
        sViewsWithIds.put(R.id.tvTechnologyInfo, 30);
        sViewsWithIds.put(R.id.tvSignalCellInfo, 31);
        sViewsWithIds.put(R.id.tvMccMncInfo, 32);
        sViewsWithIds.put(R.id.tvSimCountryInfo, 33);
        sViewsWithIds.put(R.id.tvCellIdInfo, 34);
        sViewsWithIds.put(R.id.ivWifiInfo, 35);
        sViewsWithIds.put(R.id.tvWifiInfo, 36);
        sViewsWithIds.put(R.id.tvWifiNotFound, 37);
        sViewsWithIds.put(R.id.rlWifiInfo, 38);
        sViewsWithIds.put(R.id.rlAboutSectionWifi, 39);
        sViewsWithIds.put(R.id.tvSsidTitle, 40);
        sViewsWithIds.put(R.id.tvBssidTitle, 41);
        sViewsWithIds.put(R.id.tvIpAddressTitle, 42);
        sViewsWithIds.put(R.id.tvLinkSpeedTitle, 43);
        sViewsWithIds.put(R.id.tvSignalWifiTitle, 44);
        sViewsWithIds.put(R.id.tvFrequencyTitle, 45);
        sViewsWithIds.put(R.id.tvIpConfigTitle, 46);
        sViewsWithIds.put(R.id.tvSsidInfo, 47);
        sViewsWithIds.put(R.id.tvBssidInfo, 48);
        sViewsWithIds.put(R.id.tvIpAddressInfo, 49);
        sViewsWithIds.put(R.id.tvLinkSpeedInfo, 50);
        sViewsWithIds.put(R.id.tvSignalWifiInfo, 51);
        sViewsWithIds.put(R.id.tvFrequencyInfo, 52);
        sViewsWithIds.put(R.id.tvIpConfigInfo, 53);
        sViewsWithIds.put(R.id.ivDeviceInfo, 54);
        sViewsWithIds.put(R.id.tvDeviceInfo, 55);
        sViewsWithIds.put(R.id.rlAboutSectionDevice, 56);
        sViewsWithIds.put(R.id.tvManufacturerTitle, 57);
        sViewsWithIds.put(R.id.tvModelTitle, 58);
        sViewsWithIds.put(R.id.tvSimStatusTitle, 59);
        sViewsWithIds.put(R.id.tvBatteryStatusTitle, 60);
        sViewsWithIds.put(R.id.tvManufacturerInfo, 61);
        sViewsWithIds.put(R.id.tvModelInfo, 62);
        sViewsWithIds.put(R.id.tvSimStatusInfo, 63);
        sViewsWithIds.put(R.id.tvBatteryStatusInfo, 64);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // variables
    @Nullable
    private final android.view.View.OnClickListener mCallback27;
    @Nullable
    private final android.view.View.OnClickListener mCallback23;
    @Nullable
    private final android.view.View.OnClickListener mCallback35;
    @Nullable
    private final android.view.View.OnClickListener mCallback30;
    @Nullable
    private final android.view.View.OnClickListener mCallback28;
    @Nullable
    private final android.view.View.OnClickListener mCallback36;
    @Nullable
    private final android.view.View.OnClickListener mCallback24;
    @Nullable
    private final android.view.View.OnClickListener mCallback32;
    @Nullable
    private final android.view.View.OnClickListener mCallback31;
    @Nullable
    private final android.view.View.OnClickListener mCallback25;
    @Nullable
    private final android.view.View.OnClickListener mCallback37;
    @Nullable
    private final android.view.View.OnClickListener mCallback21;
    @Nullable
    private final android.view.View.OnClickListener mCallback33;
    @Nullable
    private final android.view.View.OnClickListener mCallback29;
    @Nullable
    private final android.view.View.OnClickListener mCallback26;
    @Nullable
    private final android.view.View.OnClickListener mCallback34;
    @Nullable
    private final android.view.View.OnClickListener mCallback22;

    // dirty flag
    private long mDirtyFlags = -1L;

    /**
     * Public entry point. It resolves every view of the inflated root into an array first, then
     * delegates to the private constructor.
     */
    public FragmentNetworkStatusBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 65 is the array size and must be one more than the highest slot, 64
        // (tvBatteryStatusInfo). A new slot of 65 or more would fall outside the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 65, sIncludes, sViewsWithIds));
    }
    /**
     * Receives the resolved views. Each cast below must match the type of the view found at that
     * slot, or a ClassCastException is thrown here.
     */
    private FragmentNetworkStatusBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable fields are tracked, which is why
        // onFieldChange always returns false. Slot 0, the root RelativeLayout, is not passed up
        // but kept in mboundView0.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[54]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[35]
            , (android.widget.RelativeLayout) bindings[22]
            , (android.widget.RelativeLayout) bindings[56]
            , (android.widget.RelativeLayout) bindings[39]
            , (android.widget.RelativeLayout) bindings[21]
            , (android.widget.RelativeLayout) bindings[38]
            , (android.widget.TextView) bindings[64]
            , (android.widget.TextView) bindings[60]
            , (android.widget.TextView) bindings[48]
            , (android.widget.TextView) bindings[41]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[55]
            , (android.widget.TextView) bindings[52]
            , (android.widget.TextView) bindings[45]
            , (android.widget.TextView) bindings[49]
            , (android.widget.TextView) bindings[42]
            , (android.widget.TextView) bindings[53]
            , (android.widget.TextView) bindings[46]
            , (android.widget.TextView) bindings[50]
            , (android.widget.TextView) bindings[43]
            , (android.widget.TextView) bindings[61]
            , (android.widget.TextView) bindings[57]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[62]
            , (android.widget.TextView) bindings[58]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[51]
            , (android.widget.TextView) bindings[44]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[63]
            , (android.widget.TextView) bindings[59]
            , (android.widget.TextView) bindings[47]
            , (android.widget.TextView) bindings[40]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[37]
            );
        // Clears the tags mapBindings relied on, so these views no longer carry layout tags once
        // bound.
        this.ivBackButton.setTag(null);
        this.ivBssid.setTag(null);
        this.ivCellId.setTag(null);
        this.ivFrequency.setTag(null);
        this.ivIpAddress.setTag(null);
        this.ivIpConfig.setTag(null);
        this.ivLinkSpeed.setTag(null);
        this.ivMccMnc.setTag(null);
        this.ivProvider.setTag(null);
        this.ivRefreshCell.setTag(null);
        this.ivRefreshWifi.setTag(null);
        this.ivSignalCell.setTag(null);
        this.ivSignalWifi.setTag(null);
        this.ivSimCountry.setTag(null);
        this.ivSimStatus.setTag(null);
        this.ivSsid.setTag(null);
        this.ivTechnology.setTag(null);
        // Slot 0 is the root RelativeLayout; it is stored here but has no binding or listener.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Attaches this binding to the root view.
        setRootTag(root);
        // listeners
        mCallback27 = new com.sellemex.netcheck.generated.callback.OnClickListener(this, 7);
        // Each listener here and on the line above carries a source id from 1 to 17. Every one of
        // those ids has a case in _internalCallbackOnClick, so a new listener needs both a new id
        // and a matching case.
        mCallback23 = new com.sellemex.netcheck.generated.callback.OnClickListener(this, 3);
        mCallback35 = new com.sellemex.netcheck.generated.callback.OnClickListener(this, 15);
        mCallback30 = new com.sellemex.netcheck.generated.callback.OnClickListener(this, 10);
        mCallback28 = new com.sellemex.netcheck.generated.callback.OnClickListener(this, 8);
        mCallback36 = new com.sellemex.netcheck.generated.callback.OnClickListener(this, 16);
        mCallback24 = new com.sellemex.netcheck.generated.callback.OnClickListener(this, 4);
        mCallback32 = new com.sellemex.netcheck.generated.callback.OnClickListener(this, 12);
        mCallback31 = new com.sellemex.netcheck.generated.callback.OnClickListener(this, 11);
        mCallback25 = new com.sellemex.netcheck.generated.callback.OnClickListener(this, 5);
        mCallback37 = new com.sellemex.netcheck.generated.callback.OnClickListener(this, 17);
        mCallback21 = new com.sellemex.netcheck.generated.callback.OnClickListener(this, 1);
        mCallback33 = new com.sellemex.netcheck.generated.callback.OnClickListener(this, 13);
        mCallback29 = new com.sellemex.netcheck.generated.callback.OnClickListener(this, 9);
        mCallback26 = new com.sellemex.netcheck.generated.callback.OnClickListener(this, 6);
        mCallback34 = new com.sellemex.netcheck.generated.callback.OnClickListener(this, 14);
        mCallback22 = new com.sellemex.netcheck.generated.callback.OnClickListener(this, 2);
        // Sets bit 0x8 so the first executeBindings attaches all the click listeners.
        invalidateAll();
    }

    /**
     * Marks everything for a full rebind. Assigning 0x8 instead of OR-ing replaces the initial -1
     * and any pending bits, including 0x1 from setPresenter.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        // Schedules executeBindings instead of running it now, so several invalidations can
        // collapse into one pass.
        requestRebind();
    }

    /**
     * True whenever any dirty bit is set, including the initial -1 before the constructor's
     * invalidateAll. It turns false only after executeBindings clears the flags.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets a layout variable by numeric id: 2 is the presenter, 5 the view and 6 the view model.
     * Any other id returns false and stores nothing. A non-null value of the wrong type throws
     * ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (2 == variableId) {
            setPresenter((fragments.networkstatus.NetworkStatusFragment) variable);
        }
        else if (5 == variableId) {
            setView((android.view.View) variable);
        }
        else if (6 == variableId) {
            setViewModel((fragments.networkstatus.NetworkStatusViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the presenter and flags bit 0x1. Clicks read mPresenter when they happen, so the new
     * presenter takes effect on the next click even though executeBindings does not test bit 0x1.
     */
    public void setPresenter(@Nullable fragments.networkstatus.NetworkStatusFragment Presenter) {
        this.mPresenter = Presenter;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Uses id 2, the same id setVariable uses for the presenter.
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    /**
     * Stores the view without setting a dirty bit or requesting a rebind, so nothing in this class
     * reacts to the change.
     */
    public void setView(@Nullable android.view.View View) {
        this.mView = View;
    }
    /**
     * Like setView, this only stores the value. No flag is set and no rebind is requested.
     */
    public void setViewModel(@Nullable fragments.networkstatus.NetworkStatusViewModel ViewModel) {
        this.mViewModel = ViewModel;
    }

    /**
     * With no observable fields registered, no field change ever marks anything dirty.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Runs the pending bindings. Only a full invalidation (bit 0x8) causes work here.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags together under the lock. A flag set by another thread during
        // this pass then survives for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        fragments.networkstatus.NetworkStatusFragment presenter = mPresenter;
        // True after invalidateAll. After setPresenter alone the flags are 0x1, so this block is
        // skipped and the listeners already attached remain.
        if ((dirtyFlags & 0x8L) != 0) {
            // Source id 1. Through the switch below it reaches presenter.backButton().
            this.ivBackButton.setOnClickListener(mCallback21);
            this.ivBssid.setOnClickListener(mCallback31);
            this.ivCellId.setOnClickListener(mCallback28);
            this.ivFrequency.setOnClickListener(mCallback35);
            this.ivIpAddress.setOnClickListener(mCallback32);
            this.ivIpConfig.setOnClickListener(mCallback36);
            this.ivLinkSpeed.setOnClickListener(mCallback33);
            this.ivMccMnc.setOnClickListener(mCallback26);
            this.ivProvider.setOnClickListener(mCallback23);
            // ivRefreshCell gets id 2 and ivRefreshWifi gets id 9. Both ids call
            // presenter.uiUpdateViews().
            this.ivRefreshCell.setOnClickListener(mCallback22);
            this.ivRefreshWifi.setOnClickListener(mCallback29);
            this.ivSignalCell.setOnClickListener(mCallback25);
            this.ivSignalWifi.setOnClickListener(mCallback34);
            this.ivSimCountry.setOnClickListener(mCallback27);
            this.ivSimStatus.setOnClickListener(mCallback37);
            this.ivSsid.setOnClickListener(mCallback30);
            this.ivTechnology.setOnClickListener(mCallback24);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // Dispatches on the source id that was given to the listener's constructor. An id with no
        // case does nothing.
        switch(sourceId) {
            // Worked trace: ivSimCountry has mCallback27, built with id 7. Its click lands here
            // and opens details with the sim_country title and sim_country_body text.
            case 7: {
                // localize variables for thread safety
                // presenter
                fragments.networkstatus.NetworkStatusFragment presenter = mPresenter;
                // presenter != null
                boolean presenterJavaLangObjectNull = false;



                // A click before setPresenter, or after the presenter is set to null, is silently
                // ignored. Reading mPresenter once into a local keeps the check and the call on
                // the same object.
                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {


                    // Title and body come from the clicked view's resources, so they follow that
                    // view's current configuration, such as its locale.
                    presenter.detailsButtonClick(ivSimCountry.getResources().getString(R.string.sim_country), ivSimCountry.getResources().getString(R.string.sim_country_body));
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // presenter
                fragments.networkstatus.NetworkStatusFragment presenter = mPresenter;
                // presenter != null
                boolean presenterJavaLangObjectNull = false;



                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {


                    // Id 3 is ivProvider. The same detailsButtonClick(title, body) pattern repeats
                    // for every info icon; only the pair of string resources changes.
                    presenter.detailsButtonClick(ivProvider.getResources().getString(R.string.provider), ivProvider.getResources().getString(R.string.provider_body));
                }
                break;
            }
            case 15: {
                // localize variables for thread safety
                // presenter
                fragments.networkstatus.NetworkStatusFragment presenter = mPresenter;
                // presenter != null
                boolean presenterJavaLangObjectNull = false;



                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {


                    presenter.detailsButtonClick(ivFrequency.getResources().getString(R.string.frequency), ivFrequency.getResources().getString(R.string.frequency_body));
                }
                break;
            }
            case 10: {
                // localize variables for thread safety
                // presenter
                fragments.networkstatus.NetworkStatusFragment presenter = mPresenter;
                // presenter != null
                boolean presenterJavaLangObjectNull = false;



                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {


                    presenter.detailsButtonClick(ivSsid.getResources().getString(R.string.ssid), ivSsid.getResources().getString(R.string.ssid_body));
                }
                break;
            }
            case 8: {
                // localize variables for thread safety
                // presenter
                fragments.networkstatus.NetworkStatusFragment presenter = mPresenter;
                // presenter != null
                boolean presenterJavaLangObjectNull = false;



                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {


                    presenter.detailsButtonClick(ivCellId.getResources().getString(R.string.cell_id), ivCellId.getResources().getString(R.string.cell_id_body));
                }
                break;
            }
            case 16: {
                // localize variables for thread safety
                // presenter
                fragments.networkstatus.NetworkStatusFragment presenter = mPresenter;
                // presenter != null
                boolean presenterJavaLangObjectNull = false;



                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {


                    presenter.detailsButtonClick(ivIpConfig.getResources().getString(R.string.ip_config), ivIpConfig.getResources().getString(R.string.ip_config_body));
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                // presenter
                fragments.networkstatus.NetworkStatusFragment presenter = mPresenter;
                // presenter != null
                boolean presenterJavaLangObjectNull = false;



                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {


                    presenter.detailsButtonClick(ivTechnology.getResources().getString(R.string.technology), ivTechnology.getResources().getString(R.string.technology_body));
                }
                break;
            }
            case 12: {
                // localize variables for thread safety
                // presenter
                fragments.networkstatus.NetworkStatusFragment presenter = mPresenter;
                // presenter != null
                boolean presenterJavaLangObjectNull = false;



                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {


                    presenter.detailsButtonClick(ivIpAddress.getResources().getString(R.string.ip_address), ivIpAddress.getResources().getString(R.string.ip_address_body));
                }
                break;
            }
            case 11: {
                // localize variables for thread safety
                // presenter
                fragments.networkstatus.NetworkStatusFragment presenter = mPresenter;
                // presenter != null
                boolean presenterJavaLangObjectNull = false;



                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {


                    presenter.detailsButtonClick(ivBssid.getResources().getString(R.string.bssid), ivBssid.getResources().getString(R.string.bssid_body));
                }
                break;
            }
            case 5: {
                // localize variables for thread safety
                // presenter
                fragments.networkstatus.NetworkStatusFragment presenter = mPresenter;
                // presenter != null
                boolean presenterJavaLangObjectNull = false;



                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {


                    // Id 5 is ivSignalCell. It shares the level and level_body strings with id 14
                    // (ivSignalWifi), so both signal icons show the same text.
                    presenter.detailsButtonClick(ivSignalCell.getResources().getString(R.string.level), ivSignalCell.getResources().getString(R.string.level_body));
                }
                break;
            }
            case 17: {
                // localize variables for thread safety
                // presenter
                fragments.networkstatus.NetworkStatusFragment presenter = mPresenter;
                // presenter != null
                boolean presenterJavaLangObjectNull = false;



                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {


                    presenter.detailsButtonClick(ivSimStatus.getResources().getString(R.string.sim_status), ivSimStatus.getResources().getString(R.string.sim_status_body));
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                // presenter
                fragments.networkstatus.NetworkStatusFragment presenter = mPresenter;
                // presenter != null
                boolean presenterJavaLangObjectNull = false;



                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {


                    // Id 1 is the back button, the only case that calls backButton.
                    presenter.backButton();
                }
                break;
            }
            case 13: {
                // localize variables for thread safety
                // presenter
                fragments.networkstatus.NetworkStatusFragment presenter = mPresenter;
                // presenter != null
                boolean presenterJavaLangObjectNull = false;



                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {


                    presenter.detailsButtonClick(ivLinkSpeed.getResources().getString(R.string.link_speed), ivLinkSpeed.getResources().getString(R.string.link_speed_body));
                }
                break;
            }
            case 9: {
                // localize variables for thread safety
                // presenter
                fragments.networkstatus.NetworkStatusFragment presenter = mPresenter;
                // presenter != null
                boolean presenterJavaLangObjectNull = false;



                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {


                    // Id 9 is ivRefreshWifi. It triggers the same refresh as id 2, the cell
                    // refresh button.
                    presenter.uiUpdateViews();
                }
                break;
            }
            case 6: {
                // localize variables for thread safety
                // presenter
                fragments.networkstatus.NetworkStatusFragment presenter = mPresenter;
                // presenter != null
                boolean presenterJavaLangObjectNull = false;



                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {


                    presenter.detailsButtonClick(ivMccMnc.getResources().getString(R.string.mcc_mnc), ivMccMnc.getResources().getString(R.string.mcc_mnc_body));
                }
                break;
            }
            case 14: {
                // localize variables for thread safety
                // presenter
                fragments.networkstatus.NetworkStatusFragment presenter = mPresenter;
                // presenter != null
                boolean presenterJavaLangObjectNull = false;



                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {


                    // Same strings as case 5.
                    presenter.detailsButtonClick(ivSignalWifi.getResources().getString(R.string.level), ivSignalWifi.getResources().getString(R.string.level_body));
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // presenter
                fragments.networkstatus.NetworkStatusFragment presenter = mPresenter;
                // presenter != null
                boolean presenterJavaLangObjectNull = false;



                presenterJavaLangObjectNull = (presenter) != (null);
                if (presenterJavaLangObjectNull) {


                    // Id 2 is ivRefreshCell.
                    presenter.uiUpdateViews();
                }
                break;
            }
        }
    }
}
