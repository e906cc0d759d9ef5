// Written by hand in the shape Android view binding generates for res/layout/dialog_edit.xml.
package com.ralverel.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ralverel.music.R;

/**
 * Holds dialog_edit's text input, a ChipGroup and a button, under a LinearLayout root; bind
 * returns it only when all four are found.
 */
public final class DialogEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputLayout textInputLayout;

  @NonNull
  public final TextInputEditText textInputEditText;

  /**
   * R.id.group also names a MaterialButtonToggleGroup in dialog_song_list; the declared type here
   * is what the cast checks for this layout.
   */
  @NonNull
  public final ChipGroup group;

  @NonNull
  public final MaterialButton button;

  private DialogEditBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputLayout textInputLayout,
      @NonNull TextInputEditText textInputEditText,
      @NonNull ChipGroup group,
      @NonNull MaterialButton button) {
    this.rootView = rootView;
    this.textInputLayout = textInputLayout;
    this.textInputEditText = textInputEditText;
    this.group = group;
    this.button = button;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value the inflated layout's root; the parent, if given, is
    // added to afterwards.
    View root = inflater.inflate(R.layout.dialog_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // IDs are checked in field order, so when several views are gone the message names only the
      // earliest.
      id = R.id.text_input_layout;
      TextInputLayout textInputLayout = rootView.findViewById(id);
      if (textInputLayout == null) {
        break missingId;
      }

      id = R.id.text_input_edit_text;
      TextInputEditText textInputEditText = rootView.findViewById(id);
      if (textInputEditText == null) {
        break missingId;
      }

      id = R.id.group;
      // A group element of another class throws ClassCastException at this assignment instead of
      // the missing-view error.
      ChipGroup group = rootView.findViewById(id);
      if (group == null) {
        break missingId;
      }

      id = R.id.button;
      MaterialButton button = rootView.findViewById(id);
      if (button == null) {
        break missingId;
      }

      // All four views are non-null here, matching the @NonNull fields.
      return new DialogEditBinding((LinearLayout) rootView, textInputLayout, textInputEditText,
          group, button);
    }
    // getResourceName turns the numeric ID back into its name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
