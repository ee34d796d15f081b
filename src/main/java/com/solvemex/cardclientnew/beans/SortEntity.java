/*
 * Generic holder for a single ClassList value of any type C.
 */
package com.solvemex.cardclientnew.beans;

public class SortEntity<C> {
	private C ClassList;

	public C getClassList() {
		return ClassList;
	}

	public void setClassList(C classList) {
		ClassList = classList;
	}
}
