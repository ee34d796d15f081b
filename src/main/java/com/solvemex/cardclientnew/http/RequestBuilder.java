/*
 * Turns each client operation into a complete GET request URL for the card-member backend. Every
 * builder method fills a fresh AjaxParams with string values and passes it to buildGetUrl together
 * with an endpoint path. Those values are usually the session token read from AppVarManager at
 * call time, plus ids, paging values and type codes. Some methods return only the bare endpoint
 * through buildBaseGetUrl. Both helpers put the base URL from PgwPath in front of the path and add
 * "?", and buildGetUrl then appends the rendered parameters; nothing is sent from here. Because
 * the shared instance has no fields of its own, each URL reflects the token, member and base URL
 * current at the moment it is built.
 */
package com.solvemex.cardclientnew.http;

import com.solvemex.cardclientnew.http.client.AjaxParams;
import com.solvemex.cardclientnew.params.PgwPath;
import com.solvemex.cardclientnew.util.AppVarManager;
import com.solvemex.cardclientnew.util.StringUtil;
import com.solvemex.cardclientnew.util.Util;
import com.solvemex.cardclientnew.util.log.MyLog;

/**
 * Keeps no per-request state; the only field is the shared instance, so two URLs built before and
 * after login differ only through what AppVarManager returns at each call.
 */
public class RequestBuilder {

    /**
     * Created lazily by getInstance and null until the first call.
     */
    private static RequestBuilder mInstance = null;

    /**
     * Synchronized so two threads racing on the first call cannot each create an instance and
     * overwrite mInstance; after that every call returns the same object.
     */
    public static synchronized RequestBuilder getInstance() {
        if (mInstance == null) {
            mInstance = new RequestBuilder();
        }
        return mInstance;
    }

    /**
     * Sends the token, the given channel and app ids, the fixed type "002" and the current member
     * id as uid. getId is called directly on what getmMember returns, so a member must already be
     * set in AppVarManager.
     */
    public String getBaiduRegister(String channelid, String appid) {

        AjaxParams ajParams = new AjaxParams();
        ajParams.put("token", AppVarManager.getInstance().getToken());
        ajParams.put("channelid", channelid);
        ajParams.put("appid", appid);
        ajParams.put("type", "002");
        ajParams.put("uid", String.valueOf(AppVarManager.getInstance().getmMember().getId()));
        return buildGetUrl("/store/RegisterBaidu", ajParams);

    }

    /**
     * Carries no token, unlike most builders here, and the device identifier goes under the key
     * deviceToken. When StringUtil.isEmpty reports verifycode empty, "0" is put instead, so the
     * VerifyCode key is always present; getLogin("a", "p", "d", "") stores VerifyCode = "0".
     */
    public String getLogin(String account, String pwd, String imei, String verifycode) {
        AjaxParams ajParams = new AjaxParams();
        ajParams.put("account", account);
        ajParams.put("pwd", pwd);
        ajParams.put("deviceToken", imei);
        ajParams.put("VerifyCode", StringUtil.isEmpty(verifycode) ? "0" : verifycode);
        return buildGetUrl("/member/LoginVerify", ajParams);
    }


    /**
     * Like getLogin it carries no token, only the phone and the device identifier.
     */
    public String getLoginVerifyCode(String phone, String imei) {
        AjaxParams ajParams = new AjaxParams();
        ajParams.put("phone", phone);
        ajParams.put("deviceToken", imei);
        return buildGetUrl("/member/VerifyCode", ajParams);
    }


    /**
     * Sends the account and password again together with the token.
     */
    public String getLogout(String account, String pwd) {
        AjaxParams ajParams = new AjaxParams();
        ajParams.put("token", AppVarManager.getInstance().getToken());
        ajParams.put("account", account);
        ajParams.put("pwd", pwd);
        return buildGetUrl("/member/Logout", ajParams);
    }

    /**
     * Only the token is attached; no report content is placed in this URL.
     */
    public String getErrorReport() {
        AjaxParams ajParams = new AjaxParams();
        ajParams.put("token", AppVarManager.getInstance().getToken());
        return buildGetUrl("/AppLog/Log", ajParams);
    }

    /**
     * Three overloads share this name. The one- and two-argument forms both target
     * /member/ForgetPwd, the second adding store_id, while the three-argument form goes to
     * /member/SetPwd.
     */
    public String getForgetPwd(String phone) {
        AjaxParams ajParams = new AjaxParams();
        ajParams.put("token", AppVarManager.getInstance().getToken());
        ajParams.put("phone", phone);
        return buildGetUrl("/member/ForgetPwd", ajParams);
    }

    /**
     * store_id is taken here as a String and stored unchanged, whereas getSetForgetPayPwd takes a
     * long and converts it.
     */
    public String getForgetPwd(String phone, String store_id) {
        AjaxParams ajParams = new AjaxParams();
        ajParams.put("token", AppVarManager.getInstance().getToken());
        ajParams.put("store_id", store_id);
        ajParams.put("phone", phone);
        return buildGetUrl("/member/ForgetPwd", ajParams);
    }

    /**
     * This overload sends the new password under pwd and the code under vcode to a different
     * endpoint from the other two.
     */
    public String getForgetPwd(String phone, String pwd, String vcode) {
        AjaxParams ajParams = new AjaxParams();
        ajParams.put("token", AppVarManager.getInstance().getToken());
        ajParams.put("phone", phone);
        ajParams.put("pwd", pwd);
        ajParams.put("vcode", vcode);
        return buildGetUrl("/member/SetPwd", ajParams);
    }

    /**
     * Old and new login passwords go out under oldpwd and pwd, together with phone and token.
     */
    public String getChangeLoingPwd(String phone, String oldpwd, String pwd) {
        AjaxParams ajParams = new AjaxParams();
        ajParams.put("token", AppVarManager.getInstance().getToken());
        ajParams.put("phone", phone);
        ajParams.put("oldpwd", oldpwd);
        ajParams.put("pwd", pwd);
        return buildGetUrl("/member/ChangePwd", ajParams);
    }

