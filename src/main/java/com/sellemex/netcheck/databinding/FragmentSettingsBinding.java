/*
 * Gives direct typed references to the settings screen's views. inflate loads fragment_settings,
 * and bind looks up five required children by ID, returning a binding only if all five are found.
 * The root must be a RelativeLayout, and a missing child makes bind throw a NullPointerException
 * that names that view's resource.
 */
package com.sellemex.netcheck.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.sellemex.netcheck.R;

public final class FragmentSettingsBinding implements ViewBinding {

    /**
     * The root view of this binding.
     */
    private final RelativeLayout rootView;

    public final View divider;

    public final ImageView ivBackButton;

    public final SwitchMaterial switchSdk;

    public final TextView tvEnableSDKBody;

    public final TextView tvEnableSDKTitle;

    private FragmentSettingsBinding(RelativeLayout rootView, View divider, ImageView ivBackButton,
            SwitchMaterial switchSdk, TextView tvEnableSDKBody, TextView tvEnableSDKTitle) {
        this.rootView = rootView;
        this.divider = divider;
        this.ivBackButton = ivBackButton;
        this.switchSdk = switchSdk;
        this.tvEnableSDKBody = tvEnableSDKBody;
        this.tvEnableSDKTitle = tvEnableSDKTitle;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and without attaching, so the layout's root parameters are not
     * resolved against any container.
     */
    public static FragmentSettingsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentSettingsBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Always inflates detached and adds the view afterwards, so bind receives the layout's own
        // root rather than the parent. A non-null parent is required when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentSettingsBinding bind(View rootView) {
        int id;
        // Each step stores its ID in id before searching. Breaking out of this labelled block
        // therefore leaves id holding the first missing view's ID, which the code after the block
        // reports.
        missingId: {
            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.ivBackButton;
            ImageView ivBackButton = ViewBindings.findChildViewById(rootView, id);
            if (ivBackButton == null) {
                break missingId;
            }

            id = R.id.switchSdk;
            SwitchMaterial switchSdk = ViewBindings.findChildViewById(rootView, id);
            if (switchSdk == null) {
                break missingId;
            }

            id = R.id.tvEnableSDKBody;
            TextView tvEnableSDKBody = ViewBindings.findChildViewById(rootView, id);
            if (tvEnableSDKBody == null) {
                break missingId;
            }

            id = R.id.tvEnableSDKTitle;
            TextView tvEnableSDKTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvEnableSDKTitle == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a RelativeLayout.
            return new FragmentSettingsBinding((RelativeLayout) rootView, divider, ivBackButton,
                    switchSdk, tvEnableSDKBody, tvEnableSDKTitle);
        }
        // getResourceName turns the numeric ID into its full resource name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
