/*
 * Names the string keys used to put and read values, grouped by the existing comments into
 * passed-parameter keys, request keys and server-response keys. The class has no state and
 * declares no methods; every field is a public static final String compile-time constant, so Java
 * copies each literal into the classes that use it, and a changed value takes effect there only
 * after they are recompiled. Many constants share one string, so different names can still read
 * and write the same entry. Keys are matched exactly, so case, underscores, hyphens and brackets
 * all count.
 */
package com.solvemex.cardclientnew.params;

/**
 * Bundle intent固定参数key. <br/>
 */

public class BundleKey {
    /**
     * Each KEY_BUNDLE_ constant holds only the literal key text; the prefix is not part of the
     * value, so KEY_BUNDLE_PACKAGES is just packages.
     */
    public static final String KEY_BUNDLE_PACKAGES = "packages";
    /**
     * Same string as KEY_QTY, so a value stored under either constant is read back under the
     * other.
     */
    public static final String KEY_BUNDLE_QTY = "qty";
    /**
     * Shares title with KEY_TITLE and KEY_BAIDU_TITLE; all three are interchangeable as keys.
     */
    public static final String KEY_BUNDLE_TITLE = "title";
    public static final String KEY_BUNDLE_COUPON = "coupon";

    public static final String KEY_BUNDLE_ITEM = "item";
    public static final String KEY_BUNDLE_URI = "uri";
    public static final String KEY_BUNDLE_PRODUCT = "pruduct";
    public static final String KEY_BUNDLE_ROLE = "role";
    /**
     * Same string as KEY_ID, so either name reaches the same entry.
     */
    public static final String KEY_BUNDLE_ID = "id";
    public static final String KEY_BUNDLE_VIP = "vip";
    public static final String KEY_BUNDLE_GOODS = "goods";
    /**
     * Plural exchanges, distinct from exchange_id further down; the two keys never collide.
     */
    public static final String KEY_BUNDLE_EXCHANGE = "exchanges";
    /**
     * The value store_shop differs from KEY_STORE (store) and KEY_STORE_ID (store_id), so these
     * three address separate entries.
     */
    public static final String KEY_BUNDLE_STORE = "store_shop";
    public static final String KEY_BUNDLE_RECHARGE = "recharges";
    /**
     * Shares source with KEY_PAY_SOURCE.
     */
    public static final String KEY_BUNDLE_SOURCE = "source";
    /**
     * Shares price with KEY_PRODUCT_PRICE.
     */
    public static final String KEY_BUNDLE_PRICE = "price";
    /**
     * Also the value of KEY_BUNDLE_OREDER on the next line.
     */
    public static final String KEY_BUNDLE_ORDER = "order";
    /**
     * Holds the same order string as KEY_BUNDLE_ORDER, so switching between the two names changes
     * nothing at run time.
     */
    public static final String KEY_BUNDLE_OREDER = "order";
    public static final String KEY_BUNDLE_STAFF = "staff";
    /**
     * type is also the value of KEY_TYPE, KEY_BAIDU_TYPE and KEY_PACKAGES_TYPE; putting two of
     * these into one map keeps only the last value written.
     */
    public static final String KEY_BUNDLE_TYPE = "type";
    /**
     * The value is store_id, the same as KEY_STORE_ID, whatever the name suggests.
     */
    public static final String KEY_BUNDLE_VIPSTORE = "store_id";
    /**
     * The value is vip_id, the same as KEY_VIP_ID.
     */
    public static final String KEY_BUNDLE_VIPINTEGRAL = "vip_id";
    public static final String KEY_BUNDLE_VIPORDER = "viporder";
    /**
     * card_types is plural and distinct from cardtype_id and cardtype_ids further down.
     */
    public static final String KEY_BUNDLE_CARDTYPE = "card_types";
    /**
     * Same card_info string as KEY_CARD_INFO.
     */
    public static final String KEY_BUNDLE_CARDINFO = "card_info";
    public static final String KEY_BUNDLE_CARDCONTENT = "card_content";
    public static final String KEY_BUNDLE_CODE = "code";

