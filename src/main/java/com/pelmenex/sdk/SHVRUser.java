/*
 * Exposes user-account operations as native methods on one shared instance: password, third-party,
 * phone and token-based login, logout, verification codes, phone binding, nickname and avatar
 * changes, and device listing and removal. Each operation hands its result to a listener object
 * whose callback does nothing by default, so callers subclass the listener and override the
 * callback. Nested classes carry request data in (login, phone-code and third-party info) and
 * account data out (user, VIP and device info). Integer codes given to constructors become enums
 * through private switch-based lookups, and unknown codes fall back to a fixed default.
 */
package com.pelmenex.sdk;

import com.pelmenex.sdk.common.SHVRResult;

import java.util.List;

/**
 *
 * 负责处理用户相关的操作：登录、注册、更换用户信息等
 */
public class SHVRUser {

	/**
	 * Private, so the holder below creates the only instance and callers must go through
	 * getInstance.
	 */
	private SHVRUser() {
	}

	/**
	 * Holder idiom: this nested class is initialized only when getInstance first reads it, and the
	 * JVM runs class initialization once, so concurrent first calls all receive the same instance.
	 */
	private static class SingletonHolder {

		private final static SHVRUser instance = new SHVRUser();
	}

	/**
	 * 获取SHVRUser单例
	 *
	 * @return
	 */
	public final static SHVRUser getInstance() {
		// The first call triggers SingletonHolder initialization and construction; later calls
		// return the same object.
		return SingletonHolder.instance;
	}

	/**
	 * 登录
	 *
	 * @param loginInfo
	 *            登录信息
	 * @param loginListener
	 *            登录回调
	 */
	public native void passportLogin(SHVRLoginInfo loginInfo, SHVROnLoginListener loginListener);

	/**
	 * 第三方登录
	 *
	 * @param thirdLoginInfo
	 *            第三方登录信息
	 * @param loginListener
	 *            登录回调
	 */
	public native void ThirdLogin(SHVRThirdLoginInfo thirdLoginInfo, SHVROnLoginListener loginListener);

	/**
	 * 手机登录
	 *
	 * @param phoneLoginInfo
	 *            手机登录信息
	 * @param loginListener
	 *            登录回调
	 */
	public native void phoneLogin(SHVRPhoneLoginInfo phoneLoginInfo, SHVROnLoginListener loginListener);

	/**
	 * 退出登录
	 *
	 * @param listener
	 */
	public native void logout(SHVRCommonListener listener);

	/**
	 * 发送手机验证码
	 *
	 * @param phoneCodeInfo
	 *            手机验证码信息
	 * @param listener
	 */
	public native void sendPhoneCode(SHVRPhoneCodeInfo phoneCodeInfo, SHVRSendPhoneCodeListener listener);

	/**
	 * 发送手机解绑验证码
	 *
	 * @param mobile
	 * @param listener
	 */
	public native void phoneSendUnbindMsg(String mobile, SHVRCommonListener listener);

	/**
	 * 发送手机绑定验证码
	 *
	 * @param mobile
	 *            手机号码
	 * @param passport
	 *            用户账号
	 * @param listener
	 */
	public native void phoneSendBindMsg(String mobile, String passport, SHVRCommonListener listener);

	/**
	 * 手机验证
	 *
	 * @param mobile
	 * @param mobileCode
	 * @param listener
	 */
	public native void phoneVerify(String mobile, String mobileCode, SHVRCommonListener listener);

	/**
	 * 修改手机绑定
	 *
	 * @param listener
	 */
	public native void phoneChange(String passport, String pwd, String mobileCode, String newMobile,
			String newMobileCode, SHVRCommonListener listener);

	/**
	 * 手机绑定
	 *
	 * @param listener
	 */
	public native void phoneBind(String passport, String mobile, String mobileCode,
			SHVRCommonListener listener);

