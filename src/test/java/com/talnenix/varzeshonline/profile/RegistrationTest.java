package com.talnenix.varzeshonline.profile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.widget.AutoCompleteTextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.activities.DatePickerActivity;
import com.talnenix.varzeshonline.activities.ProfileRegistrationActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import net.simonvt.numberpicker.NumberPicker;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RegistrationTest extends ProfileTest {
    /** Fills names, username, both passwords, e-mail and phone (blocks b1..b7). */
    static ProfileRegistrationActivity fill(Intent intent, String... values) {
        ProfileRegistrationActivity a = launch(ProfileRegistrationActivity.class, intent);
        int[] blocks = {R.id.b1, R.id.b2, R.id.b3, R.id.b4, R.id.b5, R.id.b6, R.id.b7};
        for (int k = 0; k < values.length; k++)
            if (values[k] != null) type(a, blocks[k], values[k]);
        return a;
    }

    static Map<String, Object> account(String key, String value) {
        for (Map<String, Object> m : server.accounts()) if (value.equals(String.valueOf(m.get(key)))) return m;
        return null;
    }

    @Test
    public void registrationSendsTheFormAndShowsSuccess() {
        ProfileRegistrationActivity a = fill(new Intent(), "Reza", "Karimi", "reza_k", "secret77", "secret77", "reza@example.com", "0935");
        a.findViewById(R.id.female).performClick();
        a.findViewById(R.id.b21).performClick();
        Dialog date = ShadowDialog.getLatestDialog();
        ((NumberPicker) date.findViewById(R.id.npYear)).setValue(1372);
        ((NumberPicker) date.findViewById(R.id.npMonth)).setValue(4);
        ((NumberPicker) date.findViewById(R.id.npDay)).setValue(9);
        date.findViewById(R.id.submit).performClick();
        assertEquals("1372/4/9", ((android.widget.TextView) in(a, R.id.b21, R.id.user_namehint)).getText().toString());

        a.findViewById(R.id.enter_reg_prof).performClick();
        runUntil(() -> a.getString(R.string.Registration_SendSuccess).equals(dialogText()));
        Map<String, Object> m = account("username", "reza_k");
        assertEquals("reza@example.com", m.get("email"));
        assertEquals("secret77", m.get("password"));
        assertEquals("1372/4/9", m.get("bdate"));
        assertEquals("2", m.get("sex"));
        assertEquals("Karimi", m.get("lname"));

        ProfileRegistrationActivity again = launch(ProfileRegistrationActivity.class, new Intent());
        AutoCompleteTextView user = in(again, R.id.b3, R.id.user_name);
        assertEquals("reza_k", user.getAdapter().getItem(0));
    }

    @Test
    public void formRulesShowUnderTheirFields() {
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
            ProfileRegistrationActivity a = fill(new Intent(), "Nima", "N", (String) c[0], (String) c[1], (String) c[2], (String) c[3], "");
            a.findViewById(R.id.enter_reg_prof).performClick();
            String expected = a.getString((Integer) c[5]);
            runUntil(() -> expected.equals(validation(a, (Integer) c[4])));
        }
        assertEquals(3, server.accounts().size());

        ProfileRegistrationActivity a = fill(new Intent(), null, null, null, "secret77");
        AutoCompleteTextView pass = in(a, R.id.b4, R.id.user_name);
        in(a, R.id.b4, R.id.eye).performClick();
        assertEquals(0x90, pass.getInputType());
        in(a, R.id.b4, R.id.eye).performClick();
        assertEquals(0x81, pass.getInputType());
    }

    @Test
    public void googleRegistrationStoresTheProfileWithTheNewId() {
        java.util.HashMap<String, String> data = new java.util.HashMap<>();
        data.put("R_email", "new@example.com");
        data.put("R_username", "Newcomer");
        data.put("R_GID", "g-5");
        ProfileRegistrationActivity a = fill(new Intent().putExtra("data", data), "New", "Comer", null, "secret77", "secret77");
        AutoCompleteTextView email = in(a, R.id.b6, R.id.user_name);
        assertFalse(email.isEnabled());
        a.findViewById(R.id.enter_reg_prof).performClick();
        runUntil(() -> a.getString(R.string.Registration_SendSuccessgoogle).equals(dialogText()));
        Map<String, Object> m = account("googleid", "g-5");
        assertEquals("Newcomer", m.get("username"));
        assertEquals(String.valueOf(m.get("id")), prefs().getString("PID", null));
        assertEquals("g-5", prefs().getString("GID", null));
        assertEquals("new@example.com", prefs().getString("email", null));
    }

    @Test
    public void avatarFromTheGalleryIsCroppedAndUploaded() throws Exception {
        ProfileRegistrationActivity a = fill(new Intent(), "Reza", "Karimi", "reza_k", "secret77", "secret77", "reza@example.com", "");
        ResolveInfo crop = new ResolveInfo();
        crop.activityInfo = new ActivityInfo();
        crop.activityInfo.packageName = "com.example.crop";
        crop.activityInfo.name = "com.example.crop.Crop";
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent("com.android.camera.action.CROP").setType("image/*"), crop);

        a.findViewById(R.id.img_profile).performClick();
        MaterialDialog menu = (MaterialDialog) ShadowDialog.getLatestDialog();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        menu.getRecyclerView().getChildAt(1).performClick(); // gallery
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "DCIM/1.jpg"))));
        Intent cropping = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("com.example.crop.Crop", cropping.getComponent().getClassName());
        assertEquals(256, cropping.getIntExtra("outputX", 0));
        Uri out = cropping.getParcelableExtra("output");
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, bytes);
        byte[] jpeg = bytes.toByteArray();
        Files.write(new File(out.getPath()).toPath(), jpeg);
        assertEquals(new File(Environment.getExternalStorageDirectory(), ".croppedvarzesh"), new File(out.getPath()));
        shadowOf(a).receiveResult(cropping, Activity.RESULT_OK, null);

        a.findViewById(R.id.enter_reg_prof).performClick();
        runUntil(() -> a.getString(R.string.Registration_SendSuccess).equals(dialogText()));
        Map<String, Object> m = account("username", "reza_k");
        assertArrayEquals(jpeg, server.uploads().get("avatar-" + m.get("id") + ".jpg"));
    }

    @Test
    public void datePickerReturnsJalaliAndGregorian() {
        DatePickerActivity a = launch(DatePickerActivity.class, new Intent());
        ((NumberPicker) a.findViewById(R.id.npYear)).setValue(1372);
        ((NumberPicker) a.findViewById(R.id.npMonth)).setValue(4);
        ((NumberPicker) a.findViewById(R.id.npDay)).setValue(9);
        a.findViewById(R.id.submit).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Intent r = shadowOf(a).getResultIntent();
        assertEquals("1372/4/9 1993/6/30", r.getIntExtra("jYear", 0) + "/" + r.getIntExtra("jMonth", 0) + "/" + r.getIntExtra("jDay", 0)
                + " " + r.getIntExtra("gYear", 0) + "/" + r.getIntExtra("gMonth", 0) + "/" + r.getIntExtra("gDay", 0));
    }
}