    public static final String KEY_BUNDLE_FEEDBACK = "feedbacks";
    /**
     * The web_ prefixed keys do not collide with the bare title and url keys elsewhere in this
     * class.
     */
    public static final String KEY_BUNDLE_WEBTITLE = "web_title";
    public static final String KEY_BUNDLE_URL = "web_url";
    /**
     * Lacks the BUNDLE infix in its name but sits among the passed-parameter keys; the name has no
     * effect on the value.
     */
    public static final String KEY_AVGPAY = "avgpay";
    /**
     * Plural shop_ids, distinct from shop_id under KEY_BUNDLE_SHOPID.
     */
    public static final String KEY_BUNDLE_SHOPIDS = "shop_ids";
    /**
     * 扫描二维码传递的参数
     */
    public static final String KEY_BUNDLE_STATUS = "status";
    // 1. 优惠券类型
    public static final String KEY_BUDLE_CONPON = "conpon_type";
    /**
     * cardtype_id is singular, while KEY_PACKAGES_CARDTYPE_IDS uses cardtype_ids; they are
     * separate entries.
     */
    public static final String KEY_BUDLE_CARDTYPE = "cardtype_id";
    public static final String KEY_BUDLE_CARDID = "card_id";
    // 2.二维码类型
    public static final String KEY_BUNDLE_BDCODE = "bdcode";

    /**
     * 转赠券当有转赠的好友的时候传递
     */
    public static final String KEY_BUNDLE_ENORDER = "en_ordersn";
    public static final String KEY_BUNDLE_ACTIVE = "active";
    /**
     * 会员领取优惠券
     */
    public static final String KEY_BUNDLE_STORENAME = "store_name";
    /**
     * Same unit string as KEY_GOODS_UNIT.
     */
    public static final String KEY_BUNDLE_UNIT = "unit";
    /**
     * Singular shop_id, separate from shop_ids and from both storeid and store_id.
     */
    public static final String KEY_BUNDLE_SHOPID = "shop_id";
    public static final String KEY_BUNDLE_SHOPNAME = "shop_name";
    public static final String KEY_BUNDLE_SHOPTEL = "shop_tel";
    public static final String KEY_BUNDLE_SHOPADDRESS = "shop_address";

    /**
     * 请求接口参数key常量定义
     */

    /**
     * api参数
     */
    public static final String KEY_API = "api_key";
    /**
     * Uses a hyphen where most keys use underscores, so api_version would not match it.
     */
    public static final String KEY_API_VERSION = "api-version";
    /**
     * Capitalised Device; matching is case-sensitive, so device would not find it.
     */
    public static final String KEY_DEVICE = "Device";
    /**
     * 区域位置
     */
    public static final String KEY_LOCATION_LNG = "location_lng";
    public static final String KEY_LOCATION_LAT = "location_lat";
    /**
     * Post 通用参数
     */
    public static final String KEY_PAGE = "page";
    /**
     * 具体请求接口参数key
     */
    public static final String KEY_USEINTEGRAL = "useintegral";
    /**
     * Same items_json string as KEY_PAY_ITEMS_JSON.
     */
    public static final String KEY_ITEM_JSON = "items_json";

