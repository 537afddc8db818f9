/*
 * Base fragment whose progress and loading helpers forward to the host activity when it is a
 * VRBaseActivity. Its toast helpers report failed network requests through SHVRUtils.
 */
package com.pelmenex.common.base;

import android.support.v4.app.Fragment;

import com.pelmenex.R;
import com.pelmenex.common.utils.SHVRUtils;

/**
 * BaseFragment
 */
public class VRBaseFragment extends Fragment {
    public VRBaseFragment() {
    }

    // 显示进度条
    public void showProgressDialog(String message) {
        // When the fragment is detached, getActivity returns null, instanceof is false and the
        // call is skipped; any other host type is skipped the same way.
        if (getActivity() instanceof VRBaseActivity)
            ((VRBaseActivity) getActivity()).showProgress(message);
    }

    public void showProgressDialog(int resId) {
        if (getActivity() instanceof VRBaseActivity)
            ((VRBaseActivity) getActivity()).showProgress(getString(resId));
    }

    // 关闭进度条
    public void dismissProgressDialog() {
        if (getActivity() instanceof VRBaseActivity)
            ((VRBaseActivity) getActivity()).hideProgress();
    }

    public void showLoadingAnim() {
        if (getActivity() instanceof VRBaseActivity)
            ((VRBaseActivity) getActivity()).showLoading();
    }

    public void hideLoadingAnim() {
        if (getActivity() instanceof VRBaseActivity)
            ((VRBaseActivity) getActivity()).hideLoading();
    }

    public final void toastNetRequestFailed(String hint){
        SHVRUtils.toastNetRequestFailed(getContext(), hint);
    }

    public final void toastNetRequestFailed(int hintResId){
        SHVRUtils.toastNetRequestFailed(getContext(), hintResId);
    }

    /**
     * Falls back to the generic R.string.state_failed message.
     */
    public final void toastNetRequestFailed(){
        toastNetRequestFailed(R.string.state_failed);
    }
}