	/**
	 * 修改昵称
	 *
	 * @param nickName
	 *            昵称
	 * @param listener
	 */
	public native void modifyNickName(String nickName, SHVRCommonListener listener);

	/**
	 * 上传图片并修改头像
	 *
	 * @param path
	 *            图片地址
	 * @param listener
	 */
	public native void modifyHeaderPic(String path, SHVRModifyHeadPicListener listener);

	/**
	 * 根据当前设置获取验证码图片
	 *
	 * @param listener
	 */
	public native void getCodeImage(SHVROnGetCodeImageListener listener);

	/**
	 * 当前账号是否已经登录
	 */
	public native boolean isLogin();

	/**
	 * 获取保存在本地的UserInfo信息
	 *
	 * @return
	 */
	public native SHVRUserInfo getLocalUserInfo();
	
	/**
	 * 使用本地保存的auth_token自动登录
	 * @param listener 登录回调
	 */
	public native void autoLogin(SHVROnLoginListener listener);
	
	/**
	 * 获取设备列表
	 * @param listener 获取设备回调
	 */
	public native void getDeviceList(SHVROnGetDeviceListListener listener);
	
	/**
	 * 删除设备
	 * @param ID 设备ID
	 * @param listener 回调
	 */
	public native void deleteDevice(long ID, SHVRCommonListener listener);

	/**
	 * One device entry as delivered to SHVROnGetDeviceListListener; its id is a long, the same
	 * type deleteDevice takes as its device ID.
	 */
	public static class SHVRDeviceInfo {
		/**是否为我的设备*/
		private boolean ismy;
		/**设备ID*/
		private long id;
		/**最近一次该设备连接时间*/
		private String time;
		/**设备名称*/
		private String deviceName;
		/**设备MAC地址*/
		private String mfo;

		/**
		 * Assigns the five arguments unchanged with no validation, so null strings are kept as
		 * null.
		 */
		public SHVRDeviceInfo(boolean _ismy, long _id,
				String _time, String _deviceName, String _mfo) {
			ismy = _ismy;
			id = _id;
			time = _time;
			deviceName = _deviceName;
			mfo = _mfo;
		}

		/**
		 * @return 设备名称
		 */
		public String getDeviceName() {
			return deviceName;
		}

		/**
		 * @return 设备ID
		 */
		public long getId() {
			return id;
		}

		/**
		 * @return 设备MAC地址
		 */
		public String getMfo() {
			return mfo;
		}

		/**
		 * @return 最近一次该设备连接时间
		 */
		public String getTime() {
			return time;
		}

		/**
		 * @return 是否为我的设备
		 */
		public boolean ismy() {
			return ismy;
		}

		/**
		 * @param 设置设备名称
		 */
		public void setDeviceName(String _deviceName) {
			deviceName = _deviceName;
		}

		/**
		 * @param 设置设备ID
		 */
		public void setId(long _id) {
			id = _id;
		}

		/**
		 * @param 设置该设备是否属于我的
		 */
		public void setIsmy(boolean _ismy) {
			ismy = _ismy;
		}

		/**
		 * @param 设置设备MAC地址
		 */
		public void setMfo(String _mfo) {
			mfo = _mfo;
		}

		/**
		 * @param 设置最近一次连接时间
		 */
		public void setTime(String _time) {
			time = _time;
		}
	}
	
	/**
	 * 回调
	 */
	public static class SHVRCommonListener {

		/**
		 * Listeners are plain classes rather than interfaces, so callers create an anonymous
		 * subclass and override only the callback they need.
		 */
		public SHVRCommonListener() {
		}

		/**
		 * Empty by default, so a listener that does not override it silently drops the result. It
		 * is the single callback used by logout, the phone send/verify/bind/change calls,
		 * modifyNickName and deleteDevice.
		 */
		public void onSuccess(SHVRResult result) {
		}
	}
	
	/**
	 * 设备列表信息回调
	 */
	public static class SHVROnGetDeviceListListener {

