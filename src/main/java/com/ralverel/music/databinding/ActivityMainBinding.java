// Written by hand in the shape Android view binding generates for res/layout/activity_main.xml.
package com.ralverel.music.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.slider.Slider;
import com.ralverel.music.R;
import me.wcy.lrcview.LrcView;

/**
 * Holds the twenty-one named views of activity_main plus its DrawerLayout root; bind finds and
 * checks each of them.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  /**
   * The same object as rootView: bind casts the root and stores it twice, so drawer has no ID of
   * its own to look up.
   */
  @NonNull
  public final DrawerLayout drawer;

  /**
   * Each field's declared type must match its layout element, or the cast inferred for
   * findViewById throws ClassCastException when bind assigns it.
   */
  @NonNull
  public final CollapsingToolbarLayout ctl;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final LinearLayoutCompat bottom;

  @NonNull
  public final LinearProgressIndicator progressBar;

  @NonNull
  public final LinearLayout playLayout;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView nameOne;

  @NonNull
  public final TextView nameTwo;

  /**
   * downCard and playCard share one class, so swapping their IDs in the layout would still pass
   * bind.
   */
  @NonNull
  public final MaterialCardView downCard;

  @NonNull
  public final MaterialCardView playCard;

  @NonNull
  public final ImageView play;

  /**
   * LrcView comes from the me.wcy.lrcview library, so the layout must use that element for this
   * field's cast to pass.
   */
  @NonNull
  public final LrcView lrcview;

  @NonNull
  public final Slider seekbar;

  /**
   * Declared as AppCompatTextView, unlike max, so the layout element here must be that class or a
   * subclass of it.
   */
  @NonNull
  public final AppCompatTextView time;

  @NonNull
  public final TextView max;

  @NonNull
  public final MaterialButton prevButton;

  @NonNull
  public final FloatingActionButton playFab;

  @NonNull
  public final MaterialButton nextButton;

  /**
   * Looked up by ID inside the root like the other views; findViewById searches the whole subtree,
   * so how deep the view is nested doesn't matter.
   */
  @NonNull
  public final NavigationView drawerRoot;

  /**
   * Private, so instances come only from bind, after every view has been found.
   */
  private ActivityMainBinding(@NonNull DrawerLayout rootView,
      @NonNull DrawerLayout drawer,
      @NonNull CollapsingToolbarLayout ctl,
      @NonNull MaterialToolbar toolbar,
      @NonNull RecyclerView rv,
      @NonNull LinearLayoutCompat bottom,
      @NonNull LinearProgressIndicator progressBar,
      @NonNull LinearLayout playLayout,
      @NonNull ImageView icon,
      @NonNull TextView nameOne,
      @NonNull TextView nameTwo,
      @NonNull MaterialCardView downCard,
      @NonNull MaterialCardView playCard,
      @NonNull ImageView play,
      @NonNull LrcView lrcview,
      @NonNull Slider seekbar,
      @NonNull AppCompatTextView time,
      @NonNull TextView max,
      @NonNull MaterialButton prevButton,
      @NonNull FloatingActionButton playFab,
      @NonNull MaterialButton nextButton,
      @NonNull NavigationView drawerRoot) {
    // Stores the views as given, with no checks, since bind has already rejected nulls.
    this.rootView = rootView;
    this.drawer = drawer;
    this.ctl = ctl;
    this.toolbar = toolbar;
    this.rv = rv;
    this.bottom = bottom;
    this.progressBar = progressBar;
    this.playLayout = playLayout;
    this.icon = icon;
    this.nameOne = nameOne;
    this.nameTwo = nameTwo;
    this.downCard = downCard;
    this.playCard = playCard;
    this.play = play;
    this.lrcview = lrcview;
    this.seekbar = seekbar;
    this.time = time;
    this.max = max;
    this.prevButton = prevButton;
    this.playFab = playFab;
    this.nextButton = nextButton;
    this.drawerRoot = drawerRoot;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // BaseActivity calls this one-argument overload by reflection when a subclass names this
    // binding; it inflates with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds by hand; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Records the ID of the current lookup so the throw below names the first view that was
    // missing.
    int id;
    missingId: {
      // Cast before any lookup, so a root that is not a DrawerLayout fails with ClassCastException
      // rather than the missing-view error.
      DrawerLayout drawer = (DrawerLayout) rootView;

      // Lookups run in field order and stop at the first null; for example, if progress_bar is
      // absent, bind throws naming it and never looks up play_layout.
      id = R.id.ctl;
      CollapsingToolbarLayout ctl = rootView.findViewById(id);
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

      id = R.id.bottom;
      LinearLayoutCompat bottom = rootView.findViewById(id);
      if (bottom == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      LinearProgressIndicator progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.play_layout;
      LinearLayout playLayout = rootView.findViewById(id);
      if (playLayout == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.name_one;
      TextView nameOne = rootView.findViewById(id);
      if (nameOne == null) {
        break missingId;
      }

      id = R.id.name_two;
      TextView nameTwo = rootView.findViewById(id);
      if (nameTwo == null) {
        break missingId;
      }

      id = R.id.down_card;
      MaterialCardView downCard = rootView.findViewById(id);
      if (downCard == null) {
        break missingId;
      }

      id = R.id.play_card;
      MaterialCardView playCard = rootView.findViewById(id);
      if (playCard == null) {
        break missingId;
      }

      id = R.id.play;
      ImageView play = rootView.findViewById(id);
      if (play == null) {
        break missingId;
      }

      id = R.id.lrcview;
      LrcView lrcview = rootView.findViewById(id);
      if (lrcview == null) {
        break missingId;
      }

      id = R.id.seekbar;
      Slider seekbar = rootView.findViewById(id);
      if (seekbar == null) {
        break missingId;
      }

      id = R.id.time;
      AppCompatTextView time = rootView.findViewById(id);
      if (time == null) {
        break missingId;
      }

      id = R.id.max;
      TextView max = rootView.findViewById(id);
      if (max == null) {
        break missingId;
      }

      id = R.id.prev_button;
      MaterialButton prevButton = rootView.findViewById(id);
      if (prevButton == null) {
        break missingId;
      }

      id = R.id.play_fab;
      FloatingActionButton playFab = rootView.findViewById(id);
      if (playFab == null) {
        break missingId;
      }

      id = R.id.next_button;
      MaterialButton nextButton = rootView.findViewById(id);
      if (nextButton == null) {
        break missingId;
      }

      // Last of twenty lookups; the constructor runs only after all of them succeed.
      id = R.id.drawer_root;
      NavigationView drawerRoot = rootView.findViewById(id);
      if (drawerRoot == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order; the root is passed both as
      // rootView and as drawer.
      return new ActivityMainBinding((DrawerLayout) rootView, drawer, ctl, toolbar, rv, bottom,
          progressBar, playLayout, icon, nameOne, nameTwo, downCard, playCard, play, lrcview,
          seekbar, time, max, prevButton, playFab, nextButton, drawerRoot);
    }
    // Reached only through a break, with id holding the ID whose view was not found.
    String missingId = rootView.getResources().getResourceName(id);
    // The message ends in the missing view's name, such as id/seekbar when that view is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
