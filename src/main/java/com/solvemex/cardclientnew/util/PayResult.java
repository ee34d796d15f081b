package com.solvemex.cardclientnew.util;

/**
 * The result string the Alipay SDK hands back from a payment:
 * "resultStatus={9000};result={...};memo={...}". Each part is the text between the braces; a
 * missing part is null.
 */
public class PayResult {

	private String resultStatus;
	private String result;
	private String memo;

	public PayResult(String rawResult) {
		if (StringUtil.isEmpty(rawResult)) {
			return;
		}
		resultStatus = valueOf(rawResult, "resultStatus");
		result = valueOf(rawResult, "result");
		memo = valueOf(rawResult, "memo");
	}

	/**
	 * Text between "key={" and the "}" that ends the part (the one followed by ";" or by the end
	 * of the string), so braces and semicolons inside a value survive.
	 */
	private static String valueOf(String raw, String key) {
		String head = key + "={";
		int start = -1;
		int from = 0;
		while (true) {
			int found = raw.indexOf(head, from);
			if (found < 0) {
				return null;
			}
			if (found == 0 || raw.charAt(found - 1) == ';') {
				start = found + head.length();
				break;
			}
			from = found + 1;
		}
		int end = raw.indexOf("};", start);
		if (end < 0) {
			end = raw.lastIndexOf('}');
		}
		if (end < start) {
			return null;
		}
		return raw.substring(start, end);
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}

	public String getMemo() {
		return memo;
	}
}