		/**
		 * Receives the device list together with the result; the default body ignores both.
		 */
		public void onGetDeviceList(List<SHVRDeviceInfo> deviceList,
				SHVRResult result) {
		}

	}
	
	/**
	 * 用户信息
	 */
	public static class SHVRUserInfo {

		/**
		 * Numeric user id, filled from the constructor's _id argument.
		 */
		private long uid;// UserCenter Uid
		private String birthday;
		private String nickname;
		private String smallimg;
		/**
		 * Sensitive value; the getter's own doc asks that it not be uploaded, displayed or logged.
		 */
		private String auth_token;// 每个接口调用时都要带上的参数
		/**
		 * Always non-null when built by the constructor, because the int code goes through
		 * SHVRLoginType.getInstance; setU_type can still store null.
		 */
		private SHVRLoginType u_type;// 登录方式
		private boolean is_sso;
		private String email;
		private SHVRGender gender;// 性别
		private String passport;
		private String mobile; // 未绑定手机号时，返回”0”,或者字段为空
		/**
		 * Silver-tier VIP record, kept under this name as it stands; golden below holds the
		 * gold-tier record.
		 */
		private SHVRVipInfo slivery;
		private SHVRVipInfo golden;

		/**
		 * Converts two int codes to enums and stores everything else as given. For example _utype
		 * 33 becomes LoginType_Wechat, while an unlisted code such as 99 becomes
		 * LoginType_Passport. Likewise _gender 2 becomes Gender_Female, and 7 becomes
		 * Gender_Notset. The two VIP objects are stored by reference, not copied.
		 */
		public SHVRUserInfo(long _id, String _birthday, String _nickname, String _smallimg, String _auth_token,
				int _utype, boolean _isSso, String _email, int _gender, String _passport, String _mobile,
				SHVRVipInfo _slivery, SHVRVipInfo _golden) {
			uid = _id;
			birthday = _birthday;
			nickname = _nickname;
			smallimg = _smallimg;
			auth_token = _auth_token;
			// Unknown login codes silently map to LoginType_Passport, so getU_type().getValue()
			// may differ from the original _utype.
			u_type = SHVRLoginType.getInstance(_utype);
			is_sso = _isSso;
			email = _email;
			// Unknown gender codes map to Gender_Notset rather than failing.
			gender = SHVRGender.getInstance(_gender);
			passport = _passport;
			mobile = _mobile;
			slivery = _slivery;
			golden = _golden;
		}

		/**
		 * @return 返回authtoken，属敏感信息，请不要随意上传展示或打印LOG
		 */
		public String getAuth_token() {
			return auth_token;
		}

		public String getBirthday() {
			return birthday;
		}

		public String getEmail() {
			return email;
		}

		public SHVRGender getGender() {
			return gender;
		}

		public SHVRVipInfo getGolden() {
			return golden;
		}

		public String getMobile() {
			return mobile;
		}

		public String getNickname() {
			return nickname;
		}

		public String getPassport() {
			return passport;
		}

		public SHVRVipInfo getSlivery() {
			return slivery;
		}

		public String getSmallimg() {
			return smallimg;
		}

		public SHVRLoginType getU_type() {
			return u_type;
		}

		public long getUid() {
			return uid;
		}

		public boolean is_sso() {
			return is_sso;
		}

		/**
		 * No check is made here; the new token replaces the old one only in this object.
		 */
		public void setAuth_token(String auth_token) {
			this.auth_token = auth_token;
		}

		public void setBirthday(String birthday) {
			this.birthday = birthday;
		}

		public void setEmail(String email) {
			this.email = email;
		}

		/**
		 * Unlike the constructor, which always yields an enum, this setter accepts any value
		 * including null.
		 */
		public void setGender(SHVRGender gender) {
			this.gender = gender;
		}

		public void setGolden(SHVRVipInfo golden) {
			this.golden = golden;
		}

		public void setIs_sso(boolean is_sso) {
			this.is_sso = is_sso;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}

