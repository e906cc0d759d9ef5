// Written by hand in the shape Android view binding generates for res/layout/dialog_bind.xml.
package com.ralverel.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ralverel.music.R;

/**
 * Holds dialog_bind's text input layout and its edit text, under a LinearLayout root.
 */
public final class DialogBindBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputLayout textInputLayout;

  @NonNull
  public final TextInputEditText textInputEditText;

  private DialogBindBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputLayout textInputLayout,
      @NonNull TextInputEditText textInputEditText) {
    this.rootView = rootView;
    this.textInputLayout = textInputLayout;
    this.textInputEditText = textInputEditText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBindBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflated root, not the parent, comes back to be bound.
    View root = inflater.inflate(R.layout.dialog_bind, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBindBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Both of these IDs are also used by dialog_edit; each bind searches only its own root, so
      // the two layouts don't clash.
      id = R.id.text_input_layout;
      TextInputLayout textInputLayout = rootView.findViewById(id);
      if (textInputLayout == null) {
        break missingId;
      }

      id = R.id.text_input_edit_text;
      TextInputEditText textInputEditText = rootView.findViewById(id);
      // A missing edit text stops bind here, and the error reports text_input_edit_text.
      if (textInputEditText == null) {
        break missingId;
      }

      // Casts the root to LinearLayout; any other root type throws ClassCastException.
      return new DialogBindBinding((LinearLayout) rootView, textInputLayout, textInputEditText);
    }
    // Reached only by a break, with id naming the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