    /**
     * Only the current number is sent, under oldphone; getChangePhone is the companion call that
     * carries oldphone, newphone and vcode.
     */
    public String getChangePhoneSMS(String phone) {
        AjaxParams ajParams = new AjaxParams();
        ajParams.put("token", AppVarManager.getInstance().getToken());
        ajParams.put("oldphone", phone);
        return buildGetUrl("/member/ChangePhoneSMS", ajParams);
    }

    public String getChangePhone(String oldphone, String newphone, String vcode) {
        AjaxParams ajParams = new AjaxParams();
        ajParams.put("token", AppVarManager.getInstance().getToken());
        ajParams.put("oldphone", oldphone);
        ajParams.put("newphone", newphone);
        ajParams.put("vcode", vcode);
        return buildGetUrl("/member/ChangePhone", ajParams);
    }


    /**
     * getCheckPayPwd, getChangePayPwd and getSetPayPwd all target /member/ChangePayPwd and differ
     * only in their keys: this one sends oldpwd, getSetPayPwd sends pwd, and getChangePayPwd sends
     * both.
     */
    public String getCheckPayPwd(String phone, String oldpwd) {
        AjaxParams ajParams = new AjaxParams();
        ajParams.put("token", AppVarManager.getInstance().getToken());
        ajParams.put("phone", phone);
        ajParams.put("oldpwd", oldpwd);
        return buildGetUrl("/member/ChangePayPwd", ajParams);
    }


    /**
     * Only phone and token; no password value is involved.
     */
    public String getCheckIsHasPayPwd(String phone) {
        AjaxParams ajParams = new AjaxParams();
        ajParams.put("token", AppVarManager.getInstance().getToken());
        ajParams.put("phone", phone);
        return buildGetUrl("/member/IsSetPayPwd", ajParams);
    }


    public String getChangePayPwd(String phone, String oldpwd, String pwd) {
        AjaxParams ajParams = new AjaxParams();
        ajParams.put("token", AppVarManager.getInstance().getToken());
        ajParams.put("phone", phone);
        ajParams.put("oldpwd", oldpwd);
        ajParams.put("pwd", pwd);
        return buildGetUrl("/member/ChangePayPwd", ajParams);
    }

    public String getSetPayPwd(String phone, String pwd) {
        AjaxParams ajParams = new AjaxParams();
        ajParams.put("token", AppVarManager.getInstance().getToken());
        ajParams.put("phone", phone);
        ajParams.put("pwd", pwd);
        return buildGetUrl("/member/ChangePayPwd", ajParams);
    }


    /**
     * Only the token is attached; the birthday value itself is not placed in this URL.
     */
    public String getSetBirthday() {
        AjaxParams ajParams = new AjaxParams();
        ajParams.put("token", AppVarManager.getInstance().getToken());
        return buildGetUrl("/member/SetBirthDay", ajParams);
    }

    /**
     * store_id arrives as a long and is converted with String.valueOf, so 42 becomes "42". The
     * code goes out under vcode as in the other reset calls, and the path uses lowercase
     * setPayPwd, unlike the ChangePayPwd calls.
     */
    public String getSetForgetPayPwd(long store_id, String phone, String pwd, String verifycode) {
        AjaxParams ajParams = new AjaxParams();
        ajParams.put("token", AppVarManager.getInstance().getToken());
        ajParams.put("store_id", String.valueOf(store_id));
        ajParams.put("phone", phone);
        ajParams.put("pwd", pwd);
        ajParams.put("vcode", verifycode);
        return buildGetUrl("/member/setPayPwd", ajParams);
    }

    /**
     * The member id is read from AppVarManager rather than passed in, so a member must be set; the
     * nickname is sent under the key name.
     */
    public String getChangeNickname(String nickname) {
        AjaxParams ajParams = new AjaxParams();
        ajParams.put("token", AppVarManager.getInstance().getToken());
        ajParams.put("member_id", String.valueOf(AppVarManager.getInstance().getmMember().getId()));
        ajParams.put("name", nickname);
        return buildGetUrl("/member/ChangeName", ajParams);
    }


    /**
     * Sends only member_id and no token.
     */
    public String getMyQrcode() {
        AjaxParams ajParams = new AjaxParams();
        ajParams.put("member_id", String.valueOf(AppVarManager.getInstance().getmMember().getId()));
        return buildGetUrl("/member/GetQRCode", ajParams);
    }


    /**
     * Neither this builder nor getMessageDelete adds a parameter, so the result is the endpoint,
     * "?" and whatever AjaxParams renders for an empty set.
     */
    public String getPayQrcode() {
        AjaxParams ajParams = new AjaxParams();
        return buildGetUrl("/member/BuildTradeCode", ajParams);
    }






    /**
     * Both long ids are turned into decimal text.
     */
    public String getDeleteCard(long store_id, long vip_id) {
        AjaxParams ajParams = new AjaxParams();
        ajParams.put("token", AppVarManager.getInstance().getToken());
        ajParams.put("store_id", String.valueOf(store_id));
        ajParams.put("vip_id", String.valueOf(vip_id));
        return buildGetUrl("/store/DelVip", ajParams);
    }

    /**
     * is_show is sent as its decimal text, so this one method covers either setting of the
     * HideOrShow endpoint depending on the caller's value.
     */
    public String getHideCard(long store_id, long vip_id, int is_show) {
        AjaxParams ajParams = new AjaxParams();
        ajParams.put("token", AppVarManager.getInstance().getToken());
        ajParams.put("store_id", String.valueOf(store_id));
        ajParams.put("vip_id", String.valueOf(vip_id));
        ajParams.put("is_show", String.valueOf(is_show));
        return buildGetUrl("/member/HideOrShow", ajParams);
    }