		public void setNickname(String nickname) {
			this.nickname = nickname;
		}

		public void setPassport(String passport) {
			this.passport = passport;
		}

		public void setSlivery(SHVRVipInfo slivery) {
			this.slivery = slivery;
		}

		public void setSmallimg(String smallimg) {
			this.smallimg = smallimg;
		}

		public void setU_type(SHVRLoginType u_type) {
			this.u_type = u_type;
		}

		public void setUid(long uid) {
			this.uid = uid;
		}

	}

	/**
	 * 登录方式
	 */
	public static enum SHVRLoginType {
		/**
		 * The int in parentheses is the code accepted by getInstance and returned by getValue;
		 * codes run 1 and then 31 to 35.
		 */
		LoginType_Passport(1), // 米视账号登录
		LoginType_Sina(31), // 米视微博登录
		LoginType_QQ(32), // 米视QQ登录
		LoginType_Wechat(33), // 米视微信登录
		LoginType_Huawei(34), // 米视华为登录
		LoginType_Xiaomi(35); // 米视小米登录

		/**
		 * The initializer is overwritten by the constructor, so every constant ends up with its
		 * listed code.
		 */
		private int intValue = 0;

		SHVRLoginType(int value) {
			intValue = value;
		}

		/**
		 * Private, yet callable from the enclosing classes because Java lets a top-level class
		 * reach private members of its nested types. The mapping is lossy: any code outside 1 and
		 * 31–35 yields LoginType_Passport, so getInstance(7).getValue() returns 1.
		 */
		private static SHVRLoginType getInstance(int _value) {
			SHVRLoginType value = LoginType_Passport;
			switch (_value) {
			case 1:
				value = SHVRLoginType.LoginType_Passport;
				break;
			case 31:
				value = SHVRLoginType.LoginType_Sina;
				break;
			case 32:
				value = SHVRLoginType.LoginType_QQ;
				break;
			case 33:
				value = SHVRLoginType.LoginType_Wechat;
				break;
			case 34:
				value = SHVRLoginType.LoginType_Huawei;
				break;
			case 35:
				value = SHVRLoginType.LoginType_Xiaomi;
				break;
			default:
				value = SHVRLoginType.LoginType_Passport;
				break;
			}
			return value;
		}

		/**
		 * Returns the code given in the constant's declaration, e.g. 34 for LoginType_Huawei.
		 */
		public int getValue() {
			return intValue;
		}
	}

	/**
	 * 获取验证码图片
	 */
	public static class SHVROnGetCodeImageListener {
		public SHVROnGetCodeImageListener() {
		}

		/**
		 * imgBytes carries the image data for the verification code; the default body ignores it
		 * and the result.
		 */
		public void onGetCodeImage(byte[] imgBytes, SHVRResult result) {
		}
	}

	/**
	 * 发送手机验证码回调
	 */
	public static class SHVRSendPhoneCodeListener {
		/**
		 * Receives an int and the result; the default body does nothing, so override it to react
		 * to sendPhoneCode.
		 */
		public void onSendPhoneCode(int second, SHVRResult result) {
		}
	}

	/**
	 * 修改头像回调
	 */
	public static class SHVRModifyHeadPicListener {
		public SHVRModifyHeadPicListener() {
		}

		/**
		 * Receives a string describing the changed picture and the result; overriding is needed to
		 * observe modifyHeaderPic.
		 */
		public void onModifyHeadPic(String smallPic, SHVRResult result) {
		}
	}

	/**
	 * 登录回调
	 */
	public static class SHVROnLoginListener {

		public SHVROnLoginListener() {
		}

		/**
		 * Shared callback for passportLogin, ThirdLogin, phoneLogin and autoLogin; each passes a
		 * user-info object along with the result.
		 */
		public void onLogin(SHVRUserInfo userInfo, SHVRResult result) {
		}
	}