    /**
     * orderInfo接口参数
     */
    public static final String KEY_BUNDLE_CAPTURE = "capture";
    public static final String KEY_BUNDLE_PATH = "path";
    /**
     * Holds last_user, shared with KEY_LAST_USER and KEY_PRODUCT_LASTUSER.
     */
    public static final String KEY_GOODS_USERID = "last_user";
    /**
     * end_time is also the value of KEY_PRODUCT_ENDTIME and KEY_END_TIME.
     */
    public static final String KEY_GOODS_ENDTIME = "end_time";
    /**
     * The goods_ keys here and the product_ keys further down are distinct strings, except that
     * last_user, start_time and end_time are shared by both groups.
     */
    public static final String KEY_GOODS_INTEGRAL = "goods_integral";
    public static final String KEY_GOODS_NAME = "goods_name";
    public static final String KEY_GOODS_ID = "goods_id";
    public static final String KEY_GOODS_PRICE = "goods_price";
    public static final String KEY_GOODS_DESC = "goods_desc";
    /**
     * userInfo接口参数
     */
    public static final String KEY_VERIFYCODE = "VerifyCode";
    public static final String KEY_RESULT = "result";
    /**
     * 赠送的余额
     */
    public static final String KEY_REDPACKAGE_MONEY = "redpackage_money";
    /**
     * Same start_time string as KEY_PRODUCT_STARTTIME.
     */
    public static final String KEY_GOODS_STARTTIME = "start_time";
    public static final String KEY_POINT_MONEY = "point_money";
    public static final String KEY_DISCOUNT_MONEY = "discount_money";
    public static final String KEY_MEMBER_ID = "member_id";
    /**
     * Repeats card_info from KEY_BUNDLE_CARDINFO.
     */
    public static final String KEY_CARD_INFO = "card_info";
    public static final String KEY_PROFILE_PICTURE = "profile_picture";
    public static final String KEY_TICKET_FACE_MONEY = "ticket_face_money";
    public static final String KEY_TICKET_ID = "ticket_id";
    public static final String KEY_CARD_COUNT = "card_count";
    /**
     * storeid has no underscore and is a separate key from store_id.
     */
    public static final String KEY_STOREID = "storeid";

    /**
     * Bare url, distinct from web_url in KEY_BUNDLE_URL.
     */
    public static final String KEY_URL = "url";
    /**
     * Same image string as KEY_BUNDLE_IMAGE.
     */
    public static final String KEY_IMAGE = "image";
    /**
     * 登录参数定义
     */
    public static final String KEY_PASSWORD = "pwd";
    /**
     * pwd is also the value of KEY_PWD further down.
     */
    public static final String KEY_UID = "uid";
    public static final String KEY_CITY_ID = "city_id";

    /**
     * 验证用参数定义 version
     */
    public static final String KEY_VERSION = "version";
    public static final String KEY_OS = "os";
    public static final String KEY_CHARSET = "charset";
    /**
     * Lowercase token differs from deviceToken in KEY_DEVICE_TOKEN, so the two never share an
     * entry.
     */
    public static final String KEY_TOKEN = "token";
    public static final String KEY_DEBUG = "debug";

    /**
     * 服务端返回key
     */
    public static final String KEY_LOG = "log";

    /**
     * ErrorMessage, like SuccessMessage and Status below, starts with a capital letter, so a
     * lowercase lookup would not match it.
     */
    public static final String KEY_PAY_ERRORMESSAGE = "ErrorMessage";
    public static final String KEY_CONTENT = "content";
    /**
     * Also unit, identical to KEY_BUNDLE_UNIT.
     */
    public static final String KEY_GOODS_UNIT = "unit";

    /**
     * 会员参数中的别名
     */
    public static final String KEY_LAST_USER = "last_user";

    public static final String KEY_STORE = "store";
    /**
     * Same bdcode string as KEY_BUNDLE_BDCODE.
     */
    public static final String KEY_BDCODE = "bdcode";
    public static final String KEY_ORDER_TYPE = "order_type";
    public static final String KEY_PRODUCT_STARTTIME = "start_time";
    public static final String KEY_PRODUCT_ID = "product_id";
    /**
     * The bare word price, shared with KEY_BUNDLE_PRICE, not goods_price.
     */
    public static final String KEY_PRODUCT_PRICE = "price";
    /**
     * The value is integral, distinct from goods_integral.
     */
    public static final String KEY_PRODUCT_IMTEGRAL = "integral";
    /**
     * Third constant holding last_user.
     */
    public static final String KEY_PRODUCT_LASTUSER = "last_user";
    public static final String KEY_PRODUCT_DESC = "product_desc";
    public static final String KEY_PRODUCT_ADDUSER = "add_user";
    public static final String KEY_PRODUCT_NAME = "product_name";
    /**
     * end_time again; see KEY_GOODS_ENDTIME.
     */
    public static final String KEY_PRODUCT_ENDTIME = "end_time";
    /**
     * 订单参数
     */

