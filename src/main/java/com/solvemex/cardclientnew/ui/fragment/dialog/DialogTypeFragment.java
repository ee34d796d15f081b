/*
 * Builds one of several prompt dialogs, chosen by an integer type code. The static factories store
 * the title, texts, image URL, type and input hint through setDatas. onCreateView looks up every
 * view, and initDatas then shows, hides and relabels them, with later type checks overriding
 * earlier ones. onStart widens the window to five sixths of the screen. Confirm sends the type,
 * the status and the trimmed input text to the listener, the middle and alternate cancel buttons
 * both call onDialogMiddleConfirm, and plain cancel only dismisses.
 */
package com.solvemex.cardclientnew.ui.fragment.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.util.AppVarManager;
import com.solvemex.cardclientnew.util.StringUtil;

@SuppressLint("ValidFragment")
public class DialogTypeFragment extends DialogBaseFragment implements
		View.OnClickListener {
	/**
	 * Type codes compared against index_type in initDatas; a code with no branch of its own, such
	 * as DIAG_TYPE_TWO, only gets the middle button shown because it differs from DIAG_TYPE_ONE.
	 */
	public static final int DIAG_TYPE_ONE = 0x40;
	public static final int DIAG_TYPE_TWO = 0x41;
	public static final int DIAG_TYPE_Tree = 0x43;
	public static final int DIAG_TYPE_Four = 0x44;
	public static final int DIAG_TYPE_Five = 0x45;
	public static final int DIAG_TYPE_Eight = 0x48;
	public static final int DIAG_TYPE_Nine = 0x49;
	/**
	 * Shared by all instances and rebuilt on every call of the eight-argument factory; the other
	 * factories leave it as it was.
	 */
	public static DisplayImageOptions options;
	private CallBackTypeClickListener mLinister;
	private String title;
	private String desc;
	private TextView mTvMiddle;
	private View mMiddleLine;
	private TextView mTvCancel;
	private TextView mTvCancelAlipay;
	private TextView mTvConfirm;
	private EditText mEtInput;
	private TextView mTvDesc;
	private TextView mTvTitle;
	private TextView mMessageShear, mMessgaeDesc;
	private ImageView mimageShear;
	private LinearLayout mLinear_dialog;
	private View mVdialogLine;
	private String imageUrl, contentTitle, mstrDesc;

	/**
	 * Defaults to DIAG_TYPE_ONE, which hides the middle button.
	 */
	private int index_type = DIAG_TYPE_ONE;
	private String input_hint;
	private Activity context;
	
	private int type;
	private int status;

	public DialogTypeFragment() {
	}

	public DialogTypeFragment(Activity context) {
		this.context = context;
	}

	public static DialogTypeFragment newInstance(Activity context,
			CallBackTypeClickListener listener) {
		// Chains to the two-text factory with an empty description, which in turn supplies the
		// default title and DIAG_TYPE_ONE, giving a single-message dialog without a middle button.
		return newInstance(context, "", listener);
	}

	public static DialogTypeFragment newInstance(Activity context,
			String desc, CallBackTypeClickListener listener) {
		return newInstance(context, "BD提示", desc, DIAG_TYPE_ONE, listener);

	}

	public static DialogTypeFragment newInstance(Activity context,
			String title, String desc, int dialog_type,
			CallBackTypeClickListener listener) {
		DialogTypeFragment df = new DialogTypeFragment(context);
		df.setListener(listener);
		// setDatas takes two description parameters that differ only in case: this factory's desc
		// goes to the lower-case one shown in mTvDesc, while the eight-argument factory passes its
		// desc as the capitalised one, shown under the image card.
		df.setDatas(title, desc, "", "", "", dialog_type, "");
		return df;
	}

	public static DialogTypeFragment newInstance(Activity context,
			String title, String content, String desc,
			String imageURL, int dialog_type, String input_hint,
			CallBackTypeClickListener listener) {
		DialogTypeFragment df = new DialogTypeFragment(context);
		df.setListener(listener);
		df.setDatas(title, "", desc, content, imageURL, dialog_type,
				input_hint);
		// Rebuilds the shared options that displayImage uses for the card image of types Tree and
		// Four.
		initOption();
		return df;
	}

	public static void initOption() {
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.message_defalt)
				.showImageForEmptyUri(R.drawable.message_defalt)
				.showImageOnFail(R.drawable.message_defalt)
				.cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).delayBeforeLoading(200)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	private void setDatas(String title, String desc, String Desc,
			String content, String imageURL, int dialog_type, String input_hint) {
		this.title = title;
		this.desc = desc;
		this.imageUrl = imageURL;
		this.index_type = dialog_type;
		this.contentTitle = content;
		this.mstrDesc = Desc;
		this.input_hint = input_hint;
	}

	private void setListener(CallBackTypeClickListener mLinister) {
		this.mLinister = mLinister;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Runs after super.onStart, which shows the dialog, so the new width takes effect; the
		// width is integer screen width times 5 divided by 6, e.g. 1080 gives 5400 / 6 = 900, and
		// the height keeps the window's current value.
		getDialog().getWindow().setLayout(
				AppVarManager.getInstance().getScreenWidth() * 5 / 6,
				getDialog().getWindow().getAttributes().height);
	}

	@Override
	public void onActivityCreated(Bundle arg0) {
		if (getDialog() == null)
			setShowsDialog(false);
		super.onActivityCreated(arg0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragmen_dialog_type_layout,
				container, false);
		mTvTitle = (TextView) view
				.findViewById(R.id.fragmen_dialog_type_layout_title);
		mTvDesc = (TextView) view
				.findViewById(R.id.fragmen_dialog_type_layout_desc);
		mEtInput = (EditText) view
				.findViewById(R.id.fragmen_dialog_type_layout_input);
		mTvConfirm = (TextView) view
				.findViewById(R.id.fragmen_dialog_type_layout_confirm);
		mTvCancel = (TextView) view
				.findViewById(R.id.fragmen_dialog_type_layout_cancel);
		mTvCancelAlipay = (TextView) view
				.findViewById(R.id.fragmen_dialog_type_layout_cancelAlipay);
		mTvMiddle = (TextView) view
				.findViewById(R.id.fragmen_dialog_type_layout_middle);
		mMiddleLine = view
				.findViewById(R.id.fragmen_dialog_type_layout_middleline);

		mLinear_dialog = (LinearLayout) view.findViewById(R.id.liera_dialog);
		mimageShear = (ImageView) view
				.findViewById(R.id.listview_message_item_shear);
		mMessageShear = (TextView) view
				.findViewById(R.id.listview_message_item_shearname);
		mMessgaeDesc = (TextView) view
				.findViewById(R.id.listview_message_item_desc);
		mVdialogLine = view.findViewById(R.id.dialog_type_view);

		initDatas();
		return view;
	}

	private void initDatas() {
		// An empty title falls back to the same default title string the shorter factories pass
		// in.
		if (StringUtil.isEmpty(title)) {
			mTvTitle.setText("BD提示");
		} else {
			mTvTitle.setText(title);
		}

		if (!StringUtil.isEmpty(desc)) {
			mTvDesc.setVisibility(View.VISIBLE);
			mTvDesc.setText(desc);
		} else {
			mTvDesc.setVisibility(View.GONE);
		}

		// The input field appears only when a hint was given, but confirm reads its text whether
		// or not it is visible.
		if (StringUtil.isEmpty(input_hint)) {
			mEtInput.setVisibility(View.GONE);
		} else {
			mEtInput.setVisibility(View.VISIBLE);
			mEtInput.setHint(input_hint);
		}
		// This check runs before the type-specific branches, so it is only a default: Tree, Four,
		// Five and Eight with a hint hide the middle button again, while Two, Nine and Eight
		// without a hint keep it visible and clickable.
		if (index_type == DIAG_TYPE_ONE) {
			mTvMiddle.setVisibility(View.GONE);
			mMiddleLine.setVisibility(View.GONE);
		} else {
			mTvMiddle.setVisibility(View.VISIBLE);
			mMiddleLine.setVisibility(View.VISIBLE);
			mTvMiddle.setOnClickListener(this);
		}

		// Types Tree and Four show the image card with the content title and the capitalised
		// description, and they restyle the buttons from resources looked up through the Activity
		// given at creation, so they need that Activity; every other type hides the card.
		if (index_type == DIAG_TYPE_Tree) {
			mTvMiddle.setVisibility(View.GONE);
			mMiddleLine.setVisibility(View.GONE);
			mLinear_dialog.setVisibility(View.VISIBLE);
			mMessageShear.setText(contentTitle);
			mMessgaeDesc.setText(mstrDesc);
			if (!StringUtil.isEmpty(imageUrl)) {
				ImageLoader.getInstance().displayImage(imageUrl, mimageShear,
						options);
			}
			mTvCancel
					.setTextColor(Color.parseColor(context.getResources()
							.getString(R.color.black)));
			mTvConfirm.setBackgroundColor(context.getResources().getColor(
					R.color.red_lightd));
			mTvConfirm.setText("立即查看");
			mTvConfirm.setTextColor(Color.parseColor(context.getResources()
					.getString(R.color.white)));
		} else if (index_type == DIAG_TYPE_Four) {
			mTvMiddle.setVisibility(View.GONE);
			mMiddleLine.setVisibility(View.GONE);
			mLinear_dialog.setVisibility(View.VISIBLE);
			mMessageShear.setText(contentTitle);
			mMessgaeDesc.setText(mstrDesc);
			if (!StringUtil.isEmpty(imageUrl)) {
				ImageLoader.getInstance().displayImage(imageUrl, mimageShear,
						options);
			}
			mTvCancel.setText("会员");
			mTvCancel
					.setTextColor(Color.parseColor(context.getResources()
							.getString(R.color.black)));
			mTvConfirm.setBackgroundColor(context.getResources().getColor(
					R.color.red_lightd));
			mTvConfirm.setText("非会员");
			mTvConfirm.setTextColor(Color.parseColor(context.getResources()
					.getString(R.color.white)));
		} else {
			mLinear_dialog.setVisibility(View.GONE);
		}
		
		if (index_type == DIAG_TYPE_Five) {
			if (StringUtil.isEmpty(input_hint)) {
				mEtInput.setVisibility(View.GONE);
			} else {
				mEtInput.setVisibility(View.VISIBLE);
				mEtInput.setHint(input_hint);
			}
			mTvMiddle.setVisibility(View.GONE);
			mMiddleLine.setVisibility(View.GONE);
			mTvConfirm.setText("去黏贴");
			mTvCancel.setText("不分享了");
			mTvCancel.setTextColor(Color.parseColor("#1c1c1c"));
			mTvConfirm.setTextColor(Color.parseColor("#3eb135"));
		}
		if (index_type == DIAG_TYPE_Eight) {
			// Without a hint, nothing else in this branch applies: the middle button stays visible
			// and the plain cancel button is kept.
			if (StringUtil.isEmpty(input_hint)) {
				mEtInput.setVisibility(View.GONE);
			} else {
				mEtInput.setVisibility(View.VISIBLE);
				mEtInput.setHint(input_hint);
				mTvMiddle.setVisibility(View.GONE);
				mMiddleLine.setVisibility(View.GONE);
				mTvConfirm.setText("查看");
				mTvCancelAlipay.setText("再结一单");
				mTvCancelAlipay.setTextColor(Color.parseColor("#1c1c1c"));
				mTvConfirm.setTextColor(Color.parseColor("#33a3dc"));
				// It is reported on confirm only when type Eight had a hint.
				type = DIAG_TYPE_Eight;
				// Swaps the plain cancel button for the alternate one, whose click reaches the
				// listener instead of only dismissing.
				mTvCancelAlipay.setVisibility(View.VISIBLE);
				mTvCancel.setVisibility(View.GONE);
			}
		}
		if (index_type == DIAG_TYPE_Nine) {
			// Status stays 0 for every other type.
			status = DIAG_TYPE_Nine;
			// Hides the divider and the cancel button, so type Nine offers only confirm and the
			// middle button.
			mVdialogLine.setVisibility(View.GONE);
			mTvCancel.setVisibility(View.GONE);
		}

		// The middle button's listener is set only above, for types other than DIAG_TYPE_ONE.
		mTvConfirm.setOnClickListener(this);
		mTvCancel.setOnClickListener(this);
		mTvCancelAlipay.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fragmen_dialog_type_layout_cancel:
			dismissAllowingStateLoss();
			break;
			
		// The alternate cancel and the middle button share one callback, so the listener cannot
		// tell them apart.
		case R.id.fragmen_dialog_type_layout_cancelAlipay:
			if (mLinister != null) {
				mLinister.onDialogMiddleConfirm();
			}
			dismissAllowingStateLoss();
			break;
			
		case R.id.fragmen_dialog_type_layout_middle:
			if (mLinister != null) {
				mLinister.onDialogMiddleConfirm();
			}
			dismissAllowingStateLoss();
			break;
			
		case R.id.fragmen_dialog_type_layout_confirm:
			if (mLinister != null) {
				// Example: type Eight with a hint reports (DIAG_TYPE_Eight, 0, text), type Nine
				// reports (0, DIAG_TYPE_Nine, text), and every other type reports 0 and 0.
				mLinister.onDialogTypeConfirm(type,status,mEtInput.getText().toString().trim());
			}
			dismissAllowingStateLoss();
			break;

		default:
			break;
		}
	}

	/**
	 * The first method receives the confirm result; the second receives any click on the middle or
	 * alternate cancel button.
	 */
	public interface CallBackTypeClickListener {
		public void onDialogTypeConfirm(int type,int status, String str);

		public void onDialogMiddleConfirm();
	}
}
