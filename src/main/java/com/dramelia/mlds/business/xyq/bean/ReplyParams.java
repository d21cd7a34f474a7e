/*
 * Immutable record of what a new reply targets: the post and reply positions in their lists, the
 * reply's id, and the replied-to user's id and name. TalkReplyAdapter stores one as the tag of the
 * fragment's send button.
 */
package com.dramelia.mlds.business.xyq.bean;

public class ReplyParams {
	
	private final int talkIndex;
	private final int replyIndex;
	private final String replyId;
	private final String replyToId;
	private final String replyToName;
	
	
	
	public ReplyParams(int talkIndex, int replyIndex, String replyId,
			String replyToId, String replyToName) {
		this.talkIndex = talkIndex;
		this.replyIndex = replyIndex;
		this.replyId = replyId;
		this.replyToId = replyToId;
		this.replyToName = replyToName;
	}
	
	public int getTalkIndex() {
		return talkIndex;
	}
	public int getReplyIndex() {
		return replyIndex;
	}
	public String getReplyId() {
		return replyId;
	}
	public String getReplyToId() {
		return replyToId;
	}
	public String getReplyToName() {
		return replyToName;
	}
	
	
	

}
