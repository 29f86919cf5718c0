/*
 * Runs the password-reset screen: it builds an email field with suggestions, a focus-driven hint
 * and validation label, and submit, cancel and back buttons. Replies arrive as EventMessage
 * objects on the default EventBus while the activity is started. onEvent closes any progress
 * dialog, then picks a UI-thread action by the message status. Registration in onStart and
 * unregistration in onStop mean messages posted while the screen is stopped are not delivered
 * here.
 */
package com.talnenix.varzeshonline.activities;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.assistance.EditTextFocusListener;
import com.talnenix.varzeshonline.assistance.EventMessage;
import com.talnenix.varzeshonline.assistance.FontProvider;
import com.talnenix.varzeshonline.assistance.NewsHelper;
import com.talnenix.varzeshonline.storage.Recommendation;

import de.greenrobot.event.EventBus;

public class ProfileForgetPassActivity extends Activity {


    int state;

    /**
     * Dismissed in onEvent for any non-negative status. It stays showing for a negative status.
     */
    com.afollestad.materialdialogs.MaterialDialog progressDialog;

    private final Typeface typeface = FontProvider.getTypeface();

    TextView emailHint;
    TextView validationView;
    private Button submitButton;
    private Button cancelButton;

    AutoCompleteTextView emailInput;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_forget_pass);
        NewsHelper.setTransparentStatusBar(ProfileForgetPassActivity.this);



        TextView title = (TextView) findViewById(R.id.prfle_text);
        // The back arrow and the cancel button each get their own listener class, built around
        // this activity.
        findViewById(R.id.backbtn).setOnClickListener(new BackForgetPassClickListener(this));
        title.setText(getString(R.string.prfl_forg_ac));

        View emailForgetPass = findViewById(R.id.edit1);

        ImageView imgEmail = (ImageView) emailForgetPass.findViewById(R.id.img_pers);
        // Tints the email icon red with SRC_ATOP, so the icon's shape is kept and only its colour
        // is replaced.
        imgEmail.setColorFilter(getResources().getColor(R.color.Red), PorterDuff.Mode.SRC_ATOP);
        emailHint = (TextView) emailForgetPass.findViewById(R.id.user_namehint);
        emailInput = ((AutoCompleteTextView) emailForgetPass.findViewById(R.id.user_name));
        validationView = ((TextView) emailForgetPass.findViewById(R.id.validation));
        submitButton = ((Button) findViewById(R.id.enter_reg_prof));
        cancelButton = ((Button) findViewById(R.id.cancel));


        // Drop-down suggestions come from Recommendation.getRecommendations(1), the same source
        // the login screen uses for its email field.
        emailInput.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, Recommendation.getRecommendations(1)));

        // The listener gets the hint and validation views so it can update them when focus
        // changes. The two flags are true, false here, while the login screen passes true, true.
        emailInput.setOnFocusChangeListener(new EditTextFocusListener(emailHint, validationView, true, false));
        // Email-address variation of a text field, so the keyboard offers an email layout.
        emailInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

        cancelButton.setOnClickListener(new CloseForgetPassClickListener(this));

        cancelButton.setTypeface(typeface);
        submitButton.setTypeface(typeface);
        // Submit is handled by ForgetPassSubmitListener, which receives this activity and a byte
        // value of 0.
        submitButton.setOnClickListener(new ForgetPassSubmitListener(this, (byte) 0));

        emailHint.setText(R.string.prof_email);

        validationView.setText(R.string.prof_email_txt);


    }

    /**
     * Called by greenrobot EventBus by method-name convention. It runs on the posting thread,
     * which is why every UI action is sent through runOnUiThread.
     */
    public void onEvent(EventMessage msg) {

        // Any non-negative status closes the dialog first. For example, status 2 dismisses it and
        // then shows the email-error toast. A status of -1 leaves it open and matches no branch.
        if (msg.getStatus() >= 0 && progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();

        // Only statuses 0, 2 and 1 produce a reaction. Any other value, such as 3, only closes the
        // dialog.
        if (msg.getStatus() == 0) {
            this.runOnUiThread(new UnknownErrorToastRunnable(this));
        } else if (msg.getStatus() == 2) {
            this.runOnUiThread(new EmailErrorToastRunnable(this));
        } else if (msg.getStatus() == 1) {
            this.runOnUiThread(new ForgetPassSuccessRunnable(this));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registers for EventMessage delivery only while the activity is visible. Each register
        // here is paired with the unregister in onStop.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregistering keeps the bus from holding a stopped activity and from posting UI work to
        // it.
        EventBus.getDefault().unregister(this);
    }
}
