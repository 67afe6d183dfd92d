/*
 * Holds a message as four plain strings with getters and setters. Unlike ChatMessage, it does not
 * extend SocializeEntity, so it has no objectId and no state.
 */
package com.lorrolix.common.socialize.entity;

/**
 * A chat message kept in the local chat history (not a backend record).
 */
public class LatelyChat {
	private String sender;
	private String receiver;
	private String content;
	/**
	 * A field of its own rather than an inherited one, so its format is whatever the code that
	 * fills it writes.
	 */
	private String createdAt;

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public String getReceiver() {
		return receiver;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(String createdAt) {
		this.createdAt = createdAt;
	}
}
