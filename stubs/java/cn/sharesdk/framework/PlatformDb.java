// Stand-in for ShareSDK (not on Maven Central): what a platform knows of the signed-in user.
// Filled by Platform.showUser with a local identity, emptied by Platform.removeAccount.
package cn.sharesdk.framework;

import java.util.HashMap;

public class PlatformDb {
    private final HashMap<String, String> values = new HashMap<String, String>();
    private long expiresIn;
    private long authTime;

    public String get(String key) {
        return values.get(key);
    }

    public String getUserId() {
        return values.get("userID");
    }

    public String getUserName() {
        return values.get("nickname");
    }

    public String getUserIcon() {
        return values.get("icon");
    }

    public String getToken() {
        return values.get("token");
    }

    /**
     * How long the token is valid, in seconds from the time it was given (what the app sends on
     * as expires_in).
     */
    public long getExpiresTime() {
        return expiresIn;
    }

    void put(String key, String value) {
        values.put(key, value);
    }

    void setExpiresIn(long seconds, long now) {
        expiresIn = seconds;
        authTime = now;
    }

    boolean isValid(long now) {
        return getToken() != null && now < authTime + expiresIn * 1000;
    }

    void clear() {
        values.clear();
        expiresIn = 0;
        authTime = 0;
    }
}
