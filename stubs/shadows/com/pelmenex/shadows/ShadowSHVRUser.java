package com.pelmenex.shadows;

import com.pelmenex.sdk.SHVRUser;
import com.pelmenex.sdk.common.SHVRResult;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * Plain stand-in for the sign-in part of the SDK's native library (the maker's user service,
 * com.pelmenex.sdk.SHVRUser). Seed accounts come from the catalog. Rules:
 * - passport login: unknown passport or wrong password fails with a readable text; an account
 *   marked checkPhone answers CHECK_PHONE until the login carries the SMS code sent to its mobile;
 * - phone login: the SMS code sent to the number is required; a number of no account answers
 *   SET_SECRET without a password, and with one opens an account for it;
 * - third-party login: a known identity signs in; a new one answers BIND_PHONE until the login
 *   carries a bind_mobile with its SMS code, which links it (to the account of that number, or a
 *   new one);
 * - getCodeImage draws a 4-digit picture code (a real PNG); sending an SMS/voice code needs it.
 *   Codes "sent" are printed to System.out and readable through lastPicCode() / lastSmsCode().
 * The signed-in user lasts for the run; logout ends it.
 */
@Implements(className = "com.pelmenex.sdk.SHVRUser", isInAndroidSdk = false)
public class ShadowSHVRUser {

    static final class Account {
        long uid;
        String passport, pwd, mobile, nickname, smallimg = "";
        boolean checkPhone, thirdParty;
    }

    private static final Random random = new Random();
    private static final Map<String, Account> accounts = new LinkedHashMap<>();
    private static final Map<String, String> identities = new HashMap<>(); // provider:openId -> passport
    private static final Map<String, String> smsCodes = new HashMap<>(); // mobile -> last code sent
    private static String picCode;
    private static String lastSmsCode;
    private static Account current;
    private static String token;

    static {
        reset();
    }

    public static void reset() {
        accounts.clear();
        identities.clear();
        smsCodes.clear();
        picCode = null;
        lastSmsCode = null;
        current = null;
        JSONArray seeds = Catalog.data.optJSONArray("accounts");
        for (int i = 0; i < seeds.length(); i++) {
            JSONObject s = seeds.optJSONObject(i);
            Account a = add(s.optString("passport"), s.optString("pwd"), s.optString("mobile"), s.optString("nickname"));
            a.checkPhone = s.optBoolean("checkPhone");
        }
    }

    private static Account add(String passport, String pwd, String mobile, String nickname) {
        Account a = new Account();
        a.uid = 10001 + accounts.size();
        a.passport = passport;
        a.pwd = pwd;
        a.mobile = mobile;
        a.nickname = nickname;
        accounts.put(passport, a);
        return a;
    }

    private static Account byMobile(String mobile) {
        for (Account a : accounts.values()) {
            if (!a.mobile.isEmpty() && a.mobile.equals(mobile)) {
                return a;
            }
        }
        return null;
    }

    // ---- what a test can read ----

    /** Passport of the signed-in user, or null. */
    public static String currentPassport() {
        return current == null ? null : current.passport;
    }

    public static String lastPicCode() {
        return picCode;
    }

    public static String lastSmsCode() {
        return lastSmsCode;
    }

    // ---- results ----

    private static SHVRResult result(SHVRResult.SHVRResultState state, String desc) {
        return new SHVRResult(state, desc);
    }

    private static SHVRUser.SHVRUserInfo info(Account a) {
        SHVRUser.SHVRVipInfo none = new SHVRUser.SHVRVipInfo(0, "", "", "");
        return new SHVRUser.SHVRUserInfo(a.uid, "", a.nickname, a.smallimg, a == current ? token : "",
                a.thirdParty ? SHVRUser.SHVRLoginType.LoginType_Wechat.getValue() : SHVRUser.SHVRLoginType.LoginType_Passport.getValue(),
                false, "", 0, a.passport, a.mobile, none, none);
    }

    private static void signIn(Account a, final SHVRUser.SHVROnLoginListener listener) {
        current = a;
        token = UUID.randomUUID().toString();
        final SHVRUser.SHVRUserInfo info = info(a);
        ShadowSHVRApp.later(() -> listener.onLogin(info, Catalog.ok()));
    }

    private static void answer(final SHVRUser.SHVROnLoginListener listener, final SHVRUser.SHVRUserInfo info, final SHVRResult result) {
        ShadowSHVRApp.later(() -> listener.onLogin(info, result));
    }

    private static void answer(final SHVRUser.SHVRCommonListener listener, final SHVRResult result) {
        ShadowSHVRApp.later(() -> listener.onSuccess(result));
    }

