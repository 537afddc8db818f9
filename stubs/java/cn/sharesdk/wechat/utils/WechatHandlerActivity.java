// Stand-in for ShareSDK's WechatHandlerActivity (not on Maven Central), the base of the app's
// wxapi/WXEntryActivity, which the WeChat client starts. With no client here, the request is
// read from the starting intent: with the extra EXTRA_EXT_INFO it is a "show this message"
// request carrying an app-extend object with that text (onShowMessageFromWXReq); without it, a
// "get a message" request (onGetMessageFromWXReq). The activity then finishes.
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity {
    public static final String EXTRA_EXT_INFO = "ext_info";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String extInfo = getIntent() != null ? getIntent().getStringExtra(EXTRA_EXT_INFO) : null;
        if (extInfo != null) {
            WXAppExtendObject obj = new WXAppExtendObject();
            obj.extInfo = extInfo;
            onShowMessageFromWXReq(new WXMediaMessage(obj));
        } else {
            onGetMessageFromWXReq(new WXMediaMessage());
        }
        finish();
    }

    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
