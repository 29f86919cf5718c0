/*
 * Withdraws a word vote by removing the local WordVotes record for the item's ID and then sending
 * a -1 vote for the same ID through NewsHelper.
 */
package com.talnenix.varzeshonline.adapters;

import com.talnenix.varzeshonline.assistance.NewsHelper;
import com.talnenix.varzeshonline.storage.WordVotes;

import java.util.HashMap;

final class ItemDeleteRunnable implements Runnable {
	final WordsLikeClickListener owner;

	ItemDeleteRunnable(WordsLikeClickListener wordsLikeClickListener) {
		owner = wordsLikeClickListener;
	}

	@Override
	public final void run() {
		// ID must be a decimal string, because Integer.valueOf parses it.
		WordVotes.removeVote(Integer.valueOf((String) ((HashMap) this.owner.adapter.items
				.get(this.owner.position)).get("ID")));
		NewsHelper.sendWordVote((String) ((HashMap) this.owner.adapter.items
				.get(this.owner.position)).get("ID"), -1);
	}
}