    private static boolean codeOk(String mobile, String code) {
        return mobile != null && code != null && !code.isEmpty() && code.equals(smsCodes.get(mobile));
    }

    // ---- sign in and out ----

    @Implementation
    protected void passportLogin(SHVRUser.SHVRLoginInfo loginInfo, SHVRUser.SHVROnLoginListener listener) {
        Account a = accounts.get(loginInfo.getPassport());
        if (a == null) {
            answer(listener, null, Catalog.fail("No account " + loginInfo.getPassport()));
        } else if (!a.pwd.equals(loginInfo.getPwd())) {
            answer(listener, null, Catalog.fail("Wrong password"));
        } else if (a.checkPhone && isEmpty(loginInfo.getMobile_code())) {
            answer(listener, info(a), result(SHVRResult.SHVRResultState.SHVRResultState_CHECK_PHONE, "Confirm your phone number"));
        } else if (a.checkPhone && !codeOk(a.mobile, loginInfo.getMobile_code())) {
            answer(listener, null, Catalog.fail("Wrong SMS code"));
        } else {
            a.checkPhone = false;
            signIn(a, listener);
        }
    }

    @Implementation
    protected void phoneLogin(SHVRUser.SHVRPhoneLoginInfo phoneLoginInfo, SHVRUser.SHVROnLoginListener listener) {
        String mobile = phoneLoginInfo.getMobile();
        Account a = byMobile(mobile);
        if (!codeOk(mobile, phoneLoginInfo.getMobile_code())) {
            answer(listener, null, Catalog.fail("Wrong SMS code"));
        } else if (a != null) {
            signIn(a, listener);
        } else if (isEmpty(phoneLoginInfo.getPwd())) {
            answer(listener, null, result(SHVRResult.SHVRResultState.SHVRResultState_SET_SECRET, "Set a password for your new account"));
        } else {
            signIn(add(mobile, phoneLoginInfo.getPwd(), mobile, mobile), listener);
        }
    }

    @Implementation
    protected void ThirdLogin(SHVRUser.SHVRThirdLoginInfo info, SHVRUser.SHVROnLoginListener listener) {
        String identity = info.getProvider().getValue() + ":" + info.getOpenId();
        Account a = accounts.get(identities.get(identity));
        if (a != null) {
            if (a.checkPhone && !codeOk(a.mobile, info.getMobile_code())) {
                answer(listener, info(a), result(SHVRResult.SHVRResultState.SHVRResultState_CHECK_PHONE, "Confirm your phone number"));
            } else {
                a.checkPhone = false;
                signIn(a, listener);
            }
            return;
        }
        String mobile = info.getBind_mobile();
        if (isEmpty(mobile)) {
            Account pending = new Account();
            pending.passport = "wx_" + info.getOpenId();
            pending.nickname = info.getNick();
            pending.mobile = "";
            pending.thirdParty = true;
            answer(listener, info(pending), result(SHVRResult.SHVRResultState.SHVRResultState_BIND_PHONE, "Bind a phone number"));
        } else if (!codeOk(mobile, info.getBind_mobile_code())) {
            answer(listener, null, Catalog.fail("Wrong SMS code"));
        } else {
            a = byMobile(mobile);
            if (a == null) {
                a = add("wx_" + info.getOpenId(), "", mobile, info.getNick());
                a.smallimg = info.getImage_url() == null ? "" : info.getImage_url();
                a.thirdParty = true;
            }
            identities.put(identity, a.passport);
            signIn(a, listener);
        }
    }

    @Implementation
    protected void autoLogin(SHVRUser.SHVROnLoginListener listener) {
        if (current != null) {
            signIn(current, listener);
        } else {
            answer(listener, null, Catalog.fail("Not signed in"));
        }
    }

    @Implementation
    protected void logout(SHVRUser.SHVRCommonListener listener) {
        current = null;
        token = null;
        answer(listener, Catalog.ok());
    }

    @Implementation
    protected boolean isLogin() {
        return current != null;
    }

    /** The signed-in user's info, or null when nobody is signed in. */
    @Implementation
    protected SHVRUser.SHVRUserInfo getLocalUserInfo() {
        return current == null ? null : info(current);
    }

    // ---- codes ----

    /** 3x5 dot shapes of the digits 0-9, rows top to bottom. */
    private static final String[] DIGITS = {"111101101101111", "010110010010111", "111001111100111", "111001111001111",
            "101101111001001", "111100111001111", "111100111101111", "111001010010010", "111101111101111", "111101111001111"};

