/*
 * Sends a +1 word vote for the item at the owner's position, but only if the adapter's voted flag
 * is false at the moment run() executes.
 */
package com.talnenix.varzeshonline.adapters;

import com.talnenix.varzeshonline.assistance.NewsHelper;

import java.util.HashMap;

final class ItemFlagRunnable implements Runnable {
	final WordsLikeClickListener owner;

	ItemFlagRunnable(WordsLikeClickListener wordsLikeClickListener) {
		owner = wordsLikeClickListener;
	}

	@Override
	public final void run() {
		if (!this.owner.adapter.voted)
			NewsHelper.sendWordVote((String) ((HashMap) this.owner.adapter.items
					.get(this.owner.position)).get("ID"), 1);
	}
}
