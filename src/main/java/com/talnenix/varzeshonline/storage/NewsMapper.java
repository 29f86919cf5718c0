/*
 * Translates one news record in both directions between a raw HashMap whose values are Strings and
 * a NewsItem object. newsFromMap parses the numeric fields with Integer.parseInt, so those keys
 * must hold decimal text. newsToMap writes each int back with String.valueOf. The category type
 * passed to both methods decides whether like and dislike counts are carried and under which key
 * spelling. When reading, it also sets the default for a missing isdastchin.
 */
package com.talnenix.varzeshonline.storage;

import java.util.HashMap;

/**
 * Converts between {@link NewsItem} and its {@link HashMap} form, keyed by
 * the news field names.
 */
public final class NewsMapper {

    /**
     * @param type  the category type; "220", "31" and "1000000" change which
     *              fields are read.
     * @param news  the field map of one news item.
     * @param index parsed into {@link NewsItem#rowIndex}.
     */
    @SuppressWarnings({"unused", "boxing"})
    public static NewsItem newsFromMap(String type, HashMap news, String index) {
        NewsItem item = new NewsItem();

        // Each of these numeric keys is required. A missing key gives null, which Integer.parseInt
        // rejects with NumberFormatException, and a non-String value fails the cast with
        // ClassCastException.
        item.newsId =Integer.parseInt( (String) news.get("id"));
        item.subjectId =Integer.parseInt( (String) news.get("Category"));
        item.title =(String) news.get("title");
        item.publishDate =(String) news.get("PublishDate");
        item.publishTime =(String) news.get("PublishTime");
        item.img1Url =(String) news.get("thumb_url1");
        // The row index comes from the caller rather than the map, and newsToMap never writes it,
        // so its output can only be read back with an index string supplied again.
        item.rowIndex = Integer.parseInt(index);
        item.body =(String) news.get(("body"));
        item.url =(String) news.get(("Url"));
        item.astonished =Integer.parseInt((String) news.get(("astonished")));
        item.pleased = Integer.parseInt((String) news.get(("pleased")));
        item.indifferent = Integer.parseInt((String) news.get(("indifferent")));
        item.worried = Integer.parseInt((String) news.get(("worried")));
        item.sorry = Integer.parseInt((String) news.get(("sorry")));

		item.commentNo = Integer.parseInt((String) news.get(("commentNo")));
		item.imageNo =Integer.parseInt((String) news.get(("imageNo")));
		item.isBreakingNews =Integer.parseInt((String) news.get(("IsBreakingNews")));
		item.isImportant =Integer.parseInt((String) news.get(("IsImportant")));
		item.visitNo =Integer.parseInt((String) news.get(("visitNo")));
		item.isHot =Integer.parseInt((String) news.get(("IsHot")));
		item.isOnTop =Integer.parseInt((String) news.get(("IsOnTop")));

       	item.abstractText =(String) news.get(("abstract"));
		item.resource =(String) news.get(("resource"));
		item.resTitle =(String) news.get(("resTitle"));

		// Unlike the fields above, these four flags are optional: a missing key is read as "0".
		item.isVocal = Integer.parseInt( news.get("IsVocalStream")==null?"0": (String) news.get("IsVocalStream"));
		item.isVideo = Integer.parseInt(news.get("IsVideoStream")==null?"0": (String) news.get("IsVideoStream"));

        item.isAdver = Integer.parseInt( news.get("isAdver")==null?"0": (String) news.get("isAdver"));
        item.isEvent = Integer.parseInt( news.get("isEvent")==null?"0": (String) news.get("isEvent"));

		item.medialink = (String) news.get(("StreamUrl"));
		item.mmtime = (String) news.get(("MMTime"));
		item.mmsize =(String) news.get(("MMSize"));

		// isdastchin is "False" or another value; when missing it follows the category type
        if (news.get("isdastchin")!=null ) {
            String val = (String) news.get("isdastchin");
            // Any present value other than the exact text "False" becomes 1, so "True" and "0"
            // both give 1.
            item.isDastchin = Integer.parseInt(val.contentEquals("False") ? "0" : "1");
        } else {
            // For example, with no isdastchin key, type "220" yields 1 and type "31" yields 0.
            item.isDastchin = Integer.parseInt(type.contentEquals("220") ? "1" : "0");
        }

        item.commenterName = (String) news.get(("CommenterName"));

        // Type "31" reads both capitalised LikeCount and DislikeCount as required keys. Type
        // "1000000" reads only the lower-case likeCount. Every other type leaves both counts
        // unset.
        if (type.contentEquals("31") || type.contentEquals("1000000")) {
            if (type.contentEquals("31")) {
                item.likeCount = Integer.parseInt((String) news.get(("LikeCount")));
                item.dislikeCount = Integer.parseInt((String) news.get(("DislikeCount")));
            }else {
            	item.likeCount = Integer.parseInt((String) news.get(("likeCount")));
            }
        }

		item.cName = (String) news.get(("CName"));
        return item;
    }