    public static final String KEY_QTY = "qty";
    /**
     * card参数
     */
    public static final String KEY_CARD = "card";

    /**
     * pay同意参数
     */
    public static final String KEY_PAY_ORDERID = "orderid";
    /**
     * pay同意参数
     */
    public static final String KEY_PAY_SOURCE = "source";
    /**
     * pay同意参数
     */
    public static final String KEY_PAY_PACKAGENAME = "packagename";
    /**
     * pay同意参数
     */
    public static final String KEY_PAY_NAME = "pay_name";
    /**
     * pay同意参数
     */
    public static final String KEY_PAY_MONEY = "pay_money";
    /**
     * pay同意参数
     */
    public static final String KEY_PAY_ID = "pay_id";
    /**
     * pay同意参数(使用微信时的参数)
     */
    public static final String KEY_PAY_ORDERSTRING = "order_string";
    /**
     * prepay_id is its own key and shares no value with order_string or orderid.
     */
    public static final String KEY_PAY_PREPAYID = "prepay_id";
    /**
     * pay同意参数(使用农信通支付时的参数)
     */
    public static final String KEY_PAY_PAYEDMONEY = "payedmoney";
    /**
     * pays_json differs from packages_json and items_json; the three are separate entries.
     */
    public static final String KEY_PAYS_JSON = "pays_json";
    /**
     * Third name for items_json together with KEY_ITEM_JSON.
     */
    public static final String KEY_PAY_ITEMS_JSON = "items_json";
    public static final String KEY_PAY_GIFTMONEY = "giftmoney";
    /**
     * Capitalised like ErrorMessage; the case must match exactly.
     */
    public static final String KEY_PAY_SUCCESSMESSAGE = "SuccessMessage";
    /**
     * pay同意参数
     */
    public static final String KEY_PAY_STATUS = "Status";
    public static final String KEY_ACTIVITY_ID = "activity_id";
    public static final String KEY_ACTIVITY_STATUS = "activity_status";

    public static final String KEY_USER_COUNT = "user_count";

    /**
     * 客户端是否接收客户端推荐的信息
     */
    public static final String KEY_IS_SHOW = "is_show";
    /**
     * viplogin
     */
    public static final String KEY_IS_VIPUPDATE = "is_vipupdate";
    public static final String KEY_ACCOUNT = "account";
    public static final String KEY_BACKID = "back_id";
    public static final String KEY_BUNDLE_BINDINFO = "bind_info";
    public static final String KEY_CLOSE_TIME = "close_time";
    /**
     * oldpwd, oldphone and newphone carry no underscores, unlike most keys here, so old_pwd would
     * not match.
     */
    public static final String KEY_OLD_PWD = "oldpwd";
    public static final String KEY_OLD_PHONE = "oldphone";
    public static final String KEY_NEW_PHONE = "newphone";
    public static final String KEY_LOGIN_SMS = "loginsms";
    /**
     * device_info differs from both Device and deviceToken.
     */
    public static final String KEY_DEVICE_INFO = "device_info";

    /**
     * 报名及领取优惠券类
     */
    public static final String KEY_IMAGE_ID = "image_id";
    /**
     * Another constant whose value is type.
     */
    public static final String KEY_TYPE = "type";

