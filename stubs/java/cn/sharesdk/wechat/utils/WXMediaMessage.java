// Stand-in for the WeChat message type that ShareSDK hands to WechatHandlerActivity (not on
// Maven Central): only the media object the app reads.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
    public IMediaObject mediaObject;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    public interface IMediaObject {
    }
}
