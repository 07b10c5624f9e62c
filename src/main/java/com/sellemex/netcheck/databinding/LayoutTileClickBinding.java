/*
 * Binds the views of the layout_tile_click layout to typed fields, so callers reach its child
 * views without repeated lookups. Both inflate overloads inflate the layout and pass its root to
 * bind. bind looks up eleven children by id and builds the instance only when every one is found.
 * The root itself fills rlTileClickLayout, so that field and getRoot return the same
 * RelativeLayout. A missing child stops binding with a NullPointerException that carries the id's
 * resource name.
 */
package com.sellemex.netcheck.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sellemex.netcheck.R;

public final class LayoutTileClickBinding implements ViewBinding {
  /**
   * Returned by getRoot; the same object as rlTileClickLayout, since bind passes the cast root for
   * both.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llAverage;

  @NonNull
  public final LinearLayout llBest;

  @NonNull
  public final LinearLayout llProvider;

  @NonNull
  public final RelativeLayout rlContainer;

  /**
   * Not found by id: bind fills this by casting the root view, so it never differs from rootView.
   */
  @NonNull
  public final RelativeLayout rlTileClickLayout;

  @NonNull
  public final TextView tvAverage;

  @NonNull
  public final TextView tvAverageInfo;

  @NonNull
  public final TextView tvBest;

  @NonNull
  public final TextView tvBestInfo;

  @NonNull
  public final TextView tvProvider;

  @NonNull
  public final TextView tvProviderInfo;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private so instances come only from bind, which passes a view to every parameter only after
   * every lookup has succeeded.
   */
  private LayoutTileClickBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout llAverage,
      @NonNull LinearLayout llBest, @NonNull LinearLayout llProvider,
      @NonNull RelativeLayout rlContainer, @NonNull RelativeLayout rlTileClickLayout,
      @NonNull TextView tvAverage, @NonNull TextView tvAverageInfo, @NonNull TextView tvBest,
      @NonNull TextView tvBestInfo, @NonNull TextView tvProvider, @NonNull TextView tvProviderInfo,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.llAverage = llAverage;
    this.llBest = llBest;
    this.llProvider = llProvider;
    this.rlContainer = rlContainer;
    this.rlTileClickLayout = rlTileClickLayout;
    this.tvAverage = tvAverage;
    this.tvAverageInfo = tvAverageInfo;
    this.tvBest = tvBest;
    this.tvBestInfo = tvBestInfo;
    this.tvProvider = tvProvider;
    this.tvProviderInfo = tvProviderInfo;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTileClickBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the returned root is detached and the caller must add
    // it to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTileClickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that parent, when given, only supplies the root's
    // layout params; attaching is done separately below.
    View root = inflater.inflate(R.layout.layout_tile_click, parent, false);
    // With attachToParent set, parent must be non-null or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a failed lookup throws with the root already added to parent.
    return bind(root);
  }

  @NonNull
  public static LayoutTileClickBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.llAverage;
      LinearLayout llAverage = ViewBindings.findChildViewById(rootView, id);
      if (llAverage == null) {
        break missingId;
      }

      id = R.id.llBest;
      LinearLayout llBest = ViewBindings.findChildViewById(rootView, id);
      if (llBest == null) {
        break missingId;
      }

      id = R.id.llProvider;
      LinearLayout llProvider = ViewBindings.findChildViewById(rootView, id);
      if (llProvider == null) {
        break missingId;
      }

      id = R.id.rlContainer;
      RelativeLayout rlContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlContainer == null) {
        break missingId;
      }

      // The root is cast, not looked up; a root that is not a RelativeLayout throws
      // ClassCastException here, after the first four lookups have passed.
      RelativeLayout rlTileClickLayout = (RelativeLayout) rootView;

      id = R.id.tvAverage;
      TextView tvAverage = ViewBindings.findChildViewById(rootView, id);
      if (tvAverage == null) {
        break missingId;
      }

      id = R.id.tvAverageInfo;
      TextView tvAverageInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvAverageInfo == null) {
        break missingId;
      }

      id = R.id.tvBest;
      TextView tvBest = ViewBindings.findChildViewById(rootView, id);
      if (tvBest == null) {
        break missingId;
      }

      id = R.id.tvBestInfo;
      TextView tvBestInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvBestInfo == null) {
        break missingId;
      }

      id = R.id.tvProvider;
      TextView tvProvider = ViewBindings.findChildViewById(rootView, id);
      if (tvProvider == null) {
        break missingId;
      }

      id = R.id.tvProviderInfo;
      TextView tvProviderInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvProviderInfo == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned a view.
      return new LayoutTileClickBinding((RelativeLayout) rootView, llAverage, llBest, llProvider,
          rlContainer, rlTileClickLayout, tvAverage, tvAverageInfo, tvBest, tvBestInfo, tvProvider,
          tvProviderInfo, tvTitle);
    }
    // id holds the last value assigned before the break: if llAverage through tvAverageInfo were
    // found but tvBest was not, it is R.id.tvBest, and getResourceName turns it into a
    // package:type/name string.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
