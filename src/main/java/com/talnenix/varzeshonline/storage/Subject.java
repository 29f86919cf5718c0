/*
 * Reads rows of the subject table into Subject objects through the shared columns list and
 * fromCursor, and offers counting and a full delete. Static methods return whole lists in two
 * orders, while findById, getTitle and getListType key on this instance's id field, so callers set
 * id first. Missing rows give defaults rather than null: an empty Subject, an empty title or list
 * type 0.
 */
package com.talnenix.varzeshonline.storage;

import android.database.Cursor;

import com.talnenix.varzeshonline.activities.HomeActivity;

import java.util.ArrayList;
import java.util.List;

public final class Subject {
	public int id;
	public String title;
	public String imgUrl;
	public String img2Url;
	public String img3Url;
	public int orders;
	public int defaultSubcategory;
	public int tileIndex;
	public int xAxis;
	public int yAxis;
	public int bannerStyle;
	public int listType;

	/**
	 * Index n here is the index fromCursor reads; tileIndex has no column, so it stays 0 on loaded
	 * objects.
	 */
	private static final String[] columns = { "id", "title", "imgUrl", "img2Url", "img3Url", "orders",
			"defaultsubcategory", "xaxis", "yaxis", "isbannerstyle", "listtype" };

	private static Subject fromCursor(Cursor cursor) {
		Subject subject = new Subject();
		subject.id = cursor.getInt(0);
		subject.title = cursor.getString(1);
		subject.imgUrl = cursor.getString(2);
		subject.img2Url = cursor.getString(3);
		subject.img3Url = cursor.getString(4);
		subject.orders = cursor.getInt(5);
		subject.defaultSubcategory = cursor.getInt(6);
		subject.xAxis = cursor.getInt(7);
		subject.yAxis = cursor.getInt(8);

		subject.bannerStyle = cursor.getInt(9);
		subject.listType = cursor.getInt(10);
		return subject;
	}

	/**
	 * Returns the full table, highest orders value first.
	 */
	public static List<Subject> getSubjectsByOrderDesc() {
		List<Subject> subjects = new ArrayList<Subject>();
		Cursor cursor = HomeActivity.sharedState.database.query("subject", columns, null, null, null, null, "orders desc");
		if (cursor.moveToFirst()) {
			while (!cursor.isAfterLast()) {
				Subject subject = Subject.fromCursor(cursor);
				subjects.add(subject);
				cursor.moveToNext();
			}
		}
		cursor.close();
		return subjects;
	}

	public static int count() {
		Cursor cursor;
		int x = 0;
		try {
			// Returns 0 when the query fails or yields no row.
			cursor = HomeActivity.sharedState.database.rawQuery("select count (id) from subject", null);
			if (cursor.moveToFirst() && !cursor.isAfterLast()) {
				x = cursor.getInt(0);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return x;

	}

	public static List<Subject> getAllSubjects() {
		List<Subject> subjects = new ArrayList<Subject>();
		// Sorted by the tileorder column, which orders the list but is not read into any field.
		Cursor cursor = HomeActivity.sharedState.database.query("subject", columns, null, null, null, null, "tileorder");
		if (cursor.moveToFirst()) {
			while (!cursor.isAfterLast()) {
				Subject subject = Subject.fromCursor(cursor);
				subjects.add(subject);
				cursor.moveToNext();
			}
		}
		cursor.close();
		return subjects;
	}

	/**
	 * Removes every subject row, with no filter.
	 */
	public static void deleteAll() {
		HomeActivity.sharedState.database.delete("subject", null, null);
	}

	public final Subject findById() {
		Subject subject = new Subject();
		Cursor cursor = HomeActivity.sharedState.database.query("subject", columns, "id=?",
				new String[] { String.valueOf(id) }, null, null, null);
		// Only the first matching row is read.
		if (cursor.moveToFirst() && !cursor.isAfterLast()) {
			subject = Subject.fromCursor(cursor);
		}
		cursor.close();
		return subject;
	}

	public final String getTitle() {
		Cursor cursor = HomeActivity.sharedState.database.query("subject", new String[] { "id", "title" },
				"id=?", new String[] { String.valueOf(id) }, null, null, null);
		String title = "";
		if (cursor.moveToFirst()) {
			title = cursor.getString(1);
		}
		cursor.close();
		return title;
	}

	public final int getListType() {
		// Reads just the listtype column for this id without building a full object.
		Cursor cursor = HomeActivity.sharedState.database.query("subject", new String[] { "listtype" },
				"id=?", new String[] { String.valueOf(id) }, null, null, null);
		int x = 0;
		if (cursor.moveToFirst()) {
			x = cursor.getInt(0);
		}
		cursor.close();
		return x;
	}

}