    /**
     * 通用Bundle key 定义
     */
    public static final String KEY_ID = "id";
    /**
     * title again, the same entry as KEY_BUNDLE_TITLE.
     */
    public static final String KEY_TITLE = "title";
    /**
     * 会员参数key定义
     */
    public static final String KEY_NAME = "name";
    public static final String KEY_PHONE = "phone";
    public static final String KEY_ROLE_ID = "role_id";
    public static final String KEY_ROLE_NAME = "role_name";
    public static final String KEY_ORDER_ID = "order_id";
    public static final String KEY_TYPE_NAME = "type_name";
    public static final String KEY_TYPE_DESC = "type_desc";
    public static final String KEY_TYPE_DISCOUNT = "discount";
    /**
     * The value is level_points, separate from type_level and level further down.
     */
    public static final String KEY_TYPE_LEVLE_POINTS = "level_points";
    public static final String KEY_AMMOUNT_PAYED = "amount_payed";
    public static final String KEY_TOTAL_MONEY = "total_money";
    /**
     * page_num and KEY_PAGE (page) are distinct keys, as is page_size below.
     */
    public static final String KEY_PAGE_NUM = "page_num";

    public static final String KEY_HAS_ITEMS = "hasitems";
    /**
     * Another constant holding type.
     */
    public static final String KEY_BAIDU_TYPE = "type";
    /**
     * 更新接口参数
     */
    public static final String KEY_OPERTYPE = "opertype";
    /**
     * The value is plain money, not pay_money or ticket_money.
     */
    public static final String KEY_PACKAGES_MONEY = "money";
    /**
     * amount_payable and amount_payed are separate keys differing only in their suffix.
     */
    public static final String KEY_AMMOUNT_PAYABLE = "amount_payable";
    public static final String KEY_TICKET_MONEY = "ticket_money";
    public static final String KEY_PAGE_SIZE = "page_size";
    public static final String KEY_BILLID = "billid";
    /**
     * store_id, shared with KEY_BUNDLE_VIPSTORE.
     */
    public static final String KEY_STORE_ID = "store_id";
    public static final String KEY_STAFF_ID = "staff_id";
    public static final String KEY_STAFF_NAME = "staff_name";
    /**
     * Square brackets are part of the key text; the four cd_info[...] keys share the cd_info
     * prefix and differ only in the bracketed field, while cd_type below stands outside that
     * group.
     */
    public static final String KEY_BIND_APPID = "cd_info[appid]";
    public static final String KEY_BIND_USERID = "cd_info[userId]";
    public static final String KEY_BIND_CHANNELID = "cd_info[channelId]";
    public static final String KEY_BIND_REQUESTID = "cd_info[requestId]";
    public static final String KEY_BIND_CDTYPE = "cd_type";
    /**
     * 推送字段
     */
    public static final String KEY_DEVICE_TOKEN = "deviceToken";
    /**
     * Web匹对参数
     */
    public static final String KEY_PIDS = "pids";

    public static final String KEY_BUNDLE_SORT = "sort";

    /**
     * 百度推送
     */
    public static final String KEY_BAIDU_NEWMSG = "newmsg";
    /**
     * Bare appid, unlike cd_info[appid] in KEY_BIND_APPID.
     */
    public static final String KEY_BAIDU_APPID = "appid";
    /**
     * Lowercase channelid without brackets, distinct from cd_info[channelId].
     */
    public static final String KEY_BAIDU_CHANNEL_ID = "channelid";
    /**
     * customContentString is camel case and must be matched exactly.
     */
    public static final String KEY_BAIDU_CUSTOM_CONTENT = "customContentString";
    /**
     * title once more, the same entry as KEY_TITLE.
     */
    public static final String KEY_BAIDU_TITLE = "title";
    public static final String KEY_BAIDU_DESCRIPTION = "description";

