// Written by hand in the shape Android view binding generates for res/layout/item_home_music.xml.
package com.ralverel.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.card.MaterialCardView;
import com.ralverel.music.R;

/**
 * Holds item_home_music's image and two text views, under a MaterialCardView root; all three must
 * be present.
 */
public final class ItemHomeMusicBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Typed as ImageView, so any ImageView subclass in the layout passes the cast.
   */
  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView artist;

  private ItemHomeMusicBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageView image,
      @NonNull TextView name,
      @NonNull TextView artist) {
    this.rootView = rootView;
    this.image = image;
    this.name = name;
    this.artist = artist;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeMusicBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attaching, so the card's own XML layout params are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds to the parent only when asked; true with a null parent throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.item_home_music, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeMusicBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each failed lookup breaks out with id set to that view, so the error names the first
      // missing one.
      id = R.id.image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      // R.id.name is shared with item_down; this lookup searches only this row's root.
      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.artist;
      TextView artist = rootView.findViewById(id);
      if (artist == null) {
        break missingId;
      }

      // Reached only when image, name and artist are all non-null.
      return new ItemHomeMusicBinding((MaterialCardView) rootView, image, name, artist);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