	/**
	 * VIP类型
	 */
	public static enum SHVRVipType {
		/**
		 * Codes are 0, 1 and 3; there is no constant for 2.
		 */
		VipType_None(0), VipType_Silvery(1), VipType_Golden(3);

		private int intvalue;

		SHVRVipType(int value) {
			intvalue = value;
		}

		/**
		 * Here the default branch does not reassign, so the initial VipType_None is what unknown
		 * codes get. For example getInstance(2) and getInstance(-1) both return VipType_None.
		 */
		private static SHVRVipType getInstance(int _value) {
			SHVRVipType type = VipType_None;
			switch (_value) {
			case 0:
				type = SHVRVipType.VipType_None;
				break;
			case 1:
				type = SHVRVipType.VipType_Silvery;
				break;
			case 3:
				type = SHVRVipType.VipType_Golden;
				break;
			default:
				break;
			}
			return type;
		}

		public int getValue() {
			return intvalue;
		}
	};

	/**
	 * Vip信息
	 */
	public static class SHVRVipInfo {
		/**
		 * Holds the VIP tier as an enum, not a numeric identifier, despite the field name.
		 */
		private SHVRVipType id;
		private String name;
		private String time;
		private String expire_in;

		/**
		 * Argument order differs from field order: time comes before name. Passing them in field
		 * order swaps the two values without any error. The int _id is mapped through
		 * SHVRVipType.getInstance, so unknown tiers become VipType_None.
		 */
		public SHVRVipInfo(int _id, String _time, String _name, String _expire) {
			id = SHVRVipType.getInstance(_id);
			name = _name;
			time = _time;
			expire_in = _expire;
		}

		public String getExpire_in() {
			return expire_in;
		}

		public SHVRVipType getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getTime() {
			return time;
		}

		public void setExpire_in(String expire_in) {
			this.expire_in = expire_in;
		}

		public void setId(SHVRVipType id) {
			this.id = id;
		}

		public void setName(String name) {
			this.name = name;
		}

		public void setTime(String time) {
			this.time = time;
		}

	}

	/**
	 * 性别
	 */
	public static enum SHVRGender {
		/**
		 * Codes 0, 1 and 2; getValue returns them and getInstance maps them back.
		 */
		Gender_Notset(0), Gender_Male(1), Gender_Female(2);

		private int intValue = 0;

		SHVRGender(int _value) {
			intValue = _value;
		}

		/**
		 * Any code other than 1 or 2 yields Gender_Notset, including negative values.
		 */
		private static SHVRGender getInstance(int _value) {
			SHVRGender value = Gender_Notset;
			switch (_value) {
			case 0:
				value = SHVRGender.Gender_Notset;
				break;
			case 1:
				value = SHVRGender.Gender_Male;
				break;
			case 2:
				value = SHVRGender.Gender_Female;
				break;
			default:
				value = SHVRGender.Gender_Notset;
				break;
			}
			return value;
		}

		public int getValue() {
			return intValue;
		}
	}

	/**
	 * 手机登录信息
	 */
	public static class SHVRPhoneLoginInfo {
		/**
		 * Request data for phoneLogin; every field is stored exactly as passed.
		 */
		private String mobile;
		private String pwd;
		private String pic_code;
		private String mobile_code;

		/**
		 * No validation or trimming; nulls are kept.
		 */
		public SHVRPhoneLoginInfo(String _mobile, String _pwd, String _picCode, String _mobileCode) {
			mobile = _mobile;
			pwd = _pwd;
			pic_code = _picCode;
			mobile_code = _mobileCode;
		}

		public String getMobile() {
			return mobile;
		}

		public String getMobile_code() {
			return mobile_code;
		}

		public String getPic_code() {
			return pic_code;
		}

		public String getPwd() {
			return pwd;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}

		public void setMobile_code(String mobile_code) {
			this.mobile_code = mobile_code;
		}

		public void setPic_code(String pic_code) {
			this.pic_code = pic_code;
		}

