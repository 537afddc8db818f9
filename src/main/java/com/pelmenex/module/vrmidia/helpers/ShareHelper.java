/*
 * Sends shares through ShareSDK and reports the outcome through one ShareCallback set beforehand.
 * Every share attaches the same platformListener. It passes completion, error and cancel on to
 * whichever callback is set when the result arrives, and drops them if none is set. Weibo sharing
 * always goes ahead, with parameters chosen by whether isClientValid reports a usable client. For
 * other platforms the FallbackListener is called instead when the client is not valid.
 */
package com.pelmenex.module.vrmidia.helpers;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import java.util.HashMap;

/**
 * 第三方分享
 *
 */
public class ShareHelper {

    private ShareCallback shareCallback;
    private FallbackListener fallbackListener;

    private PlatformActionListener platformListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            if (shareCallback != null) {
                shareCallback.onComplete();
            }
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            if (shareCallback != null) {
                shareCallback.onError();
            }
        }

        @Override
        public void onCancel(Platform platform, int i) {
            if (shareCallback != null) {
                shareCallback.onCancel();
            }
        }
    };

    public void setFallbackListener(FallbackListener listener) {
        this.fallbackListener = listener;
    }

    public void setShareCallback(ShareCallback callback) {
        this.shareCallback = callback;
    }

    public void shareToWeibo(final String text, final String title, final String url, final String image) {
        Platform sinaWeibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        Platform.ShareParams shareParams = new Platform.ShareParams();

        // With a valid client the URL is appended to the text, so "Watch this" plus the URL
        // becomes one string; otherwise the URL goes in its own field.
        if (sinaWeibo.isClientValid()) {
            shareParams.setTitle(title);
            shareParams.setImageUrl(image);
            shareParams.setText(text + url);
        } else {
            // Without a valid client, any stored authorization is removed before sharing.
            if (sinaWeibo.isAuthValid()) {
                sinaWeibo.removeAccount(true);
            }

            shareParams.setTitle(title);
            shareParams.setText(text);
            shareParams.setImageUrl(image);
            shareParams.setUrl(url);
        }

        sinaWeibo.setPlatformActionListener(platformListener);
        sinaWeibo.share(shareParams);

    }

    public void shareToPlatform(String type, String text, String title, String url, String image) {
        Platform.ShareParams shareParams = new Platform.ShareParams();
        Platform platform = ShareSDK.getPlatform(type);

        // The share is sent as a web page. If the client is not valid, onFallback is called
        // directly, so setFallbackListener must have been called before this.
        if (platform.isClientValid()) {
            shareParams.setShareType(Platform.SHARE_WEBPAGE);
            shareParams.setTitle(title);
            shareParams.setUrl(url);
            shareParams.setImageUrl(image);
            shareParams.setText(text);
            platform.setPlatformActionListener(platformListener);
            // 执行图文分享
            platform.share(shareParams);
        } else {
            fallbackListener.onFallback();
        }
    }

    public static interface FallbackListener {
        void onFallback();
    }

    public static interface ShareCallback {
        void onComplete();

        void onError();

        void onCancel();
    }


}
