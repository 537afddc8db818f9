/*
 * Gives fragments shortcuts to the hosting activity's loading indicator and to network-failure
 * toasts; the loading calls do nothing unless the fragment is attached to a VRBaseActivity.
 */
package com.pelmenex.common.base;

import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;

import com.pelmenex.R;
import com.pelmenex.common.utils.SHVRUtils;

public class BaseFragment extends Fragment {

    public void showLoading() {
        // getActivity() is null while detached, and instanceof is then false, so the call is
        // skipped.
        if (getActivity() instanceof VRBaseActivity) {
            ((VRBaseActivity) getActivity()).showLoading();
        }
    }

    /**
     * 提示网络请求失败
     */
    public final void toastNetError(@StringRes int notEmptyResId) {
        SHVRUtils.toastNetRequestFailed(getContext(), notEmptyResId);
    }

    public void hideLoading() {
        if (getActivity() instanceof VRBaseActivity) {
            ((VRBaseActivity) getActivity()).hideLoading();
        }
    }

    public final void showStateFailed() {
        // Shows the generic state_failed message through the same toast path.
        toastNetError(R.string.state_failed);
    }
}
