/*
 * Holds one user-action record for upload: an action code from the nested constant table, a
 * timestamp string, a content id and an optional value, push id and URL. The constructors either
 * take the time from the caller or stamp the current epoch milliseconds. The static listToJson
 * turns a batch of records into one JSON array with Gson, so every field on the class becomes part
 * of the uploaded payload.
 */
package com.solvemex.cardclientnew.server.report;

import com.google.gson.Gson;

import java.util.List;

public class ActionReport {

	/**
	 * Action codes stored in actionValue. Code reaches them as ActionReport.ActionType.X: they are
	 * compile-time constants, so no instance of this inner class is needed. The codes are not
	 * contiguous, and the 403 to 406 codes sit in a separate range.
	 */
	public class ActionType{
		
		/**推送到达率 */
		public static final int PUSH = 12;
		/**分享动作记录*/
		public static final int SHARE = 13;
		/**预告*/
		public static final int ADVANCENOTICE = 14;
		/**取消预告*/
		public static final int CANCLEADVANCENOTICE = 15;
		/**我的收藏*/
		public static final int MYCOLLECTION = 17;
		/**邀请好友*/
		public static final int INVITEFRIENDS = 19;
		/**我的预约*/
		public static final int MYORDER = 20;
		/**下载客户端 */
		public static final int CHECKUPDATE = 22;
		/**Help界面*/
		public static final int HELP = 24;
		/**锁屏*/
		public static final int LOCKSCREE = 29;
		/**进入高清频道*/
		public static final int HIGHDEFINITION = 30;
		/**进入标清频道*/
		public static final int NORMALDEFINITION = 31;
		/**进入省流频道*/
		public static final int LOWDEFINITION = 32;
		/**切换通道行为*/
		public static final int CHANGELIVECHANNEL=33;
		/**微生活信息页面*/
		public static final int MYMESSAGE = 35;
		/**微生活信息页面-订阅栏目*/
		public static final int MYMESSAGE_SUBSCRIPTION = 36;
		/**微生活信息页面检查新版本*/
		public static final int MYMESSAGE_SYSANNOUNCEMENT = 37;
		/**微生活信息页面-直播提醒*/
		public static final int MYMESSAGE_LIVEREMIND = 38;
		/**微生活信息页面-活动信息*/
		public static final int MYMESSAGE_ACTIVITYINFO = 39;
		/**直播时与主播互动*/
		public static final int LIVE_INTERACT = 40;
		/**直播时切换直播*/
		public static final int LIVE_CHANGECHANNEL = 41;
		/**搜索*/
		public static final int SEARCH = 42;
		/**最近观看*/
		public static final int RECENTLY = 43;
		/**进入我的界面*/
		public static final int MY = 44;
		/**进入离线回看列表*/
		public static final int OFFLINE = 45;
		/**预约 */
		public static final int ORDER = 46;
		/**硬件盒子用户登录记录*/
		public static final int USER_LOGIN = 47;
		/**硬件盒子用户注册记录*/
		public static final int USER_REGISTER = 48;
		/**硬件盒子本地登录记录*/
		public static final int LOGIN = 49;
		/**硬件盒子傻瓜式注册记录*/
		public static final int REGISTER = 50;
		/**客户端升级记录*/
		public static final int UPGRADE = 51;
		/**客户端升级取消记录*/
		public static final int UPGRADE_CANCLE = 52;
		/**客户端升级强制退出记录*/
		public static final int FORCED_EXIT_UPGRADE = 54;
		/**模拟客户端升级取消记录*/
		public static final int UPGRADE_OK = 53;
		/**点播视频注册广告记录*/
		public static final int REGIStERED_ADVERT = 55;
		/**点播视频收藏点击记录*/
		public static final int COLLECT_PLAYER = 56;
		/**点播视频分享点击记录*/
		public static final int SHARE_PLAYER = 57;
		/**点播视频下载点击记录*/
		public static final int DOWNLOAD_PLAYER = 58;
		/**硬件盒子视频解码器支持记录*/
		public static final int VIDEO_SUPPORT = 59;
		/**硬件盒子视频解码器不支持记录*/
		public static final int VIDEO_UNSUPPORT = 60;
		/**点播视频选集点击记录*/
		public static final int EPOSIDE_PLAYER = 62;
		/**点播视频是否后台下载成功*/
		public static final int SUCCESS_DOWNLOAD = 63;
		/**点播视频DLNA投屏点击记录*/
		public static final int DLNA = 64;
		/**点播视频赠一点击记录*/
		public static final int SCORE_PLAYER = 65;	
		/**直播点击进入账号页面*/
		public static final int ACCOUNT_ACTIVITY_PAGE = 72;	
		/**直播第二频道引导记录*/
		public static final int SECONDARY_CHANNEL_GUIDE = 74;		
		/**点击游戏*/
		public static final int GAME = 77;
		/**订阅消息点击记录*/
		public static final int SUB_MESSAGE = 78;
		/**广告缓冲记录*/
		public static final int AD_BUFFER = 79;
		/**广告点击暂停播放记录*/
		public static final int AD_PAUSE = 80;
		/**广告标题点击记录*/
		public static final int AD_CLICK_TITLE = 81;
		/**广告界面点击暂停记录*/
		public static final int AD_CLICK_PAUSE = 82;
		/**广告跳转点击记录*/
		public static final int AD_CLICK_PUSH = 84;
		/**发现界面点击记录*/
		public static final int ACTION_DISCOVER = 86;
		/**用户注册 type = 50**/	
		public static final int A_KEY_REGISTER = 50;
		/**直播响应延时记录type = 405**/
		public static final int APPSTART_DELAYTIME_REPORT = 405;	
		/**直播点播播放地址进入APP的上报type = 403**/
		public static final int DO_PLAY_URL = 403;
		/**推送消息到达率上报type = 404**/
		public static final int PUSH_MESSAGE_REPORT = 404;
		/**直播点播响应GEturl延时记录type = 406**/
		public static final int GETURL_PLAY = 406;
	}	
	
