/*
 * One patient question with its reply text and reply time, the time kept as a string; getters
 * only.
 */
package com.dortatix.jieruyixue.entity;

import com.wfs.entity.BaseEntity;

/**
 * 患者咨询：问题、回答和回答时间
 */
public class HuanZheZiXun extends BaseEntity {

	private static final long serialVersionUID = 1L;
	private String QuestionContent;
	private String ReplyContent;
	private String ReplyTime;

	public String getQuestionContent() {
		return QuestionContent;
	}

	public String getReplyContent() {
		return ReplyContent;
	}

	public String getReplyTime() {
		return ReplyTime;
	}
}
