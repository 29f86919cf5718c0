/*
 * Builds a floating audio player panel and keeps it in step with playback through the default
 * EventBus. Its playback controls post ViewState events from small listener classes. Each listener
 * holds a reference back to this fragment and reads its package-private fields. onCreateView
 * either restores a collapsed player from the argument bundle, or hides the panel and slides it
 * open after 800 ms. Replies arrive in onEvent only between onStart and onStop. collapse and
 * expand share the animating flag so only one slide runs at a time, and both use the static
 * playerWidth as the open width.
 */
package com.talnenix.varzeshonline.newsdetail;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talnenix.varzeshonline.AppContext;
import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.assistance.NewsHelper;
import com.talnenix.varzeshonline.assistance.SlideAnimation;
import com.talnenix.varzeshonline.assistance.ViewState;

/**
 * Floating audio player. Its buttons send ViewState values to EventBus.getDefault(), and onEvent applies the
 * ViewState values it gets back.
 */
public final class AudioPlayerFragment extends Fragment {

    /**
     * Panel that SlideAnimation opens and closes; its tag, when it reads "player", fixes
     * playerWidth at 500 scaled by density.
     */
    View parentView;
    /**
     * Root of the inflated layout and the view this fragment returns; setting it to GONE hides the
     * whole player, opener included.
     */
    View playerLayout;
    private ImageView iconImage;
    /**
     * View whose background the delayed runnables swap between audio_player (expanded) and
     * audio_playert (collapsed).
     */
    View iconView;
    /**
     * Set from ViewState.getIndex in onEvent; user drags are posted back out by
     * ProgressSeekListener.
     */
    SeekBar progressBar;
    /**
     * countText and count2Text always receive the same "current/total" text.
     */
    TextView countText;
    TextView count2Text;
    TextView durationText;
    TextView bufferDurationText;
    private ImageButton nextButton;
    private ImageButton prevButton;
    private ImageButton playButton;
    TextView titleText;

    /**
     * Read by PlayPauseClickListener to choose between posting ViewState(0) and ViewState(1);
     * onEvent flips it.
     */
    boolean isPaused;

    /**
     * Static, so every instance shares it; recomputed in onCreateView and onConfigurationChanged
     * and read by expand and ShowPlayerDelayedRunnable.
     */
    static int playerWidth;

    /**
     * 0 = Expanded <br/> 1 = Collapsed
     */
    public static int playerState = -1;

    /**
     * Built in onCreateView and reused for every image load into iconImage.
     */
    DisplayImageOptions imageOptions;
    ImageLoader imageLoader;

  /**
   * Set by collapse and expand, and cleared 1050 ms later by their runnables; calls made while it
   * is true are ignored.
   */
  boolean animating = false;

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Any exception during setup is caught below and the method returns null, leaving fields
    // assigned so far set and later ones null.
    try
      {
      // RGB_565 halves the memory per pixel against ARGB_8888; images are cached on disk only, and
      // ic_audio_player shows while loading.
      imageOptions = new DisplayImageOptions.Builder()
        .bitmapConfig(Bitmap.Config.RGB_565)
          .showImageOnLoading(R.drawable.ic_audio_player)
            .cacheInMemory(false)
              .cacheOnDisk(true)
                .build();

      // Screen width minus 5 on each side, scaled by AppContext.getDensity(); e.g. width 1080 with factor 3
      // gives 1080 - 30 = 1050.
      playerWidth = (int) (NewsHelper.getScreenWidth(AppContext.getContext()) - (5 * 2 * AppContext.getDensity()));
      imageLoader = ImageLoader.getInstance();
      // attachToRoot is false because the fragment manager attaches the returned view to the
      // container itself.
      playerLayout = inflater.inflate(R.layout.audio_player, container, false);
      playerLayout.setVisibility(View.VISIBLE);

      // Get Parent View
      parentView = playerLayout.findViewById(R.id.parent);
      // A "player" tag overrides the width computed above; e.g. with a density factor of 2 the
      // panel opens to 1000.
      if (parentView.getTag() != null) {
        if (parentView.getTag().toString().contentEquals("player")) {
          playerWidth = (int) (500 * AppContext.getDensity());
        }
      }

      // Set Count Text
      countText = (TextView) playerLayout.findViewById(R.id.count);
      count2Text = (TextView) playerLayout.findViewById(R.id.count2);

      // Set Icon
      iconImage = (ImageView) playerLayout.findViewById(R.id.icon);

      // Check for only for collapsed parent
      parentView.setOnClickListener(new PlayerViewClickListener(this));

      //Request Focus
      parentView.setFocusableInTouchMode(true);
      parentView.setFocusable(true);

      // Set Expander
      playerState = 0;

      // Close Listener
      playerLayout.findViewById(R.id.close).setOnClickListener(new CloseClickListener(this));

      // Get Title
      titleText = (TextView) playerLayout.findViewById(R.id.title);

      // Get Prev
      prevButton = (ImageButton) playerLayout.findViewById(R.id.prev);
      nextButton = (ImageButton) playerLayout.findViewById(R.id.next);

      // API version controller
      if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN) {
        // Disable Prev Next
        prevButton.setAlpha(0.5f);
        nextButton.setAlpha(0.5f);
      }
      else {
        // On API 16 and below alpha is applied with fadeView instead of setAlpha; both paths dim
        // to half opacity.
        fadeView(prevButton, 0.5f);
        fadeView(nextButton, 0.5f);
      }

