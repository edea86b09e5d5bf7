// View binding for res/layout/admob_ad_native.xml, written by hand in the form the view binding generator
// produces (no generator runs in this build).
package com.zalrivo.cars.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.zalrivo.cars.R;

/**
 * Typed handles to the six required children of the admob_ad_native layout, whose root is a Google
 * Mobile Ads NativeAdView. Instances come only from inflate or bind, since the constructor is
 * private.
 */
public final class AdmobAdNativeBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot already typed as NativeAdView, so callers need no cast.
   */
  @NonNull private final NativeAdView rootView;
  @NonNull public final TextView body;
  @NonNull public final Button callToAction;
  @NonNull public final ImageView icon;
  @NonNull public final MediaView media;
  @NonNull public final TextView sponsored;
  @NonNull public final TextView title;

  private AdmobAdNativeBinding(@NonNull NativeAdView rootView, @NonNull TextView body,
      @NonNull Button callToAction, @NonNull ImageView icon, @NonNull MediaView media,
      @NonNull TextView sponsored, @NonNull TextView title) {
    this.rootView = rootView;
    this.body = body;
    this.callToAction = callToAction;
    this.icon = icon;
    this.media = media;
    this.sponsored = sponsored;
    this.title = title;
  }

  @Override
  @NonNull
  public NativeAdView getRoot() {
    return rootView;
  }

  @NonNull
  public static AdmobAdNativeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's own root instead of parent while still
    // using parent for layout params. The root is then added by hand, so bind always receives the
    // layout root.
    View root = inflater.inflate(R.layout.admob_ad_native, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdmobAdNativeBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that after a break it still holds the id whose lookup
    // just failed.
    int id;
    // Lookups run in a fixed order and the first missing child ends the block. For example, with
    // icon absent, body and call_to_action are found, id is left as R.id.icon, and the exception
    // names icon.
    missingId: {
      id = R.id.body;
      TextView body = ViewBindings.findChildViewById(rootView, id);
      if (body == null) {
        break missingId;
      }
      id = R.id.call_to_action;
      Button callToAction = ViewBindings.findChildViewById(rootView, id);
      if (callToAction == null) {
        break missingId;
      }
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }
      id = R.id.media;
      MediaView media = ViewBindings.findChildViewById(rootView, id);
      if (media == null) {
        break missingId;
      }
      id = R.id.sponsored;
      TextView sponsored = ViewBindings.findChildViewById(rootView, id);
      if (sponsored == null) {
        break missingId;
      }
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      // Reached only when all six children were found; rootView must itself be a NativeAdView, or
      // this cast throws ClassCastException.
      return new AdmobAdNativeBinding((NativeAdView) rootView, body, callToAction, icon, media, sponsored, title);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
