/*
 * Checks the two rules every request relies on: RequestBuilder builds each URL from the server's
 * base URL, an endpoint path, the stored token and form-encoded parameters, and Http routes each
 * reply to a listener by its ErrorCode. The listener only appends each body to ok or failed, so
 * the tests poll those lists with await. The error test keeps an order: the failed login runs
 * before signing in, and the expired token comes last because it leaves the session unusable.
 */
package com.solvemex.cardclientnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solvemex.cardclientnew.http.Http;
import com.solvemex.cardclientnew.http.RequestBuilder;
import com.solvemex.cardclientnew.http.RequestListener;
import com.solvemex.cardclientnew.http.client.AjaxParams;
import com.solvemex.cardclientnew.ui.LoginActivity;
import com.solvemex.cardclientnew.util.AppVarManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The rules every request rests on: the URL that RequestBuilder builds, and Http's ErrorCode rules. */
public class HttpRulesTest extends AppTest {

	/**
	 * These hold the bodies passed to responseSuccess and responseError. JUnit builds a new
	 * instance per test, so both lists start empty.
	 */
	private final List<String> ok = new ArrayList<>();
	private final List<String> failed = new ArrayList<>();

	private final RequestListener.OnResponseListener<String> listener = new RequestListener.OnResponseListener<String>() {
		@Override
		public void responseSuccess(String response) {
			ok.add(response);
		}

		@Override
		public void responseError(String response) {
			failed.add(response);
		}
	};

	@Test
	public void urlCarriesServerSettingPathAndEncodedParameters() {
		AppVarManager.getInstance().setToken("t1");
		String url = RequestBuilder.getInstance().getChangeNickname("小 明&");
		assertTrue(url, url.startsWith(server.baseUrl() + "/member/ChangeName?"));
		assertTrue(url, url.contains("token=t1"));
		// The name is UTF-8 percent-encoded, with the space as + and & as %26, so it cannot split
		// the query string.
		assertTrue(url, url.contains("=%E5%B0%8F+%E6%98%8E%26"));
		AjaxParams params = new AjaxParams();
		params.put("a", "1");
		// A null value is left out of the query, so only a=1 remains.
		params.put("b", (String) null);
		assertEquals("a=1", params.toString());
	}

	@Test
	public void errorCodesDecideTheCallback() throws Exception {
		Http http = Http.getInstance(RuntimeEnvironment.getApplication());
		// a wrong password: the server's message reaches responseError
		http.getData(RequestBuilder.getInstance().getLogin("13800000002", "bad", "d", null), listener);
		assertTrue(await(() -> failed.size() == 1));
		assertEquals("账号或密码错误", failed.get(0));

		signIn("13800000002", "123456");
		// 0 succeeds
		http.getData(RequestBuilder.getInstance().getHomeMessageNum(2), listener);
		assertTrue(await(() -> ok.size() == 1));
		assertTrue(ok.get(0).contains("\"ErrorCode\":0"));
		// 4 (no pay password set) succeeds too, with the body for the caller to read
		http.getData(RequestBuilder.getInstance().getCheckIsHasPayPwd("13800000002"), listener);
		assertTrue(await(() -> ok.size() == 2));
		assertTrue(ok.get(1).contains("\"ErrorCode\":4"));

		// 1 (unknown token) opens the login screen and calls no listener
		AppVarManager.getInstance().setToken("expired");
		http.getData(RequestBuilder.getInstance().getHomeMessageNum(2), listener);
		// Code 1 gives no callback, so the test waits for the started LoginActivity intent
		// instead.
		assertTrue(await(() -> {
			android.content.Intent i = nextStarted();
			return i != null && LoginActivity.class.getName().equals(i.getComponent().getClassName());
		}));
		// The counts are unchanged since the steps above, so code 1 reached neither list.
		assertEquals(2, ok.size());
		assertEquals(1, failed.size());
	}
}