		public void setPwd(String pwd) {
			this.pwd = pwd;
		}

	}

	/**
	 * 手机验证码类型
	 */
	public static enum SHVRPhoneCodeType {
		/**
		 * Codes 1, 2 and 5 are the only ones getInstance recognizes.
		 */
		PhoneCodeType_Bind(1), // 手机号绑定
		PhoneCodeType_Force(2), // 强制绑定
		PhoneCodeType_Dynamic(5); // 动态密码

		private int intValue = 0;

		SHVRPhoneCodeType(int _value) {
			intValue = _value;
		}

		/**
		 * Unlisted codes such as 3 or 4 map to PhoneCodeType_Bind, the same result as code 1.
		 */
		private static SHVRPhoneCodeType getInstance(int _value) {
			SHVRPhoneCodeType type = PhoneCodeType_Bind;
			switch (_value) {
			case 1:
				type = PhoneCodeType_Bind;
				break;
			case 2:
				type = PhoneCodeType_Force;
				break;
			case 5:
				type = PhoneCodeType_Dynamic;
				break;
			default:
				type = PhoneCodeType_Bind;
				break;
			}
			return type;
		}

		public int getValue() {
			return intValue;
		}
	}

	/**
	 * 登录信息
	 */
	public static class SHVRLoginInfo {
		/**
		 * These empty-string initializers run before the constructor body, which then overwrites
		 * all five fields. A null argument therefore leaves the field null, not empty.
		 */
		private String passport = "";
		private String pwd = "";
		private String mobile = "";
		private String pic_code = "";
		private String mobile_code = "";

		/**
		 * Arguments map to fields in the listed order: passport, pwd, mobile, picture code, mobile
		 * code.
		 */
		public SHVRLoginInfo(String _passport, String _pwd, String _mobile, String _picCode, String _mobileCode) {
			passport = _passport;
			pwd = _pwd;
			mobile = _mobile;
			pic_code = _picCode;
			mobile_code = _mobileCode;
		}

		public String getMobile() {
			return mobile;
		}

		public String getMobile_code() {
			return mobile_code;
		}

		public String getPassport() {
			return passport;
		}

		public String getPic_code() {
			return pic_code;
		}

		public String getPwd() {
			return pwd;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}

		public void setMobile_code(String mobile_code) {
			this.mobile_code = mobile_code;
		}

		public void setPassport(String passport) {
			this.passport = passport;
		}

		public void setPic_code(String pic_code) {
			this.pic_code = pic_code;
		}

		public void setPwd(String pwd) {
			this.pwd = pwd;
		}
	}

	/**
	 * Request data for sendPhoneCode; the verification-code kind is chosen by the int type code.
	 */
	public static class SHVRPhoneCodeInfo {
		private SHVRPhoneCodeType type;
		private String mobile;
		private String pic_code;
		private String passport;
		private long voiceSms;

		/**
		 * The int _type goes through SHVRPhoneCodeType.getInstance, so 5 becomes
		 * PhoneCodeType_Dynamic and an unknown value such as 9 becomes PhoneCodeType_Bind. The
		 * other arguments are stored unchanged.
		 */
		public SHVRPhoneCodeInfo(int _type, String _mobile, String _picCode, String _passport, long _voiceSms) {
			type = SHVRPhoneCodeType.getInstance(_type);
			mobile = _mobile;
			pic_code = _picCode;
			passport = _passport;
			voiceSms = _voiceSms;
		}

		public String getMobile() {
			return mobile;
		}

		public String getPassport() {
			return passport;
		}

		public String getPic_code() {
			return pic_code;
		}

		public SHVRPhoneCodeType getType() {
			return type;
		}

		public long getVoiceSms() {
			return voiceSms;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}

		public void setPassport(String passport) {
			this.passport = passport;
		}

		public void setPic_code(String pic_code) {
			this.pic_code = pic_code;
		}