    /**
     * Writes every key that newsFromMap reads, so its result can be parsed back with the same type
     * once an index string is supplied.
     */
    @SuppressWarnings("boxing")
    public static HashMap newsToMap(String type, NewsItem news) {
        HashMap m = new HashMap();
        m.put("id", String.valueOf(news.newsId));
        m.put("title", news.title);
        m.put("PublishDate", news.publishDate);
        m.put("PublishTime", news.publishTime);
        m.put("thumb_url1", news.img1Url);
        m.put("body", news.body);
        m.put("Url", news.url);
        m.put("astonished", String.valueOf(news.astonished));
        m.put("pleased", String.valueOf(news.pleased));
        m.put("indifferent", String.valueOf(news.indifferent));
        m.put("worried", String.valueOf(news.worried));
        m.put("sorry", String.valueOf(news.sorry));

		m.put("commentNo", String.valueOf(news.commentNo));

		m.put("imageNo", String.valueOf(news.imageNo));

		m.put("IsBreakingNews", String.valueOf(news.isBreakingNews));
		m.put("IsImportant", String.valueOf(news.isImportant));

		m.put("Category", String.valueOf(news.subjectId));
		m.put("visitNo", String.valueOf(news.visitNo));
		m.put("IsHot", String.valueOf(news.isHot));
		m.put("IsOnTop", String.valueOf(news.isOnTop));

        m.put("abstract", news.abstractText);
		m.put("resource", news.resource);
		m.put("resTitle", news.resTitle);

		// 0 is written as "False" and any other value as its decimal text. newsFromMap turns every
		// non-"False" value into 1, so an isDastchin of 2 comes back as 1.
		m.put("isdastchin", news.isDastchin == 0 ? "False" : String.valueOf(news.isDastchin));
        m.put("isAdver", String.valueOf(news.isAdver));
        m.put("isEvent", String.valueOf(news.isEvent));

		m.put("CommenterName", news.commenterName);

        // Mirrors the read side. Type "31" writes LikeCount and DislikeCount, type "1000000"
        // writes only likeCount, and other types write neither.
        if (type.contentEquals("31") || type.contentEquals("1000000")) {
            if (type.contentEquals("31")) {
                m.put("LikeCount", String.valueOf(news.likeCount));
		        m.put("DislikeCount", String.valueOf(news.dislikeCount));
            }else{
            	m.put("likeCount", String.valueOf(news.likeCount));
            }
        }
       
		m.put("IsVocalStream", String.valueOf(news.isVocal));
		m.put("IsVideoStream", String.valueOf(news.isVideo));
		
		m.put("StreamUrl", news.medialink);
		m.put("Category", String.valueOf(news.subjectId));
		m.put("MMSize", news.mmsize);
		m.put("MMTime", news.mmtime);
		m.put("CName", news.cName);
        return m;
    }
}
