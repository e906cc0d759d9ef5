// Stand-in for an unserved runtime-permission library: requests permissions for real, through a headless fragment.
package permissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionBuilder {
    private final Context context;
    private final List<String> permissions = new ArrayList<>();

    public PermissionBuilder(Context context) {
        this.context = context;
    }

    public PermissionBuilder permissions(String[] names) {
        permissions.addAll(Arrays.asList(names));
        return this;
    }

    public PermissionBuilder permission(String name) {
        permissions.add(name);
        return this;
    }

    /** Asks for the permissions not yet granted; the callback gets the granted ones and whether all are. */
    public void request(OnPermissionCallback callback) {
        if (PermissionChecker.hasPermissions(context, permissions)) {
            callback.onResult(permissions, true);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = permissions.toArray(new String[0]);
        fragment.callback = callback;
        ((FragmentActivity) context).getSupportFragmentManager().beginTransaction().add(fragment, null).commitNow();
    }

    public interface OnPermissionCallback {
        void onResult(List<String> granted, boolean allGranted);
    }

    public static class RequestFragment extends Fragment {
        String[] permissions;
        OnPermissionCallback callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestPermissions(permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] names, @NonNull int[] results) {
            List<String> granted = new ArrayList<>();
            for (int i = 0; i < names.length; i++) {
                if (results[i] == PackageManager.PERMISSION_GRANTED) {
                    granted.add(names[i]);
                }
            }
            callback.onResult(granted, names.length > 0 && granted.size() == names.length);
            getParentFragmentManager().beginTransaction().remove(this).commit();
        }
    }
}