    /**
     * type is an int code turned into text; its meaning comes from the caller.
     */
    public String getOpenCardStatus(String bill_id, int type) {
        AjaxParams ajParams = new AjaxParams();
        ajParams.put("token", AppVarManager.getInstance().getToken());
        ajParams.put("bill_id", bill_id);
        ajParams.put("type", String.valueOf(type));
        return buildGetUrl("/member/ConfirmOpen", ajParams);
    }

    public String getAdvertise(int type) {
        AjaxParams ajParams = new AjaxParams();
        ajParams.put("token", AppVarManager.getInstance().getToken());
        ajParams.put("type", String.valueOf(type));
        return buildGetUrl("/member/GetAdvs", ajParams);
    }

    /**
     * Page size is fixed at 10 here and in most paged builders, while pageNum is sent exactly as
     * given. Example: pageNum 3 gives page_num "3" and page_size "10", so whether paging starts at
     * 0 or 1 is decided by the caller.
     */
    public String getAllMemberCard(long member_id, int pageNum) {
        AjaxParams ajParams = new AjaxParams();
        ajParams.put("token", AppVarManager.getInstance().getToken());
        ajParams.put("member_id", String.valueOf(member_id));
        ajParams.put("page_num", String.valueOf(pageNum));
        ajParams.put("page_size", String.valueOf(10));
        return buildGetUrl("/member/GetVips", ajParams);
    }

    /**
     * Uses the member_id passed in, not the one held by AppVarManager.
     */
    public String getHomeMessageNum(long member_id) {
        AjaxParams ajParams = new AjaxParams();
        ajParams.put("token", AppVarManager.getInstance().getToken());
        ajParams.put("member_id", String.valueOf(member_id));
        return buildGetUrl("/member/GetUnreadCount", ajParams);
    }


    public String getHomeMessage(long member_id, int pageNum) {
        AjaxParams ajParams = new AjaxParams();
        ajParams.put("token", AppVarManager.getInstance().getToken());
        ajParams.put("member_id", String.valueOf(member_id));
        ajParams.put("page_num", String.valueOf(pageNum));
        ajParams.put("page_size", String.valueOf(10));
        return buildGetUrl("/member/GetMemberNotice", ajParams);
    }

    /**
     * The bill id goes under the key billid, whereas getMessageAlone uses bill_id; type is a
     * string passed through unchanged.
     */
    public String getRedMessage(long id, long member_id, String billid, String type) {
        AjaxParams ajParams = new AjaxParams();
        ajParams.put("token", AppVarManager.getInstance().getToken());
        ajParams.put("id", String.valueOf(id));
        ajParams.put("member_id", String.valueOf(member_id));
        ajParams.put("billid", billid);
        ajParams.put("type", type);
        return buildGetUrl("/member/SetReadFlag", ajParams);
    }

    /**
     * member_id comes from AppVarManager, so a member must be set.
     */
    public String getMessageAlone(String billid, String type) {
        AjaxParams ajParams = new AjaxParams();
        ajParams.put("token", AppVarManager.getInstance().getToken());
        ajParams.put("member_id", String.valueOf(AppVarManager.getInstance().getmMember().getId()));
        ajParams.put("bill_id", billid);
        ajParams.put("type", type);
        return buildGetUrl("/member/GetMessage", ajParams);
    }

    public String getMessageDelete() {
        AjaxParams ajParams = new AjaxParams();
        return buildGetUrl("/member/DeleteMessage", ajParams);
    }


    /**
     * getDealCard and getCardInfo build identical URLs: same path, token and fixed type "002".
     */
    public String getDealCard() {
        AjaxParams ajParams = new AjaxParams();
        ajParams.put("token", AppVarManager.getInstance().getToken());
        ajParams.put("type", "002");
        return buildGetUrl("/card/getcardappinfo", ajParams);
    }


    /**
     * Uses the same fixed type "002" as the card-info builders.
     */
    public String getCommonQuestion() {
        AjaxParams ajParams = new AjaxParams();
        ajParams.put("token", AppVarManager.getInstance().getToken());
        ajParams.put("type", "002");
        return buildGetUrl("/store/GetHelper", ajParams);
    }

    /**
     * type is fixed to 2 and member_id comes from AppVarManager; only store_id and the page number
     * come from the caller.
     */
    public String getFeedBackDatas(long store_id, int pageNum) {
        AjaxParams ajParams = new AjaxParams();
        ajParams.put("token", AppVarManager.getInstance().getToken());
        ajParams.put("store_id", String.valueOf(store_id));
        ajParams.put("type", String.valueOf(2));
        ajParams.put("member_id", String.valueOf(AppVarManager.getInstance().getmMember().getId()));
        ajParams.put("page_num", String.valueOf(pageNum));
        ajParams.put("page_size", String.valueOf(10));
        return buildGetUrl("/StoreMessage/GetFeedBack", ajParams);
    }


    /**
     * Only the token; no feedback content is placed in this URL.
     */
    public String getFeedBack() {
        AjaxParams ajParams = new AjaxParams();
        ajParams.put("token", AppVarManager.getInstance().getToken());
        return buildGetUrl("/store/AddFeedBack", ajParams);
    }


    public String getCardInfo() {
        AjaxParams ajParams = new AjaxParams();
        ajParams.put("token", AppVarManager.getInstance().getToken());
        ajParams.put("type", "002");
        return buildGetUrl("/card/getcardappinfo", ajParams);
    }


    /**
     * Paged with page_size 10 like the notice list, with member_id passed in.
     */
    public String getMessageSetting(long member_id, int pageNum) {
        AjaxParams ajParams = new AjaxParams();
        ajParams.put("token", AppVarManager.getInstance().getToken());
        ajParams.put("member_id", String.valueOf(member_id));
        ajParams.put("page_num", String.valueOf(pageNum));
        ajParams.put("page_size", String.valueOf(10));
        return buildGetUrl("/member/GetStorePars", ajParams);
    }


