// Stand-in for XXPermissions (com.hjq.permissions, JitPack only), which no registry serves.
package com.hjq.permissions;

import android.app.Activity;
import android.app.Fragment;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Invisible fragment that asks the system for permissions through the Activity permission API
 * and reports the outcome to the interceptor.
 */
@SuppressWarnings("deprecation")
public final class PermissionFragment extends Fragment {
    private static final int REQUEST_CODE = 0x5150;

    private List<String> allPermissions;
    private OnPermissionInterceptor interceptor;
    private OnPermissionCallback callback;
    private boolean requested;

    public static void launch(Activity activity, List<String> allPermissions,
            OnPermissionInterceptor interceptor, OnPermissionCallback callback) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.allPermissions = new ArrayList<>(allPermissions);
        fragment.interceptor = interceptor;
        fragment.callback = callback;
        fragment.setRetainInstance(true);
        activity.getFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (requested || allPermissions == null) return;
        requested = true;
        Set<String> ask = new LinkedHashSet<>();
        for (String permission : allPermissions) {
            String name = XXPermissions.systemName(permission);
            // Permissions with no system name, such as MANAGE_EXTERNAL_STORAGE, are never asked
            // for here, so they stay denied unless already granted; XXPermissions opens the
            // matching settings page for such special permissions.
            if (name != null && !XXPermissions.isGranted(getActivity(), permission)) ask.add(name);
        }
        if (ask.isEmpty()) {
            deliver();
        } else {
            requestPermissions(ask.toArray(new String[0]), REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CODE) deliver();
    }

    private void deliver() {
        Activity activity = getActivity();
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        boolean doNotAskAgain = false;
        for (String permission : allPermissions) {
            if (XXPermissions.isGranted(activity, permission)) {
                granted.add(permission);
            } else {
                denied.add(permission);
                String name = XXPermissions.systemName(permission);
                if (name != null && !activity.shouldShowRequestPermissionRationale(name)) doNotAskAgain = true;
            }
        }
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        if (!granted.isEmpty()) {
            interceptor.grantedPermissionRequest(activity, allPermissions, granted, denied.isEmpty(), callback);
        }
        if (!denied.isEmpty()) {
            interceptor.deniedPermissionRequest(activity, allPermissions, denied, doNotAskAgain, callback);
        }
        interceptor.finishPermissionRequest(activity, allPermissions, false, callback);
    }
}
