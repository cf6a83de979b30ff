/*
 * Holds one menu entry's id and title as plain strings; both stay null until set.
 */
package com.dalneria.app.objects;

public class CategoryItem {
	private String menuId;
	private String menuTitle;

	public String getMenuId() {
		return menuId;
	}

	public void setMenuId(String Id) {
		this.menuId = Id;
	}

	public String getMenuTitle() {
		return menuTitle;
	}

	public void setMenuTitle(String title) {
		this.menuTitle = title;
	}
}