    public String getMessageSettingSet() {
        AjaxParams ajParams = new AjaxParams();
        ajParams.put("token", AppVarManager.getInstance().getToken());
        return buildGetUrl("/member/SetIsReciveMsg", ajParams);
    }

    /**
     * This paged overload adds hasitems "1" and queries GetRecharges. The one-argument overload
     * below fetches a single record by rcorder_id from GetRecharge.
     */
    public String getRechargeRecord(long store_id, long vip_id, int pageNum, int type) {
        AjaxParams ajParams = new AjaxParams();
        ajParams.put("token", AppVarManager.getInstance().getToken());
        ajParams.put("store_id", String.valueOf(store_id));
        ajParams.put("vip_id", String.valueOf(vip_id));
        ajParams.put("page_num", String.valueOf(pageNum));
        ajParams.put("type", String.valueOf(type));
        ajParams.put("page_size", String.valueOf(10));
        ajParams.put("hasitems", "1");
        return buildGetUrl("/recharge/GetRecharges", ajParams);
    }


    public String getRechargeRecord(String rcorder_id) {
        AjaxParams ajParams = new AjaxParams();
        ajParams.put("token", AppVarManager.getInstance().getToken());
        ajParams.put("rcorder_id", rcorder_id);
        return buildGetUrl("/recharge/GetRecharge", ajParams);
    }

    /**
     * type goes out as decimal text next to the recharge order id.
     */
    public String getConfirmRecharge(String rcorder_id, int type) {
        AjaxParams ajParams = new AjaxParams();
        ajParams.put("token", AppVarManager.getInstance().getToken());
        ajParams.put("rcorder_id", rcorder_id);
        ajParams.put("type", String.valueOf(type));
        return buildGetUrl("/recharge/Confirm", ajParams);
    }

    /**
     * Takes numeric ids; getSinglePackage reaches the same endpoint with string ids and no token.
     */
    public String getSinglePackages(long store_id, long package_id) {
        AjaxParams ajParams = new AjaxParams();
        ajParams.put("token", AppVarManager.getInstance().getToken());
        ajParams.put("store_id", String.valueOf(store_id));
        ajParams.put("package_id", String.valueOf(package_id));
        return buildGetUrl("/goods/GetPackage", ajParams);
    }

    /**
     * Same key set as the list form of getRechargeRecord, including hasitems "1" and page_size 10,
     * but targets /order/GetOrders.
     */
    public String getConsumeRecord(long store_id, long vip_id, int pageNum, int type) {
        AjaxParams ajParams = new AjaxParams();
        ajParams.put("token", AppVarManager.getInstance().getToken());
        ajParams.put("store_id", String.valueOf(store_id));
        ajParams.put("vip_id", String.valueOf(vip_id));
        ajParams.put("page_num", String.valueOf(pageNum));
        ajParams.put("type", String.valueOf(type));
        ajParams.put("page_size", String.valueOf(10));
        ajParams.put("hasitems", "1");
        return buildGetUrl("/order/GetOrders", ajParams);
    }

    /**
     * vip_id comes before store_id in the parameter list, the reverse of most builders here.
     * Because both are long, swapping them at a call site still compiles. type is fixed to 0.
     */
    public String getActive(long vip_id, long store_id, int pageNum) {
        AjaxParams ajParams = new AjaxParams();
        ajParams.put("token", AppVarManager.getInstance().getToken());
        ajParams.put("store_id", String.valueOf(store_id));
        ajParams.put("vip_id", String.valueOf(vip_id));
        ajParams.put("page_num", String.valueOf(pageNum));
        ajParams.put("page_size", String.valueOf(10));
        ajParams.put("type", String.valueOf(0));
        return buildGetUrl("/ActivityCommon/MemberGetActivities", ajParams);
    }


    /**
     * activity_status is a long converted to text, while type is a String sent unchanged under
     * activity_type.
     */
    public String getActiveNewList(long store_id, long vip_id, long activity_status, String type, int pageNum) {
        AjaxParams ajParams = new AjaxParams();
        ajParams.put("token", AppVarManager.getInstance().getToken());
        ajParams.put("store_id", String.valueOf(store_id));
        ajParams.put("vip_id", String.valueOf(vip_id));
        ajParams.put("activity_type", type);
        ajParams.put("activity_status", String.valueOf(activity_status));
        ajParams.put("page_num", String.valueOf(pageNum));
        ajParams.put("page_size", String.valueOf(10));
        return buildGetUrl("/ActivityCommon/GetActivityCommonList", ajParams);
    }

    /**
     * The lowercase path /storemessage is passed exactly as written, unlike /StoreMessage in
     * getFeedBackDatas.
     */
    public String getActiveAlone(String activity_id) {
        AjaxParams ajParams = new AjaxParams();
        ajParams.put("token", AppVarManager.getInstance().getToken());
        ajParams.put("activity_id", activity_id);
        return buildGetUrl("/storemessage/GetActivity", ajParams);
    }


    /**
     * Combines the caller's store_id with the member id from AppVarManager.
     */
    public String getTrusteeMember(long store_id) {
        AjaxParams ajParams = new AjaxParams();
        ajParams.put("token", AppVarManager.getInstance().getToken());
        ajParams.put("store_id", String.valueOf(store_id));
        ajParams.put("member_id", String.valueOf(AppVarManager.getInstance().getmMember().getId()));
        return buildGetUrl("/entrust/GetEntrustMans", ajParams);
    }

    /**
     * Three ids come from the caller and the member id comes from AppVarManager.
     */
    public String getRequestTrustee(long store_id, long vip_id, long staff_id) {
        AjaxParams ajParams = new AjaxParams();
        ajParams.put("token", AppVarManager.getInstance().getToken());
        ajParams.put("store_id", String.valueOf(store_id));
        ajParams.put("vip_id", String.valueOf(vip_id));
        ajParams.put("staff_id", String.valueOf(staff_id));
        ajParams.put("member_id", String.valueOf(AppVarManager.getInstance().getmMember().getId()));
        return buildGetUrl("/entrust/ApplyEntrust", ajParams);
    }


