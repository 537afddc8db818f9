/*
 * Base for fragments hosted by MainActivity: each declares whether login is required and its
 * title, may take back presses, and gets a typed reference to the activity on attach.
 */
package com.pelmenex.common.base;

import android.content.Context;

import com.pelmenex.module.homepage.activity.MainActivity;

public abstract class MainFragment extends BaseFragment {

    protected MainActivity mainActivity;

    public abstract boolean isLoginRequired();

    public abstract String getTitle();

    /**
     * Returning false leaves the back press to the activity; subclasses return true when they
     * handled it.
     */
    public boolean handleBackPressed() {
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MainActivity) {
            mainActivity = (MainActivity) context;
        }
        else {
            try {
                // For any other host the exception is thrown and caught at once only to print a
                // stack trace naming the host class; attaching continues and mainActivity stays
                // null.
                throw new Exception("这个fragment不能依附于" + context.getClass().getSimpleName());
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
