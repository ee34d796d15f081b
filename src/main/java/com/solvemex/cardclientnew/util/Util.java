/*
 * Static helpers for the app. They read a manifest meta-data value, check installed packages,
 * round and format numbers, validate passwords and mobile numbers, read telephony and build values
 * into display strings, and URL-encode text. The only shared state they use is the AppVarManager
 * singleton, which isNeedUpdata reads. That method expects both the installed version name and the
 * server's CardAppInfo version to be set beforehand, and returns false whenever either is missing.
 */
package com.solvemex.cardclientnew.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Description:通用类
 */
public class Util {
    /**
     * Reads a String from the meta-data of this app's own application entry in the manifest. It
     * returns null for a null argument, a failed package lookup, a missing metaData bundle or an
     * absent key.
     */
    public static String getBaiduAPIKeyValue(Context context, String metaKey) {
        if (context == null || metaKey == null) {
            return null;
        }
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            Bundle bundle = null;
            if (appInfo != null) {
                bundle = appInfo.metaData;
            }
            if (bundle != null) {
                return bundle.getString(metaKey);
            }
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        return null;
    }

    /**
     * @param @param  context
     * @param @param  packageName
     * @param @return 参数
     * @return boolean    返回类型
     * @Description: 检测第三方is软件是否安装
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        // 获取packagemanager
        final PackageManager packageManager = context.getPackageManager();
        // 获取所有已安装程序的包信息
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        // 用于存储所有已安装程序的包名
        List<String> pName = new ArrayList<String>();
        // 从pinfo中将包名字逐一取出，压入pName list中
        if (pinfo != null) {
            // Collects every package name the call returns, then checks for packageName with a
            // linear contains. A null packageName simply gives false.
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        // 判断pName中是否有改应用
        return pName.contains(packageName);
    }

    /**
     * @param @param  ctx
     * @param @param  desiredAc
     * @param @return 参数
     * @return boolean    返回类型
     * @Description: 判断context是否在指定Activity中
     */
    public static boolean judgeContextToActivity(Context ctx, Class<? extends Context> desiredAc) {
        // ctx.getClass() is the exact runtime class, so an instance of a subclass of desiredAc
        // does not match. A null ctx gives false, and a null desiredAc with a non-null ctx throws
        // NullPointerException.
        if (ctx != null) {
            Class<? extends Context> preAc = ctx.getClass();
            if (preAc.hashCode() == desiredAc.hashCode()) {
                return true;
            }
        }
        return false;
    }


    /**
     * @param @param  data
     * @param @param  scale
     * @param @return 参数
     * @return double    返回类型
     * @Description: 保存精度
     */
    public static double saveDataDecimal(double data, int scale) {
        // HALF_UP rounding, e.g. data 1.25 with scale 1 gives 1.3. scale is the number of decimal
        // places kept.
        return BigDecimal.valueOf(data).setScale(scale, BigDecimal.ROUND_HALF_UP)
                .doubleValue();
    }

    /**
     * @param @param  numerator
     * @param @param  denominator
     * @param @return 参数
     * @return float    返回类型
     * @Description: 计算numerator与denominator的比值(保留两位小数)
     */
    public static float getDecimalData(int numerator, int denominator) {
        // denominator must not be 0. The float division then gives Infinity or NaN, and
        // BigDecimal rejects that with NumberFormatException. Example: numerator 1, denominator 3
        // gives 0.33.
        float w = numerator * 1.0F / denominator;
        // Building the BigDecimal from String.valueOf(w) starts from the float's short decimal
        // text, for example "0.33333334", rather than its full binary expansion.
        BigDecimal b = new BigDecimal(String.valueOf(w));
        float f = b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        return f;
    }

    /**
     * @param @param  value
     * @param @return 参数
     * @return String    返回类型
     * @Description: 默认格式化：不保留存小数点
     */
    public static String getFormatData(double value) {
        // Zero decimals means the pattern is just "#", so no decimal point appears.
        return getFormatData(value, 0);
    }

    /**
     * @param @param  value
     * @param @param  units 保留的小数位数，若为0，则不显示小数点
     * @param @return 参数
     * @return String    返回类型
     * @Description: 按指定小数位数格式化数字
     */
    public static String getFormatData(double value, int units) {
        // The pattern grows to "#." plus one "0" per unit, e.g. units 2 gives "#.00". With that
        // pattern 3.14159 prints as "3.14" and 0.5 as ".50", because "#" forces no integer digit.
        // A negative units value is treated like 0. DecimalFormat rounds half-even, so with units
        // 0 the value 2.5 prints as "2".
        String pattern = "#";
        try {

            if (units > 0) {
                pattern += ".";
                for (int i = 0; i < units; i++) {
                    pattern += "0";
                }
            }

            DecimalFormat df = new DecimalFormat(pattern);
            return df.format(value);
        } catch (Exception e) {
            e.printStackTrace();
            // On any formatting failure the plain Double.toString form is returned instead.
            return String.valueOf(value);
        }
    }


