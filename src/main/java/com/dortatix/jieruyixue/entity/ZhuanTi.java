/*
 * Holds a video topic's ID, title and picture as strings. It exposes them through getters only and
 * declares no setters.
 */
package com.dortatix.jieruyixue.entity;

import com.wfs.entity.BaseEntity;

import java.io.Serializable;

/**
 * 视频专题
 */
public class ZhuanTi extends BaseEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String ID;
	private String Title;//专题名称
	private String Pic;//专题图片

	public String getID() {
		return ID;
	}

	public String getTitle() {
		return Title;
	}

	public String getPic() {
		return Pic;
	}
}
