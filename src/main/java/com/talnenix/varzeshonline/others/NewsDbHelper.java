/*
 * Opens the app's SQLite database dbLastNews at schema version 116 and keeps one writable handle
 * in a public field. Building the helper opens the database at once. That creates the tables
 * through onCreate on first use, or runs onUpgrade when an older version is found. The upgrade
 * leaves existing tables and data as they are and only clears two stored preference flags.
 */
package com.talnenix.varzeshonline.others;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import com.talnenix.varzeshonline.AppContext;

public final class NewsDbHelper extends SQLiteOpenHelper {

    public SQLiteDatabase database;

    public NewsDbHelper() {
        // context, name, factory, version
        super(AppContext.getContext(), "dbLastNews", null, 116);
        // getWritableDatabase is what triggers onCreate or onUpgrade, so those run inside this
        // constructor, on the calling thread.
        database = getWritableDatabase();
      
        // Write-ahead logging needs API 14 or later; it lets reads proceed while a write is in
        // progress.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            database.enableWriteAheadLogging();
        }

    }

    @Override
    public void close() {
        // Closes only the handle in the field, without calling the superclass close.
        database.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The statements run in order and stop at the first SQLException, which is only printed:
        // tables after a failing one are never created, and no error reaches the caller.
        try {
            db.execSQL(
                    "create table subject(id integer primary key , title text not null , imgUrl text ,img2Url text ,img3Url text "
                            + ",orders integer ,xaxis integer ,yaxis integer ,tileorder integer "
                            + ",isbannerstyle integer ,listtype integer ,defaultsubcategory integer );");

            db.execSQL("create table news(id integer primary key , subjectId integer not null , title text "
                    + ", publishDate text , publishTime text , img1Url text ,rowIndex integer "
                    + ",body text ,url text ,astonished text ,pleased text ,indifferent text ,worried text "
                    + ",sorry text ,commentNo integer ,imageNo integer ,visitNo integer ,IsHot integer ,IsOnTop integer "
                    + ",abstract text ,resource text ,resTitle text ,IsBreakingNews integer , IsImportant integer "
                    + ",CommenterName text ,CName text ,Like integer ,DisLike integer ,VF integer ,IsDastchin integer ,isvocal integer "
                    + ",isvideo integer ,isadver integer ,isevent integer ,medialink text ,mmsize text ,mmtime text ,bookmarktime text "
                    + ",isbookmark integer"
                    + ");");

            db.execSQL("create table moods(newsid integer primary key , title text not null );");
            db.execSQL("create table votes(commentId integer primary key , likeIt integer , disLike integer  );");

            db.execSQL("create table Junk_Service(id integer primary key , subjectId integer not null "
                    + ", publishDate text , publishTime text"
                    + " , IsBreakingNews integer , IsImportant integer ,IsHot integer );");

            db.execSQL("create table UserProfile(id integer primary key );");
            db.execSQL("create table postcategory(id integer primary key , title text not null , orders integer );");
            db.execSQL("create table comment(id integer primary key , newsid integer not null"
                    + " , name text , shamsi text , body text , imgurl text , dislikecount integer ,likecount integer );");

            db.execSQL("create table votesword(wordtId integer primary key , likeIt integer , disLike integer  );");
            db.execSQL("create table votepost(wordtId integer primary key , likeIt integer , disLike integer  );");
            db.execSQL("create table linkimages(Linkid text primary key , IdNews integer not null );");
            db.execSQL("create table OfflineTbl(cid integer primary key , number integer not null "
                    + ",img integer not null ,checked integer not null);");
            db.execSQL("create table OfflineMain(cid integer primary key , checked integer not null);");
            db.execSQL("create table RecommendationTbl(HID integer primary key ,Type integer ,RW text);");
            db.execSQL("create table download(downId integer primary key );");
            // Unlike the other tables, Notification has no primary key, so it can hold duplicate
            // rows.
            db.execSQL("create table Notification(isBlocked text);");
        } catch (SQLException sqle) {
            sqle.printStackTrace();
        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs for any increase of the version number; afterwards both keys read as absent, and
        // each removal is committed separately.
        SharedPreferences p = AppContext.getContext().getSharedPreferences("com.talnenix.latestnews", Context.MODE_PRIVATE);
        p.edit().remove("preference_whatsnew").commit();
        p.edit().remove("havebody").commit();
    }
}
