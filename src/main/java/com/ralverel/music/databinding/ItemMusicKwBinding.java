// Written by hand in the shape Android view binding generates for res/layout/item_music_kw.xml.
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
 * Holds typed references to an inflated item_music_kw layout: a MaterialCardView root, an inner
 * card, the name and content texts and the more image.
 */
public final class ItemMusicKwBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialCardView iconCard;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView content;

  @NonNull
  public final ImageView more;

  private ItemMusicKwBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView iconCard,
      @NonNull TextView name,
      @NonNull TextView content,
      @NonNull ImageView more) {
    this.rootView = rootView;
    this.iconCard = iconCard;
    this.name = name;
    this.content = content;
    this.more = more;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMusicKwBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMusicKwBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done in the next step, and only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_music_kw, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMusicKwBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order iconCard, name, content, more; the first one not found breaks out
    // with id naming it, so only that view is reported even if later ones are missing too.
    missingId: {
      id = R.id.icon_card;
      MaterialCardView iconCard = rootView.findViewById(id);
      if (iconCard == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.more;
      ImageView more = rootView.findViewById(id);
      if (more == null) {
        break missingId;
      }

      // The root itself is cast to MaterialCardView, separately from iconCard, which is a card
      // found by ID under the root.
      return new ItemMusicKwBinding((MaterialCardView) rootView, iconCard, name, content, more);
    }
    // Turns the numeric ID into its resource name so the exception message is readable; a miss
    // always throws and never yields a binding with null fields.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
