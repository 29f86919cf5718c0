package com.talnenix.varzeshonline.popups;

import com.talnenix.varzeshonline.others.XmlItemParser;

/**
 * Sends the mood vote built by SaveMoodClickListener (a GET of opinion_url with the news id and the
 * dec/inc moods). Runs on its own thread; the reply is not read.
 */
final class OpinionSubmitRunnable implements Runnable {
	final SaveMoodClickListener listener;
	private final String url;

	OpinionSubmitRunnable(SaveMoodClickListener listener, String url) {
		this.listener = listener;
		this.url = url;
	}

	@Override
	public final void run() {
		XmlItemParser.fetchText(url);
	}
}
