// Stand-in for WeChat's app-extend message object (not on Maven Central): the extInfo text an
// app attached to a message.
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
    public String extInfo;
}
