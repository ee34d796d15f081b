/*
 * Tests the pay-code and member-code screens, the scanner, the scan result screen and paying an
 * order reached by a scanned code, all under Robolectric against the test server behind
 * server.db(). Each test signs in, starts screens through the AppTest helpers (start, nextStarted,
 * await, text, toast), drives their views and then checks both what is shown and the rows the
 * server's tables hold. Codes drawn on screen are read back with zxing. The scanner is fed a built
 * NV21 preview frame that holds a QR code. The payment tests change balances in the vips table,
 * either before the screen loads or while it is open.
 */
package com.solvemex.cardclientnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Looper;
import android.view.SurfaceView;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeWriter;
import com.solvemex.cardclientnew.ui.CaptureActivity;
import com.solvemex.cardclientnew.ui.CaptureResultActivity;
import com.solvemex.cardclientnew.ui.CheckOutBillDetialsActivity;
import com.solvemex.cardclientnew.ui.MainActivity;
import com.solvemex.cardclientnew.ui.PaymentActivity;
import com.solvemex.cardclientnew.ui.QrBigImageActivity;
import com.solvemex.cardclientnew.ui.QrCodeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

/** Member code, pay code, scanning a code and paying a scanned order. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CodeJobsTest extends AppTest {

	/** The text of the code drawn in an ImageView (the code alone), read back with zxing. */
	private static String decode(ImageView v) throws Exception {
		// The cast assumes the view holds a BitmapDrawable and fails with ClassCastException
		// otherwise. getPixels copies ARGB ints row by row with a stride of one image width.
		Bitmap b = ((BitmapDrawable) v.getDrawable()).getBitmap();
		int[] px = new int[b.getWidth() * b.getHeight()];
		b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		// The PURE_BARCODE hint tells zxing that the image contains only the code, with no other
		// content around it. HybridBinarizer turns the luminance into black and white before
		// decoding.
		return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(b.getWidth(), b.getHeight(), px))),
				Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
	}

	/**
	 * Takes the code field of the row at the end of the trade_codes list. With an empty table,
	 * get(-1) throws IndexOutOfBoundsException.
	 */
	private String lastTradeCode() {
		List<JsonObject> codes = server.db().table("trade_codes");
		return codes.get(codes.size() - 1).get("code").getAsString();
	}

	/**
	 * The screen's mode travels as an int extra named "code", which is either
	 * QrCodeActivity.CODE_PAY or CODE_MY.
	 */
	private Intent qrIntent(int code) {
		Bundle b = new Bundle();
		b.putInt("code", code);
		return new Intent(RuntimeEnvironment.getApplication(), QrCodeActivity.class).putExtras(b);
	}

	/**
	 * The pay code is drawn twice, as a QR image and as a barcode, and also shown as text. All
	 * three must equal the newest trade code the server stored, both at first and after one
	 * renewal.
	 */
	@Test
	public void payCodeRenewsEveryMinuteAndEnlarges() throws Exception {
		signIn("13800000001", "123456");
		QrCodeActivity a = start(QrCodeActivity.class, qrIntent(QrCodeActivity.CODE_PAY));
		ImageView qr = a.findViewById(R.id.activity_qrcode_qrcode);
		ImageView bar = a.findViewById(R.id.activity_qrcode_barcode);
		// Waits for the barcode image before anything is read. The assertions below expect the QR
		// image and the text to be in place by then as well.
		assertTrue(await(() -> bar.getDrawable() != null));
		String first = lastTradeCode();
		assertEquals(first, decode(qr));
		assertEquals(first, decode(bar));
		assertEquals(first, text(a, R.id.activity_qrcode_barcodetext));
		StartTest.snapshot(a, "code-paycode");

		// idleFor moves the main looper's clock ahead by 60 seconds and runs every delayed message
		// due in that time. The await then gives any resulting request time to complete.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertTrue(await(() -> !first.equals(text(a, R.id.activity_qrcode_barcodetext))));
		String second = lastTradeCode();
		assertNotEquals(first, second);
		assertEquals(second, decode(qr));
		// Two rows means one code from the first load plus exactly one renewal in the 60 seconds.
		assertEquals(2, server.db().table("trade_codes").size());

		qr.performClick();
		// nextStarted only returns the recorded intent. The enlarged screen is started by hand so
		// its image can be decoded.
		Intent big = nextStarted();
		assertEquals(QrBigImageActivity.class.getName(), big.getComponent().getClassName());
		QrBigImageActivity b = start(QrBigImageActivity.class, big);
		assertEquals(second, decode(b.findViewById(R.id.activity_qrbigimage_code)));
		StartTest.snapshot(b, "code-paycode-big");
	}

	@Test
	public void memberCodeCarriesTheMember() throws Exception {
		signIn("13800000002", "123456");
		QrCodeActivity a = start(QrCodeActivity.class, qrIntent(QrCodeActivity.CODE_MY));
		ImageView qr = a.findViewById(R.id.activity_qrcode_qrcode);
		assertTrue(await(() -> qr.getDrawable() != null));
		// The decoded text is the member-code string expected for the account that signed in with
		// 13800000002.
		assertEquals("bd.member@2", decode(qr));
		StartTest.snapshot(a, "code-member");
		qr.performClick(); // the member's own code is not enlarged
		assertNull(nextStarted());
	}

	/** Starts the scanner with the intent, a back camera, and shows it a frame holding a QR code of text. */
	private CaptureActivity scan(Intent intent, String text) throws Exception {
		// Registers a back-facing camera with id 0 and grants the camera permission, so
		// CaptureActivity has a camera it may open.
		Camera.CameraInfo info = new Camera.CameraInfo();
		info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		ShadowCamera.addCameraInfo(0, info);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		CaptureActivity c = start(CaptureActivity.class, intent);
		SurfaceView sv = c.findViewById(R.id.activity_caputre_preview);
		// The surface callback is called directly, because no real surface is ever created for the
		// SurfaceView here.
		c.surfaceCreated(sv.getHolder());
		int w = 640, h = 480;
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 160, 160);
		// An NV21 frame holds w*h luma bytes followed by w*h/2 interleaved chroma bytes, so
		// 640*480*3/2 = 460800 bytes. Filling every byte with 0xff makes the whole frame white.
		byte[] nv21 = new byte[w * h * 3 / 2];
		java.util.Arrays.fill(nv21, (byte) 0xff);
		for (int y = 0; y < m.getHeight(); y++) {
			for (int x = 0; x < m.getWidth(); x++) {
				if (m.get(x, y)) {
					// Only the luma plane is written. Each dark module becomes 0, offset so the
					// 160x160 code sits centred: (480-160)/2 = 160 rows down and (640-160)/2 = 240
					// columns across. For example, module (0,0) lands at 160*640+240 = 102640.
					nv21[(y + (h - m.getHeight()) / 2) * w + x + (w - m.getWidth()) / 2] = 0;
				}
			}
		}
		// The frame is delivered with no Camera object, as though one preview callback had
		// arrived.
		c.onPreviewFrame(nv21, null);
		return c;
	}

	@Test
	public void scanStoreCodeJoinsTheStore() throws Exception {
		signIn("13800000002", "123456");
		MainActivity main = start(MainActivity.class);
		main.findViewById(R.id.activity_main_scanview).performClick();
		Intent toScan = nextStarted();
		assertEquals(CaptureActivity.class.getName(), toScan.getComponent().getClassName());
		// Scanning from the main screen's button ends with the scanner finishing and handing the
		// text to CaptureResultActivity in the "capture" extra.
		CaptureActivity c = scan(toScan, "bd.storeqrcode@5");
		assertTrue(await(c::isFinishing));
		Intent result = nextStarted();
		assertEquals(CaptureResultActivity.class.getName(), result.getComponent().getClassName());
		assertEquals("bd.storeqrcode@5", result.getStringExtra("capture"));

		// Before the result screen runs, member 2 holds no card at store 5. Afterwards exactly one
		// row must exist, so running the join once adds one card.
		assertEquals(0, server.db().where("vips",
				v -> v.get("member_id").getAsLong() == 2 && v.get("store_id").getAsLong() == 5).size());
		CaptureResultActivity r = start(CaptureResultActivity.class, result);
		assertTrue(await(r::isFinishing));
		assertEquals(r.getString(R.string.sucess_join_store), toast());
		assertEquals(1, server.db().where("vips",
				v -> v.get("member_id").getAsLong() == 2 && v.get("store_id").getAsLong() == 5).size());
	}

	@Test
	public void scanForAPageReturnsTheCode() throws Exception {
		signIn("13800000001", "123456");
		Bundle b = new Bundle();
		// When the scanner is started with an int "capture" extra, it is expected to return the
		// text as its activity result and open no other screen. The value 211 is passed unchanged.
		b.putInt("capture", 211);
		CaptureActivity c = scan(new Intent(RuntimeEnvironment.getApplication(), CaptureActivity.class).putExtras(b),
				"hello-page");
		assertTrue(await(c::isFinishing));
		assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
		assertEquals("hello-page", shadowOf(c).getResultIntent().getExtras().getString("capture"));
		assertNull(nextStarted());
	}

	@Test
	public void payScannedOrderFromTheBalance() throws Exception {
		signIn("13800000001", "123456");
		Intent scanned = new Intent(RuntimeEnvironment.getApplication(), CaptureResultActivity.class)
				.putExtra("capture", "bd.memberpay@ENSCAN0001");
		CaptureResultActivity r = start(CaptureResultActivity.class, scanned);
		assertTrue(await(r::isFinishing));
		Intent toPay = nextStarted();
		assertEquals(PaymentActivity.class.getName(), toPay.getComponent().getClassName());
		PaymentActivity p = start(PaymentActivity.class, toPay);
		// the split settles once order, packages and points are in: 36.5 less 80 points at 0.01
		boolean split = await(() -> "￥35.70".equals(text(p, R.id.activity_checkoutnonmemberpay_pay)));
		// Prints every text on the screen and the last toast before the assertion, so a timeout
		// still leaves the screen's state in the output.
		System.out.println("Payment shows: " + texts(p.getWindow().getDecorView()) + " toast " + toast());
		assertTrue(split);
		StartTest.snapshot(p, "code-payment");
		// The currency sign is stripped so the shown card share can be parsed and compared with
		// the change in the balance.
		String card = text(p, R.id.activity_checkoutnonmemberpay_pay).replace("￥", "");
		double before = server.db().get("vips", 2).get("end_money").getAsDouble();

		p.findViewById(R.id.activity_checkoutnonmemberpay_submitto).performClick();
		// peekNextStartedActivity reads the next intent without consuming it, so it can be polled
		// repeatedly until the bill screen's intent appears.
		assertTrue(await(() -> {
			Intent i = shadowOf(p).peekNextStartedActivity();
			return i != null && i.getComponent().getClassName().equals(CheckOutBillDetialsActivity.class.getName());
		}));
		double after = server.db().get("vips", 2).get("end_money").getAsDouble();
		// The balance must fall by exactly the card share shown, for example 35.70.
		assertEquals(Double.parseDouble(card), before - after, 0.001);
		JsonObject order = server.db().find("orders", "order_id", "100102");
		// The order's status moves from 0, which the refused-payment test expects to remain, to 2.
		assertEquals(2, order.get("status").getAsInt());
		assertEquals(0.8, order.get("point_money").getAsDouble(), 0.001); // 80 points at 0.01
		assertEquals(80, order.get("use_point").getAsInt());
	}

	/** The payment screen of order 100102, reached by scanning its code. */
	private PaymentActivity payScannedOrder() {
		CaptureResultActivity r = start(CaptureResultActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				CaptureResultActivity.class).putExtra("capture", "bd.memberpay@ENSCAN0001"));
		assertTrue(await(r::isFinishing));
		return start(PaymentActivity.class, nextStarted());
	}

	@Test
	public void paymentWithoutCardMoneyRecordsTheAmountPaidElsewhere() throws Exception {
		signIn("13800000001", "123456");
		// The balance is set to zero before the screen loads, so the whole 35.70 should fall to
		// the amount paid by other means.
		server.db().get("vips", 2).addProperty("end_money", 0); // no balance: no card share, no packages
		PaymentActivity p = payScannedOrder();
		assertTrue(await(() -> "￥35.70".equals(text(p, R.id.activity_checkoutnonmemberpay_needmoney_KJ))));
		p.findViewById(R.id.activity_checkoutnonmemberpay_submitto).performClick();
		assertTrue(await(() -> server.db().find("orders", "order_id", "100102").get("status").getAsInt() == 2));
		assertEquals(35.7, server.db().find("orders", "order_id", "100102").get("amount_payed").getAsDouble(), 0.001);
	}

	@Test
	public void redPacketLeavesRoomForThePointsUsed() throws Exception {
		signIn("13800000001", "123456");
		// The red-packet balance of 100 exceeds the order, so the field is capped by the amount
		// payable after points.
		server.db().get("vips", 2).addProperty("redpacket_money", 100);
		PaymentActivity p = payScannedOrder();
		// 36.5 less 80 points at 0.01
		assertTrue(await(() -> "35.70".equals(text(p, R.id.activity_checkoutpay_redbagmoney_edit))));
		((EditText) p.findViewById(R.id.activity_checkoutpay_redbagmoney_edit)).setText("36.5");
		assertEquals("抵扣金额不能超过应付金额", toast());
		assertEquals("35.70", text(p, R.id.activity_checkoutpay_redbagmoney_edit));
	}

	/** What the result screen shows for a code it cannot use. */
	private String resultFor(String code) {
		CaptureResultActivity r = start(CaptureResultActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), CaptureResultActivity.class).putExtra("capture", code));
		await(() -> texts(r.findViewById(R.id.activity_captureresult_contentview)).length() > 0);
		return texts(r.findViewById(R.id.activity_captureresult_contentview));
	}

	@Test
	public void scanResultRefusesCodesItCannotUse() throws Exception {
		signIn("13800000002", "123456");
		assertEquals("无法识别：无法识别此二维码 | ", resultFor("bd.other@1"));
		assertEquals("无法识别：just text | ", resultFor("just text"));
		assertEquals("无法识别：您已经是本店会员 | ", resultFor("bd.storeqrcode@1"));
		assertEquals("无法识别：订单不存在 | ", resultFor("bd.memberpay@NOSUCH"));
		// Member 2 still holds two cards, so none of the refused codes, including the store code,
		// added one.
		assertEquals(2, server.db().where("vips", v -> v.get("member_id").getAsLong() == 2).size());
	}

	@Test
	public void paymentRefusedWhenTheBalanceIsShort() throws Exception {
		signIn("13800000001", "123456");
		PaymentActivity p = payScannedOrder();
		assertTrue(await(() -> "￥35.70".equals(text(p, R.id.activity_checkoutnonmemberpay_pay))));
		// The balance is lowered after the screen has shown 35.70, so only the server's check on
		// submit can refuse the payment.
		server.db().get("vips", 2).addProperty("end_money", 10); // spent elsewhere meanwhile
		p.findViewById(R.id.activity_checkoutnonmemberpay_submitto).performClick();
		assertTrue(await(() -> "卡内余额不足".equals(toast())));
		// After the refusal the submit button is enabled again, and neither the order's status nor
		// the balance has changed.
		assertTrue(p.findViewById(R.id.activity_checkoutnonmemberpay_submitto).isEnabled());
		assertEquals(0, server.db().find("orders", "order_id", "100102").get("status").getAsInt());
		assertEquals(10, server.db().get("vips", 2).get("end_money").getAsDouble(), 0.001);
	}
}
