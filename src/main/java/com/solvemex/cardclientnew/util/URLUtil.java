/*
 * Offers static helpers for URLs and query strings. They check image suffixes and domain forms,
 * turn parameter maps into NameValuePair lists and those lists into query strings, parse filter
 * strings, derive download file names from a URL or a Content-Disposition header, and append store
 * and member parameters to activity URLs. Pairs with an empty name or value are dropped along the
 * way, so converMapToList, getFilterConditions and encodeUrl never emit one.
 */
package com.solvemex.cardclientnew.util;

import android.text.TextUtils;

import com.solvemex.cardclientnew.http.client.AjaxParams;
import com.solvemex.cardclientnew.params.PgwPath;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 
 * URL工具类
 * 
 */
public class URLUtil {
	private static final String TAG = "URLUtil";

	/**
	 * Only the text from the last dot onward is compared, ignoring case. "a/b.PNG" passes,
	 * "a.png?x=1" fails because its suffix is ".png?x=1", and a string with no dot returns false.
	 */
	public static boolean isValidateImgUrl(String url) {
		boolean isValidate = false;
		String[] suffixs = { ".jpg", ".jpeg", ".png", ".bmp", ".gif" };
		if (TextUtils.isEmpty(url)) {
			return isValidate;
		} 
		
		if (url.contains(".")) {
			String suffix = url.substring(url.lastIndexOf("."));
			for (int i = 0; i < suffixs.length; i++) {
				if (suffixs[i].equalsIgnoreCase(suffix)) {
					isValidate = true;
					break;
				}
			}
			return isValidate;
		}
		return isValidate;
	}

	/**
	 * map转换成参数list
	 * 
	 */
	public static List<NameValuePair> converMapToList(Map<String, String> params) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		if (params == null || CollectionUtil.isEmpty(params.keySet())) {
			return pairs;
		}
		Iterator<String> keys = params.keySet().iterator();
		if (keys == null) {
			return pairs;
		}
		while (keys.hasNext()) {
			String key = keys.next();
			String value = params.get(key);
			if (StringUtil.isEmpty(key) || StringUtil.isEmpty(value)) {
				continue;
			}
			pairs.add(new BasicNameValuePair(key, value));
		}

