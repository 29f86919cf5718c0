/*
 * Builds a full-screen popup that lists a news item's reviews, loads them page by page, and opens
 * a comment dialog from its write bar. The constructor inflates the layout twice. The outer copy
 * becomes the window's content, with its write bar hidden. The inner copy holds the list and a
 * live write bar and is placed into the outer copy's container. The first page starts loading in
 * the constructor, and LoadMoreScrollListener shares pageIndex and lastLoadedCount to fetch later
 * pages. Nothing is shown until showAtAnchor is called.
 */
package com.talnenix.varzeshonline.popups;

import android.content.Context;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.tasks.ReviewLoadTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Popup listing the comments of a news item, with a bar to write a new one.
 * It is dismissed by touching outside of it.
 */
public final class CommentPopup extends BasePopup implements PopupWindow.OnDismissListener {

	private ViewGroup container;
	private LayoutInflater inflater;

	private int insertIndex;
	private int popupMode;
	private boolean animateOnShow;
	private boolean dismissed;
	private Animation slideAnimation;

	private LinearLayout writeBar;
	private List comments = new ArrayList();
	/**
	 * Row count at which the last extra page was requested; LoadMoreScrollListener reads and
	 * writes it so the same bottom position does not trigger repeat loads.
	 */
	int lastLoadedCount;
	/**
	 * Next review page to request; the constructor uses page 0 and leaves this at 1.
	 */
	int pageIndex;
	String newsId;
	String category;

	public CommentPopup(Context context, String newsId, String category) {

		super(context);
		this.category = category;
		this.newsId = newsId;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		slideAnimation = AnimationUtils.loadAnimation(context, R.anim.rail);
		slideAnimation.setInterpolator(new SlideInterpolator(CommentPopup.this));
		contentView = inflater.inflate(R.layout.commentpopup, null);
		container = (ViewGroup) contentView.findViewById(R.id.tracks);
		contentView.findViewById(R.id.write).setVisibility(View.GONE);
		contentView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));

		setContentView(contentView);
		View reviews = inflater.inflate(R.layout.commentpopup, null);

		reviews.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));

		writeBar = (LinearLayout) reviews.findViewById(R.id.write);
		writeBar.setOnClickListener(new WriteClickListener(this));

		ListView reviewList = (ListView) reviews.findViewById(R.id.review_list);
		reviewList.setOnScrollListener(new LoadMoreScrollListener(this, reviews,
				newsId, category));

		// The post-increment hands page 0 to the first task and advances pageIndex for the scroll
		// listener.
		ReviewLoadTask task = new ReviewLoadTask(reviews, newsId, category,
				pageIndex++);
		// From Honeycomb on, execute() runs tasks one at a time, so the thread pool is named to
		// let loads run in parallel.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		else
			task.execute();

		// Mode 4 makes showAtAnchor pick the animation from the anchor's horizontal position;
		// modes 1, 2 and 3 would force left, right or center.
		popupMode = 4;
		animateOnShow = true;
		insertIndex = 0;
		container.addView(reviews, insertIndex + 1);

	}

	@Override
	public final void onDismiss() {
	}

	public final void showAtAnchor(View anchor) {

		prepareWindow();

		int[] location = new int[2];
		boolean onTop = false;
		dismissed = false;

		// get the anchor
		anchor.getLocationOnScreen(location);

		// create rect for anchor's bounds.
		Rect anchorRect = new Rect(location[0], location[1], location[0]
				+ anchor.getWidth(), location[1] + anchor.getHeight());

		// measure content view
		contentView.measure(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		// some variables to help position the popup
		int contentWidth = contentView.getMeasuredWidth();
		int contentHeight = contentView.getMeasuredHeight();

		@SuppressWarnings("deprecation")
		int screenWidth = windowManager.getDefaultDisplay().getWidth();

		// do we have room for the popup on top or below?
		int popupTop = anchorRect.top - contentHeight;
		// The popup drops below the anchor when there is not enough room above it. Example: anchor
		// top 500 and content height 300 give popupTop 200 with onTop true; a content height of
		// 600 puts popupTop at the anchor's bottom.
		if (contentHeight > anchorRect.top) {
			popupTop = anchorRect.bottom;
		} else {
			onTop = true;
		}

		// get center of anchor
		int anchorCenter = anchorRect.centerX();

		// now set proper animation based on popup mode
		switch (popupMode) {
		// With screenWidth 1080 the quarter is 270: an anchor center of 200 picks Left, 540 picks
		// Center, and 810 or more picks Right.
		case 4:

			/*
			 * 
			 * In this case the animation (left, center or right) is chosen
			 * from the anchor's position on the screen.
			 */
			if (anchorCenter <= (screenWidth / 4))
				window.setAnimationStyle(onTop ? R.style.Animations_PopUpMenu_Left
						: R.style.Animations_PopDownMenu_Left);

			else if (anchorCenter > (screenWidth / 4)
					&& anchorCenter < (screenWidth / 4) * 3)
				window.setAnimationStyle(onTop ? R.style.Animations_PopUpMenu_Center
						: R.style.Animations_PopDownMenu_Center);

			else
				window.setAnimationStyle(onTop ? R.style.Animations_PopUpMenu_Right
						: R.style.Animations_PopDownMenu_Right);

			break;

			/*
			 * 
			 * fixed modes: simply apply the corresponding animation
			 */
		case 1:

			window.setAnimationStyle(onTop ? R.style.Animations_PopUpMenu_Left
					: R.style.Animations_PopDownMenu_Left);

			break;

		case 2:

			window.setAnimationStyle(onTop ? R.style.Animations_PopUpMenu_Right
					: R.style.Animations_PopDownMenu_Right);

			break;

		case 3:

			window.setAnimationStyle(onTop ? R.style.Animations_PopUpMenu_Center
					: R.style.Animations_PopDownMenu_Center);

			break;
		}

		// Horizontal offset is the screen width minus the measured content width, e.g. 1080 - 1080
		// = 0.
		int popupLeft = screenWidth - contentWidth;

		// show window
		window.showAtLocation(anchor, Gravity.TOP, popupLeft, popupTop);

		// The constructor sets animateOnShow to true, so the container slides in with the rail
		// animation each time the popup is shown.
		if (animateOnShow)
			container.startAnimation(slideAnimation);

	}

}