      // Disable Buttons
      prevButton.setEnabled(false);
      // Both buttons start disabled; only the argument bundle or an onEvent update enables them.
      nextButton.setEnabled(false);

      // Get Pp
      playButton = (ImageButton) playerLayout.findViewById(R.id.play);
      // The initial pause icon matches isPaused being false, so the first tap posts ViewState(1).
      playButton.setImageResource(R.drawable.ic_audio_player_pause);

      // Get Pp Listener
      playButton.setOnClickListener(new PlayPauseClickListener(this));

      iconView = playerLayout.findViewById(R.id.icon2);
      // The opener toggles the panel: expand when it is GONE, collapse otherwise.
      playerLayout.findViewById(R.id.opener).setOnClickListener(new OpenerClickListener(this));

      // Set Min
      playerLayout.findViewById(R.id.min).setOnClickListener(new MinimizeClickListener(this));

      // Get Next
      nextButton.setOnClickListener(new NextClickListener(this));

      // Get Prev
      prevButton.setOnClickListener(new PrevClickListener(this));

      // Check for Title Listener
      titleText.setOnClickListener(new TitleClickListener(this));

      // Arguments restore an existing session in collapsed form; booleans "p", "n" and "pp"
      // default to false, so a missing key disables that button or shows the play icon.
      if (getArguments() != null) {

        // Expand Layout
        parentView.setVisibility(View.GONE);

        // Set Icon
        iconView.setBackgroundResource(R.drawable.audio_playert);

        // Set Expander
        playerState = 1;

        // Get Args
        Bundle args = getArguments();

        // Check For Next Prev
        if (args.getBoolean("p")) {
          prevButton.setEnabled(true);
          if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN) {
            // Enable Prev Next
            prevButton.setAlpha(1f);
          }
          else {
            fadeView(prevButton, 1f);
          }
        }
        else {
          prevButton.setEnabled(false);

          if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN) {
            // Disable Prev Next
            prevButton.setAlpha(0.5f);
          }
          else {
            fadeView(prevButton, 0.5f);
          }
        }

        // Check For Next Prev
        if (args.getBoolean("n")) {
          nextButton.setEnabled(true);

          if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN) {
            // Enable Prev Next
            nextButton.setAlpha(1f);
          }
          else {
            fadeView(nextButton, 1f);
          }
        }
        else {
          nextButton.setEnabled(false);

          if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN) {
            // Disable Prev Next
            nextButton.setAlpha(0.5f);
          }
          else {
            fadeView(nextButton, 0.5f);
          }
        }

        // Set Title Text
        titleText.setText(args.getString("t"));

        // Check for pause
        if (args.getBoolean("pp")) {
          playButton.setImageResource(R.drawable.ic_audio_player_pause);
        }
        else {
          playButton.setImageResource(R.drawable.ic_audio_player_play);
        }

        // Set Counter Text
        countText.setText(String.valueOf(args.getInt("cc") + 1) + "/" + String.valueOf(args.getInt("tc")));
        // "cc" is zero-based; e.g. cc 2 and tc 7 give "3/7", and missing keys read as 0, giving
        // "1/0".
        count2Text.setText(String.valueOf(args.getInt("cc") + 1) + "/" + String.valueOf(args.getInt("tc")));

        // Set Image
        if (args.getString("imgurl") != null && args.getString("imgurl").length() > 2) {
          // Only a URL longer than 2 characters starts a load; otherwise iconImage keeps what the
          // layout gave it.
          imageLoader.displayImage(args.getString("imgurl"), iconImage, imageOptions);
        }
      }
      else {
        // With no arguments the panel stays hidden and playerState stays 0 until
        // ShowPlayerDelayedRunnable slides it open to playerWidth after 800 ms.
        parentView.setVisibility(View.GONE);

        // Wait to loading
        NewsHelper.runDelayed(new ShowPlayerDelayedRunnable(this), 800);
      }

      // These are looked up after both branches; onEvent writes to them when a subtitle is
      // present.
      bufferDurationText = (TextView) playerLayout.findViewById(R.id.textBufferDuration);
      durationText = (TextView) playerLayout.findViewById(R.id.textDuration);
      progressBar = (SeekBar) playerLayout.findViewById(R.id.progressBar);
      progressBar.setOnSeekBarChangeListener(new ProgressSeekListener(this));
      }
    catch (Exception ex)
      {
      return null;
      }

    return playerLayout;
  }

  /**
   * Sets the view's alpha through a zero-length animation
   */
  private static void fadeView(View view, float alpha) {
    // setFillAfter keeps the final alpha drawn after the zero-length animation ends; the view's
    // own alpha property is not changed.
    AlphaAnimation alphaUp = new AlphaAnimation(1, alpha);
    alphaUp.setDuration(0);
    alphaUp.setFillAfter(true);
    view.startAnimation(alphaUp);
  }

    /**
     * Collapse the player
     */
    final void collapse() {
        // A second call before the flag clears does nothing; the flag is cleared 1050 ms after the
        // start, after the 500 ms icon swap.
        if (!animating) {
            animating = true;

            // Play collapse animation
            final SlideAnimation anim = new SlideAnimation(parentView, 1);
            parentView.startAnimation(anim);

            // playerState changes at once, while the slide is still running.
            playerState = 1;

            // Wait for animation to complete
            NewsHelper.runDelayed(new SetPlayerIconRunnable(this), 500);

            NewsHelper.runDelayed(new ClearAnimatingFlagRunnable(this), 1050);
        }
    }

    /**
     * Expand the player to the player width
     */
    final void expand() {
        // Same guard as collapse; the icon is reset after 300 ms and the flag clears after 1050
        // ms.
        if (!animating) {
            animating = true;

            // Play expand animation
            final SlideAnimation anim = new SlideAnimation(parentView, 0);
            // The target width is read when the expand starts, so a playerWidth change made during
            // the slide applies to the next expand.
            anim.setTargetWidth(playerWidth);
            parentView.startAnimation(anim);

            // Set Expander
            playerState = 0;

            // Update UI
            NewsHelper.runDelayed(new SetPlayerIconDefaultRunnable(this), 300);

            NewsHelper.runDelayed(new ClearAnimatingFlagAfterExpandRunnable(this), 1050);
        }
    }

  @Override
  public final void onStart() {
    // Passes this fragment to EventBus.getDefault() before the superclass call; onStop() makes the matching unregister(this)
    // call before its superclass call.
    EventBus.getDefault().register(this);

    super.onStart();
  }

  @Override
  public final void onStop() {
    // Events posted while the fragment is stopped are not delivered to onEvent.
    EventBus.getDefault().unregister(this);

    super.onStop();
  }

  @Override
  public final void onConfigurationChanged(Configuration newConfig) {
    // Repeats the width rule from onCreateView for the new screen size; an already open panel is
    // not resized until the next expand.
    super.onConfigurationChanged(newConfig);

    // Get Parent View
    if (parentView.getTag() != null) {
      if (parentView.getTag().toString().contentEquals("player")) {
        playerWidth = (int) (500 * AppContext.getDensity());
      }
      else {

        playerWidth = (int) (NewsHelper.getScreenWidth(AppContext.getContext()) - (5 * 2 * AppContext.getDensity()));
      }
    }
    else {
      playerWidth = (int) (NewsHelper.getScreenWidth(AppContext.getContext()) - (5 * 2 * AppContext.getDensity()));
    }
  }

  /**
   * Called by EventBus for each posted ViewState while registered. Each getter is tested on its
   * own, so one event can collapse or expand, enable or disable next and prev, and then update
   * title, icon, progress and counters. Values other than those tested leave that part unchanged.
   * isSecure skips every step after the button updates.
   */
  public final void onEvent(ViewState viewState) {

    try
      {
      // Check for Collapse/Expand
      if (viewState.getKind() == 1) {
        // Collapse
        collapse();
      }
      else if (viewState.getKind() == 0) {
        // Expand
        expand();
      }

      // Check for enable next
      if (viewState.getCount() == 1) {
        // Onclick listener
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN) {
          // Enable Prev Next
          nextButton.setAlpha(1f);
        }
        else {
          fadeView(nextButton, 1f);
        }

        // Enabling next also switches the icon to pause, but isPaused is left unchanged.
        nextButton.setEnabled(true);
        playButton.setImageResource(R.drawable.ic_audio_player_pause);
      }
      else if (viewState.getCount() == 0) {
        // Onclick listener
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN) {
          // Disable Prev Next
          nextButton.setAlpha(0.5f);
        }
        else {
          fadeView(nextButton, 0.5f);
        }

        nextButton.setEnabled(false);
      }

      // Check for enable prev
      if (viewState.getWidth() == 1) {
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN) {
          // Enable Prev Next
          prevButton.setAlpha(1f);
        }
        else {
          fadeView(prevButton, 1f);
        }
        // As with next, enabling prev also shows the pause icon.
        prevButton.setEnabled(true);
        playButton.setImageResource(R.drawable.ic_audio_player_pause);
      }
      else if (viewState.getWidth() == 0) {
        // Onclick listener
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN) {
          // Disable Prev Next
          prevButton.setAlpha(0.5f);
        }
        else {
          fadeView(prevButton, 0.5f);
        }

        prevButton.setEnabled(false);
      }

      if (viewState.isSecure()) {
        // Disable Ui
        // Wait for seconds
        NewsHelper.runDelayed(new HideProgressTask(this), 1300);
      }
      else {

        // Set Title
        if (viewState.getLink() != null && viewState.getLink().length() > 2) {
          // A link longer than 2 characters only sets the title; every other step in this branch
          // is skipped for that event.
          titleText.setText(viewState.getLink());
        }
        else {
          // Plat Pause
          if (viewState.getPosition() >= 0) {
            // Position 1 shows the play icon; 0 or any larger value shows the pause icon.
            int position = viewState.getPosition();

            if (playButton != null) {
              // 1 = pause | 0 = play
              if (position == 1) {
                playButton.setImageResource(R.drawable.ic_audio_player_play);
              }
              else {
                playButton.setImageResource(R.drawable.ic_audio_player_pause);
              }
            }
            // Flips on every event with a non-negative position, whatever that position is.
            isPaused = !isPaused;
          }

          // Hide
          if (viewState.getMode() == 2) {
            // Hide PLayer Layout
            if (playerLayout != null && playerLayout.getVisibility() == View.VISIBLE) {
              // Wait for seconds
              NewsHelper.runDelayed(new HidePlayerRunnable(this), 1000);
            }
          }

          // Progress Dialog
          if (viewState.getSubtitle() != null) {
            String durationTime = viewState.getTitle();
            String bufferTime = viewState.getSubtitle();
            int progress = viewState.getIndex();

            bufferDurationText.setText(durationTime);
            durationText.setText(bufferTime);
            // SeekBar.setProgress clamps the value to the range 0 to the bar's maximum.
            progressBar.setProgress(progress);
          }

          // Set Count Text
          if (viewState.getOffsetY() > 0) {
            // Runs only when the total in getOffsetY is positive; e.g. offsetX 0 and offsetY 4
            // give "1/4".
            countText.setText(String.valueOf(viewState.getOffsetX() + 1) + "/" + String.valueOf(viewState.getOffsetY()));
            count2Text.setText(String.valueOf(viewState.getOffsetX() + 1) + "/" + String.valueOf(viewState.getOffsetY()));
          }

          // Set Image
          if (viewState.getLabel() != null) {
            // Display Image
            imageLoader.displayImage(viewState.getLabel(), iconImage, imageOptions);
          }

          // Hide UI
          if (viewState.getName().contentEquals("hide")) {
            // Hide View
            playerLayout.setVisibility(View.GONE);
          }
        }
      }
      }
    catch (Exception ex)
      {
        // The exception is printed and swallowed, so any step after the failing one is skipped for
        // this event.
        ex.printStackTrace();
      }
    }

  @Override
  public final void onDestroy() {
    super.onDestroy();
  }
}
