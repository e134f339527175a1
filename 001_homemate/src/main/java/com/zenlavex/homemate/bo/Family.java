/*
 * Holds one family as a user sees it: its id, name, picture, creator and original creator, the
 * user's admin flag, nickname, email, phone and sort order, and a geofence string with several
 * location strings. The static string constants are keys for these fields, and some are spelled
 * differently from the field they name. getAddressWithoutCity is the one method that computes a
 * result: it parses the position JSON into HMAddress with Gson and cuts off everything up to and
 * including the city name. toString prints every field and then appends BaseBo's own toString.
 */
package com.zenlavex.homemate.bo;

import android.text.TextUtils;

import com.google.gson.Gson;

/**
 * 家庭
 */
public class Family extends BaseBo {
    /**
     * Key strings for the fields below. Code that maps keys to fields must use the constant's
     * value, because some values differ from the field names.
     */
    public static final transient String FAMILY_NAME = "familyName";
    public static final transient String PIC = "pic";
    public static final transient String CREATOR = "creator";
    public static final transient String SHOW_INDEX = "showIndex";
    public static final transient String IS_ADMIN = "isAdmin";
    public static final transient String PHONE = "phone";
    public static final transient String EMAIL = "email";
    public static final transient String SEQUENCE = "sequence";
    public static final transient String USER_TYPE = "userType";
    public static final transient String AUTHORITYTYPE = "authorityType";
    /**
     * The key text is nicknameInFamily, while the field it stands for is nickname_in_family.
     */
    public static final transient String NICKNAME_INFAMILY = "nicknameInFamily";
    public static final transient String ORIGINAL_CREATOR = "originalCreator";
    public static final transient String GEOFENCE = "geofence";
    public static final transient String POSITION = "position";
    public static final transient String LONGITUDE = "longitude";
    /**
     * The key text is spelled latotide, and the field it pairs with is named latitide. LATITIDE_N
     * likewise gives latotideN for the field latitideN.
     */
    public static final transient String LATOTIDE = "latotide";
    public static final transient String LONGITUDE_N = "longitudeN";
    public static final transient String LATITIDE_N = "latotideN";
    public static final transient String FAMILYTYPE = "familyType";
    public static final transient String RADIUS = "radius";

    /**
     * A fixed id, so Java serialization keeps accepting stored instances after edits that leave
     * the serialized form unchanged.
     */
    private static final transient long serialVersionUID = -3445452339480598682L;

    public static final int OTHER_FAMILY=0;
    public static final int ZHIJIA365_FAMILY=1;

    /**
     * 显示顺序
     */
    public int showIndex;
    /**
     * 家庭id
     */
    private String familyId;
    /**
     * 家庭图片
     */
    private String pic;
    /**
     * 管理员id
     */
    private String creator;
    /**
     * 家庭名字
     */
    private String familyName;
    /**
     * 家庭里的昵称
     */
    private String nickname_in_family;
    /**
     * 邮箱
     */
    private String email;
    /**
     * 手机号
     */
    private String phone;
    /**
     * 是否是管理员
     */
    private int isAdmin;
    /**
     * 用户id
     */
    private transient String userId;

    /**
     * 用户在家庭中的排序顺序
     */
    private int sequence;

    /**
     * 家庭成员类型
     */
    private int userType;

    /**
     * 最初的creator,即最初的管理员id
     */
    private String originalCreator;

    // 电子围栏配置
    private String geofence;

    // 期望点 json字符串，可解析为 HMAddress
    private String position;
    // 出门的位置
    private String longitude;
    /**
     * Paired with longitude above and stored under the LATOTIDE key.
     */
    private String latitide;
    // 当前时刻位置
    private String longitudeN;
    /**
     * Paired with longitudeN and stored under the LATITIDE_N key.
     */
    private String latitideN;

    /**
     * 家庭类型
     */
    private int familyType;

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    /**
     * userId is transient, so Java serialization and Gson with default settings both leave it out.
     * A Family rebuilt either way has it null until setUserid is called.
     */
    public String getUserid() {
        return userId;
    }

    public void setUserid(String userId) {
        this.userId = userId;
    }

