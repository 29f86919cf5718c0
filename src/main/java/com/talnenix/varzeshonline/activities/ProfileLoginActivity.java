/*
 * Runs the login screen, with email and password fields and an optional Google sign-in. A
 * successful Google result is turned into registrationData and a derived password, which a
 * background GoogleIdPostRunnable sends on. Server replies come back as EventMessage objects on
 * EventBus to onEvent. There, statuses show toasts or finish the screen, state 1 opens
 * registration with the Google data, and an XML payload is parsed and saved into shared
 * preferences. The progressDialog field is shared by every step: each step that opens a dialog
 * stores it there, and later steps dismiss it. The package-level static helpers expose private
 * members to the listener classes built in onCreate.
 */
package com.talnenix.varzeshonline.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.InputType;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.talnenix.varzeshonline.AppContext;
import com.talnenix.varzeshonline.R;
import com.talnenix.varzeshonline.assistance.ClearIconWatcher;
import com.talnenix.varzeshonline.assistance.ClickEditorActionListener;
import com.talnenix.varzeshonline.assistance.EditTextFocusListener;
import com.talnenix.varzeshonline.assistance.EventMessage;
import com.talnenix.varzeshonline.assistance.FocusNextEditorListener;
import com.talnenix.varzeshonline.assistance.FontProvider;
import com.talnenix.varzeshonline.assistance.NewsHelper;
import com.talnenix.varzeshonline.assistance.ProfileUtils;
import com.talnenix.varzeshonline.storage.Recommendation;
import com.talnenix.varzeshonline.others.XmlItemParser;

import java.util.HashMap;

import de.greenrobot.event.EventBus;

