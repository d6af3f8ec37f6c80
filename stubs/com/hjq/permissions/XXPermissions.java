/*
 * Stand-in for XXPermissions (com.github.getActivity:XXPermissions): if every permission is already
 * granted, onGranted at once; otherwise a headless fragment asks the device, and the callback gets
 * onGranted(all, true) or onDenied(the refused ones, never) as the device answers.
 */
package com.hjq.permissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public final class XXPermissions {

    private final Context mContext;
    private final List<String> mPermissions = new ArrayList<>();

    private XXPermissions(Context context) {
        mContext = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(String... permissions) {
        mPermissions.addAll(Arrays.asList(permissions));
        return this;
    }

    public void request(OnPermissionCallback callback) {
        boolean granted = true;
        for (String p : mPermissions) {
            granted &= ContextCompat.checkSelfPermission(mContext, p) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            callback.onGranted(new ArrayList<>(mPermissions), true);
            return;
        }
        ((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction()
                .add(RequestFragment.of(mPermissions, callback), null)
                .commitAllowingStateLoss();
    }

    /** Asks the device once it is added, reports, then removes itself. */
    public static final class RequestFragment extends Fragment {

        private List<String> mPermissions;
        private OnPermissionCallback mCallback;
        private final ActivityResultLauncher<String[]> mLauncher =
                registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), this::onResult);

        static RequestFragment of(List<String> permissions, OnPermissionCallback callback) {
            RequestFragment fragment = new RequestFragment();
            fragment.mPermissions = new ArrayList<>(permissions);
            fragment.mCallback = callback;
            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (mCallback == null) {
                // Re-created by the system after the request's screen was: nobody waits for it.
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            mLauncher.launch(mPermissions.toArray(new String[0]));
        }

        private void onResult(Map<String, Boolean> result) {
            if (mCallback == null) {
                return;
            }
            List<String> denied = new ArrayList<>();
            boolean never = false;
            for (String p : mPermissions) {
                if (!Boolean.TRUE.equals(result.get(p))) {
                    denied.add(p);
                    never |= !ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), p);
                }
            }
            if (denied.isEmpty()) {
                mCallback.onGranted(new ArrayList<>(mPermissions), true);
            } else {
                // Only the refused permissions are reported when some are granted, unlike
                // XXPermissions, which also calls onGranted with the granted ones and false.
                mCallback.onDenied(denied, never);
            }
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
