/*
 * Declares the result screen's binding, exposing each view of the fragment_result layout that has
 * an id as a final field. These range from the back, share and repeat-test images to per-test
 * rows, icons, status texts, and value, title and unit labels. A subclass passes every view into
 * the single constructor, which stores them once, and implements setPresenter to keep the bindable
 * ResultFragment reference that getPresenter returns. Every static inflate and bind method goes
 * through ViewDataBinding with the fragment_result layout. The overloads without a component
 * supply the default one.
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

import fragments.bottommenu.ResultFragment;

public abstract class FragmentResultBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBackButton;

  /**
   * The ivBlock* images exist for browsing, download, ping, upload and youtube only. Each is a
   * separate view, so a change to one row leaves the others untouched.
   */
  @NonNull
  public final ImageView ivBlockBrowsing;

  @NonNull
  public final ImageView ivBlockDownload;

  @NonNull
  public final ImageView ivBlockPing;

  @NonNull
  public final ImageView ivBlockUpload;

  @NonNull
  public final ImageView ivBlockYoutube;

  @NonNull
  public final ImageView ivChrome;

  @NonNull
  public final ImageView ivDataUsage;

  /**
   * The ivEmoticon* images pair with a row of the same suffix further down, for example
   * ivEmoticonPing with rlPing.
   */
  @NonNull
  public final ImageView ivEmoticonBrowsing;

  @NonNull
  public final ImageView ivEmoticonChrome;

  @NonNull
  public final ImageView ivEmoticonDownload;

  @NonNull
  public final ImageView ivEmoticonFacebook;

  @NonNull
  public final ImageView ivEmoticonPing;

  @NonNull
  public final ImageView ivEmoticonTiktok;

  @NonNull
  public final ImageView ivEmoticonUpload;

  @NonNull
  public final ImageView ivEmoticonWhatsapp;

  /**
   * ivEmoticonYouTube and the next field, ivEmoticonYoutube, are two distinct fields whose names
   * differ only in letter case. Each holds its own view, so edits must pick the right one.
   */
  @NonNull
  public final ImageView ivEmoticonYouTube;

  @NonNull
  public final ImageView ivEmoticonYoutube;

  @NonNull
  public final ImageView ivFacebook;

  @NonNull
  public final ImageView ivIconBrowsing;

  @NonNull
  public final ImageView ivIconYoutube;

  @NonNull
  public final ImageView ivRepeatTest;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final ImageView ivTiktok;

  @NonNull
  public final ImageView ivWhatsapp;

  @NonNull
  public final ImageView ivYouTube;

  /**
   * The rl* layouts are the per-test and per-app row containers. Their suffixes match the icon,
   * emoticon and status fields of the same row.
   */
  @NonNull
  public final RelativeLayout rlBrowsing;

  @NonNull
  public final RelativeLayout rlChrome;

  @NonNull
  public final RelativeLayout rlDataUsage;

  @NonNull
  public final RelativeLayout rlDownload;

  @NonNull
  public final RelativeLayout rlFacebook;

  @NonNull
  public final RelativeLayout rlPing;

  @NonNull
  public final RelativeLayout rlTikTok;

  @NonNull
  public final RelativeLayout rlUpload;

  @NonNull
  public final RelativeLayout rlWhatsapp;

  /**
   * rlYouTube and rlYoutube are separate fields that differ only by letter case. Each refers to
   * its own layout row.
   */
  @NonNull
  public final RelativeLayout rlYouTube;

  @NonNull
  public final RelativeLayout rlYoutube;

  /**
   * Value labels such as tvDownload, tvPing and tvUpload pair with a tvTitle* label and a tvUnit*
   * label of the same suffix. All three are separate final fields, so one row's text is set
   * through three views.
   */
  @NonNull
  public final TextView tvAccessTime;

  @NonNull
  public final TextView tvAppPerformance;

  @NonNull
  public final TextView tvChrome;

  @NonNull
  public final TextView tvConnectedTo;

  @NonNull
  public final TextView tvConnection;

  @NonNull
  public final TextView tvDataUsageHeader;

  @NonNull
  public final TextView tvDataUsageTitle;

  @NonNull
  public final TextView tvDataUsageValue;

  @NonNull
  public final TextView tvDownload;

  @NonNull
  public final TextView tvFacebook;

  @NonNull
  public final TextView tvLagCount;

  @NonNull
  public final TextView tvLatency;

  @NonNull
  public final TextView tvLoadTime;

  @NonNull
  public final TextView tvPageName;

  @NonNull
  public final TextView tvPing;

  @NonNull
  public final TextView tvRatio;

  /**
   * The tvStatus* texts exist for chrome, facebook, tiktok, whatsapp and youtube. Each belongs to
   * the rl* row with the same suffix.
   */
  @NonNull
  public final TextView tvStatusChrome;

  @NonNull
  public final TextView tvStatusFacebook;

  @NonNull
  public final TextView tvStatusTiktok;

  @NonNull
  public final TextView tvStatusWhatsapp;

  @NonNull
  public final TextView tvStatusYouTube;

  @NonNull
  public final TextView tvTiktok;

  /**
   * The tvTitle* labels share suffixes with the value labels above, for example tvTitleLatency
   * with tvLatency.
   */
  @NonNull
  public final TextView tvTitleAccessTime;

  @NonNull
  public final TextView tvTitleDownload;

  @NonNull
  public final TextView tvTitleLagCount;

  @NonNull
  public final TextView tvTitleLatency;

  @NonNull
  public final TextView tvTitleLoadTime;

  @NonNull
  public final TextView tvTitlePing;

  @NonNull
  public final TextView tvTitleRatio;

  @NonNull
  public final TextView tvTitleUpload;

  @NonNull
  public final TextView tvTitleVideoQuality;

  /**
   * The tvUnit* labels complete each value/title pair. tvUnitVideoQuality, for instance, goes with
   * tvVideoQuality and tvTitleVideoQuality.
   */
  @NonNull
  public final TextView tvUnitAccessTime;

  @NonNull
  public final TextView tvUnitDownload;

  @NonNull
  public final TextView tvUnitLagCount;

  @NonNull
  public final TextView tvUnitLatency;

  @NonNull
  public final TextView tvUnitLoadTime;

  @NonNull
  public final TextView tvUnitPing;

  @NonNull
  public final TextView tvUnitRatio;

  @NonNull
  public final TextView tvUnitUpload;

  @NonNull
  public final TextView tvUnitVideoQuality;

  @NonNull
  public final TextView tvUpload;

  @NonNull
  public final TextView tvVideoQuality;

  @NonNull
  public final TextView tvWhatsapp;

  @NonNull
  public final TextView tvYouTube;

  @NonNull
  public final TextView tvYourResults;

  @Bindable
  protected ResultFragment mPresenter;

  /**
   * Many parameters share a type, so swapping two TextView or ImageView arguments still compiles
   * and silently binds the wrong view. Callers must pass the views in exactly the declared order.
   */
  protected FragmentResultBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivBackButton, ImageView ivBlockBrowsing, ImageView ivBlockDownload,
      ImageView ivBlockPing, ImageView ivBlockUpload, ImageView ivBlockYoutube, ImageView ivChrome,
      ImageView ivDataUsage, ImageView ivEmoticonBrowsing, ImageView ivEmoticonChrome,
      ImageView ivEmoticonDownload, ImageView ivEmoticonFacebook, ImageView ivEmoticonPing,
      ImageView ivEmoticonTiktok, ImageView ivEmoticonUpload, ImageView ivEmoticonWhatsapp,
      ImageView ivEmoticonYouTube, ImageView ivEmoticonYoutube, ImageView ivFacebook,
      ImageView ivIconBrowsing, ImageView ivIconYoutube, ImageView ivRepeatTest, ImageView ivShare,
      ImageView ivTiktok, ImageView ivWhatsapp, ImageView ivYouTube, RelativeLayout rlBrowsing,
      RelativeLayout rlChrome, RelativeLayout rlDataUsage, RelativeLayout rlDownload,
      RelativeLayout rlFacebook, RelativeLayout rlPing, RelativeLayout rlTikTok,
      RelativeLayout rlUpload, RelativeLayout rlWhatsapp, RelativeLayout rlYouTube,
      RelativeLayout rlYoutube, TextView tvAccessTime, TextView tvAppPerformance, TextView tvChrome,
      TextView tvConnectedTo, TextView tvConnection, TextView tvDataUsageHeader,
      TextView tvDataUsageTitle, TextView tvDataUsageValue, TextView tvDownload,
      TextView tvFacebook, TextView tvLagCount, TextView tvLatency, TextView tvLoadTime,
      TextView tvPageName, TextView tvPing, TextView tvRatio, TextView tvStatusChrome,
      TextView tvStatusFacebook, TextView tvStatusTiktok, TextView tvStatusWhatsapp,
      TextView tvStatusYouTube, TextView tvTiktok, TextView tvTitleAccessTime,
      TextView tvTitleDownload, TextView tvTitleLagCount, TextView tvTitleLatency,
      TextView tvTitleLoadTime, TextView tvTitlePing, TextView tvTitleRatio, TextView tvTitleUpload,
      TextView tvTitleVideoQuality, TextView tvUnitAccessTime, TextView tvUnitDownload,
      TextView tvUnitLagCount, TextView tvUnitLatency, TextView tvUnitLoadTime, TextView tvUnitPing,
      TextView tvUnitRatio, TextView tvUnitUpload, TextView tvUnitVideoQuality, TextView tvUpload,
      TextView tvVideoQuality, TextView tvWhatsapp, TextView tvYouTube, TextView tvYourResults) {
    // The super call must come first. Each assignment after it copies the argument into the field
    // of the same name, with no null check despite the @NonNull annotations.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBackButton = ivBackButton;
    this.ivBlockBrowsing = ivBlockBrowsing;
    this.ivBlockDownload = ivBlockDownload;
    this.ivBlockPing = ivBlockPing;
    this.ivBlockUpload = ivBlockUpload;
    this.ivBlockYoutube = ivBlockYoutube;
    this.ivChrome = ivChrome;
    this.ivDataUsage = ivDataUsage;
    this.ivEmoticonBrowsing = ivEmoticonBrowsing;
    this.ivEmoticonChrome = ivEmoticonChrome;
    this.ivEmoticonDownload = ivEmoticonDownload;
    this.ivEmoticonFacebook = ivEmoticonFacebook;
    this.ivEmoticonPing = ivEmoticonPing;
    this.ivEmoticonTiktok = ivEmoticonTiktok;
    this.ivEmoticonUpload = ivEmoticonUpload;
    this.ivEmoticonWhatsapp = ivEmoticonWhatsapp;
    this.ivEmoticonYouTube = ivEmoticonYouTube;
    this.ivEmoticonYoutube = ivEmoticonYoutube;
    this.ivFacebook = ivFacebook;
    this.ivIconBrowsing = ivIconBrowsing;
    this.ivIconYoutube = ivIconYoutube;
    this.ivRepeatTest = ivRepeatTest;
    this.ivShare = ivShare;
    this.ivTiktok = ivTiktok;
    this.ivWhatsapp = ivWhatsapp;
    this.ivYouTube = ivYouTube;
    this.rlBrowsing = rlBrowsing;
    this.rlChrome = rlChrome;
    this.rlDataUsage = rlDataUsage;
    this.rlDownload = rlDownload;
    this.rlFacebook = rlFacebook;
    this.rlPing = rlPing;
    this.rlTikTok = rlTikTok;
    this.rlUpload = rlUpload;
    this.rlWhatsapp = rlWhatsapp;
    this.rlYouTube = rlYouTube;
    this.rlYoutube = rlYoutube;
    this.tvAccessTime = tvAccessTime;
    this.tvAppPerformance = tvAppPerformance;
    this.tvChrome = tvChrome;
    this.tvConnectedTo = tvConnectedTo;
    this.tvConnection = tvConnection;
    this.tvDataUsageHeader = tvDataUsageHeader;
    this.tvDataUsageTitle = tvDataUsageTitle;
    this.tvDataUsageValue = tvDataUsageValue;
    this.tvDownload = tvDownload;
    this.tvFacebook = tvFacebook;
    this.tvLagCount = tvLagCount;
    this.tvLatency = tvLatency;
    this.tvLoadTime = tvLoadTime;
    this.tvPageName = tvPageName;
    this.tvPing = tvPing;
    this.tvRatio = tvRatio;
    this.tvStatusChrome = tvStatusChrome;
    this.tvStatusFacebook = tvStatusFacebook;
    this.tvStatusTiktok = tvStatusTiktok;
    this.tvStatusWhatsapp = tvStatusWhatsapp;
    this.tvStatusYouTube = tvStatusYouTube;
    this.tvTiktok = tvTiktok;
    this.tvTitleAccessTime = tvTitleAccessTime;
    this.tvTitleDownload = tvTitleDownload;
    this.tvTitleLagCount = tvTitleLagCount;
    this.tvTitleLatency = tvTitleLatency;
    this.tvTitleLoadTime = tvTitleLoadTime;
    this.tvTitlePing = tvTitlePing;
    this.tvTitleRatio = tvTitleRatio;
    this.tvTitleUpload = tvTitleUpload;
    this.tvTitleVideoQuality = tvTitleVideoQuality;
    this.tvUnitAccessTime = tvUnitAccessTime;
    this.tvUnitDownload = tvUnitDownload;
    this.tvUnitLagCount = tvUnitLagCount;
    this.tvUnitLatency = tvUnitLatency;
    this.tvUnitLoadTime = tvUnitLoadTime;
    this.tvUnitPing = tvUnitPing;
    this.tvUnitRatio = tvUnitRatio;
    this.tvUnitUpload = tvUnitUpload;
    this.tvUnitVideoQuality = tvUnitVideoQuality;
    this.tvUpload = tvUpload;
    this.tvVideoQuality = tvVideoQuality;
    this.tvWhatsapp = tvWhatsapp;
    this.tvYouTube = tvYouTube;
    this.tvYourResults = tvYourResults;
  }

  /**
   * Abstract, so each implementation decides how the presenter is stored. getPresenter reads
   * mPresenter directly, so an implementation that never assigns it leaves getPresenter returning
   * null.
   */
  public abstract void setPresenter(@Nullable ResultFragment Presenter);

  @Nullable
  public ResultFragment getPresenter() {
    return mPresenter;
  }

  @NonNull
  public static FragmentResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in DataBindingUtil's default component and delegates to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates fragment_result into root, attaching it when attachToRoot is true,
    // and returns the binding created for that layout.
    return ViewDataBinding.<FragmentResultBinding>inflateInternal(inflater, R.layout.fragment_result, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Same default-component pattern, for callers with no parent view.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and attachToRoot false, so the returned view is detached and
    // carries no parent layout params.
    return ViewDataBinding.<FragmentResultBinding>inflateInternal(inflater, R.layout.fragment_result, null, false, component);
  }

  public static FragmentResultBinding bind(@NonNull View view) {
    // Uses the default component, like the inflate overloads.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentResultBinding bind(@NonNull View view, @Nullable Object component) {
    // The result is cast to FragmentResultBinding, so the view given here is expected to be the
    // root of a fragment_result layout.
    return (FragmentResultBinding)bind(component, view, R.layout.fragment_result);
  }
}
