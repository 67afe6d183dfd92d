/*
 * Carries one message as plain fields filled by setters and read by getters; objectId and
 * createdAt are inherited from SocializeEntity.
 */
package com.lorrolix.common.socialize.entity;

import com.lorrolix.common.socialize.SocializeEntity;

/**
 * A chat message between two users (table ChatMessage), by their objectIds. state 0 is unread,
 * 1 read.
 */
public class ChatMessage extends SocializeEntity {
	private String sender;
	private String receiver;
	private String content;
	private Integer type;
	/**
	 * An Integer, so a message whose state was never set holds null, which is neither of the two
	 * states.
	 */
	private Integer state;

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

	public void setType(Integer type) {
		this.type = type;
	}

	public Integer getState() {
		return state;
	}

	public void setState(Integer state) {
		this.state = state;
	}

	@Override
	public String toString() {
		// type is not part of the string; objectId and createdAt are read through the inherited
		// getters.
		return "ChatMessage[objectId=" + getObjectId() + ", sender=" + sender + ", receiver=" + receiver + ", content="
				+ content + ", state=" + state + ", createdAt=" + getCreatedAt() + "]";
	}
}