    /**
     * is_apply is an int sent as text, along with the member id from AppVarManager.
     */
    public String getCancelTrustee(long store_id, long vip_id, int is_apply) {
        AjaxParams ajParams = new AjaxParams();
        ajParams.put("token", AppVarManager.getInstance().getToken());
        ajParams.put("store_id", String.valueOf(store_id));
        ajParams.put("vip_id", String.valueOf(vip_id));
        ajParams.put("is_apply", String.valueOf(is_apply));
        ajParams.put("member_id", String.valueOf(AppVarManager.getInstance().getmMember().getId()));
        return buildGetUrl("/entrust/CancelEntrust", ajParams);
    }


    /**
     * Takes vip_id before store_id, the same order as getActive.
     */
    public String getTradCameraDatas(long vip_id, long store_id, int pageNum, int type) {
        AjaxParams ajParams = new AjaxParams();
        ajParams.put("token", AppVarManager.getInstance().getToken());
        ajParams.put("vip_id", String.valueOf(vip_id));
        ajParams.put("store_id", String.valueOf(store_id));
        ajParams.put("page_num", String.valueOf(pageNum));
        ajParams.put("page_size", String.valueOf(10));
        ajParams.put("type", String.valueOf(type));
        return buildGetUrl("/tradephoto/GetTradePhotos", ajParams);
    }

    public String getTradCameraDatasAlone(String tradephoto_id) {
        AjaxParams ajParams = new AjaxParams();
        ajParams.put("token", AppVarManager.getInstance().getToken());
        ajParams.put("tradephoto_id", tradephoto_id);
        return buildGetUrl("/tradephoto/GetTradePhoto", ajParams);
    }

    /**
     * type goes out as decimal text with the photo id.
     */
    public String getTradCameraConfirm(String tradephoto_id, int type) {
        AjaxParams ajParams = new AjaxParams();
        ajParams.put("token", AppVarManager.getInstance().getToken());
        ajParams.put("tradephoto_id", tradephoto_id);
        ajParams.put("type", String.valueOf(type));
        return buildGetUrl("/tradephoto/Confirm", ajParams);
    }


    /**
     * getConsumRecord builds the same URL, because it puts its rcorder_id argument under order_id
     * on /order/GetOrder.
     */
    public String getOrderAlone(String order_id) {
        AjaxParams ajParams = new AjaxParams();
        ajParams.put("token", AppVarManager.getInstance().getToken());
        ajParams.put("order_id", order_id);
        return buildGetUrl("/order/GetOrder", ajParams);
    }

    /**
     * Carries no token, unlike getOrderAlone, which uses the same order_id key.
     */
    public String getConfirmCheckoutMsg(String order_id, int type) {
        AjaxParams ajParams = new AjaxParams();
        ajParams.put("order_id", order_id);
        ajParams.put("type", String.valueOf(type));
        return buildGetUrl("/order/Confirm", ajParams);
    }

    /**
     * page_size is the literal "10", which is the same text String.valueOf(10) produces elsewhere.
     */
    public String getIntegralProduct(long store_id, int type, int pageNum) {
        AjaxParams ajParams = new AjaxParams();
        ajParams.put("token", AppVarManager.getInstance().getToken());
        ajParams.put("store_id", String.valueOf(store_id));
        ajParams.put("page_num", String.valueOf(pageNum));
        ajParams.put("page_size", "10");
        ajParams.put("type", String.valueOf(type));
        return buildGetUrl("/goods/GetIntProducts", ajParams);
    }


    public String getIntegralRecord(long vip_id, int pageNum) {
        AjaxParams ajParams = new AjaxParams();
        ajParams.put("token", AppVarManager.getInstance().getToken());
        ajParams.put("vip_id", String.valueOf(vip_id));
        ajParams.put("page_num", String.valueOf(pageNum));
        ajParams.put("page_size", String.valueOf(10));
        return buildGetUrl("/query/GetVipIntegralCA", ajParams);
    }

    public String getExchangeRecord(long store_id, long vip_id, int pageNum) {
        AjaxParams ajParams = new AjaxParams();
        ajParams.put("token", AppVarManager.getInstance().getToken());
        ajParams.put("store_id", String.valueOf(store_id));
        ajParams.put("product_id", String.valueOf(vip_id));
        ajParams.put("type", String.valueOf(0));
        ajParams.put("page_num", String.valueOf(pageNum));
        ajParams.put("page_size", String.valueOf(10));
        return buildGetUrl("/exchange/GetExchanges", ajParams);
    }

    public String getIntegralExchange() {
        AjaxParams ajParams = new AjaxParams();
        ajParams.put("token", AppVarManager.getInstance().getToken());
        return buildGetUrl("/exchange/AddExchange", ajParams);
    }

    public String getIntegralDetials(String exchange_id) {
        AjaxParams ajParams = new AjaxParams();
        ajParams.put("token", AppVarManager.getInstance().getToken());
        ajParams.put("exchange_id", exchange_id);
        return buildGetUrl("/exchange/GetExchange", ajParams);
    }


    /**
     * opertype is fixed to "1", while type and staff_id come from the caller.
     */
    public String getIntegralConfirmStatus(String exchange_id, long staff_id, String type) {
        AjaxParams ajParams = new AjaxParams();
        ajParams.put("token", AppVarManager.getInstance().getToken());
        ajParams.put("exchange_id", exchange_id);
        ajParams.put("staff_id", String.valueOf(staff_id));
        ajParams.put("opertype", "1");
        ajParams.put("type", type);
        return buildGetUrl("/exchange/Confirm", ajParams);
    }