		return pairs;
	}

	/**
	 * 编码拼接
	 */
	public static String encodeUrl(List<NameValuePair> list, boolean encode) {
		StringBuilder sb = new StringBuilder();

		if (CollectionUtil.isEmpty(list)) {
			return sb.toString();
		}

		// 遍历集合内容
		boolean first = true;
		int lenght = list.size();
		for (int loc = 0; loc < lenght; loc++) {
			NameValuePair pair = list.get(loc);
			if (pair == null) {
				continue;
			}

			String name = "";
			if (!StringUtil.isEmpty(pair.getName())) {
				name = pair.getName().trim();
			}

			String value = "";
			if (!StringUtil.isEmpty(pair.getValue())) {
				value = pair.getValue().trim();
			}

			if (StringUtil.isEmpty(name) || StringUtil.isEmpty(value)) {
				continue;
			}

			// The first flag writes & only between appended pairs, so skipped entries leave no
			// stray separator.
			if (first) {
				first = false;
			} else {
				sb.append("&");
			}

			if (encode) {
				try {
					sb.append(URLEncoder.encode(name, "UTF-8") + "="
							+ URLEncoder.encode(value, "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			} else {
				sb.append(name + "=" + value);
			}
		}

		return sb.toString();
	}

	/**
	 * 获取文件名称
	 * 
	 * @param url
	 * @return
	 */
	public static String getFileName(String url) {
		String fileName = null;
		if (!StringUtil.isEmpty(url) && url.contains("/") && url.contains("?")) {
			fileName = url.substring(
					url.lastIndexOf("/", url.lastIndexOf("?")) + 1,
					url.lastIndexOf("?"));
		}
		return fileName;
	}

	/**
	 * 从连接中获取文件名称
	 * 
	 */
	public static String getFileName(HttpURLConnection conn, String url) {
		String fileName = null;
		if (conn == null) {
			return fileName;
		}

		int i = 0;
		for (i = 0;; i++) {
			String filed = conn.getHeaderField(i);
			String fieldKey = conn.getHeaderFieldKey(i);
			if (StringUtil.isEmpty(filed)) {
				break;
			}
			if (StringUtil.isEmpty(fieldKey)) {
				continue;
			}

			if ("content-disposition".equals(conn.getHeaderFieldKey(i)
					.toLowerCase())) {
				// The regex takes everything after filename= in the lower-cased value, so case and
				// quotes carry into the result. For example, attachment; filename="A.pdf" yields
				// "a.pdf" with the quotes kept.
				Matcher m = Pattern.compile(".*filename=(.*)").matcher(
						filed.toLowerCase());
				if (m.find()) {
					fileName = m.group(1);
					if (StringUtil.isEmpty(fileName) && !StringUtil.isEmpty(url)
							&& url.contains("/")) {
						if (url.contains("?")) {
							fileName = url.substring(
									url.lastIndexOf("/", url.indexOf("?")) + 1, url.indexOf("?"));

						} else {
							fileName = url.substring(url.lastIndexOf("/") + 1);
						}
					}
				}
			}

		}
		if (StringUtil.isEmpty(fileName) && !StringUtil.isEmpty(url)
				&& url.contains("/")) {
			if (url.contains("?")) {
				fileName = url.substring(url.lastIndexOf("/", url.indexOf("?")) + 1,
						url.indexOf("?"));
			} else {
				fileName = url.substring(url.lastIndexOf("/") + 1);
			}
		}
		return fileName;

	}

	/**
	 * Only input containing & is parsed, so a lone "k=v" yields an empty list. A repeated key
	 * keeps its first value unless specialkey names it, ignoring case; then the values are joined
	 * with character. For example, "t=1&t=2&s=a&s=b" with "," and {"t"} gives t=1,2 and s=a. Keys
	 * whose value ends up empty are then dropped by converMapToList.
	 */
	public static List<NameValuePair> getFilterConditions(String filtercontent,
			String character, String[] specialkey) {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		HashMap<String, String> params = new HashMap<String, String>();
		if (!TextUtils.isEmpty(filtercontent)
				&& filtercontent.contains("&")) {
			String[] param = filtercontent.split("&");
			if (param != null && param.length > 0) {
				for (int i = 0; i < param.length; i++) {
					String par = param[i];
					if (!TextUtils.isEmpty(par)
							&& filtercontent.contains("=")) {
						String[] key_value = par.split("=");
						if (!TextUtils.isEmpty(key_value[0])) {
							// "key=" splits into a single element, so the value may be missing
							String value = key_value.length > 1 ? key_value[1] : "";
							if (params.containsKey(key_value[0])) {
								for (int j = 0; j < specialkey.length; j++) {
									if (key_value[0]
											.equalsIgnoreCase(specialkey[j])) {
										params.put(
												key_value[0],
												params.get(key_value[0])
														+ character
														+ value);
									}
								}
							} else {
								params.put(key_value[0], TextUtils.isEmpty(value) ? "" : value);
							}
						}
					}
				}
			}
			list.addAll(converMapToList(params));
		}
		return list;
	}

	/**
	 * 下载和浏览的权限控制
	 * 
	 * @param downloadlimit
	 * @return
	 */
	public static boolean isDownloadLimit(String downloadlimit) {
		boolean isDownloadLimit = false;
		if (!TextUtils.isEmpty(downloadlimit)) {
			if (downloadlimit.contains(",")) {
				String[] array = downloadlimit.split(",");
				if (array.length > 0) {
					for (int i = 0; i < array.length; i++) {
						if (!TextUtils.isEmpty(array[i])
								&& array[i].equals("1")) {
							isDownloadLimit = true;
						}
					}
				}
			} else {
				isDownloadLimit = downloadlimit.equals("1") ? true : false;
			}
		}
		return isDownloadLimit;
	}

	/**
	 * 真实链接
	 * 
	 * @param murl
	 * @return
	 */
	public static String realUrl(String murl) {
		Pattern pattern = Pattern.compile("(http|https):\\/\\/([\\w.]+\\/?)\\S*");
		Matcher matchr = pattern.matcher(murl);
		if (!matchr.matches()) {
			murl = "http://" + murl;
		}
		return murl;
	}

	/**
	 * 真实的拼接参数
	 * 
	 * @param murl
	 * @return
	 */
	public static String realUrlParams(String murl) {
		murl = realUrl(murl);
		if (murl.contains("?")) {
			murl = murl + "&";
		} else {
			murl = murl + "?";
		}
		return murl;
	}

	/**
	 * 是否为基础域名
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isRealDomain(String str) {
		boolean isbaseDomain = false;
		try {
			Pattern p = Pattern.compile("(?<=//|)((\\w)+\\.)+\\w+");
			Matcher m = p.matcher(str);
			if (m.find()) {
				if (!StringUtil.isEmpty(m.group())) {
					String baseDomain = PgwPath.getInstance().getBaseDomain();
					if (m.group().equals(baseDomain)
							|| m.group().endsWith("." + baseDomain)) {
						isbaseDomain = true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isbaseDomain;
	}

	/**
	 * 是否为合法的域名
	 * 
	 * @param domainstr
	 * @return
	 */
	public static boolean isProperDomain(String domainstr) {
		boolean isbaseDomain = false;
		try {
			String regex = "^(https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]";
			Pattern patt = Pattern.compile(regex);
			Matcher matcher = patt.matcher(domainstr);
			boolean isMatch = matcher.matches();
			if (isMatch) {
				isbaseDomain = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isbaseDomain;
	}

	/**
	 * 拼接活动URL(顾客端)
	 * 
	 * @param url
	 *            baseUrl
	 */
	public static String getActiveShowUrl(String url, long store_id,
			String from) {
		// Delegates with vip_id and member_id both set to 0.
		return getActiveShowUrl(url, store_id, 0, from, 0);
	}

	/**
	 * 拼接发起页URL(顾客端)
	 * 
	 * @param url
	 *            baseUrl
	 */
	public static String getActiveShowUrl(String url, long store_id,
			long vip_id, String from, long member_id) {
		AjaxParams ap = new AjaxParams();
		ap.put("store_id", String.valueOf(store_id));
		ap.put("vip_id", String.valueOf(vip_id));
		ap.put("isFromApp", from);
		ap.put("member_id", String.valueOf(member_id));

		// Parameters are appended after & with no check for ?, so a url without a query string
		// gets & directly after its path.
		url = url + "&" + ap.toString();

		return url;
	}

}
