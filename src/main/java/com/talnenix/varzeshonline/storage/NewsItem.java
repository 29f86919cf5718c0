/*
 * Maps rows of the news table to public-field objects and back, using the database held by
 * HomeActivity.sharedState. Reads go through newsColumns and fromCursor, whose index order must
 * stay in step, and return filtered, ordered lists or single values. Writes come from save, which
 * inserts and falls back to an update by id, and from markBookmark, updateVf and raw SQL helpers
 * for pruning and bulk updates. Several instance methods key on a single field such as newsId or
 * subjectId, so callers set that field before calling.
 */
package com.talnenix.varzeshonline.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.talnenix.varzeshonline.AppContext;
import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.activities.HomeActivity;

import java.util.ArrayList;
import java.util.List;

public final class NewsItem {

    public int newsId;
    public int subjectId;
    public String title;
    public String mmsize;
    public String mmtime;
    public String publishDate;
    public String img1Url;
    public int rowIndex;
    public String body;
    public String url;
    public int astonished;
    public int pleased;
    public int indifferent;
    public int worried;
    public int sorry;
    public int commentNo;
    public int imageNo;
    public int isBreakingNews;
    public int visitNo;
    public int isHot;
    public int isOnTop;
    public String abstractText;
    public String resource;
    public String resTitle;
    public int isImportant;
    public String commenterName;
    public String cName;
    public int likeCount;
    public int dislikeCount;
    public int vf;
    public int isDastchin;
    public int isVocal;
    public int isVideo;
    public int isAdver;
    public String medialink;
    public String publishTime;
    public int isBookmark;
    public String bookmarkTime;
    public String savedBookmarkTime;
    public int isEvent;

    /**
     * Column list shared by every full-row query; position n here is the index fromCursor reads,
     * so adding or reordering a column means changing both. There is no VF column in it, so vf is
     * never filled by these reads.
     */
    private static final String[] newsColumns = { "id", "subjectId", "title", "publishDate", "img1Url", "rowIndex",
	    "publishTime", "body", "url", "astonished", "pleased", "indifferent", "worried", "sorry", "commentNo",
	    "imageNo", "IsBreakingNews", "visitNo", "IsHot", "IsOnTop", "abstract", "resource", "IsImportant", "resTitle",
	    "CommenterName", "CName", "Like", "DisLike", "IsDastchin", "isvocal", "isvideo", "medialink", "isadver",
	    "mmsize", "mmtime", "isevent", "bookmarktime", "isbookmark" };

    /**
     * Copies one row read with newsColumns into a new item; the bookmarktime column goes to
     * savedBookmarkTime, not to bookmarkTime, which markBookmark sets instead.
     */
    private static NewsItem fromCursor(Cursor cursor) {
	NewsItem item = new NewsItem();
	item.newsId = cursor.getInt(0);
	item.subjectId = cursor.getInt(1);
	item.title = cursor.getString(2);
	item.publishDate = cursor.getString(3);
	item.img1Url = cursor.getString(4);
	item.rowIndex = cursor.getInt(5);
	item.publishTime = cursor.getString(6);
	item.body = cursor.getString(7);
	item.url = cursor.getString(8);
	item.astonished = cursor.getInt(9);
	item.pleased = cursor.getInt(10);
	item.indifferent = cursor.getInt(11);
	item.worried = cursor.getInt(12);
	item.sorry = cursor.getInt(13);
	item.commentNo = cursor.getInt(14);
	item.imageNo = cursor.getInt(15);
	item.isBreakingNews = cursor.getInt(16);
	item.visitNo = cursor.getInt(17);
	item.isHot = cursor.getInt(18);
	item.isOnTop = cursor.getInt(19);
	item.abstractText = cursor.getString(20);
	item.resource = cursor.getString(21);
	item.isImportant = cursor.getInt(22);
	item.resTitle = cursor.getString(23);
	item.commenterName = cursor.getString(24);
	item.cName = cursor.getString(25);
	item.likeCount = cursor.getInt(26);
	item.dislikeCount = cursor.getInt(27);
	item.isDastchin = cursor.getInt(28);
	item.isVocal = cursor.getInt(29);
	item.isVideo = cursor.getInt(30);
	item.medialink = cursor.getString(31);
	item.isAdver = cursor.getInt(32);
	item.mmsize = cursor.getString(33);
	item.mmtime = cursor.getString(34);
	item.isEvent = cursor.getInt(35);
	item.savedBookmarkTime = cursor.getString(36);
	item.isBookmark = cursor.getInt(37);
	return item;
    }

