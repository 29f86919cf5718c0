/*
 * Sends the server the change in like and dislike counts that a click causes, given whether like
 * was clicked and the vote stored before it (1 liked, 0 disliked). Example: like over a stored
 * dislike sends +1 like and -1 dislike; like over a stored like sends -1 like and 0 dislike. A
 * stored value other than 0 or 1 sends nothing.
 */
package com.talnenix.varzeshonline.adapters;

import com.talnenix.varzeshonline.assistance.NewsHelper;

class VoteUpdateRunnable implements Runnable {
	final boolean isLike;
	final int action;
	final boolean isComment;
	final String commentId;
	final String extra;

	VoteUpdateRunnable(boolean like, int act, boolean comment, String id, String ext) {
		this.isLike = like;
		this.action = act;
		this.isComment = comment;
		this.commentId = id;
		this.extra = ext;
	}

	@Override
	public void run() {
		if (isLike) {
			if (action == 1) {
				if (isComment) {
					NewsHelper.sendCommentVote(commentId, -1, 0,
							extra);
				} else {
					NewsHelper.sendPostVote(commentId, -1, 0);
				}
			} else if (action == 0) {
				if (isComment) {
					NewsHelper.sendCommentVote(commentId, 1, -1,
							extra);
				} else {
					NewsHelper.sendPostVote(commentId, 1, -1);
				}
			}
		} else {
			// Dislike over a stored like sends -1 like and +1 dislike; dislike over a stored
			// dislike sends 0 like and -1 dislike.
			if (action == 1) {
				if (isComment) {
					NewsHelper.sendCommentVote(commentId, -1, 1,
							extra);
				} else {
					NewsHelper.sendPostVote(commentId, -1, 1);
				}
			} else if (action == 0) {
				if (isComment) {
					NewsHelper.sendCommentVote(commentId, 0, -1,
							extra);
				} else {
					NewsHelper.sendPostVote(commentId, 0, -1);
				}
			}
		}
	}
}
