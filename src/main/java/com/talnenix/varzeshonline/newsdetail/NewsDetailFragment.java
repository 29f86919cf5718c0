/*
 * Shows one news item in a scrolling detail screen: onCreate keeps the arguments bundle, and
 * onCreateView inflates the layout, wires the companion listener classes to its views and starts a
 * NewsDetailTask that fills them. The listeners read and write this fragment's package-private
 * fields, so loadTask, canLoadMore, userScrolled and isExpanded are state shared across them. The
 * news body is shown either in a WebView or in a TextView, chosen by the "WebView" preference when
 * the view is created. EventBus events reach onEvent only between onStart and onStop, and the zoom
 * controls and the running load are shut down as the fragment is torn down.
 */
package com.talnenix.varzeshonline.newsdetail;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.ShareCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.ClipboardManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomButtonsController;

import com.talnenix.varzeshonline.AppContext;
import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.assistance.AnalyticsTracker;
import com.talnenix.varzeshonline.assistance.NewsHelper;
import com.talnenix.varzeshonline.assistance.ResultEvent;
import com.talnenix.varzeshonline.storage.NewsItem;
import com.talnenix.varzeshonline.tasks.NewsDetailTask;
import com.talnenix.varzeshonline.tasks.ReviewLoadTask;
import com.talnenix.varzeshonline.others.BookmarkToggleListener;
import com.talnenix.varzeshonline.widgets.CustomScrollView;
import com.talnenix.varzeshonline.widgets.NoZoomControlWebView;

import de.greenrobot.event.EventBus;

import java.io.File;

public final class NewsDetailFragment extends Fragment {
    /**
     * Static flag, so it is shared by every instance; it is reset to false on view creation,
     * detach, view destruction and destroy.
     */
    public static boolean isNewsVisible;
    View actionBar;
    CustomScrollView scrollView;
    View imageFrame;
    ImageView newsImage;
    /**
     * Set from getArguments in onCreate; every key lookup in this class and its listeners reads
     * this bundle, so it must be set before onCreateView runs.
     */
    Bundle arguments;
    private DisplayMetrics displayMetrics;
    View rootView;
    boolean isBookmark;
    private final int collapsedHeight = 1400;
    /**
     * Toolbar background shared with NewsScrollListener and the load task; it starts at alpha 0,
     * so the bar is transparent over the header image.
     */
    Drawable actionBarBackground;
    private View downloadButton;
    private View downloadText;
    /**
     * Gate for loading comments when scrolling reaches the bottom: set true at view creation,
     * cleared by loadComments, and set true again by restoreLoadState only after
     * markResumePending.
     */
    boolean canLoadMore;
    ZoomButtonsController zoomController;
    ImageButton shareButton;
    ImageButton refreshButton;
    SwipeRefreshLayout swipeRefresh;
    /**
     * Read by the refresh listeners through isRefreshing to choose between starting a new load and
     * stopping the spinner.
     */
    private boolean refreshing;
    /**
     * Toggled by CollapseClickListener; true goes with the up arrow icon and false with the down
     * arrow.
     */
    boolean isExpanded = true;
    int category;
    /**
     * Set by an event of type 1; once true, NewsScrollListener stops fading the toolbar, moving
     * the image and loading comments.
     */
    boolean userScrolled;
    private boolean resumePending;
    /**
     * Current detail load; the refresh listeners cancel and replace it, and it is also cancelled
     * on detach or by an event with code 1.
     */
    NewsDetailTask loadTask;
    public static boolean isActive = false;

    public NewsDetailFragment() {
    }

    // Save share image
    final String saveNewsImage() {
        String path = null;
        // Any failure, such as a missing view or a refused insert, is swallowed and null is
        // returned; ShareClickListener then passes on a null URI.
        try {
            ImageView i = (ImageView) rootView.findViewById(R.id.newsimage);
            Bitmap b = i.getDrawingCache();
            // The "key" argument serves as both the title and the description of the inserted
            // image; insertImage returns the new image's content URI as a string.
            path = MediaStore.Images.Media.insertImage(getActivity().getContentResolver(),
                    b, arguments.getString("key"), arguments.getString("key"));
        } catch (Exception ignored) {
        }
        return path;
    }

    // Save share image with the news title as description
    final String saveNewsImageWithTitle(NewsItem item) {
        // Unlike saveNewsImage, nothing is caught here, so failures reach the caller; the news
        // title becomes the image description.
        Bitmap b = ((ImageView) rootView.findViewById(R.id.newsimage)).getDrawingCache();
        return MediaStore.Images.Media.insertImage(getActivity().getContentResolver(),
                b, arguments.getString("key"), item.title);
    }

    // Enable collapse box
    private void setCollapseListener(View newsdetailView) {
        final View v = newsdetailView;
        rootView.findViewById(R.id.collapse).setOnClickListener(
                new CollapseClickListener(this, v));
    }

