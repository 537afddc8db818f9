/*
 * Keeps the identity and display data of a content producer as four strings, each settable and
 * readable on its own.
 */
package com.pelmenex.sdk.entity;

/**
 * 作者信息类}
 *
 */

public class SHVRProducerInfo {

    private String userId;
    private String userPic;
    private String nickName;
    private String iconUrl;

    /**
     * The argument order is userId, nickName, userPic, iconUrl, which differs from the field
     * order. All four are Strings, so a mixed-up call still compiles.
     */
    public SHVRProducerInfo(String userId, String nickName, String userPic,
                            String iconUrl) {
        this.userId = userId;
        this.nickName = nickName;
        this.userPic = userPic;
        this.iconUrl = iconUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserPic() {
        return userPic;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }
}
