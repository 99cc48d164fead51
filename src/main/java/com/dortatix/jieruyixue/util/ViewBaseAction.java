/*
 * Contract for a view that can be shown and hidden.
 */
package com.dortatix.jieruyixue.util;

public interface ViewBaseAction {
	/**
	 * 初始化操作
	 */
	public void show();

	/**
	 *     重置界面还原操作
	 */
	public void hide();
	
}