    /**
     * Same endpoint as getExchangeRecord, but this builder sends the caller's type and a vip_id
     * key.
     */
    public String getIntegralProductList(long store_id, long vip_id, int type, int pageNum) {
        AjaxParams ajParams = new AjaxParams();
        ajParams.put("token", AppVarManager.getInstance().getToken());
        ajParams.put("store_id", String.valueOf(store_id));
        ajParams.put("type", String.valueOf(type));
        ajParams.put("vip_id", String.valueOf(vip_id));
        ajParams.put("page_num", String.valueOf(pageNum));
        ajParams.put("page_size", String.valueOf(10));
        return buildGetUrl("/exchange/GetExchanges", ajParams);
    }

    public String getCardDetails(long vip_id) {
        AjaxParams ajParams = new AjaxParams();
        ajParams.put("token", AppVarManager.getInstance().getToken());
        ajParams.put("vip_id", String.valueOf(vip_id));
        return buildGetUrl("/member/getvipinfo", ajParams);
    }



    /**
     * begin_time and end_time are longs sent as decimal text with no conversion, so their unit is
     * whatever the caller uses; type is a String passed through.
     */
    public String getBillDetials(long vip_id, long begin_time, long end_time, int pageNum, String type) {
        AjaxParams ajParams = new AjaxParams();
        ajParams.put("token", AppVarManager.getInstance().getToken());
        ajParams.put("vip_id", String.valueOf(vip_id));
        ajParams.put("type", type);
        ajParams.put("begin_time", String.valueOf(begin_time));
        ajParams.put("end_time", String.valueOf(end_time));
        ajParams.put("page_num", String.valueOf(pageNum));
        ajParams.put("page_size", String.valueOf(10));
        return buildGetUrl("/query/getvipca", ajParams);
    }

    /**
     * Same path as getMember, which sends string ids plus order_id and no token.
     */
    public String getCheckOutPackages(long vip_id, long store_id) {
        AjaxParams ajParams = new AjaxParams();
        ajParams.put("token", AppVarManager.getInstance().getToken());
        ajParams.put("store_id", String.valueOf(store_id));
        ajParams.put("vip_id", String.valueOf(vip_id));
        return buildGetUrl("/order/GetPackages", ajParams);
    }

    public String getConsumRecord(String rcorder_id) {
        AjaxParams ajParams = new AjaxParams();
        ajParams.put("token", AppVarManager.getInstance().getToken());
        ajParams.put("order_id", rcorder_id);
        return buildGetUrl("/order/GetOrder", ajParams);
    }

    public String getOpenCard(String bill_id) {
        AjaxParams ajParams = new AjaxParams();
        ajParams.put("token", AppVarManager.getInstance().getToken());
        ajParams.put("bill_id", bill_id);
        return buildGetUrl("/member/GetOpenVip", ajParams);
    }


    public String getMemberSignWriteoffDatas(long vip_id, long store_id) {
        AjaxParams ajParams = new AjaxParams();
        ajParams.put("token", AppVarManager.getInstance().getToken());
        ajParams.put("store_id", String.valueOf(store_id));
        ajParams.put("vip_id", String.valueOf(vip_id));
        return buildGetUrl("/vip/GetSignBillGl", ajParams);
    }


    public String getMemberSignWriteoffList(long vip_id, long store_id, String type, long begin_time, long end_time, int pageNum) {
        AjaxParams ajParams = new AjaxParams();
        ajParams.put("token", AppVarManager.getInstance().getToken());
        ajParams.put("store_id", String.valueOf(store_id));
        ajParams.put("vip_id", String.valueOf(vip_id));
        // type is added only when StringUtil.isEmpty reports it non-empty, so an empty type leaves
        // the key out entirely instead of sending a blank value; every other key is always
        // present.
        if (!StringUtil.isEmpty(type)) {
            ajParams.put("type", type);
        }
        ajParams.put("begin_time", String.valueOf(begin_time));
        ajParams.put("end_time", String.valueOf(end_time));
        ajParams.put("page_num", String.valueOf(pageNum));
        ajParams.put("page_size", String.valueOf(10));
        return buildGetUrl("/vip/GetSignBillDl", ajParams);
    }

    public String getMemberCoupon(long store_id, long vip_id, int type, int pageNum) {
        AjaxParams ajParams = new AjaxParams();
        ajParams.put("token", AppVarManager.getInstance().getToken());
        ajParams.put("store_id", String.valueOf(store_id));
        ajParams.put("vip_id", String.valueOf(vip_id));
        ajParams.put("type", String.valueOf(type));
        ajParams.put("page_num", String.valueOf(pageNum));
        ajParams.put("page_size", String.valueOf(10));
        return buildGetUrl("/ticket/GetVipTickets", ajParams);
    }

    public String getSingleCoupon(long store_id, long ticket_id) {
        AjaxParams ajParams = new AjaxParams();
        ajParams.put("token", AppVarManager.getInstance().getToken());
        ajParams.put("store_id", String.valueOf(store_id));
        ajParams.put("ticket_id", String.valueOf(ticket_id));
        return buildGetUrl("/ticket/GetInfo", ajParams);
    }

    public String getUsedCoupon(long store_id, long vip_id) {
        AjaxParams ajParams = new AjaxParams();
        ajParams.put("token", AppVarManager.getInstance().getToken());
        ajParams.put("store_id", String.valueOf(store_id));
        ajParams.put("vip_id", String.valueOf(vip_id));
        return buildGetUrl("/ticket/GetPickUpTickets", ajParams);
    }


    /**
     * Identifies the coupon by all three ids, each converted from long to text.
     */
    public String getCouponDelete(long store_id, long vip_id, long ticket_id) {
        AjaxParams ajParams = new AjaxParams();
        ajParams.put("token", AppVarManager.getInstance().getToken());
        ajParams.put("store_id", String.valueOf(store_id));
        ajParams.put("vip_id", String.valueOf(vip_id));
        ajParams.put("ticket_id", String.valueOf(ticket_id));
        return buildGetUrl("/ticket/delete", ajParams);
    }


