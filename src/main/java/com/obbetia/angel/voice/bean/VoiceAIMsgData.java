/*
 * Holds one message card's data: source icon and title, poster, main and sub text, an action
 * string and text for speech. It implements Serializable so it can travel whole, for example
 * inside a Bundle or an Intent extra. Each field is public and also has a getter and setter, and
 * both routes touch the same field. toString prints every field, which helps in logs.
 */
package com.obbetia.angel.voice.bean;

import java.io.Serializable;

public class VoiceAIMsgData implements Serializable {
	/**
	 * Fixing the serial version keeps already serialized instances readable after compatible
	 * changes to the class. Changing this value makes older serialized data fail to deserialize.
	 */
	private static final long serialVersionUID = -2413943962101103297L;
	public String id;
	public String msgSourceIcon;
	public String msgSourceTitle;
	public String msgPoster;
	public String msgContent;
	public String msgSubContent;
	public String doAction;
	public String tts;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTts() {
		return tts;
	}

	public void setTts(String tts) {
		this.tts = tts;
	}

	public String getMsgSourceIcon() {
		return msgSourceIcon;
	}

	public void setMsgSourceIcon(String msgSourceIcon) {
		this.msgSourceIcon = msgSourceIcon;
	}

	public String getMsgSourceTitle() {
		return msgSourceTitle;
	}

	public void setMsgSourceTitle(String msgSourceTitle) {
		this.msgSourceTitle = msgSourceTitle;
	}

	public String getMsgPoster() {
		return msgPoster;
	}

	public void setMsgPoster(String msgPoster) {
		this.msgPoster = msgPoster;
	}

	public String getMsgContent() {
		return msgContent;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	public String getMsgSubContent() {
		return msgSubContent;
	}

	public void setMsgSubContent(String msgSubContent) {
		this.msgSubContent = msgSubContent;
	}

	public String getDoAction() {
		return doAction;
	}

	public void setDoAction(String doAction) {
		this.doAction = doAction;
	}

	@Override
	public String toString() {
		// Lists all eight fields in declaration order. A null field prints as the text null inside
		// the quotes.
		return "VoiceAIMsgData{" +
				"id='" + id + '\'' +
				", msgSourceIcon='" + msgSourceIcon + '\'' +
				", msgSourceTitle='" + msgSourceTitle + '\'' +
				", msgPoster='" + msgPoster + '\'' +
				", msgContent='" + msgContent + '\'' +
				", msgSubContent='" + msgSubContent + '\'' +
				", doAction='" + doAction + '\'' +
				", tts='" + tts + '\'' +
				'}';
	}
}
