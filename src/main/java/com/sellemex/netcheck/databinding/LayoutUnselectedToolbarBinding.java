/*
 * Binds the layout_unselected_toolbar layout, exposing its root LinearLayout and one ImageView
 * child as fields. Inflating passes the root to bind, which finds ivIcon by id and throws a
 * NullPointerException naming that id when it is absent. The root also fills
 * rlUnselectedBottomMenu.
 */
package com.sellemex.netcheck.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sellemex.netcheck.R;

public final class LayoutUnselectedToolbarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  /**
   * Same object as rootView, filled by casting the root in bind rather than by an id lookup.
   */
  @NonNull
  public final LinearLayout rlUnselectedBottomMenu;

  private LayoutUnselectedToolbarBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivIcon,
      @NonNull LinearLayout rlUnselectedBottomMenu) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.rlUnselectedBottomMenu = rlUnselectedBottomMenu;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutUnselectedToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutUnselectedToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so parent only supplies layout params; the optional attach below
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_unselected_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutUnselectedToolbarBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the missing child view.
    int id;
    missingId: {
      id = R.id.ivIcon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      // Throws ClassCastException if the inflated or supplied root is not a LinearLayout.
      LinearLayout rlUnselectedBottomMenu = (LinearLayout) rootView;

      return new LayoutUnselectedToolbarBinding((LinearLayout) rootView, ivIcon,
          rlUnselectedBottomMenu);
    }
    // id can only be R.id.ivIcon here, the sole lookup that can break out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
