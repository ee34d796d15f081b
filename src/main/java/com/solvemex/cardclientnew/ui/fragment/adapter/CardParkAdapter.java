/*
 * Shows the user's cards as a list whose rows alternate sides. On even positions the card image
 * sits on the left and the card-package panel on the right, and odd positions swap them, each side
 * with its own background image. The constructor builds the layout params once, sized from the
 * screen dimensions in AppVarManager, together with three Universal Image Loader option sets, and
 * every row shares them. getView binds the store name, card number, card type name and balance
 * text. It also attaches listeners that open CardDetialsActivity with the card, or BranchActivity
 * when the phone icon is tapped.
 */
package com.solvemex.cardclientnew.ui.fragment.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solvemex.cardclientnew.R;
import com.solvemex.cardclientnew.beans.Card;
import com.solvemex.cardclientnew.ui.BranchActivity;
import com.solvemex.cardclientnew.ui.CardDetialsActivity;
import com.solvemex.cardclientnew.ui.MainActivity;
import com.solvemex.cardclientnew.util.AppVarManager;

import java.util.ArrayList;

/**
 * 
 * 卡包适配器
 * 
 */
public class CardParkAdapter extends BaseAdapter {

    /**
     * Card image size is 12/18 of the screen width by 8/20 of the screen height; on a 1080 x 1920
     * screen that is 720 x 768 pixels.
     */
    private RelativeLayout.LayoutParams mCardParamsLeft; // 布局参数
    private RelativeLayout.LayoutParams mCardParamsRight; // 布局参数
    /**
     * Package panel is 23/36 of the screen width and 15 pixels taller than the card; on 1080 x
     * 1920 that is 690 x 783.
     */
    private RelativeLayout.LayoutParams mCardPackageParamsLeft; // 布局参数
    private RelativeLayout.LayoutParams mCardPackageParamsRight; // 布局参数
    /**
     * Position the text content inside the package panel; only the right variant gets a
     * width-based left margin.
     */
    private RelativeLayout.LayoutParams mCardContentViewLeft; // 布局参数
    private RelativeLayout.LayoutParams mCardContentViewRigh; // 布局参数

    /**
     * One option set each for the right and left package backgrounds and for the card image; they
     * differ only in the drawable shown while loading, for an empty URI and on failure.
     */
    private DisplayImageOptions optionsRight;
    private DisplayImageOptions optionsLeft;
    private DisplayImageOptions optionsCard;
    /**
     * Typed as MainActivity, and used both to inflate rows and to start the detail and branch
     * activities.
     */
    private MainActivity mContext;
    private ArrayList<Card> mAdapterDats;

    /**
     * 
     * @param mContext
     *            上下文
     * @param mAdapterDats
     *            卡集合
     */
    public CardParkAdapter(MainActivity mContext, ArrayList<Card> mAdapterDats) {
        // Layout params read the screen size from AppVarManager here, once, so every row built
        // later uses the sizes known at construction.
        this.mContext = mContext;
        this.mAdapterDats = mAdapterDats;
        initLayoutParams();
        initDisplayImage();
    }

    /**
     * 重新设置数据
     * 
     * @param mAdapterDats
     *            卡集合
     */
    public void setDatas(ArrayList<Card> mAdapterDats) {
        this.mAdapterDats = mAdapterDats;
        this.notifyDataSetChanged();
    }

    /**
     * 初始化图片加载
     */
    private void initDisplayImage() {
        // The 200 ms delay postpones each load request briefly before the loader starts fetching.
        optionsRight = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_cardpackage_right)
                // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.icon_cardpackage_right)
                // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.icon_cardpackage_right)
                // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true)
                // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)
                // 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)
                // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .delayBeforeLoading(200).build();

