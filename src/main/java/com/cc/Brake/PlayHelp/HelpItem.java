/*
 * Immutable pair of a help question, shown as the group title, and its answer.
 */
package com.cc.Brake.PlayHelp;

/**
 * 帮助条目：问题（分组标题）和解答（展开后的内容）
 */
public class HelpItem {

	public final String title;
	public final String content;

	public HelpItem(String title, String content) {
		this.title = title;
		this.content = content;
	}
}
