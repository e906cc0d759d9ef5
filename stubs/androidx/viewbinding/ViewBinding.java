// Stand-in for androidx.viewbinding.ViewBinding from the androidx.databinding:viewbinding artifact, which the registry does not serve.
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

/** A type which binds the views in a layout XML to fields. */
public interface ViewBinding {
    /** Returns the outermost {@link View} in the associated layout file. */
    @NonNull
    View getRoot();
}
