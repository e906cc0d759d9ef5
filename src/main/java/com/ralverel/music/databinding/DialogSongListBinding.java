// Written by hand in the shape Android view binding generates for res/layout/dialog_song_list.xml.
package com.ralverel.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.ralverel.music.R;

/**
 * Holds dialog_song_list's toggle group, two tab buttons and a RecyclerView, under a LinearLayout
 * root.
 */
public final class DialogSongListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same ID as DialogEditBinding.group but a MaterialButtonToggleGroup here; each binding checks
   * its own layout's element.
   */
  @NonNull
  public final MaterialButtonToggleGroup group;

  /**
   * tab1 and tab2 are found by ID anywhere under the root; bind does not check that they sit
   * inside group.
   */
  @NonNull
  public final MaterialButton tab1;

  @NonNull
  public final MaterialButton tab2;

  @NonNull
  public final RecyclerView rv;

  private DialogSongListBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButtonToggleGroup group,
      @NonNull MaterialButton tab1,
      @NonNull MaterialButton tab2,
      @NonNull RecyclerView rv) {
    this.rootView = rootView;
    this.group = group;
    this.tab1 = tab1;
    this.tab2 = tab2;
    this.rv = rv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSongListBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the layout's root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSongListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, supplies layout params even though attaching is done by hand below.
    View root = inflater.inflate(R.layout.dialog_song_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSongListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups stop at the first null, and id keeps that ID for the message.
      id = R.id.group;
      MaterialButtonToggleGroup group = rootView.findViewById(id);
      if (group == null) {
        break missingId;
      }

      id = R.id.tab1;
      MaterialButton tab1 = rootView.findViewById(id);
      if (tab1 == null) {
        break missingId;
      }

      id = R.id.tab2;
      MaterialButton tab2 = rootView.findViewById(id);
      if (tab2 == null) {
        break missingId;
      }

      // R.id.rv is also used by both activity bindings; only this root is searched.
      id = R.id.rv;
      RecyclerView rv = rootView.findViewById(id);
      if (rv == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new DialogSongListBinding((LinearLayout) rootView, group, tab1, tab2, rv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
