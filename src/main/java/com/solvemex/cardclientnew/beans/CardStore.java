/*
 * Bundles a card's vip data, its shop, its background images and its custom menu entries into one
 * Parcelable. The two nested objects go through writeParcelable and the two lists through
 * writeList. CREATOR reads them back in that same order, using each class's loader to rebuild the
 * elements.
 */
package com.solvemex.cardclientnew.beans;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CardStore implements Parcelable {
	
	public Vips getVip() {
		return Vip;
	}

	public void setVip(Vips vip) {
		Vip = vip;
	}

	public Store getStore() {
		return Store;
	}

	public void setStore(Store store) {
		Store = store;
	}

	public ArrayList<Image> getImages() {
		return Images;
	}

	public void setImages(ArrayList<Image> images) {
		Images = images;
	}

	public ArrayList<CardItem> getCustomMenus() {
		return CustomMenus;
	}

	public void setCustomMenus(ArrayList<CardItem> customMenus) {
		CustomMenus = customMenus;
	}

	private Vips Vip; // vip数据
	
	private Store Store; // 商铺数据
	
	private ArrayList<Image>Images; // 背景数据
	
	private ArrayList<CardItem>CustomMenus; // 菜单
	
	@Override
	public int describeContents() {
		return 0;
	}


	public static Parcelable.Creator<CardStore> CREATOR = new Parcelable.Creator<CardStore>() {

		@SuppressWarnings("unchecked")
		@Override
		public CardStore createFromParcel(Parcel in) {
			CardStore data = new CardStore();
			Vips vip = in.readParcelable(Vips.class.getClassLoader());
			data.setVip(vip);
			
			Store store = in.readParcelable(Store.class.getClassLoader());
			data.setStore(store);
			
			// readArrayList returns an untyped list, hence the unchecked warning suppressed above.
			// The elements are rebuilt with Image's class loader, and their type is not checked.
			ArrayList<Image> image = in.readArrayList(Image.class.getClassLoader());
			data.setImages(image);
			
			ArrayList<CardItem> cardItem = in.readArrayList(CardItem.class.getClassLoader());
			data.setCustomMenus(cardItem);

			return data;
		}

		@Override
		public CardStore[] newArray(int size) {
			return new CardStore[size];
		}

	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeParcelable records each object's class name so readParcelable can rebuild it. A
		// null Vip or Store is written as null and read back as null.
		dest.writeParcelable(Vip, flags);

		dest.writeParcelable(Store, flags);
		
		dest.writeList(Images);
		
		dest.writeList(CustomMenus);
	}
}
