// Written by hand in the shape Android view binding generates for res/layout/item_song_list.xml.
package com.ralverel.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.ralverel.music.R;

/**
 * Holds typed references to an inflated item_song_list layout: a LinearLayout root with image,
 * listencnt and name views.
 */
public final class ItemSongListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView listencnt;

  @NonNull
  public final TextView name;

  private ItemSongListBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView image,
      @NonNull TextView listencnt,
      @NonNull TextView name) {
    this.rootView = rootView;
    this.image = image;
    this.listencnt = listencnt;
    this.name = name;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSongListBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSongListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching; when attachToParent is true the root is
    // added right after, so bind sees the same root either way.
    View root = inflater.inflate(R.layout.item_song_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSongListBinding bind(@NonNull View rootView) {
    int id;
    // Checks image, then listencnt, then name; id is set before each lookup, so a miss leaves it
    // holding the ID of the view that failed.
    missingId: {
      id = R.id.image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.listencnt;
      TextView listencnt = rootView.findViewById(id);
      if (listencnt == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      // Reached only when all three views exist; the root must be a LinearLayout for the cast.
      return new ItemSongListBinding((LinearLayout) rootView, image, listencnt, name);
    }
    // For example, if listencnt is absent, the NullPointerException message carries that view's
    // resource name instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
