/*
 * Fragment base for pages hosted by MainActivity; it keeps a typed reference to that activity and
 * requires each subclass to name its own tag.
 */
package com.pelmenex.common.base;

import android.content.Context;

import com.pelmenex.module.homepage.activity.MainActivity;

/**
 * VR BaseMainFragment：During PagerAdapter，One different Fragment has
 * different tag.
 */
public abstract class VRBaseMainFragment extends VRBaseFragment {
    private static final String TAG = "VRBaseMainFragment";

    protected MainActivity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // For any other host, the thrown exception is caught at once and its stack trace printed.
        // Attachment still proceeds and mActivity stays null, so subclasses must not assume it is
        // set.
        if (context instanceof MainActivity) {
            this.mActivity = (MainActivity) context;
        } else {
            try {
                throw new Exception("这个fragment不能依附于" + context.getClass().getSimpleName());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Return tag of Fragment
    public abstract String getFragmentTag();

}
