package com.solvemex.cardclientnew.util.pinyin;

/**
 * One phone contact in the contacts picker: name and number, the upper-case first letter of the
 * name's pinyin ("#" for anything else) and whether it is selected (1) or not (0).
 */
public class PinyinMode {

	private String name;
	private String phone;
	private String firstLetter;
	private int is_selected;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getFirstLetter() {
		return firstLetter;
	}

	public void setFirstLetter(String firstLetter) {
		this.firstLetter = firstLetter;
	}

	public int getIs_selected() {
		return is_selected;
	}
}
