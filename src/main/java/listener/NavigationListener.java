/*
 * Looks up a link per selection; with no matching entry nothing opens, but the drawer still closes
 * and the item is reported as handled.
 */
package listener;

import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;

import androidx.annotation.NonNull;

import com.google.android.material.navigation.NavigationView;
import com.ralverel.music.UpdateConfigCallback;

import java.util.HashMap;

/** A drawer item opens the config's value under the item's title, then the drawer closes. */
public class NavigationListener implements NavigationView.OnNavigationItemSelectedListener {
    private final UpdateConfigCallback owner;
    private final HashMap<String, Object> config;

    public NavigationListener(UpdateConfigCallback owner, HashMap<String, Object> config) {
        this.owner = owner;
        this.config = config;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // The displayed title is the key, so renaming a menu item changes which config entry it
        // matches.
        Object link = config.get(String.valueOf(item.getTitle()));
        if (link != null) {
            owner.getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link.toString())));
        }
        owner.getActivity().binding.drawer.closeDrawers();
        return true;
    }
}
