/*
 * Keeps the whole query string of a vrmode.cmd URI, undivided, as action type 5. getQuery returns
 * it decoded, or null when the URI has no query.
 */
package com.pelmenex.common.model;

import android.net.Uri;

public class UnityAction extends LaunchAction {

    String actionInfo;

    public UnityAction(Uri uri) {
        super(uri, 5);
        actionInfo=uri.getQuery();
    }

    public String getActionInfo() {
        return actionInfo;
    }

    @Override
    public String toString() {
        return "UnityAction{" +
                "actionInfo='" + actionInfo + '\'' +
                "} " + super.toString();
    }
}
