/*
 * One featured hospital with its ID, name, picture and level, all strings; read through getters
 * only, with no setters in this class.
 */
package com.dortatix.jieruyixue.entity;

import com.wfs.entity.BaseEntity;

/**
 * 名院：医院ID、名称、图片和等级
 */
public class MingYuanHospital extends BaseEntity {

	private static final long serialVersionUID = 1L;
	private String HospitalID;
	private String HospitalName;
	private String Pic;
	private String CLevel;

	public String getHospitalID() {
		return HospitalID;
	}

	public String getHospitalName() {
		return HospitalName;
	}

	public String getPic() {
		return Pic;
	}

	public String getCLevel() {
		return CLevel;
	}
}