    @Implementation
    protected void getCodeImage(final SHVRUser.SHVROnGetCodeImageListener listener) {
        picCode = String.format("%04d", random.nextInt(10000));
        System.out.println("[sdk stand-in] picture code: " + picCode);
        int scale = 4;
        BufferedImage image = new BufferedImage(4 * 4 * scale + scale, 7 * scale, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                int digit = (x / scale - 1) / 4, col = (x / scale - 1) % 4, row = y / scale - 1;
                boolean dot = x >= scale && col < 3 && row >= 0 && row < 5 && digit < 4
                        && DIGITS[picCode.charAt(digit) - '0'].charAt(row * 3 + col) == '1';
                image.setRGB(x, y, dot ? 0x203060 : 0xE8ECF0);
            }
        }
        final byte[] png;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            png = out.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        ShadowSHVRApp.later(() -> listener.onGetCodeImage(png, Catalog.ok()));
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static String sendCode(String mobile, boolean voice) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        lastSmsCode = code;
        System.out.println("[sdk stand-in] " + (voice ? "voice" : "SMS") + " code for " + mobile + ": " + code);
        return code;
    }

    /**
     * Needs the current picture code. Answers 1 (offer a voice call) when an SMS code was already
     * sent to that number in this run, else 0.
     */
    @Implementation
    protected void sendPhoneCode(SHVRUser.SHVRPhoneCodeInfo phoneCodeInfo, final SHVRUser.SHVRSendPhoneCodeListener listener) {
        String mobile = phoneCodeInfo.getMobile();
        final SHVRResult result;
        int type = 0;
        if (isEmpty(mobile)) {
            result = Catalog.fail("Enter a phone number");
        } else if (picCode == null || !picCode.equals(phoneCodeInfo.getPic_code())) {
            result = Catalog.fail("Wrong picture code");
        } else {
            type = phoneCodeInfo.getVoiceSms() == 0 && smsCodes.containsKey(mobile) ? 1 : 0;
            sendCode(mobile, phoneCodeInfo.getVoiceSms() != 0);
            result = Catalog.ok();
        }
        final int sendType = type;
        ShadowSHVRApp.later(() -> listener.onSendPhoneCode(sendType, result));
    }

    @Implementation
    protected void phoneSendBindMsg(String mobile, String passport, SHVRUser.SHVRCommonListener listener) {
        Account owner = byMobile(mobile);
        if (isEmpty(mobile)) {
            answer(listener, Catalog.fail("Enter a phone number"));
        } else if (!accounts.containsKey(passport)) {
            answer(listener, Catalog.fail("No account " + passport));
        } else if (owner != null && !owner.passport.equals(passport)) {
            answer(listener, Catalog.fail("This number is bound to another account"));
        } else {
            sendCode(mobile, false);
            answer(listener, Catalog.ok());
        }
    }

    @Implementation
    protected void phoneBind(String passport, String mobile, String mobileCode, SHVRUser.SHVRCommonListener listener) {
        Account a = accounts.get(passport);
        Account owner = byMobile(mobile);
        if (a == null) {
            answer(listener, Catalog.fail("No account " + passport));
        } else if (owner != null && owner != a) {
            answer(listener, Catalog.fail("This number is bound to another account"));
        } else if (!codeOk(mobile, mobileCode)) {
            answer(listener, Catalog.fail("Wrong SMS code"));
        } else {
            a.mobile = mobile;
            answer(listener, Catalog.ok());
        }
    }

    // ---- profile ----

    @Implementation
    protected void modifyNickName(String nickName, SHVRUser.SHVRCommonListener listener) {
        if (current == null) {
            answer(listener, Catalog.fail("Not signed in"));
        } else if (nickName == null || nickName.trim().isEmpty()) {
            answer(listener, Catalog.fail("The nickname must not be empty"));
        } else {
            current.nickname = nickName.trim();
            answer(listener, Catalog.ok());
        }
    }

    /** Keeps a copy of the picture (the caller deletes its file) and makes it the avatar. */
    @Implementation
    protected void modifyHeaderPic(String path, final SHVRUser.SHVRModifyHeadPicListener listener) {
        File source = path == null ? null : new File(path);
        if (current == null || source == null || !source.isFile()) {
            ShadowSHVRApp.later(() -> listener.onModifyHeadPic(null, Catalog.fail(current == null ? "Not signed in" : "No picture at " + path)));
            return;
        }
        try {
            File copy = File.createTempFile("avatar_" + current.uid + "_", ".jpg");
            Files.copy(source.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
            copy.deleteOnExit();
            current.smallimg = "file://" + copy.getAbsolutePath();
        } catch (Exception e) {
            ShadowSHVRApp.later(() -> listener.onModifyHeadPic(null, Catalog.fail("Upload failed")));
            return;
        }
        final String url = current.smallimg;
        ShadowSHVRApp.later(() -> listener.onModifyHeadPic(url, Catalog.ok()));
    }
}
