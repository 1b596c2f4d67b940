/*
 * Collects the entries parsed by ShoppingSrchListHandler into four lists: getId and getName hold
 * the Category ones, and getAreaId and getAreaName hold the Area ones. Each setter appends one
 * entry, and the getters return the live lists.
 */
package com.web.cochin.parsers;

import java.util.ArrayList;

public class ShoppingSearchList {
	private ArrayList<String> catId = new ArrayList<String>();
	private ArrayList<String> catName = new ArrayList<String>();
	private ArrayList<String> areaId = new ArrayList<String>();
	private ArrayList<String> areaName = new ArrayList<String>();

	public ArrayList<String> getId() {
		return this.catId;
	}

	public void setId(String name) {
		this.catId.add(name);
	}

	public ArrayList<String> getName() {
		return this.catName;
	}

	public void setName(String name) {
		this.catName.add(name);
	}

	public ArrayList<String> getAreaId() {
		return this.areaId;
	}

	public void setAreaId(String name) {
		this.areaId.add(name);
	}

	public ArrayList<String> getAreaName() {
		return this.areaName;
	}

	public void setAreaName(String araname) {
		this.areaName.add(araname);
	}

}
