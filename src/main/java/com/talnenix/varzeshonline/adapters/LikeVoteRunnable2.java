/*
 * Background step of LikeVoteClickListener. If the adapter's voted flag is still false when it
 * runs, it posts the row's ID with 0 and 1 through NewsHelper.sendPostVote.
 */
package com.talnenix.varzeshonline.adapters;

import com.talnenix.varzeshonline.assistance.NewsHelper;

import java.util.HashMap;

final class LikeVoteRunnable2 implements Runnable {
  final LikeVoteClickListener host;

	LikeVoteRunnable2(final LikeVoteClickListener host) {
		this.host = host;
	}
	
	@Override
	public final void run() {
		if (!host.adapter.voted) {
			NewsHelper.sendPostVote((String)((HashMap)host.adapter.items.get(host.position)).get("ID"), 0, 1);
		}
	}
}