        optionsLeft = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_cardpackage_left)
                // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.icon_cardpackage_left)
                // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.icon_cardpackage_left)
                // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true)
                // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)
                // 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)
                // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .delayBeforeLoading(200).build();

        optionsCard = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_card)
                // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.icon_card)
                // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.icon_card)
                // 设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true)
                // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)
                // 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)
                // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .delayBeforeLoading(200).build();
    }

    /**
     * 初始化布局参数
     */
    private void initLayoutParams() {
        // 卡片靠左的布局参数
        mCardParamsLeft = new RelativeLayout.LayoutParams(
                (AppVarManager.getInstance().getScreenWidth() * 12) / 18,
                (AppVarManager.getInstance().getScreenHeight() * 8) / 20);
        // Card pinned to the parent's left edge and centred vertically.
        mCardParamsLeft.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
                RelativeLayout.TRUE);
        mCardParamsLeft.addRule(RelativeLayout.CENTER_VERTICAL,
                RelativeLayout.TRUE);

        // Margins are raw pixel values and are not scaled by screen density.
        mCardParamsLeft.setMargins(25, 0, 25, 0);

        // 卡片靠右的布局参数
        mCardParamsRight = new RelativeLayout.LayoutParams(
                (AppVarManager.getInstance().getScreenWidth() * 12) / 18,
                (AppVarManager.getInstance().getScreenHeight() * 8) / 20);
        // Mirror of the left card params, pinned to the right edge instead.
        mCardParamsRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
                RelativeLayout.TRUE);
        mCardParamsRight.addRule(RelativeLayout.CENTER_VERTICAL,
                RelativeLayout.TRUE);
        mCardParamsRight.setMargins(25, 0, 25, 0);
        /* ------------------------------------------- */
        // 卡包靠左的布局参数
        mCardPackageParamsLeft = new RelativeLayout.LayoutParams(
                (AppVarManager.getInstance().getScreenWidth() * 23) / 36,
                ((AppVarManager.getInstance().getScreenHeight() * 8) / 20 + 15));
        mCardPackageParamsLeft.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
                RelativeLayout.TRUE);
        mCardPackageParamsLeft.addRule(RelativeLayout.CENTER_VERTICAL,
                RelativeLayout.TRUE);
        // The package panel also gets 5 pixels above and below, on top of the 25-pixel side
        // margins shared with the card.
        mCardPackageParamsLeft.setMargins(25, 5, 25, 5);

        // 卡包靠右的布局参数
        mCardPackageParamsRight = new RelativeLayout.LayoutParams(
                (AppVarManager.getInstance().getScreenWidth() * 23) / 36,
                ((AppVarManager.getInstance().getScreenHeight() * 8) / 20 + 15));

        mCardPackageParamsRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
                RelativeLayout.TRUE);
        mCardPackageParamsRight.addRule(RelativeLayout.CENTER_VERTICAL,
                RelativeLayout.TRUE);
        mCardPackageParamsRight.setMargins(25, 5, 25, 5);

        // ------------------------------------
        // 设置卡包内容区域左侧
        mCardContentViewLeft = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The one-argument addRule centres the content vertically within the panel.
        mCardContentViewLeft.addRule(RelativeLayout.CENTER_VERTICAL);
        mCardContentViewLeft.leftMargin = 10;
        // 设置卡包内容区域右侧
        mCardContentViewRigh = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        mCardContentViewRigh.addRule(RelativeLayout.CENTER_VERTICAL);
        // The margin is 8/108 of the screen width; on a 1080-pixel-wide screen that is 80 pixels.
        mCardContentViewRigh.leftMargin =
                (AppVarManager.getInstance().getScreenWidth() * 8) / 108;

    }

    @Override
    public int getCount() {
        // size() is called directly, so the list given to the constructor or to setDatas must not
        // be null.
        return mAdapterDats.size();
    }

    @Override
    public Card getItem(int position) {
        return mAdapterDats.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder mViewHolder;
        // Build the ViewHolder only for a new row; recycled rows take it back from the tag.
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.listview_cardpark_item, null);
            mViewHolder.mIvCard = (ImageView) convertView
                    .findViewById(R.id.listview_cardpark_item_card);
            mViewHolder.mLlCardPackage = (RelativeLayout) convertView
                    .findViewById(R.id.listview_cardpark_item_cardpackageview);
            mViewHolder.mIvCardBg = (ImageView) convertView
                    .findViewById(R.id.listview_cardpark_item_cardpackagebg);
            mViewHolder.mLlContentView = (RelativeLayout) convertView
                    .findViewById(R.id.listview_cardpark_item_contentview);
            mViewHolder.mIvPhone = (ImageView) convertView
                    .findViewById(R.id.listview_cardpark_item_phone);
            mViewHolder.mTvCardname = (TextView) convertView
                    .findViewById(R.id.listview_cardpark_item_shopName);
            mViewHolder.mTvCardNo = (TextView) convertView
                    .findViewById(R.id.listview_cardpark_item_cardNumber);
            mViewHolder.mTvCardTypeName = (TextView) convertView
                    .findViewById(R.id.listview_cardpark_item_cardName);
            mViewHolder.mTvCardmoney = (TextView) convertView
                    .findViewById(R.id.listview_cardpark_item_cardMoney);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        final Card mCard = getItem(position);
        if (mCard != null) {
            // The card image is loaded the same way on both sides; only its layout params change
            // below.
            ImageLoader.getInstance().displayImage(mCard.getTl_imgurl(),
                    mViewHolder.mIvCard, optionsCard);
            // Layout params and background are set on every bind because a recycled row may come
            // from the other parity. Position 2 gets the card on the left, the panel on the right
            // and bagurl1 with the left placeholder. Position 3 gets the card on the right, the
            // panel on the left and bagurl with the right placeholder.
            if (position % 2 == 0) {
                // These LayoutParams objects are shared by every row on the same side rather than
                // created per row.
                mViewHolder.mIvCard.setLayoutParams(mCardParamsLeft);
                mViewHolder.mLlCardPackage
                        .setLayoutParams(mCardPackageParamsRight);
                mViewHolder.mLlContentView
                        .setLayoutParams(mCardContentViewRigh);
                ImageLoader.getInstance().displayImage(mCard.getTl_bagurl1(),
                        mViewHolder.mIvCardBg, optionsLeft);
            } else {
                mViewHolder.mIvCard.setLayoutParams(mCardParamsRight);
                mViewHolder.mLlCardPackage
                        .setLayoutParams(mCardPackageParamsLeft);
                mViewHolder.mLlContentView.setLayoutParams(mCardContentViewLeft);
                ImageLoader.getInstance().displayImage(mCard.getTl_bagurl(),
                        mViewHolder.mIvCardBg, optionsRight);
            }
            mViewHolder.mTvCardname.setText(mCard.getStore_name());
            mViewHolder.mTvCardNo.setText(mCard.getCard_no());
            mViewHolder.mTvCardTypeName.setText(mCard.getCardtype_name());
            // The balance text is shown as getBalanceArray returns it, with no formatting here.
            mViewHolder.mTvCardmoney.setText(mCard.getBalanceArray());

            // Listeners are attached again on every bind, so a recycled row opens the card it now
            // shows (the final mCard captured here).
            mViewHolder.mIvCard.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // The card goes into the intent as a Parcelable extra under the key "card".
                    bundle.putParcelable("card", mCard);
                    Intent i = new Intent();
                    i.putExtras(bundle);
                    i.setClass(mContext, CardDetialsActivity.class);
                    mContext.startActivity(i);
                }
            });

            // Tapping the package panel does the same as tapping the card image.
            mViewHolder.mLlCardPackage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("card", mCard);
                    Intent i = new Intent();
                    i.putExtras(bundle);
                    i.setClass(mContext, CardDetialsActivity.class);
                    mContext.startActivity(i);
                }
            });
            // 点击电话图标跳转到门店页面
            mViewHolder.mIvPhone.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The phone icon opens BranchActivity with the card under "card_content". The
                    // card is looked up again from mAdapterDats by the captured position, so it
                    // reads whatever list the adapter holds at tap time.
                    Intent intent = new Intent(mContext, BranchActivity.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putParcelable("card_content",
                            mAdapterDats.get(position));
                    intent.putExtras(mBundle);
                    mContext.startActivity(intent);
                }
            });

        }
        return convertView;
    }

    /**
     * Caches the row's image, layout and text views; stored as the row view's tag.
     */
    class ViewHolder {
        ImageView mIvCard, mIvCardBg, mIvPhone;
        RelativeLayout mLlCardPackage, mLlContentView;
        TextView mTvCardname, mTvCardNo, mTvCardTypeName, mTvCardmoney;

    }

}