    /**
     * Returns, as a string, the id at zero-based position tileIndex among rows with id at most id,
     * newest first; subjectId -1 means all rows, 0 means breaking, hot or important rows, and any
     * other value that subject. Example: stored ids 10, 8 and 5 with id 9 give 8 then 5, so
     * tileIndex 1 returns "5". Returns null when fewer than tileIndex+1 rows match.
     */
    public static String findIdAt(int id, int subjectId, int tileIndex) {
	Cursor cursor = null;
	if (subjectId == -1) {
	    cursor = HomeActivity.sharedState.database.query("news", new String[] { "id" }, "id<=?",
		    new String[] { String.valueOf(id) }, null, null, "id DESC");
	} else if (subjectId == 0) {
	    cursor = HomeActivity.sharedState.database.query("news", new String[] { "id" },
		    "id<=? AND (IsBreakingNews=1 OR IsHot=1 OR IsImportant=1)",
		    new String[] { String.valueOf(id) }, null, null, "id DESC");
	} else {
	    cursor = HomeActivity.sharedState.database.query("news", new String[] { "id" }, "id<=? AND subjectId=?",
		    new String[] { String.valueOf(id), String.valueOf(subjectId) }, null, null, "id DESC");
	}

	int i = 0;
	String res = null;
	if (cursor.moveToFirst()) {
	    while (!cursor.isAfterLast()) {
		if (i == tileIndex) {
		    res = String.valueOf(cursor.getInt(0));
		    break;
		}
		i++;
		cursor.moveToNext();
	    }
	}
	cursor.close();
	return res;
    }

    /**
     * Runs a full-column query ordered by bookmarktime, latest first, and builds one item per kept
     * row.
     */
    private static List<NewsItem> queryNews(String where, String[] args) {

	List<NewsItem> items = new ArrayList<NewsItem>();
	Cursor cursor = HomeActivity.sharedState.database.query("news", newsColumns, where, args, null, null,
		"bookmarktime DESC");
	if (cursor.moveToFirst()) {
	    while (!cursor.isAfterLast()) {
		// rows whose id is 0 are skipped
		int isb = cursor.getInt(0);
		if (isb == 0) {
		    cursor.moveToNext();
		    continue;
		}
		NewsItem item = NewsItem.fromCursor(cursor);
		items.add(item);
		cursor.moveToNext();
	    }

	}
	cursor.close();
	return items;
    }

    public static void deleteOldNews(String num2) {
	try {
	    // Removes up to num2 rows that are not bookmarked, lowest ids first, so bookmarked items
	    // survive pruning; any failure is swallowed and nothing is reported.
	    String whereClause = "delete FROM news where id IN (SELECT id from news where isbookmark=0 order by id asc limit ? )";
	    HomeActivity.sharedState.database.execSQL(whereClause, new Object[] { num2 });
	} catch (Exception e) {
	}

    }

    public static void updateNews(String index, String value) {

	// Both arguments go in as raw SQL text: index becomes the SET part and value the WHERE part,
	// so index "VF=10" with value "id=5" runs update news set VF=10 where id=5.
	String query = String.format("update news set %s where %s", index, value);
	HomeActivity.sharedState.database.execSQL(query);
    }

    public static List<Integer> getVf10Ids() {
	List<Integer> ids = new ArrayList<Integer>();

	// Collects the ids of all rows whose VF is 10; each id is read as text and parsed back to an
	// int.
	Cursor cursor = HomeActivity.sharedState.database.query("news", new String[] { "id", "VF" }, "VF=10", null,
		null, null, null);
	if (cursor.moveToFirst()) {
	    while (!cursor.isAfterLast()) {
		ids.add(Integer.parseInt(cursor.getString(0)));
		cursor.moveToNext();
	    }
	}

	cursor.close();
	return ids;
    }

    public final void updateVf() {
	try {
	    // Writes this item's vf to the row whose id is newsId; errors are ignored.
	    String query = "UPDATE news SET VF=" + String.valueOf(vf) + " WHERE id = " + String.valueOf(newsId);
	    HomeActivity.sharedState.database.execSQL(query);
	} catch (Exception e) {
	}

    }