	/**
	 * Kept as a string of epoch milliseconds when set by any constructor except the one that takes
	 * actionTime, so the JSON carries it quoted rather than as a number.
	 */
	private String actionTime;
	private int actionValue;
	private String contentId;
	/**
	 * Extra numeric detail held as text. Only the (int, String, int) constructor sets it, so 5
	 * becomes "5"; records from the other constructors leave it null.
	 */
	private String value;
	/**推送消息的id**/
	private String pushId;
	
	/**
	 * Optional; filled only through setUrl, never by a constructor.
	 */
	private String url;
	
	/**
	 * Use when the action time was captured earlier; the string is stored as given, with no check
	 * of its format.
	 */
	public ActionReport(String actionTime, int actionValue, String contentId) {
		this.actionTime = actionTime;
		this.actionValue = actionValue;
		this.contentId = contentId;
	}
	
	/**
	 * Stamps the report with the time of construction, so create it when the action happens rather
	 * than when the batch is sent.
	 */
	public ActionReport(int actionValue, String contentId) {
		this.actionTime = String.valueOf(System.currentTimeMillis());
		this.actionValue = actionValue;
		this.contentId = contentId;
	}
	
	public ActionReport(int actionValue,String contentId,int value){
		this.actionTime = String.valueOf(System.currentTimeMillis());
		this.actionValue = actionValue;
		this.contentId = contentId;
		this.value = String.valueOf(value);
	}

	/**
	 * Differs from the other three-argument constructor only by the third parameter's type: a
	 * String third argument lands in pushId, an int lands in value.
	 */
	public ActionReport(int actionValue,String contentId,String pushId){
		this.actionTime = String.valueOf(System.currentTimeMillis());
		this.actionValue= actionValue;
		this.contentId = contentId;
		this.pushId = pushId;
	}

	public String getUrl(){
		return url;
	}

	public void setUrl(String url){
		this.url = url;
	}

	public String getPushId(){
		return pushId;
	}

	public void setPushId(String pushId){
		this.pushId = pushId;
	}

	public String getActionTime() {
		return actionTime;
	}

	public void setActionTime(String actionTime) {
		this.actionTime = actionTime;
	}

	public int getActionValue() {
		return actionValue;
	}

	public void setActionValue(int actionValue) {
		this.actionValue = actionValue;
	}

	public String getContentId() {
		return contentId;
	}

	public void setContentId(String contentId) {
		this.contentId = contentId;
	}
	
	/**
	 * Serialises the whole list as a JSON array of objects keyed by field name. Default Gson
	 * leaves out null fields, so new ActionReport(42, "abc") yields an object with only
	 * actionTime, actionValue and contentId. An empty list gives "[]".
	 */
	public static String listToJson(List<ActionReport> list){
		Gson gson =new Gson();
		String json = gson.toJson(list);
		return  json;
	}
	
}
