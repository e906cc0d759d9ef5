// Written by hand in the shape Android view binding generates for res/layout/item_down.xml.
package com.ralverel.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.ralverel.music.R;

/**
 * Row binding for DownAdapter; BaseAdapter creates it by calling the public static three-argument
 * inflate by reflection, so that signature must stay.
 */
public final class ItemDownBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView state;

  /**
   * DownAdapter sets this from the entity's percent on every bind.
   */
  @NonNull
  public final LinearProgressIndicator progress;

  private ItemDownBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView name,
      @NonNull TextView state,
      @NonNull LinearProgressIndicator progress) {
    this.rootView = rootView;
    this.name = name;
    this.state = state;
    this.progress = progress;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDownBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root card's layout params from XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // BaseAdapter passes the RecyclerView as parent with false, so the row gets layout params but
    // RecyclerView attaches it.
    View root = inflater.inflate(R.layout.item_down, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDownBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // name and state are both TextViews, so swapping their IDs in the layout would still bind.
      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.state;
      TextView state = rootView.findViewById(id);
      if (state == null) {
        break missingId;
      }

      id = R.id.progress;
      LinearProgressIndicator progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      // The root is cast to MaterialCardView; another root class throws ClassCastException.
      return new ItemDownBinding((MaterialCardView) rootView, name, state, progress);
    }
    // Only reached by a break out of the labelled block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