    public int getIsAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(int isAdmin) {
        this.isAdmin = isAdmin;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNickname_in_family() {
        return nickname_in_family;
    }

    public void setNickname_in_family(String nickname_in_family) {
        this.nickname_in_family = nickname_in_family;
    }

    public int getShowIndex() {
        return showIndex;
    }

    /**
     * showIndex is also a public field, so it can be changed directly without passing through this
     * setter.
     */
    public void setShowIndex(int showIndex) {
        this.showIndex = showIndex;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getOriginalCreator() {
        return originalCreator;
    }

    public void setOriginalCreator(String originalCreator) {
        this.originalCreator = originalCreator;
    }

    public String getGeofence() {
        return geofence;
    }

    public void setGeofence(String geofence) {
        this.geofence = geofence;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitide() {
        return latitide;
    }

    public void setLatitide(String latitide) {
        this.latitide = latitide;
    }

    public static String getHomeMateName(Family homeMate) {
        return "TODO";
    }

    public String getLongitudeN() {
        return longitudeN;
    }

    public void setLongitudeN(String longitudeN) {
        this.longitudeN = longitudeN;
    }

    public String getLatitideN() {
        return latitideN;
    }

    public void setLatitideN(String latitideN) {
        this.latitideN = latitideN;
    }

	/**
	 * 获取显示到界面的期望点位置 即去掉城市名之后的地址
	 * @param family 创建的家庭
	 * @return 去掉城市名的地址
	 */
	public static String getAddressWithoutCity(Family family) {
		// Stays "" when position is empty, when Gson yields no object, or when address is null, so
		// callers always get a string and never null.
		String addressNew = "";
		// family must not be null, because a null argument throws NullPointerException here.
		String position = family.getPosition();
		if (!TextUtils.isEmpty(position)) {
			// position must be JSON that Gson can map onto HMAddress. Text that is not valid JSON
			// makes Gson throw, and this method does not catch that exception.
			HMAddress hmAddress = new Gson().fromJson(position, HMAddress.class);
			if (hmAddress != null) {
				final String city = hmAddress.getCity();
				String address = hmAddress.getAddress();
				// Only the first occurrence of city is used. For example, city "Xc" and address
				// "AbXcRoad9" give index 2 and length 2, so the result is substring(4), which is
				// "Road9".
				if (address != null && city != null && address.indexOf(city) >= 0) {// 包含城市名
					try {
						// 获取城市名的下标
						int cityIndex = address.indexOf(city);
						// 城市名的长度
						int cityLength = city.length();
						// 获取去掉城市名之后的地址
						addressNew = address.substring(cityIndex + cityLength);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Falls back to the whole address when the city was not found or the cut left
				// nothing. For example, address "AbXc" with city "Xc" cuts to "", so "AbXc" is
				// returned.
				if (TextUtils.isEmpty(addressNew)) {
					addressNew = address == null ? "" : address;
				}
			}
		}
		return addressNew;
	}

    public int getFamilyType() {
        return familyType;
    }

    public void setFamilyType(int familyType) {
        this.familyType = familyType;
    }

    @Override
    public String toString() {
        // Prints userId even though it is transient, and ends with BaseBo's toString so the
        // inherited fields appear too.
        return "Family{" +
                "showIndex=" + showIndex +
                ", familyId='" + familyId + '\'' +
                ", pic='" + pic + '\'' +
                ", creator='" + creator + '\'' +
                ", familyName='" + familyName + '\'' +
                ", nickname_in_family='" + nickname_in_family + '\'' +
                ", email='" + email + '\'' +
                ", phone='" + phone + '\'' +
                ", isAdmin=" + isAdmin +
                ", userid='" + userId + '\'' +
                ", sequence=" + sequence +
                ", userType=" + userType +
                ", originalCreator='" + originalCreator + '\'' +
                ", geofence='" + geofence + '\'' +
                ", position='" + position + '\'' +
                ", longitude='" + longitude + '\'' +
                ", latitide='" + latitide + '\'' +
                ", longitudeN='" + longitudeN + '\'' +
                ", latitideN='" + latitideN + '\'' +
                ", familyType='" + familyType + '\'' +
                "} " + super.toString();
    }
}
