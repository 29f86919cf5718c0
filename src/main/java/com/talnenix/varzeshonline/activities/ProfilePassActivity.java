/*
 * Runs the change-password screen, with current and new password fields. Each field has an eye
 * icon bound by ProfileUtils.bindPasswordToggle and a ClearIconWatcher on its text. The submit,
 * cancel and back buttons are wired to listener classes built around this activity. Replies arrive
 * as EventMessage objects on the default EventBus between onStart and onStop. onEvent closes any
 * progress dialog and then picks a UI-thread action by status.
 */
package com.talnenix.varzeshonline.activities;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.assistance.ClearIconWatcher;
import com.talnenix.varzeshonline.assistance.EditTextFocusListener;
import com.talnenix.varzeshonline.assistance.EventMessage;
import com.talnenix.varzeshonline.assistance.FontProvider;
import com.talnenix.varzeshonline.assistance.NewsHelper;
import com.talnenix.varzeshonline.assistance.ProfileUtils;

import de.greenrobot.event.EventBus;

public class ProfilePassActivity extends Activity {


    int state;

    /**
     * Package-visible dialog that onEvent dismisses for any status of 0 or more.
     */
    com.afollestad.materialdialogs.MaterialDialog progressDialog;

    private final Typeface typeface = FontProvider.getTypeface();



    AutoCompleteTextView currentPassInput;
    AutoCompleteTextView newPassInput;
    TextView currentPassValidation;
    TextView currentPassHint;
    TextView newPassValidation;
    TextView newPassHint;


    private Button submitButton;
    private Button cancelButton;



    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_change_pass);
        NewsHelper.setTransparentStatusBar(ProfilePassActivity.this);


        TextView title = (TextView) findViewById(R.id.prfle_text);
        // Back and cancel use separate listener classes, PassBackListener and PassCloseListener.
        findViewById(R.id.backbtn).setOnClickListener(new PassBackListener(this));
        title.setText(getString(R.string.prfl_change_pass_ac));

        View currentPassFocus = findViewById(R.id.edit1);
        View newPassFocus = findViewById(R.id.edit2);

        ImageView currentEye = (ImageView) currentPassFocus.findViewById(R.id.eye);
        ImageView newEye = (ImageView) newPassFocus.findViewById(R.id.eye);


        ImageView imgPassCurrent = (ImageView) currentPassFocus.findViewById(R.id.img_pers);
        imgPassCurrent.setImageResource(R.drawable.ic_lock);
        ImageView imgPassNew = (ImageView) newPassFocus.findViewById(R.id.img_pers);
        imgPassNew.setImageResource(R.drawable.ic_lock);
        // Only the new-password icon gets the red SRC_ATOP tint. The current-password icon keeps
        // its drawable colour.
        imgPassNew.setColorFilter(getResources().getColor(R.color.Red), PorterDuff.Mode.SRC_ATOP);


        currentPassHint = (TextView) currentPassFocus.findViewById(R.id.user_namehint);
        currentPassInput = ((AutoCompleteTextView) currentPassFocus.findViewById(R.id.user_name));
        // The same eye ImageView is passed to both the text watcher and the visibility toggle.
        currentPassInput.addTextChangedListener(new ClearIconWatcher(currentEye));
        ProfileUtils.bindPasswordToggle(currentPassInput, currentEye, this);
        currentPassValidation = (TextView) currentPassFocus.findViewById(R.id.validation);

        newPassHint = (TextView) newPassFocus.findViewById(R.id.user_namehint);
        newPassInput = ((AutoCompleteTextView) newPassFocus.findViewById(R.id.user_name));
        newPassInput.addTextChangedListener(new ClearIconWatcher(newEye));
        ProfileUtils.bindPasswordToggle(newPassInput, newEye, this);
        newPassValidation = (TextView) newPassFocus.findViewById(R.id.validation);



        submitButton = ((Button) findViewById(R.id.enter_reg_prof));
        cancelButton = ((Button) findViewById(R.id.cancel));


        // Only the current-password label is made visible from the start. The new-password label
        // keeps its layout visibility until its focus listener changes it.
        currentPassValidation.setVisibility(View.VISIBLE);
        currentPassValidation.setText(getString(R.string.current_pass));

        newPassValidation.setText(getString(R.string.new_pass));


        // Both fields use the true, false flag pair, the same pair as the reset screen's email
        // field.
        currentPassInput.setOnFocusChangeListener(new EditTextFocusListener(currentPassHint, currentPassValidation, true, false));

        newPassInput.setOnFocusChangeListener(new EditTextFocusListener(newPassHint, newPassValidation, true, false));

        cancelButton.setOnClickListener(new PassCloseListener(this));


        cancelButton.setTypeface(typeface);
        submitButton.setTypeface(typeface);

        // Submit goes to PassSubmitListener with a byte value of 0. The outcome comes back through
        // onEvent.
        submitButton.setOnClickListener(new PassSubmitListener(this, (byte) 0));


        currentPassHint.setText(getString(R.string.current_pass));

        newPassHint.setText(getString(R.string.new_pass));

        // Both fields use the password variation, so typed characters are masked until a toggle
        // changes the input type.
        currentPassInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        newPassInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        currentPassInput.setSelection(currentPassInput.getText().length());
        newPassInput.setSelection(currentPassInput.getText().length());


    }

    /**
     * Invoked by EventBus on the posting thread, so each reaction is sent through runOnUiThread.
     */
    public void onEvent(EventMessage msg) {

        // A negative status leaves the dialog open and matches none of the branches below.
        if (msg.getStatus() >= 0 && progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();

        // Status 1 runs SavePasswordRunnable, 0 shows the unknown-error toast and 2 shows the
        // login-error toast. Any other non-negative value only closes the dialog.
        if (msg.getStatus() == 0) {
            this.runOnUiThread(new ShowPassUnknownErrorToast(this));
        } else if (msg.getStatus() == 2) {
            this.runOnUiThread(new ShowPassLoginErrorToast(this));
        } else if (msg.getStatus() == 1) {
            this.runOnUiThread(new SavePasswordRunnable(this));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Messages posted before onStart or after onStop are not delivered to this screen.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Paired with the register in onStart, so the bus drops its reference once the activity
        // stops.
        EventBus.getDefault().unregister(this);

    }
}