		/**
		 * Accepts the enum directly, bypassing the int mapping; null is not rejected.
		 */
		public void setType(SHVRPhoneCodeType type) {
			this.type = type;
		}

		public void setVoiceSms(long voiceSms) {
			this.voiceSms = voiceSms;
		}

	}

	/**
	 * Request data for ThirdLogin: provider credentials, an optional mobile to bind, and a
	 * separate bind_ group for account creation.
	 */
	public static class SHVRThirdLoginInfo {
		private SHVRLoginType provider;
		private String openId;
		private String unionid;
		private String token;
		private String nick;
		private String image_url;
		private String expire_time;
		/**
		 * The pic_code and mobile_code fields pair with this mobile; the three bind_ fields form a
		 * separate group.
		 */
		private String mobile;// 若绑定mobile，则其后两参数为空
		private String pic_code;
		private String mobile_code;
		private String bind_mobile; // 创建passport时用到，否则要传为空
		private String bind_pic_code;
		private String bind_mobile_code;

		/**
		 * Parameters follow field order; the last one, _bindMobileCode, fills bind_mobile_code. The
		 * provider arrives as an int and goes through SHVRLoginType.getInstance, so an unknown
		 * provider code is stored as LoginType_Passport.
		 */
		public SHVRThirdLoginInfo(int _provider, String _openId, String _unionId, String _token, String _nick,
				String _imageUrl, String _expire, String _mobile, String _picCode, String _mobileCode,
				String _bindMobile, String _bindPicCode, String _bindMobileCode) {
			provider = SHVRLoginType.getInstance(_provider);
			openId = _openId;
			unionid = _unionId;
			token = _token;
			nick = _nick;
			image_url = _imageUrl;
			expire_time = _expire;
			mobile = _mobile;
			pic_code = _picCode;
			mobile_code = _mobileCode;
			bind_mobile = _bindMobile;
			bind_pic_code = _bindPicCode;
			bind_mobile_code = _bindMobileCode;
		}

		public String getBind_mobile() {
			return bind_mobile;
		}

		public String getBind_mobile_code() {
			return bind_mobile_code;
		}

		public String getBind_pic_code() {
			return bind_pic_code;
		}

		public String getExpire_time() {
			return expire_time;
		}

		public String getImage_url() {
			return image_url;
		}

		public String getMobile() {
			return mobile;
		}

		public String getMobile_code() {
			return mobile_code;
		}

		public String getNick() {
			return nick;
		}

		public String getOpenId() {
			return openId;
		}

		public String getPic_code() {
			return pic_code;
		}

		public SHVRLoginType getProvider() {
			return provider;
		}

		public String getToken() {
			return token;
		}

		public String getUnionid() {
			return unionid;
		}

		/**
		 * 创建passport时用到，否则要传为空
		 */
		public void setBind_mobile(String bind_mobile) {
			this.bind_mobile = bind_mobile;
		}

		public void setBind_mobile_code(String bind_mobile_code) {
			this.bind_mobile_code = bind_mobile_code;
		}

		public void setBind_pic_code(String bind_pic_code) {
			this.bind_pic_code = bind_pic_code;
		}

		public void setExpire_time(String expire_time) {
			this.expire_time = expire_time;
		}

		public void setImage_url(String image_url) {
			this.image_url = image_url;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}

		public void setMobile_code(String mobile_code) {
			this.mobile_code = mobile_code;
		}

		public void setNick(String nick) {
			this.nick = nick;
		}

		public void setOpenId(String openId) {
			this.openId = openId;
		}

		public void setPic_code(String pic_code) {
			this.pic_code = pic_code;
		}

		/**
		 * Accepts any enum value including null, whereas the constructor's int mapping always
		 * produces a constant.
		 */
		public void setProvider(SHVRLoginType provider) {
			this.provider = provider;
		}

		public void setToken(String token) {
			this.token = token;
		}

		public void setUnionid(String unionid) {
			this.unionid = unionid;
		}
	}

}