    /**
     * Only the token; no coupon id is placed in this URL.
     */
    public String getReceiveCoupon() {
        AjaxParams ajParams = new AjaxParams();
        ajParams.put("token", AppVarManager.getInstance().getToken());
        return buildGetUrl("/ticket/PickupTicket", ajParams);
    }


    /**
     * Same endpoint as getRedPacket, which takes string ids and sends no token.
     */
    public String getMemberRedbagSurplusMoney(long store_id, long vip_id) {
        AjaxParams ajParams = new AjaxParams();
        ajParams.put("token", AppVarManager.getInstance().getToken());
        ajParams.put("store_id", String.valueOf(store_id));
        ajParams.put("vip_id", String.valueOf(vip_id));
        return buildGetUrl("/RedPacket/GetVipRedPacket", ajParams);
    }


    /**
     * Uses the same time-range and paging keys as getBillDetials, but without a type.
     */
    public String getMemberRedbagRecord(long vip_id, long begin_time, long end_time, int pageNum) {
        AjaxParams ajParams = new AjaxParams();
        ajParams.put("token", AppVarManager.getInstance().getToken());
        ajParams.put("vip_id", String.valueOf(vip_id));
        ajParams.put("begin_time", String.valueOf(begin_time));
        ajParams.put("end_time", String.valueOf(end_time));
        ajParams.put("page_num", String.valueOf(pageNum));
        ajParams.put("page_size", String.valueOf(10));
        return buildGetUrl("/redpacket/GetRedpacketItemsOfVip", ajParams);
    }


    public String getMemberTurnTableRecord(long vip_id) {
        AjaxParams ajParams = new AjaxParams();
        ajParams.put("token", AppVarManager.getInstance().getToken());
        ajParams.put("vip_id", String.valueOf(vip_id));
        return buildGetUrl("/lottery/GetVipDrawLotteryItems", ajParams);
    }


    /**
     * getMessageShear and getAddVip hit the same endpoint with the same two keys; only this
     * builder also adds the token.
     */
    public String getNewActiveAlone(String activity_id) {
        AjaxParams ajParams = new AjaxParams();
        ajParams.put("token", AppVarManager.getInstance().getToken());
        ajParams.put("member_id", String.valueOf(AppVarManager.getInstance().getmMember().getId()));
        ajParams.put("activity_id", activity_id);
        return buildGetUrl("/ActivityCommon/MemberGetActivity", ajParams);
    }


    //密码开单选择
    public String getOpenDeal() {
        // This and the next four builders add no parameters, so each returns its endpoint, "?" and
        // the rendering of an empty AjaxParams.
        AjaxParams ajParams = new AjaxParams();
        return buildGetUrl("/member/SwitchConfirm" , ajParams);
    }

    //支付密码开启验证
    public String getOpemPay() {
        AjaxParams ajParams = new AjaxParams();
        return buildGetUrl("/member/SwitchPayPwd" , ajParams);
    }


    //通过扫码加会员
    public String getJoinStore() {
        AjaxParams ajParams = new AjaxParams();
        return buildGetUrl("/member/ScanToJoin" , ajParams);
    }

    //扫码显示订单
    public String getEnOrder() {
        AjaxParams ajParams = new AjaxParams();
        return buildGetUrl("/order/GetOrderByEncryptID" , ajParams);
    }
    //获取积分
    public String getegral() {
        AjaxParams ajParams = new AjaxParams();
        return buildGetUrl("/store/GetVipPoint" , ajParams);
    }

    //获取红包
    public String getRedPacket(String Store_id,String Vip_id) {
        // Ids arrive as strings and are stored unchanged; unlike getMemberRedbagSurplusMoney on
        // the same endpoint, no token is sent.
        AjaxParams ajParams = new AjaxParams();
        ajParams.put("vip_id", Vip_id);
        ajParams.put("store_id", Store_id);

        return buildGetUrl("/RedPacket/GetVipRedPacket" , ajParams);
    }

    //获取卡券
    public String getCoupon(String Store_id, String Vip_id,String Order_id) {
        // Three string ids are stored unchanged, and no token is sent.
        AjaxParams ajParams = new AjaxParams();
        ajParams.put("vip_id", Vip_id);
        ajParams.put("store_id", Store_id);
        ajParams.put("order_id", Order_id);

        return buildGetUrl("/ticket/GetOrderCanUseTickets" , ajParams);
    }

    /**
     * Adds order_id to the keys used by getCheckOutPackages, takes string ids and sends no token.
     */
    public String getMember(String Store_id,String Vip_id,String Order_id) {
        AjaxParams ajParams = new AjaxParams();
        ajParams.put("store_id", Store_id);
        ajParams.put("vip_id", Vip_id);
        ajParams.put("order_id", Order_id);


        return buildGetUrl("/order/GetPackages" , ajParams);
    }




    /**
     * Builders returning buildBaseGetUrl directly, from here through getOrderWeChatResult, give
     * just base URL, path and "?". Nothing follows the "?", not even the token.
     */
    public String getOrderCheckout() {
        return buildBaseGetUrl("/order/checkorder");
    }


    public String getCheckOutSubmitPackages() {
        return buildBaseGetUrl("/order/TryBDPay");
    }


    public String getAddIntegral() {
        return buildBaseGetUrl("/ticket/ShareTicket");

    }


    public String getADDActivity() {
        return buildBaseGetUrl("/ActivityCommon/ShareActivity");
    }


    /**
     * Sends only store_id.
     */
    public String getALLMONActivity(String Store_id) {
        AjaxParams ajParams = new AjaxParams();
        ajParams.put("store_id", Store_id);
        return buildGetUrl("/goods/GetAllGoodsClient" , ajParams);
    }


