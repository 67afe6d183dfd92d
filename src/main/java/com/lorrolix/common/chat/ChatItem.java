/*
 * Plain data holder for one chat row: the setters fill the fields one at a time and the getters
 * read them back. Nothing is checked, so every string may be null until it is set, and self starts
 * false.
 */
package com.lorrolix.common.chat;

/**
 * One row of the chat list: who (name and avatar file), when, what, and whether it is from the
 * partner (self true) or one's own (self false).
 */
public class ChatItem {
	private String time;
	private boolean self;
	private String name;
	private String headPath;
	private String content;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public boolean isSelf() {
		return self;
	}

	public void setSelf(boolean self) {
		this.self = self;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHeadPath() {
		return headPath;
	}

	public void setHeadPath(String headPath) {
		this.headPath = headPath;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
