// Written by hand in the shape Android view binding generates for res/layout/activity_download.xml.
package com.ralverel.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.ralverel.music.R;

/**
 * Holds the views of activity_download that bind found, all non-null, with a CoordinatorLayout
 * root.
 */
public final class ActivityDownloadBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CollapsingToolbarLayout ctl;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final RecyclerView rv;

  private ActivityDownloadBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CollapsingToolbarLayout ctl,
      @NonNull MaterialToolbar toolbar,
      @NonNull RecyclerView rv) {
    this.rootView = rootView;
    this.ctl = ctl;
    this.toolbar = toolbar;
    this.rv = rv;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    // BaseActivity looks up this one-argument overload by reflection when its type argument is a
    // binding class.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and adds the view by hand; attachToParent true with a null parent
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_download, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDownloadBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up, so a failure names the first missing view.
    int id;
    missingId: {
      id = R.id.ctl;
      CollapsingToolbarLayout ctl = rootView.findViewById(id);
      // A missing view breaks out of the labelled block to the throw below, and the lookups after
      // it are skipped.
      if (ctl == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = rootView.findViewById(id);
      if (rv == null) {
        break missingId;
      }

      // The root itself is cast, so a layout whose root is not a CoordinatorLayout fails here with
      // ClassCastException.
      return new ActivityDownloadBinding((CoordinatorLayout) rootView, ctl, toolbar, rv);
    }
    // getResourceName turns the numeric ID back into its full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