    /**
     * Always asks for page 1 with four results. Only the search text goes through Util.strToUTF8
     * before being stored; store "7" and text "tea" give store_id "7", page_num "1", page_size "4"
     * and goods_name from Util.strToUTF8("tea").
     */
    public String getProductFuzzy(String stor_id,String search_value) {
        AjaxParams ajParams = new AjaxParams();
        ajParams.put("store_id", stor_id);
        ajParams.put("page_num", String.valueOf(1));
        ajParams.put("page_size",String.valueOf(4));
        ajParams.put("goods_name", Util.strToUTF8(search_value));
        return buildGetUrl("/goods/GetGoods" , ajParams);
    }


    /**
     * member_id comes from AppVarManager and no token is sent.
     */
    public String getMessageShear(String Activity_id) {
        AjaxParams ajParams = new AjaxParams();
        ajParams.put("activity_id", Activity_id);
        ajParams.put("member_id", String.valueOf(AppVarManager.getInstance().getmMember().getId()));
        return buildGetUrl("/ActivityCommon/MemberGetActivity" , ajParams);
    }

    /**
     * Same endpoint as getSingleCoupon, but sends member_id in place of store_id and no token.
     */
    public String getConponShear(String Ticket_id) {
        AjaxParams ajParams = new AjaxParams();
        ajParams.put("ticket_id", Ticket_id);
        ajParams.put("member_id", String.valueOf(AppVarManager.getInstance().getmMember().getId()));
        return buildGetUrl("/ticket/GetInfo" , ajParams);
    }


    /**
     * The card_id argument is stored under the key cardtype_id.
     */
    public String getPackages(String store_id,String card_id) {
        AjaxParams ajParams = new AjaxParams();
        ajParams.put("store_id", store_id);
        ajParams.put("cardtype_id", card_id);
        return buildGetUrl("/recharge/GetPacakges" , ajParams);
    }

    public String getActiveBase() {
        return buildBaseGetUrl("/ActivityCommon/GetActivitySMS");
    }


    /**
     * Sends only activity_id.
     */
    public String getMyWxPasete(String activity_id) {
        AjaxParams ajParams = new AjaxParams();
        ajParams.put("activity_id", activity_id);
        return buildGetUrl("/ActivityCommon/GetBDvipCommond" , ajParams);
    }

    public String getSinglePackage(String store_id,String package_id) {
        AjaxParams ajParams = new AjaxParams();
        ajParams.put("store_id", store_id);
        // String.valueOf on a String argument resolves to valueOf(Object). A non-null package_id
        // is therefore returned unchanged, and a null one becomes the four-character text "null".
        ajParams.put("package_id", String.valueOf(package_id));
        return buildGetUrl("/goods/GetPackage" , ajParams);
    }


    public String getAddVip(String activity_id) {
        AjaxParams ajParams = new AjaxParams();
        ajParams.put("activity_id", activity_id);
        ajParams.put("member_id", String.valueOf(AppVarManager.getInstance().getmMember().getId()));
        return buildGetUrl("/ActivityCommon/MemberGetActivity" , ajParams);
    }


    /**
     * getOrderPay and getWechatOrderPay send the same five keys, including the fixed type "002",
     * and differ only in path. The amounts are strings passed through unchanged, so a format such
     * as "12.50" is chosen by the caller.
     */
    public String getOrderPay(String store_id,String order_id,String pay_money,String total_money) {
        AjaxParams ajParams = new AjaxParams();
        ajParams.put("store_id", store_id);
        ajParams.put("order_id", order_id);
        ajParams.put("type", "002");
        ajParams.put("pay_money", pay_money);
        ajParams.put("total_money", total_money);
        return buildGetUrl("/onlinepay/GetSignOrderInfo" , ajParams);
    }

    public String getWechatOrderPay(String store_id,String order_id,String pay_money,String total_money) {
        AjaxParams ajParams = new AjaxParams();
        ajParams.put("store_id", store_id);
        ajParams.put("order_id", order_id);
        ajParams.put("type", "002");
        ajParams.put("pay_money", pay_money);
        ajParams.put("total_money", total_money);
        return buildGetUrl("/onlinepay/GetWeiXinSignInfo" , ajParams);
    }



    public String getOrderConfirm() {
        return buildBaseGetUrl("/Recharge/MemberAddRecharge");
    }


    public String getOrderAlipayResult() {
        return buildBaseGetUrl("/OnlinePay/SyncPayResult");
    }

    public String getOrderWeChatResult() {
        return buildBaseGetUrl("/onlinepay/WeiXinSyncPayResult");
    }



    //分店切换
    public String getShopBranch(long store_id) {
        // Sends only store_id, with no token; getEditBranch has the same shape on
        // AddStoreShopInfo.
        AjaxParams ajParams = new AjaxParams();
        ajParams.put("store_id", String.valueOf(store_id));
        return buildGetUrl("/Store/GetStoreShopInfo", ajParams);
    }


    public String getEditBranch(long store_id) {
        AjaxParams ajaxParams = new AjaxParams();
        ajaxParams.put("store_id", String.valueOf(store_id));
        return buildGetUrl("/Store/AddStoreShopInfo", ajaxParams);
    }





    /**
     * The rendered parameters are appended directly after the "?" supplied by buildBaseGetUrl,
     * with nothing inserted between them. The full string is returned to the caller, while the
     * shorter baseUrl is the value passed to the logger.
     */
    private String buildGetUrl(String head, AjaxParams paramsList) {
        String baseUrl = buildBaseGetUrl(head);
        // The query format, including any separators or escaping, comes entirely from
        // AjaxParams.toString; this class adds no encoding of its own.
        String url = baseUrl + paramsList.toString();
        // The query string carries tokens and passwords, so only the endpoint is logged
        MyLog.debug("url", baseUrl);
        return url;
    }

    /**
     * Reads the base URL from PgwPath on every call, so a change there affects the next URL built.
     * With base "B" and head "/member/Logout" the result is "B/member/Logout?"; every head in this
     * class begins with "/", and no separator is added between base and head.
     */
    private String buildBaseGetUrl(String head) {
        return (PgwPath.getInstance().getBaseUrl() + head) + "?";
    }
}