    public static boolean isBookmarked(String newsId) {
	boolean j = false;

	try {
	    Cursor cursor = HomeActivity.sharedState.database.query("news", new String[] { "id", "bookmarktime" },
		    "isbookmark =1 and id=?", new String[] { newsId }, null, null, null);
	    // moveToFirst is true exactly when a bookmarked row with this id exists; if the query
	    // throws, false is returned.
	    j = cursor.moveToFirst();
	    cursor.close();

	} catch (Exception e) {
	    return j;
	}

	return j;
    }

    /**
     * Picks the bookmark filter by itemType: 220 for IsDastchin rows, 43 for video or vocal rows,
     * -2 for breaking, hot or important rows, -1 for rows outside subjects 31 and 1000000, and -3
     * for all bookmarks.
     */
    public final List<NewsItem> getBookmarksByType(int itemType) {

	if (itemType == 220) {

	    return queryNews("isbookmark =1 and IsDastchin=1", null);
	} else if (itemType == 43) {

	    return queryNews("isbookmark =1 and (isvideo =1  OR isvocal =1)", null);
	} else if (itemType == -2) {
	    return queryNews("isbookmark =1 and (IsBreakingNews =1  OR IsHot =1 OR IsImportant =1 )", null);
	} else if (itemType == -1) {

	    return queryNews("isbookmark =1 and (subjectId <>31 and subjectId <>1000000)", null);
	} else if (itemType == -3) {

	    return queryNews("isbookmark =1", null);
	} else {

	    // Any other itemType filters by this instance's subjectId field, not by itemType.
	    return queryNews("isbookmark =1  and subjectId=?",
		    new String[] { String.valueOf(subjectId) });
	}
    }

    /**
     * Updates only an existing row with the given newsId, which can differ from this.newsId; if no
     * such row exists nothing changes.
     */
    public final void markBookmark(int newsId, String body) {

	ContentValues cv = new ContentValues();
	cv.put("id", newsId);
	// The flag comes from this instance's isBookmark field, so set it before the call.
	cv.put("isbookmark", isBookmark);
	// Current time in milliseconds, kept in bookmarkTime and stored as text; queryNews sorts
	// bookmarks by this column.
	bookmarkTime = String.valueOf((new java.util.Date()).getTime());
	cv.put("bookmarktime", bookmarkTime);

	// A null body leaves the stored body as it is.
	if (body != null) {
	    cv.put("body", body);
	}
	try {
	    HomeActivity.sharedState.database.update("news", cv, "id=?", new String[] { String.valueOf(newsId) });
	} catch (Exception e) {
	}
    }

    /**
     * Upsert: insertOrThrow adds the row, and on an SQLException, such as a constraint conflict,
     * the same values update the row by id. VF, isbookmark and bookmarktime are not written, so
     * saving again keeps a bookmark and its time.
     */
    public final void save() {
	ContentValues values = new ContentValues();
	values.put("id", newsId);
	values.put("subjectId", subjectId);
	values.put("title", title);
	values.put("publishDate", publishDate);

	values.put("publishTime", publishTime);
	values.put("img1Url", img1Url);
	values.put("rowIndex", rowIndex);
	values.put("url", url);
	values.put("astonished", astonished);
	values.put("pleased", pleased);
	values.put("indifferent", indifferent);
	values.put("worried", worried);
	values.put("sorry", sorry);
	values.put("commentNo", commentNo);
	values.put("imageNo", imageNo);
	values.put("IsBreakingNews", isBreakingNews);
	values.put("IsImportant", isImportant);
	values.put("visitNo", visitNo);
	values.put("IsHot", isHot);
	values.put("IsOnTop", isOnTop);
	values.put("abstract", abstractText);
	values.put("resource", resource);
	values.put("resTitle", resTitle);
	values.put("Like", likeCount);
	values.put("DisLike", dislikeCount);
	values.put("IsDastchin", isDastchin);
	values.put("isvocal", isVocal);
	values.put("isvideo", isVideo);
	values.put("isadver", isAdver);
	values.put("isevent", isEvent);
	values.put("medialink", medialink);
	values.put("mmsize", mmsize);
	values.put("mmtime", mmtime);
	// body is dereferenced here, so it must not be null; a body of five characters or fewer is not
	// written, so an update keeps the stored one.
	if (body.length() > 5)
	    values.put("body", body);
	values.put("CommenterName", commenterName);
	values.put("CName", cName);
	try {
	    HomeActivity.sharedState.database.insertOrThrow("news", null, values);
	} catch (android.database.SQLException sqlE) {
	    HomeActivity.sharedState.database.update("news", values, "id=?", new String[] { String.valueOf(newsId) });
	}

    }