    // Share to a given app package
    final void shareToApp(Uri uri, String type, String text, String packageName) {
        try {
            // setPackage limits the share to one app, and the read-URI grant lets that app open
            // the image stream.
            startActivity(ShareCompat.IntentBuilder.from(getActivity()).setStream(uri).setText((CharSequence) text).setType(type).getIntent()
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION).setPackage(packageName));
        } catch (Exception e) {
            // Both toasts appear on any failure, including when the target app isn't installed.
            Toast.makeText(getActivity(), getResources().getString(R.string.error_send), Toast.LENGTH_SHORT).show();
            Toast.makeText(getActivity(), getResources().getString(R.string.whatsapp_error), Toast.LENGTH_LONG).show();
        }
    }

    // Copy news text to clipboard
    final void copyToClipboard() {
        try {
            // The body comes from the stored item, while the title, URL and publish time come from
            // the arguments bundle.
            NewsItem item = new NewsItem();
            item.newsId = Integer.parseInt(arguments.getString("key"));
            item = item.findById();
            String prefix = getString(R.string.app_name) + " : ";
            String url = arguments.getString("Url");
            String title = arguments.getString("title");
            String date = getString(R.string.publish_date) + ": "
                    + arguments.getString("PublishTime");
            // Before Honeycomb only the text ClipboardManager exists; both branches copy the same
            // text: app name and title, publish date, the body with its HTML turned into plain
            // text, then the URL, one per line.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                ((ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE))
                        .setText(prefix + title + " \n" + date + " \n" + Html.fromHtml(item.body) + "\n" + url);
            } else {
                ((android.content.ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE))
                        .setPrimaryClip(ClipData.newPlainText(getString(R.string.app_name),
                                prefix + title + " \n" + date + " \n" + Html.fromHtml(item.body) + "\n" + url));
            }
            Toast.makeText(getActivity(), getResources().getString(R.string.copyclipboard), Toast.LENGTH_SHORT).show();
            // Tracked only after a successful copy; any exception before it, such as a non-numeric
            // key, shows the error toast instead.
            AnalyticsTracker.trackEvent(getActivity(),
                    getString(R.string.ga_detail_news),
                    getString(R.string.ga_detail_clipboard), title);
        } catch (Exception e) {
            Toast.makeText(getActivity(), getResources().getString(R.string.error_copyclipboard), Toast.LENGTH_SHORT).show();
        }
    }

    // Share news text by e-mail
    final void onShareEmail() {
        String title = arguments.getString("title");
        // ACTION_SENDTO with a mailto URI and an empty address limits the chooser to e-mail apps,
        // leaving the recipient for the user to fill in.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "", null));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        emailIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + " : " + title + " \n"
                + getString(R.string.publish_date) + ": " + arguments.getString("PublishTime") + " \n" + arguments.getString("Url"));
        try {
            startActivity(Intent.createChooser(emailIntent, getString(R.string.email_app)));
        } catch (ActivityNotFoundException e) {
            // Shown when no app can handle the chooser intent.
            Toast.makeText(getActivity(), getString(R.string.error_email), Toast.LENGTH_SHORT).show();
        }
    }

    // Load comments
    public final void loadComments() {
        NewsItem item = new NewsItem();
        item.newsId = Integer.parseInt(arguments.getString("key"));
        item = item.findById();
        // Cleared before the task starts, so further scroll-to-bottom callbacks don't launch
        // duplicate comment loads.
        canLoadMore = false;
        ReviewLoadTask r = new ReviewLoadTask(rootView, arguments
                .getString("key"), String.valueOf(item.commentNo), (Button) rootView
                .findViewById(R.id.morecomment));
        // From Honeycomb on, execute runs tasks one at a time on a shared serial executor, so the
        // thread pool is used to let this run alongside the detail load.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            r.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            r.execute();
        }
    }

    /**
     * Returns the instance made in onCreate; it is null before onCreate.
     */
    public final DisplayMetrics getDisplayMetrics() {
        return displayMetrics;
    }

    // Image count label of the header, "%d" standing for the count
    public final CharSequence getImageCountText() {
        // getText keeps any styling in the string resource, which getString would drop.
        return getText(R.string.gallery);
    }

    @Override
    public final View onCreateView(LayoutInflater inf, ViewGroup cont, Bundle savedInstanceState) {
        // Any exception during setup is only printed; the method then returns whatever rootView
        // holds, which is null if inflation itself failed.
        try {
            category = arguments.getInt("category");
            canLoadMore = true;
            isNewsVisible = false;
            isBookmark = arguments.getBoolean("IsBookmark");
            SharedPreferences prefs = AppContext.getInstance().getSharedPreferences(
                            "com.talnenix.latestnews", Context.MODE_PRIVATE);

            rootView = inf.inflate(R.layout.news_detail, cont, false);
            actionBarBackground = rootView.getResources().getDrawable(
                    R.drawable.round_actionbar);

            actionBarBackground.setAlpha(0);
            actionBar = rootView.findViewById(R.id.actionbar);
            downloadButton = rootView.findViewById(R.id.downloadbtn);
            downloadText = rootView.findViewById(R.id.download_text);
            rootView.findViewById(R.id.iconLayout).setVisibility(View.GONE);
            rootView.findViewById(R.id.center).setVisibility(View.GONE);

            swipeRefresh = (SwipeRefreshLayout) rootView
                    .findViewById(R.id.swipe_container);

            swipeRefresh.setColorSchemeResources(R.color.Orange, R.color.Green,
                    R.color.Blue);
            // Pull distance of 50 dp converted to pixels; at density 2.0 the user must drag 100
            // px.
            swipeRefresh.setDistanceToTriggerSync((int) (AppContext.getDensity() * 50));
            swipeRefresh.setOnRefreshListener(new SwipeRefreshListener(this));

            shareButton = (ImageButton) rootView.findViewById(R.id.btnShare);
            refreshButton = (ImageButton) rootView.findViewById(R.id.refresh);

            // -1 is 0xFFFFFFFF, opaque white, painted over the icon with SRC_ATOP.
            shareButton.setColorFilter(-1, PorterDuff.Mode.SRC_ATOP);

            // button handlers

            scrollView = (CustomScrollView) rootView
                    .findViewById(R.id.scrollparent);
            imageFrame = rootView.findViewById(R.id.image_frame);
            newsImage = (ImageView) rootView.findViewById(R.id.newsimage);

            // Drives the toolbar fade, the header parallax and the loading of comments at the
            // bottom of the page.
            scrollView.setScrollListener(new NewsScrollListener(this));
            ((ImageButton) rootView.findViewById(R.id.backbtn))
                    .setOnClickListener(new BackClickListener(this));

            refreshButton.setOnClickListener(new RefreshClickListener(this));
            downloadButton.setOnClickListener(new DownloadClickListener(this));
            downloadText.setOnClickListener(new DownloadTextClickListener(this));

            // start task
            if (loadTask != null)
                loadTask.cancel(true);
            // Any earlier task is cancelled just above, so only one load writes into the views;
            // this first load passes null for the swipe layout, unlike the refresh listeners.
            loadTask = new NewsDetailTask(this, rootView,
                    arguments.getString("key"), null, category, newsImage,
                    actionBar, actionBarBackground);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                loadTask.execute();
            }

            // The share button uses the general share flow; the four buttons below each pass a
            // package string, or "email", to ShareClickListener2.
            shareButton.setOnClickListener(new ShareClickListener(this));

            (rootView.findViewById(R.id.viber))
                    .setOnClickListener(new ShareClickListener2(this,
                            "org.telegram.messenger", (byte) 0));

            (rootView.findViewById(R.id.whatsapp))
                    .setOnClickListener(new ShareClickListener2(this,
                            "com.whatsapp", (byte) 0));

            (rootView.findViewById(R.id.email)).setOnClickListener(
                    new ShareClickListener2(this, "email", (byte) 0));

            (rootView.findViewById(R.id.gplus)).setOnClickListener(
                    new ShareClickListener2(this, "jp.naver.line.android",
                            (byte) 0));

            final LinearLayout comment_layout = (LinearLayout) rootView
                    .findViewById(R.id.comment_layout);

            final View zoomCtrl = rootView.findViewById(R.id.zoomCtrl);
            // The controller is attached to zoomCtrl; its zoom listener is set below according to
            // which body view is in use.
            zoomController = new ZoomButtonsController(zoomCtrl);
            zoomController.setAutoDismissed(true);
            zoomController.getContainer();

            // check webview setting
            if (prefs.getInt("WebView", 0) == 1) {
                // A preference value of 1 selects the WebView body (newsdetail); any other value,
                // including 0 when the key is missing, uses the TextView (newsdetail2).
                final NoZoomControlWebView newsdetailView = (NoZoomControlWebView) rootView
                        .findViewById(R.id.newsdetail);

                // Both branches wire the same four roles to the chosen view: collapse, touch, zoom
                // and comment click.
                setCollapseListener(newsdetailView);
                newsdetailView.setOnTouchListener(new WebViewTouchListener(this));

                this.zoomController
                        .setOnZoomListener(new WebViewZoomListener(this, newsdetailView));

                comment_layout.setOnClickListener(new WebViewScrollClickListener(this, newsdetailView));
            } else {
                final TextView newsdetailView = (TextView) rootView
                        .findViewById(R.id.newsdetail2);

                setCollapseListener(newsdetailView);
                newsdetailView.setOnTouchListener(new ShowControlsTouchListener(this));

                this.zoomController.setOnZoomListener(new ZoomTextSizeListener(this, newsdetailView));

                comment_layout.setOnClickListener(new TextViewScrollClickListener(this, newsdetailView));
            }

            ((FrameLayout) rootView.findViewById(R.id.image_frame)).setOnClickListener(new OpenGalleryClickListener(this));

            // BOOKMARK
            final LinearLayout bookmark_layout = (LinearLayout) rootView.findViewById(R.id.bookmark_layout);
            final ImageView btnbookmark_news = (ImageView) rootView.findViewById(R.id.btnbookmark_news);
            final NewsItem settings = new NewsItem();

            // The bookmark state is read once here; the icon is tinted red when bookmarked,
            // otherwise with the icons color.
            boolean bookmarked = settings.isBookmarked(arguments.getString("key"));

            if (bookmarked) {
                btnbookmark_news.setColorFilter(0xFFFF0000,
                        PorterDuff.Mode.SRC_ATOP);

            } else {
                btnbookmark_news.setColorFilter(
                        getResources().getColor(R.color.icons),
                        PorterDuff.Mode.SRC_ATOP);
            }

            // imageUrl is read right after the task is started, so it holds whatever the task had
            // set by then; fewer than 2 characters, e.g. "" or "x", counts as no image.
            if (loadTask.imageUrl == null || loadTask.imageUrl.length() < 2) {
                bookmark_layout.setOnClickListener(new BookmarkToggleListener(arguments.getString("key"), btnbookmark_news));
            } else {
                // With an image, the listener also gets the name of the image's file in the image
                // loader's cache directory.
                String path = com.nostra13.universalimageloader.utils.StorageUtils.getCacheDirectory(AppContext.getInstance()).getAbsolutePath();
                File savedFile = NewsHelper.getCacheFile(loadTask.imageUrl, path);
                bookmark_layout.setOnClickListener(new BookmarkToggleListener(arguments.getString("key"), btnbookmark_news, savedFile.getName()));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public final void onCreate(Bundle sis) {
        super.onCreate(sis);
        // onCreate runs before onCreateView in the fragment lifecycle, so arguments is ready
        // there.
        arguments = getArguments();
        displayMetrics = new DisplayMetrics();

    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // The zoom controls are hidden on detach, view destroy and destroy, but the running load
        // is cancelled only here.
        if (zoomController != null) zoomController.setVisible(false);
        NewsDetailFragment.isNewsVisible = false;
        if (loadTask != null) {
            loadTask.cancel(true);
        }
    }

    public final void restoreLoadState() {
        // Re-enables comment loading only when markResumePending was called first, then clears
        // that mark.
        if (resumePending) {
            canLoadMore = true;
            resumePending = false;
        }
    }

    public final void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Paired with unregister in onStop, so onEvent receives events only while the fragment is
        // started.
        EventBus.getDefault().register(this);
    }

    @Override
    public final void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (zoomController != null) zoomController.setVisible(false);
        NewsDetailFragment.isNewsVisible = false;
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // The header image is 40% of the screen height in portrait and 60% in landscape; a
            // 1920 px screen gives 768 or 1152 px.
            newsImage.getLayoutParams().height = (int) (NewsHelper
                    .getScreenHeight(getActivity()) * .4);
        } else {
            newsImage.getLayoutParams().height = (int) (NewsHelper
                    .getScreenHeight(getActivity()) * .6);
        }
    }

    public final void onEvent(ResultEvent r) {
        // The checks are independent, so one event can trigger several of them.
        if (r.getType() == 1) {
            userScrolled = true;
        }
        // Code 1 stops the running load.
        if (r.getCode() == 1 && loadTask != null) {
            loadTask.cancel(true);
        }
        // Code 213 turns the spinner on.
        if (r.getCode() == 213) {
            swipeRefresh.setRefreshing(true);
        }
        // For any event while the swipe layout is shown, RefreshStopper is posted and clears the
        // spinner later from the view's message queue, so a code 213 spinner is switched off
        // again.
        if (swipeRefresh.isShown()) {
            swipeRefresh.post(new RefreshStopper(this));
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (zoomController != null) zoomController.setVisible(false);
        NewsDetailFragment.isNewsVisible = false;
    }

    public final void markResumePending() {
        resumePending = true;
    }

    // Go back on webview history
    public final void goBackInWebView() {
        // In TextView mode this id may be absent or not a WebView; the resulting cast or null
        // failure is caught and nothing happens.
        try {
            WebView newsdetailView = (WebView) rootView
                    .findViewById(R.id.newsdetail);
            // Steps back only when the WebView has history.
            if (newsdetailView.canGoBack()) newsdetailView.goBack();
        } catch (Exception ignored) {
        }
    }

}
