/*
 * Tests registration and the date picker. fill launches the form and types values into blocks
 * b1..b7 by position, and reza fills a complete valid set. registrationSendsTheFormAndShowsSuccess
 * also picks a date in the dialog and checks the server account and a later username suggestion.
 * formRulesShowUnderTheirFields runs nine invalid forms and expects the right message under the
 * right block, then checks the password eye toggle. Further tests cover a form prefilled from a
 * data map, the avatar path through gallery pick, crop result and upload, and DatePickerActivity
 * returning both calendars. pickDate is shared by the dialog and the activity.
 */
package com.talnenix.varzeshonline.profile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.activities.DatePickerActivity;
import com.talnenix.varzeshonline.activities.ProfileRegistrationActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import net.simonvt.numberpicker.NumberPicker;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class RegistrationTest extends ProfileTest {
    /** Fills names, username, both passwords, e-mail and phone (blocks b1..b7); null leaves one as it is. */
    static ProfileRegistrationActivity fill(Intent intent, String... values) {
        // values map by position onto the seven blocks, so passing more than seven fails with an
        // array index error. Fewer values leave the later blocks as launched.
        ProfileRegistrationActivity a = launch(ProfileRegistrationActivity.class, intent);
        int[] blocks = {R.id.b1, R.id.b2, R.id.b3, R.id.b4, R.id.b5, R.id.b6, R.id.b7};
        for (int k = 0; k < values.length; k++)
            if (values[k] != null) type(a, blocks[k], values[k]);
        return a;
    }

    static ProfileRegistrationActivity reza() {
        // The order is first name, last name, username, password, confirmation, email, phone.
        return fill(new Intent(), "Reza", "Karimi", "reza_k", "secret77", "secret77", "reza@example.com", "0935");
    }

    /** Picks 1372/4/9 (Tir 9, 1372) in a year/month/day picker and confirms. */
    static void pickDate(View root) {
        ((NumberPicker) root.findViewById(R.id.npYear)).setValue(1372);
        ((NumberPicker) root.findViewById(R.id.npMonth)).setValue(4);
        ((NumberPicker) root.findViewById(R.id.npDay)).setValue(9);
        root.findViewById(R.id.submit).performClick();
    }

    @Test
    public void registrationSendsTheFormAndShowsSuccess() {
        ProfileRegistrationActivity a = reza();
        a.findViewById(R.id.female).performClick();
        // Tapping block b21 opens the date dialog, and pickDate works inside that dialog's decor
        // view.
        a.findViewById(R.id.b21).performClick();
        pickDate(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // After confirming, the block's hint view shows the picked date in year/month/day form.
        assertEquals("1372/4/9", ((TextView) in(a, R.id.b21, R.id.user_namehint)).getText().toString());
        submit(a);
        waitForDialog(a, R.string.Registration_SendSuccess);
        Map<String, Object> m = account("username", "reza_k");
        // The four stored fields are joined with spaces so a single assertion covers all of them.
        assertEquals("reza@example.com secret77 1372/4/9 2", m.get("email") + " " + m.get("password") + " " + m.get("bdate") + " " + m.get("sex"));
        // A new form suggests the username just registered as the first item of the username
        // field's adapter.
        AutoCompleteTextView user = in(launch(ProfileRegistrationActivity.class, new Intent()), R.id.b3, R.id.user_name);
        assertEquals("reza_k", user.getAdapter().getItem(0)); // suggested from RecommendationTbl
    }

    @Test
    public void formRulesShowUnderTheirFields() {
        // Each row gives username, password, confirmation, email, the block whose validation view
        // should react, and the expected message. Every row breaks one rule, for example "ni" is
        // too short and "ali_sport" already exists.
        Object[][] cases = {
                {"", "secret77", "secret77", "n@example.com", R.id.b3, R.string.profile_empty_user},
                {"nima", "", "", "n@example.com", R.id.b4, R.string.profile_empty_pass},
                {"nima", "secret77", "secret77", "", R.id.b6, R.string.profile_empty_email},
                {"nima", "secret77", "secret78", "n@example.com", R.id.b5, R.string.profile_passowrd_conf},
                {"ni", "secret77", "secret77", "n@example.com", R.id.b3, R.string.profile_user_notenough},
                {"nima", "secr7", "secr7", "n@example.com", R.id.b4, R.string.profile_pass_notenough},
                {"nima", "secret77", "secret77", "n@example", R.id.b6, R.string.profile_notvalid_email},
                {"ali_sport", "secret77", "secret77", "n@example.com", R.id.b3, R.string.userexist},
                {"nima", "secret77", "secret77", "ali@example.com", R.id.b6, R.string.emailexist}};
        for (Object[] c : cases) {
            // The name blocks always get "Nima" and "N", and the phone block b7 is left empty.
            ProfileRegistrationActivity a = fill(new Intent(), "Nima", "N", (String) c[0], (String) c[1], (String) c[2], (String) c[3]);
            submit(a);
            runUntil(() -> a.getString((Integer) c[5]).equals(validation(a, (Integer) c[4])));
        }
        // None of the nine refused forms may reach the server, so the account count stays at
        // three.
        assertEquals(3, server.accounts().size());

        ProfileRegistrationActivity a = fill(new Intent());
        AutoCompleteTextView pass = in(a, R.id.b4, R.id.user_name);
        // The eye toggles the password field's input type. In Android's InputType constants, 0x90
        // is the visible-password variation and 0x81 is the text class with the password
        // variation.
        in(a, R.id.b4, R.id.eye).performClick();
        assertEquals(0x90, pass.getInputType()); // shown
        in(a, R.id.b4, R.id.eye).performClick();
        assertEquals(0x81, pass.getInputType());
    }

    @Test
    public void googleRegistrationStoresTheProfileWithTheNewId() {
        // The data extra carries email, username and an id under R_ keys. Because the username
        // argument is null, the username comes from this map, and the email block is disabled.
        HashMap<String, String> data = new HashMap<>();
        data.put("R_email", "new@example.com");
        data.put("R_username", "Newcomer");
        data.put("R_GID", "g-5");
        ProfileRegistrationActivity a = fill(new Intent().putExtra("data", data), "New", "Comer", null, "secret77", "secret77");
        assertFalse(in(a, R.id.b6, R.id.user_name).isEnabled());
        submit(a);
        waitForDialog(a, R.string.Registration_SendSuccessgoogle);
        Map<String, Object> m = account("googleid", "g-5");
        assertEquals("Newcomer", m.get("username"));
        // After success the preferences hold the server-assigned id as PID, the map's id as GID,
        // and the email.
        assertEquals(m.get("id") + " g-5 new@example.com", prefs().getString("PID", null) + " " + prefs().getString("GID", null) + " " + prefs().getString("email", null));
    }

    @Test
    public void avatarFromTheGalleryIsCroppedAndUploaded() throws Exception {
        ProfileRegistrationActivity a = reza();
        // Registers an activity for the crop action on image types so the package manager reports
        // a handler for it.
        ResolveInfo crop = new ResolveInfo();
        crop.activityInfo = new ActivityInfo();
        crop.activityInfo.packageName = "com.example.crop";
        crop.activityInfo.name = "com.example.crop.Crop";
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent("com.android.camera.action.CROP").setType("image/*"), crop);
        avatarMenu(a, 1); // gallery
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Returns a gallery pick pointing at 1.jpg in external storage, which leads to the crop
        // request.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "1.jpg"))));
        Intent cropping = shadowOf(a).getNextStartedActivityForResult().intent;
        // The crop request asks for 256 px output and writes to the hidden file .croppedvarzesh in
        // external storage.
        assertEquals(256, cropping.getIntExtra("outputX", 0));
        File out = new File(((Uri) cropping.getParcelableExtra("output")).getPath());
        assertEquals(new File(Environment.getExternalStorageDirectory(), ".croppedvarzesh"), out);
        // No data intent is returned, because the cropped image is read from the output file.
        shadowOf(a).receiveResult(cropping, Activity.RESULT_OK, null);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // Builds an 8×8 RGB JPEG with the JVM's ImageIO so the test can compare the exact uploaded
        // bytes.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        Files.write(out.toPath(), jpeg.toByteArray()); // written after the result: Robolectric's legacy graphics cannot decode a preview
        submit(a);
        waitForDialog(a, R.string.Registration_SendSuccess);
        // The upload is stored under avatar-<new account id>.jpg, and its bytes must equal the
        // file written above.
        assertArrayEquals(jpeg.toByteArray(), server.uploads().get("avatar-" + account("username", "reza_k").get("id") + ".jpg"));
    }

    @Test
    public void datePickerReturnsJalaliAndGregorian() {
        DatePickerActivity a = launch(DatePickerActivity.class, new Intent());
        // Confirming finishes the activity with RESULT_OK and extras for the picked Jalali date
        // and its Gregorian counterpart.
        pickDate(a.getWindow().getDecorView());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Intent r = shadowOf(a).getResultIntent();
        assertEquals("1372/4/9 1993/6/30", r.getIntExtra("jYear", 0) + "/" + r.getIntExtra("jMonth", 0) + "/" + r.getIntExtra("jDay", 0)
                + " " + r.getIntExtra("gYear", 0) + "/" + r.getIntExtra("gMonth", 0) + "/" + r.getIntExtra("gDay", 0));
    }
}