public class ProfileLoginActivity extends FragmentActivity implements
        GoogleApiClient.OnConnectionFailedListener {


    /**
     * Static flag, reset to false in each onCreate and set to true only when onEvent sees status
     * 3, just before finish().
     */
    public static boolean loginFinished = false;

    /**
     * Holds whichever dialog was shown last, either a progress dialog or the blocked-user dialog.
     * Callers dismiss the old one before replacing it.
     */
    MaterialDialog progressDialog;

    private final Typeface typeface = FontProvider.getTypeface();
    private ImageView eyeIcon;
    private TextView emailHint;
    private TextView passwordHint;
    private View googleLoginButton;

    AutoCompleteTextView emailInput;
    AutoCompleteTextView passwordInput;
    TextView emailValidation;
    TextView passwordValidation;

    private Button registerButton;
    private Button loginButton;
    private CheckBox rememberMeCheck;

    /**
     * Filled only by a successful Google sign-in, with keys R_email, R_username, R_GID and R_url.
     * onEvent forwards it to registration only when R_GID is set.
     */
    HashMap registrationData;
    /**
     * Kept from the Google account so onEvent can save it under "GID". It stays null for a plain
     * email login.
     */
    private String googleId;

    /**
     * Request code that onActivityResult uses to recognise the Google sign-in result.
     */
    private static final int RC_SIGN_IN = 9001;
    GoogleApiClient googleApiClient;

    /**
     * 25 dp converted to pixels and truncated by the int cast. For example, a density of 1.5 gives
     * 37.5, stored as 37.
     */
    public static final int avatarSize = (int) (25.0F * AppContext.getDensity());

    /**
     * Builds an indeterminate progress dialog that cannot be cancelled by the back key. It assigns
     * the dialog to progressDialog, replacing any earlier reference.
     */
    private void showProgressDialog(int title) {
        progressDialog = new MaterialDialog.Builder(ProfileLoginActivity.this)
                .title(title)
                .titleGravity(GravityEnum.END)
                .content(R.string.please_wait)
                .progress(true, 0)
                .progressIndeterminateStyle(false)
                .cancelable(false)
                .contentGravity(GravityEnum.END)
                .show();

        // Also blocks dismissal by touches outside the dialog, so the dialog closes only through
        // code.
        progressDialog.setCanceledOnTouchOutside(false);

    }



    /**
     * Reached from onActivityResult, from the silent sign-in in onStart, and through
     * deliverSignInResult. A failed result is ignored here.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        // Only a successful sign-in continues. On failure no dialog is touched in this method.
        if (result.isSuccess()) {

            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();

            GoogleSignInAccount acct = result.getSignInAccount();


            try {
                registrationData = new HashMap();


                registrationData.put("R_email", acct.getEmail());
                // A null display name is stored as an empty string, but a null photo URL is stored
                // as null.
                registrationData.put("R_username", acct.getDisplayName()==null?"":acct.getDisplayName());
                registrationData.put("R_GID", acct.getId());

                googleId = acct.getId();
                // Password derived from the Google account's e-mail and id
                String passwordahead = NewsHelper.md5(acct.getEmail() + "Akh" + acct.getId() + "Kh");


                // A photo URL is stored with every "https" substring replaced by "http".
                registrationData.put("R_url", acct.getPhotoUrl()==null? null:acct.getPhotoUrl().toString().replace("https", "http"));
                // The network post runs on a separate thread. Its outcome reaches this activity
                // later through onEvent, not as a return value.
                NewsHelper.startNewThread(new GoogleIdPostRunnable(this,acct,passwordahead));

                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();

                // Shown after the post has started. It is dismissed in onEvent once a reply
                // matching the dismiss condition arrives.
                showProgressDialog(R.string.wait_title_transfer_info);

            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Runs after the try block whether or not building the data threw. It signs the
            // account out of the Google client once its data has been captured.
            Auth.GoogleSignInApi.signOut(googleApiClient).setResultCallback(new EmptySignInResultCallback(this));

        }

    }

    // Starts the Google sign-in flow, or shows a toast when there is no network
    static void startGoogleSignIn(ProfileLoginActivity activity) {
        // Without a network only a long toast is shown and no dialog opens. With a network, the
        // sign-in screen's result comes back to onActivityResult under RC_SIGN_IN.
        if (AppContext.isNetworkAvailable(activity)) {
            activity.startActivityForResult(Auth.GoogleSignInApi.getSignInIntent(activity.googleApiClient), RC_SIGN_IN);
            // Closes any earlier dialog before opening the Google progress dialog.
            // onActivityResult dismisses that dialog again when the result returns.
            if (activity.progressDialog != null && activity.progressDialog.isShowing())
                activity.progressDialog.dismiss();
            activity.showProgressDialog(R.string.progress_dialog_google);
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.error_network), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Package-level entry into the private handleSignInResult, for use by other classes in this
     * package.
     */
    static void deliverSignInResult(ProfileLoginActivity activity, GoogleSignInResult result) {
        activity.handleSignInResult(result);
    }

    /**
     * Reuses the progressDialog field, so the same dismiss checks used elsewhere can close this
     * message dialog. Its dismiss listener is a FinishOnDismissListener built for this activity.
     */
    static void showBlockedUserDialog(ProfileLoginActivity activity) {
        activity.progressDialog = new MaterialDialog.Builder(activity)
                .positiveText(R.string.ok)
                .dismissListener(new FinishOnDismissListener(activity))
                .title(R.string.error_network_title)
                .titleGravity(GravityEnum.END)
                .content(R.string.error_title_block_user)
                .contentGravity(GravityEnum.END)
                .show();
        // Only the positive button or code can close it, not a tap outside.
        activity.progressDialog.setCanceledOnTouchOutside(false);
    }

    static void showLoginProgress(ProfileLoginActivity activity) {
        activity.showProgressDialog(R.string.progress_dialog);
    }


    /**
     * Called by the auto-managed GoogleApiClient when it cannot connect. It shows a toast and
     * closes any open dialog.
     */
    @Override
    public final void onConnectionFailed(ConnectionResult connectionResult) {

        Toast.makeText(this,getString(R.string.unknown_error_login),Toast.LENGTH_SHORT).show();

        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Dismisses first, so the Google progress dialog never outlives the returned sign-in
        // screen.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();

        // Only RC_SIGN_IN is parsed as a sign-in result. Every other request code posts
        // EventMessage(0), which this activity's onEvent also receives while it is registered.
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);

            handleSignInResult(result);

        }
        else
            EventBus.getDefault().post(new EventMessage(0));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_login);

        // Cleared on every creation, so a true value only reflects a login finished by this
        // instance.
        loginFinished = false;
       NewsHelper.setTransparentStatusBar(ProfileLoginActivity.this);

        TextView title = (TextView) findViewById(R.id.prfle_text);
        findViewById(R.id.backbtn).setOnClickListener(new BackClickListener3(this));
        title.setText(getString(R.string.prfl_enter_account_ac));


        loginButton = (Button) findViewById(R.id.login_prof);
        findViewById(R.id.forgetpass).setOnClickListener(new ForgetPassNavListener(this));

        googleLoginButton = findViewById(R.id.login_prof_google);


        loginButton.setTypeface(typeface);
        View emailLogin = findViewById(R.id.edit1);
        View star = emailLogin.findViewById(R.id.star);
        star.setVisibility(View.VISIBLE);
        emailHint = (TextView) emailLogin.findViewById(R.id.user_namehint);
        emailInput = ((AutoCompleteTextView) emailLogin.findViewById(R.id.user_name));
        emailInput.setBackgroundResource(R.drawable.material_edittext_purewhite);
        emailValidation = (TextView) emailLogin.findViewById(R.id.validation);

        View passwordLogin = findViewById(R.id.edit2);
        View star1 = passwordLogin.findViewById(R.id.star);
        star1.setVisibility(View.VISIBLE);
        passwordHint = (TextView) passwordLogin.findViewById(R.id.user_namehint);
        passwordInput = ((AutoCompleteTextView) passwordLogin.findViewById(R.id.user_name));
        passwordInput.setBackgroundResource(R.drawable.material_edittext_purewhite);
        passwordValidation = (TextView) passwordLogin.findViewById(R.id.validation);
        eyeIcon = (ImageView) passwordLogin.findViewById(R.id.eye);

        registerButton = ((Button) findViewById(R.id.reg_entry));
        rememberMeCheck = ((CheckBox) findViewById(R.id.remem_me));

        rememberMeCheck.setChecked(true);
        registerButton.setTypeface(typeface);

        ((ImageView)passwordLogin.findViewById(R.id.img_pers)).setImageResource(R.drawable.ic_lock);

        // The email field's editor action moves focus to the password field. The password field's
        // action clicks the login button.
        emailInput.setOnEditorActionListener(new FocusNextEditorListener(passwordInput));

        passwordInput.setOnEditorActionListener(new ClickEditorActionListener(loginButton));

        emailInput.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, Recommendation.getRecommendations(1)));
        // This type replaces the default input type but leaves out the email-address variation
        // that the reset screen uses.
        emailInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE);

        emailInput.setOnFocusChangeListener(new EditTextFocusListener(emailHint, emailValidation, true, true));
        passwordInput.setOnFocusChangeListener(new EditTextFocusListener(passwordHint, passwordValidation, true, true));

        passwordInput.addTextChangedListener(new ClearIconWatcher(eyeIcon));


        emailHint.setText(getResources().getString(R.string.hint_mail));
        passwordHint.setText(getResources().getString(R.string.hint_pass));

        emailValidation.setText(getResources().getString(R.string.hint_mail));
        passwordValidation.setText(getResources().getString(R.string.hint_pass));

        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Places the cursor after any existing text once the password input type is set.
        passwordInput.setSelection(passwordInput.getText().length());

        emailInput.requestFocus();

        registerButton.setOnClickListener(new RegisterNavListener(this));

        // Google sign-in is only set up above FROYO. onStart checks the same condition, so
        // googleApiClient is never used while null.
        if(android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.FROYO)
        {
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .build();

            // enableAutoManage ties the client's connection to this activity's lifecycle and sends
            // connection failures to onConnectionFailed.
            googleApiClient = new GoogleApiClient.Builder(this)
                    .enableAutoManage(this, this)
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .build();

            googleLoginButton.setOnClickListener(new LoginClickListener(this));
        }
        else
        {
            googleLoginButton.setVisibility(View.GONE);
        }

        // The email login goes through LoginSubmitListener. Its reply reaches onEvent by status or
        // by XML data.
        loginButton.setOnClickListener(new LoginSubmitListener(this, (byte) 0));


        ProfileUtils.bindPasswordToggle(passwordInput, eyeIcon, this);


    }

    public void onEvent(EventMessage msg) {

        // The dialog closes when any reply field signals an outcome. For example, status -1 with
        // state 2 and no data does not close it here, but the state-2 branch below still runs
        // DismissProgressAndRefresh.
        if ((msg.getUserExists() == 1 || msg.getEmailExists() == 1 || msg.getStatus() >= 0 || msg.getData()!=null || msg.getState() == 1) && progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();

        if (msg.getStatus() == 0) {
            this.runOnUiThread(new ShowUnknownLoginErrorToast(this));
        } else if (msg.getStatus() == 2) {
            this.runOnUiThread(new ShowLoginInvalidMailToast(this));
        } else if (msg.getStatus() == 3) {
            // Status 3 shows the success toast, marks loginFinished and closes the screen. The
            // state and data checks below still run in the same call.
            this.runOnUiThread(new ShowLoginSuccessToast(this));
            loginFinished = true;
            finish();
        }
        if (msg.getState() == 1) {
            // A Google sign-in that reaches state 1 continues to registration. Without R_GID, for
            // example after a plain email login, only a toast is shown.
            if (registrationData != null && registrationData.get("R_GID") != null) {
                Intent nustartC = new Intent(ProfileLoginActivity.this, ProfileRegistrationActivity.class);
                // The HashMap is passed as a Serializable extra under "data".
                nustartC.putExtra("data", registrationData);
                startActivity(nustartC);
                ProfileLoginActivity.this.finish();
            } else {
                this.runOnUiThread(new ShowInvalidMailToast(this));
            }
        } else if (msg.getState() == 2) {
            this.runOnUiThread(new DismissProgressAndRefresh(this));
        }

        // Profile data only arrives as XML text. The password saved below is the typed field text,
        // and "otu" is the inverse of the remember-me box.
        if(msg.getData()!=null)
        {
            String xml = msg.getData();
            String password = passwordInput.getText().toString();
            boolean otu = !rememberMeCheck.isChecked();
            String googleId = this.googleId;
            // Parses items under the "Profile" element. A parse exception or an empty result shows
            // the unknown-error toast and stops before anything is saved.
            XmlItemParser xmlData = new XmlItemParser(xml, "Profile");

            try {
                xmlData.parse();
            } catch (Exception e) {
                e.printStackTrace();
                this.runOnUiThread(new ShowUnknownLoginErrorToast(this));
                return;
            }

            if (xmlData.getItems() == null || xmlData.getItems().isEmpty()) {
                this.runOnUiThread(new ShowUnknownLoginErrorToast(this));
                return;
            }

            // Only the first parsed profile is used. Keys missing from it are saved as null.
            final HashMap<String, String> dataHashmap = (HashMap<String, String>) xmlData.getItems().get(0);
            SharedPreferences profileSharedPreference = getSharedPreferences("com.talnenix.latestnews", Context.MODE_PRIVATE);
            profileSharedPreference.edit().putString("PID", dataHashmap.get("ID")).commit();
            profileSharedPreference.edit().putString("fname", dataHashmap.get("Fname")).commit();
            profileSharedPreference.edit().putString("lname", dataHashmap.get("Lname")).commit();
            profileSharedPreference.edit().putString("username", dataHashmap.get("UserName")).commit();
            // Each key is written with its own edit() and a synchronous commit().
            profileSharedPreference.edit().putString("password", password).commit();
            profileSharedPreference.edit().putString("avt_url", dataHashmap.get("imgUrl")).commit();
            profileSharedPreference.edit().putString("sex", dataHashmap.get("Sex")).commit();
            profileSharedPreference.edit().putString("tel", dataHashmap.get("MobileNo")).commit();

            profileSharedPreference.edit().putString("email", dataHashmap.get("Email")).commit();
            profileSharedPreference.edit().putString("age", dataHashmap.get("ProfileDate")).commit();
            profileSharedPreference.edit().putString("birthdate", dataHashmap.get("BDate")).commit();
            // The box starts checked, so by default "otu" is saved as false.
            profileSharedPreference.edit().putBoolean("otu", otu).commit();
            profileSharedPreference.edit().putString("GID", googleId).commit();


            // Posted to the default bus, which still delivers to this activity's onEvent because
            // it stays registered until onStop.
            EventBus.getDefault().post(new EventMessage(3));
        }


    }


    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);

        // Same SDK check as onCreate, which guarantees googleApiClient was built before
        // silentSignIn uses it.
        if(android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.FROYO)
        {
            // A cached result is handled at once. Otherwise GoogleSignInResultCallback receives it
            // later, and either way a successful account runs through handleSignInResult.
            OptionalPendingResult<GoogleSignInResult> opr = Auth.GoogleSignInApi.silentSignIn(googleApiClient);
            if (opr.isDone()) {
                handleSignInResult(opr.get());
            } else {
                // No result yet; wait for the silent sign-in to finish
                opr.setResultCallback(new GoogleSignInResultCallback(this));
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);

    }
}