    /**
     * 判断返回的版本是否需要更新
     */
    public static boolean isNeedUpdata() {
        // Any failure along the way, such as a non-numeric component, lands in the catch and
        // reports no update.
        try {
            if (!StringUtil.isEmpty(AppVarManager.getInstance().getVersionName())) {
                if (AppVarManager.getInstance().getCardAppInfo() != null) {
                    if (!StringUtil.isEmpty(AppVarManager.getInstance().getCardAppInfo().getVersion())) {
                        String oldversion = AppVarManager.getInstance().getVersionName();
                        String newversion = AppVarManager.getInstance().getCardAppInfo().getVersion();

                        // Whenever a "V" appears anywhere, the first character is dropped, e.g.
                        // "V1.2.3" becomes "1.2.3".
                        if (oldversion.contains("V")) {
                            oldversion = oldversion.substring(1, oldversion.length());
                        }
                        if (newversion.contains("V")) {
                            newversion = newversion.substring(1, newversion.length());
                        }

                        // The strings are split at dots and compared one component at a time as
                        // numbers, e.g. "1.10" is newer than "1.9". A non-digit makes parseInt
                        // throw, and the catch returns false.
                        String[] oldParts = oldversion.split("\\.");
                        String[] newParts = newversion.split("\\.");


                        // The loop runs over the new version's components. If all shared
                        // components are equal and the new version has more, e.g. old "1.2" and
                        // new "1.2.1", it returns true at i = 2. If the old version is longer or
                        // the two are equal, the loop ends and the result is false.
                        for (int i = 0; i < newParts.length; i++) {
                            String newDigit = newParts[i];
                            if (i >= oldParts.length) {
                                return true;
                            }

                            String oldDigit = oldParts[i];
                            if (Integer.parseInt(oldDigit) < Integer.parseInt(newDigit)) {
                                return true;
                            }
                            if (Integer.parseInt(oldDigit) > Integer.parseInt(newDigit)) {
                                return false;
                            }
                        }
                    }
                }

            }

        } catch (Exception e) {
            return false;
        }
        return false;
    }


    /**
     * A password passes only if it has at least 6 characters, all of them word characters
     * (letters, digits, underscore), with at least one lowercase letter, one uppercase letter and
     * one digit. "Abc123" passes; "abc123" and "Abc 123" fail.
     */
    public static boolean authPassword(String s) {
        if (StringUtil.isEmpty(s)) {
            return false;
        }
        if (s.length() < 6) {
            return false;
        }
        Pattern lower = Pattern.compile("[a-z]+");
        Pattern upper = Pattern.compile("[A-Z]+");
        Pattern digtial = Pattern.compile("[0-9]+");
        Matcher matcher = lower.matcher(s);
        if (s.matches("\\w+")) {
            if (!matcher.find()) {
                return false;
            }
        } else {
            return false;
        }
        // reset() restarts the search at index 0 before the pattern is swapped, so each character
        // class is searched across the whole string.
        matcher.reset().usePattern(upper);
        if (!matcher.find()) {
            return false;
        }

        matcher.reset().usePattern(digtial);
        if (!matcher.find()) {
            return false;
        }

        return true;
    }

    /**
     * 获取手机号(需要卡支持，否则为null)
     */
    public static String getPhoneNumber(Context context) {
        // Returns display text with a label prefix rather than the bare number, or "" when the
        // number is unavailable.
        TelephonyManager mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String number = mTelephonyMgr.getLine1Number();
        return TextUtils.isEmpty(number) ? "" : ("号码为" + number);
    }

    /**
     * 获取IMSI需要卡支持
     */
    public static String getIMSI(Context context) {
        TelephonyManager mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String IMSI = mTelephonyMgr.getSubscriberId();
        return TextUtils.isEmpty(IMSI) ? "" : "IMSI：" + IMSI;
    }

    /**
     * 初始化SIM卡状态信息
     */
    public static int getSIMState(Context context) {
        TelephonyManager mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The raw TelephonyManager SIM_STATE_* constant is returned unchanged.
        int simState = mTelephonyMgr.getSimState();
        return simState;
    }


    /**
     * 获取IMEI，唯一的设备ID：
     * GSM手机的 IMEI 和 CDMA手机的 MEID.
     * 设备ID不可用时返回空字符串
     */
    public static String getIMEI(Context context) {
        TelephonyManager mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = mTelephonyMgr.getDeviceId();
        // Unlike the phone number and IMSI getters, the id comes back without a label prefix.
        return TextUtils.isEmpty(deviceId) ? "" : deviceId;
    }

    /**
     * 获取手机型号
     */
    public static String getMode() {
        return "设备为" + Build.MODEL;
    }

    /**
     * 获取手机品牌
     */
    public static String getBrand() {
        return "品牌为" + Build.BRAND;
    }

    /**
     * 判断是否为手机号码
     * @return boolean
     */
    public static boolean isMobileNO(String mobiles) {
        String telRegex = "[1][34578]\\d{9}";//"[1]"代表第1位为数字1，"[34578]"代表第二位可以为3、4、5、7、8中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
        // matches() must cover the whole string, so only exactly 11 digits pass; null or empty
        // input gives false.
        return StringUtil.isEmpty(mobiles) ? false : mobiles.matches(telRegex);
    }

    /**
     * 字符串编码格式转换为utf-8
     */
    public static String strToUTF8(String str) {
        // URL-encodes the text using UTF-8 bytes: "a b" becomes "a+b", and non-ASCII characters
        // become %XX sequences. If encoding throws, the input is returned unchanged.
        String newStr = str;
        try {
            newStr = URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return newStr;
    }

}