    /**
     * Returns all rows of this instance's subjectId, newest id first.
     */
    public final List<NewsItem> getBySubject() {
	List<NewsItem> items = new ArrayList<NewsItem>();

	Cursor cursor = HomeActivity.sharedState.database.query("news", newsColumns, "subjectId=?",
		new String[] { String.valueOf(subjectId) }, null, null, "id DESC");
	if (cursor.moveToFirst()) {
	    while (!cursor.isAfterLast()) {
		NewsItem item = NewsItem.fromCursor(cursor);
		items.add(item);
		cursor.moveToNext();
	    }
	}

	cursor.close();
	return items;
    }

    /**
     * Looks up the row for this newsId; with no match it returns a fresh item with default fields
     * (newsId 0, strings null), not null.
     */
    public final NewsItem findById() {
	NewsItem item = new NewsItem();

	Cursor cursor = HomeActivity.sharedState.database.query("news", newsColumns, "id=?",
		new String[] { String.valueOf(newsId) }, null, null, null);
	if (cursor.moveToFirst()) {
	    while (!cursor.isAfterLast()) {
		item = NewsItem.fromCursor(cursor);
		cursor.moveToNext();
	    }
	}

	cursor.close();
	return item;
    }

    /**
     * Returns every row outside the three subject ids read from integer resources, newest first.
     */
    public static List<NewsItem> getNonCategoryNews() {
	int word = AppContext.getContext().getResources().getInteger(R.integer.category_words);
	int payamak = AppContext.getContext().getResources().getInteger(R.integer.category_payamak);
	int akaskhooone = AppContext.getContext().getResources().getInteger(R.integer.category_akaskhooone);
	List<NewsItem> items = new ArrayList<NewsItem>();
	String[] where = { String.valueOf(word), String.valueOf(payamak), String.valueOf(akaskhooone), };

	Cursor cursor = HomeActivity.sharedState.database.query("news", newsColumns, "subjectId Not in (?,?,?)",
		where, null, null, "id DESC");
	if (cursor.moveToFirst()) {
	    while (!cursor.isAfterLast()) {
		NewsItem item = NewsItem.fromCursor(cursor);
		items.add(item);
		cursor.moveToNext();
	    }

	}
	cursor.close();
	return items;
    }

    public static List<NewsItem> getMediaNews() {

	List<NewsItem> items = new ArrayList<NewsItem>();

	// Rows flagged video or vocal, newest id first.
	Cursor cursor = HomeActivity.sharedState.database.query("news", newsColumns, "isvideo =1  OR isvocal =1", null,
		null, null, "id DESC");
	if (cursor.moveToFirst()) {
	    while (!cursor.isAfterLast()) {
		NewsItem item = NewsItem.fromCursor(cursor);
		items.add(item);
		cursor.moveToNext();
	    }
	}
	cursor.close();
	return items;
    }

    public static List<NewsItem> getDastchinNews() {

	List<NewsItem> items = new ArrayList<NewsItem>();

	// Sorts by IsOnTop descending, so flagged rows come first, then by id descending.
	Cursor cursor = HomeActivity.sharedState.database.query("news", newsColumns, "IsDastchin =1 ", null, null,
		null, "IsOnTop DESC ,id DESC");
	if (cursor.moveToFirst()) {
	    while (!cursor.isAfterLast()) {
		NewsItem item = NewsItem.fromCursor(cursor);
		items.add(item);
		cursor.moveToNext();
	    }
	}
	cursor.close();
	return items;
    }

    public static List<NewsItem> getBreakingNews() {

	List<NewsItem> items = new ArrayList<NewsItem>();

	// Same flag set as findIdAt with subjectId 0, over the whole table.
	Cursor cursor = HomeActivity.sharedState.database.query("news", newsColumns,
		"IsBreakingNews=1 OR IsHot=1 OR IsImportant=1", null, null, null, "id DESC");
	if (cursor.moveToFirst()) {
	    while (!cursor.isAfterLast()) {
		NewsItem item = NewsItem.fromCursor(cursor);
		items.add(item);
		cursor.moveToNext();
	    }
	}
	cursor.close();
	return items;
    }

    public static Integer getNewsCount() {
	Cursor cursor = HomeActivity.sharedState.database.rawQuery("SELECT COUNT(id) from news", null);
	// -1 remains only when no row comes back.
	Integer count = -1;
	if (cursor != null && cursor.moveToFirst()) {
	    count = cursor.getInt(0);
	}
	cursor.close();
	return count;

    }

}
