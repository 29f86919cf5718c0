/*
 * Tests the contact form. A refused submit answers with an alert dialog, while a successful one
 * closes the form and later shows a toast for the outcome of the send. A plain message carries the
 * chosen category and the name, and a failed send still closes the form. From the photo wall an
 * image is required: it can come from the gallery or the camera, and a large photo is scaled down
 * before upload. An image shared from another app is sent in the photo-wall category as well.
 * MediaScan is registered under MediaStore.AUTHORITY before each test; photo() writes the images
 * the tests hand to the form.
 */
package com.talnenix.varzeshonline.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.Spinner;
import android.widget.TextView;

import com.talnenix.varzeshonline.AppTest;
import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.activities.AkaskhooneListActivity;
import com.talnenix.varzeshonline.activities.ContactUsActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ContactUsTest extends AppTest {
    /** Stands in for the platform's media provider, which the camera intent asks to scan its output file. */
    public static class MediaScan extends ContentProvider {
        /**
         * Answers any call with a Bundle whose EXTRA_STREAM is a file Uri for the path passed as
         * arg. The method name and extras are ignored.
         */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        // the rest of a provider, unused
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void device() throws Exception {
        // Registered before each test so that calls to the media authority made while the camera
        // result is handled resolve to MediaScan.
        Robolectric.setupContentProvider(MediaScan.class, MediaStore.AUTHORITY);
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Submits, and returns the message the form answered with (null when it sent and closed). */
    static String submit(Activity a) {
        // Clearing the last alert first means a dialog left over from an earlier submit is not
        // read as this one's answer. A null result then means the form raised no alert.
        ShadowAlertDialog.reset();
        a.findViewById(R.id.submit).performClick();
        return ShadowAlertDialog.getLatestAlertDialog() == null ? null
                : shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /**
     * Writes a w by h bitmap as a JPEG at quality 90 under external storage, creating the parent
     * folders, and returns the file.
     */
    static File photo(String name, int w, int h) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), name);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    @Test
    public void messageFromTheMenuReachesTheServer() {
        ContactUsActivity a = launch(ContactUsActivity.class, new Intent().putExtra("isAkaskhooone", false));
        Spinner categories = a.findViewById(R.id.Category_con);
        // A body of " x " gets the body-required message, so it is not enough to pass.
        type(a, R.id.body, " x ");
        assertEquals(a.getString(R.string.Contactus_body_required), submit(a));
        type(a, R.id.body, "سلام، برنامه خوبی است");
        // With a valid body, the form next asks for a category while the spinner is still on its
        // first entry.
        assertEquals(a.getString(R.string.contactus_cat_req), submit(a));
        categories.setSelection(1);
        type(a, R.id.Name, "علی");
        assertNull(submit(a));
        // The form finishes as soon as it accepts the message. The success toast and the server's
        // record of it come later, once the send completes.
        assertTrue(a.isFinishing());
        runUntil(() -> a.getString(R.string.contactUs_SendSuccess).equals(ShadowToast.getTextOfLatestToast()));
        Map<String, String> sent = server.contacts().get(0);
        assertEquals("سلام، برنامه خوبی است", sent.get("body"));
        assertEquals("پیشنهاد", sent.get("category"));
        assertEquals("علی", sent.get("name"));
        // A message sent from the menu has no attachment, so "file" is absent.
        assertNull(sent.get("file"));

        ContactUsActivity b = launch(ContactUsActivity.class, new Intent().putExtra("isAkaskhooone", false));
        // With the server stopped and cleared, the second form still accepts and closes, and the
        // failure toast follows the failed send.
        server.stop();
        server = null;
        ((Spinner) b.findViewById(R.id.Category_con)).setSelection(3);
        type(b, R.id.body, "گزارش");
        assertNull(submit(b));
        runUntil(() -> b.getString(R.string.contactUs_SendFail).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void photoWallSendsAScaledDownPhoto() throws Exception {
        AkaskhooneListActivity wall = launch(AkaskhooneListActivity.class, new Intent().putExtra("key", "28").putExtra("title", "عکاسخونه"));
        wall.findViewById(R.id.contactus).performClick();
        ContactUsActivity a = (ContactUsActivity) follow(wall);
        type(a, R.id.body, "غروب آزادی");
        // In photo mode a body alone is refused with the image-required message.
        assertEquals(a.getString(R.string.Contactus_img_required), submit(a));

        a.findViewById(R.id.Browse).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The image file is written before the pick result is delivered, and attach_text then
        // shows only the file name.
        File picked = photo("DCIM/stadium.jpg", 800, 600);
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertEquals("stadium.jpg", ((TextView) a.findViewById(R.id.attach_text)).getText().toString());

        a.findViewById(R.id.takephoto).performClick();
        Intent capture = shadowOf(a).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The camera intent's EXTRA_OUTPUT points to temp_img_akaskhoone.jpg in external storage.
        // The test writes a 2400 by 1800 image there and returns null data, because the result is
        // read from that file.
        File shot = photo("temp_img_akaskhoone.jpg", 2400, 1800);
        assertEquals(Uri.fromFile(shot), capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        shadowOf(a).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals("temp_img_akaskhoone.jpg", ((TextView) a.findViewById(R.id.attach_text)).getText().toString());

        assertNull(submit(a));
        runUntil(() -> a.getString(R.string.contactUs_SendSuccess).equals(ShadowToast.getTextOfLatestToast()));
        Map<String, String> sent = server.contacts().get(0);
        assertEquals(a.getString(R.string.Akaskhooone), sent.get("category"));
        assertEquals("غروب آزادی", sent.get("body"));
        byte[] jpeg = server.uploads().get(sent.get("file"));
        Bitmap received = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // The camera photo replaced the picked one. Its 2400 by 1800 arrives as 600 by 450, a
        // quarter on each side, with the 4:3 shape kept.
        assertEquals("600x450", received.getWidth() + "x" + received.getHeight());
    }

    @Test
    public void imageSharedFromAnotherAppIsSentAsAPhoto() throws Exception {
        // A 300 by 200 image is attached by name and arrives still 300 wide. It is sent in the
        // photo-wall category even though the form was opened directly.
        File shared = photo("Pictures/shared.jpg", 300, 200);
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shared));
        ContactUsActivity a = launch(ContactUsActivity.class, send);
        assertEquals("shared.jpg", ((TextView) a.findViewById(R.id.attach_text)).getText().toString());
        type(a, R.id.body, "عکس هواداران");
        assertNull(submit(a));
        runUntil(() -> a.getString(R.string.contactUs_SendSuccess).equals(ShadowToast.getTextOfLatestToast()));
        Map<String, String> sent = server.contacts().get(0);
        assertEquals(a.getString(R.string.Akaskhooone), sent.get("category"));
        byte[] jpeg = server.uploads().get(sent.get("file"));
        assertEquals(300, BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getWidth());
    }
}