    /**
     * 套餐参数
     */
    public static final String KEY_PACKAGES_ACCOUNT_MAN = "account_man";
    /**
     * cardtype_ids is plural and separate from cardtype_id.
     */
    public static final String KEY_PACKAGES_CARDTYPE_IDS = "cardtype_ids";
    public static final String KEY_PACKAGES_CONDITION_VAR = "condition_var";
    public static final String KEY_PACKAGES_DESC = "package_desc";
    public static final String KEY_PACKAGES_GIVE_VAR = "give_var";
    /**
     * package_id, shared with KEY_BUNDLE_PACKAGEID.
     */
    public static final String KEY_PACKAGES_ID = "package_id";
    public static final String KEY_PACKAGES_IS_BUNDLE = "is_bundle";
    public static final String KEY_PACKAGES_JSON = "packages_json";
    public static final String KEY_PACKAGES_NAME = "package_name";
    public static final String KEY_PACKAGES_POINTS = "points";
    /**
     * type again, colliding with the other type keys in any shared map.
     */
    public static final String KEY_PACKAGES_TYPE = "type";

    public static final String KEY_BUNDLE_AREA = "area";
    public static final String KEY_BUNDLE_ARRAY_LIST = "array_list";
    public static final String KEY_BUNDLE_CARD_TEMPLATE = "card_template";
    /**
     * Same image string as KEY_IMAGE.
     */
    public static final String KEY_BUNDLE_IMAGE = "image";
    public static final String KEY_BUNDLE_LINK = "link";
    public static final String KEY_BUNDLE_OPENVIP = "openvip";
    /**
     * Same package_id as KEY_PACKAGES_ID.
     */
    public static final String KEY_BUNDLE_PACKAGEID = "package_id";
    public static final String KEY_BUNDLE_POSITION = "positon";
    public static final String KEY_BUNDLE_TRADPHOTO = "tradphoto";

    public static final String KEY_ACTIVITY_TYPE = "activity_type";
    public static final String KEY_ADDRESS = "address";
    public static final String KEY_BEGIN_TIME = "begin_time";
    public static final String KEY_BILL_ID = "bill_id";
    public static final String KEY_BIRTH_DATE = "birth_date";
    public static final String KEY_DISTRICT_ID = "district_id";
    /**
     * end_time, the third constant with this value.
     */
    public static final String KEY_END_TIME = "end_time";
    public static final String KEY_EXCHANGE_ID = "exchange_id";
    public static final String KEY_FILENAME = "filename";
    public static final String KEY_FROM_MEMBER = "from_member";
    public static final String KEY_IS_APPLY = "is_apply";
    public static final String KEY_IS_TRESTEE = "is_trustee";
    public static final String KEY_LEVEL = "level";
    public static final String KEY_OPEN_TIME = "open_time";
    public static final String KEY_PARENT_ID = "parent_id";
    public static final String KEY_PAR_1 = "par1";
    public static final String KEY_PROVINCE_ID = "province_id";
    public static final String KEY_PUBLISH_STATU = "publish_statu";
    /**
     * pwd, identical to KEY_PASSWORD.
     */
    public static final String KEY_PWD = "pwd";
    public static final String KEY_RCORDER_ID = "rcorder_id";
    public static final String KEY_RECHARGE_ID = "recharge_id";
    public static final String KEY_STORE_DESC = "store_desc";
    public static final String KEY_SUBMIT = "submit";
    public static final String KEY_TEL = "tel";
    public static final String KEY_TRADEPHOTO_ID = "tradephoto_id";
    public static final String KEY_TYPE_LEVEL = "type_level";
    public static final String KEY_TYPE_TEMPLET_ID = "templet_id";
    public static final String KEY_USE_POINT = "use_point";
    public static final String KEY_VCODE = "vcode";
    /**
     * vip_id, the same as KEY_BUNDLE_VIPINTEGRAL; the plural vip_ids on the next line is a
     * separate key.
     */
    public static final String KEY_VIP_ID = "vip_id";
    public static final String KEY_VIP_IDS = "vip_ids";
}
