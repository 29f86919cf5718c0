package com.talnenix.varzeshonline.adapters;

import com.talnenix.varzeshonline.assistance.NewsHelper;

import java.util.HashMap;

/**
 * Sends the (1,0) vote off the UI thread, skipped while the adapter's shared voted flag is set.
 */
final class DislikeVoteRunnable2 implements Runnable {
  final DislikeVoteClickListener host;
	
  DislikeVoteRunnable2(final DislikeVoteClickListener host) {
	  this.host = host;
  }

  @Override
  public final void run() {
	  if (!this.host.adapter.voted) {
		  NewsHelper.sendPostVote((String)((HashMap)this.host.adapter.items.get(this.host.position)).get("ID"), 1, 0);
	  }
  }
}
