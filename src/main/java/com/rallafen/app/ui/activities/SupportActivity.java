/*
 * Collects an email, a name and a message for a support request, checks each field, and posts them
 * through the API service. Each field has a watcher that re-runs that field's own check after
 * every edit, so its error appears and clears while the user types. Tapping the send area runs all
 * three checks and, only when they all pass, shows a progress dialog and enqueues the request. The
 * callback shows a toast, closes the screen on success and dismisses the dialog. bindViews must
 * run before setupListeners, as onCreate does, because the listeners are attached to the bound
 * views.
 */
package com.rallafen.app.ui.activities;

import locale.LocaleContextWrapper;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.rallafen.app.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import api.ApiClient;
import api.ApiService;

import models.ContactResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import toast.ToastMaker;

public class SupportActivity extends AppCompatActivity {

    private TextInputEditText emailInput;
    private TextInputEditText messageInput;
    private TextInputEditText nameInput;
    private TextInputLayout emailLayout;
    private TextInputLayout messageLayout;
    private TextInputLayout nameLayout;
    private ProgressDialog progressDialog;
    private RelativeLayout sendButtonLayout;

    /**
     * Empty or null input is rejected before the pattern runs; matches() requires the whole string
     * to fit the platform email pattern, not just a part of it.
     */
    private static boolean isValidEmail(String target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * The keyboard is forced visible only when the view really took focus, so a failed focus
     * request leaves the window's input mode unchanged.
     */
    private void focusView(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private boolean validateMessage() {
        // Text made only of spaces fails the trimmed test; otherwise the untrimmed length counts,
        // so "ab" fails and "abc" passes.
        if (messageInput.getText().toString().trim().isEmpty() || messageInput.getText().length() < 3) {
            messageLayout.setError(getString(R.string.error_short_value));
            focusView(messageInput);
            return false;
        }
        // setErrorEnabled(false) clears the error text and also removes the space reserved for it
        // under the field.
        messageLayout.setErrorEnabled(false);
        return true;
    }

    private boolean validateName() {
        // Same rule as the message check: blank text fails, and otherwise fewer than three
        // characters as typed fails.
        if (nameInput.getText().toString().trim().isEmpty() || nameInput.getText().length() < 3) {
            nameLayout.setError(getString(R.string.error_short_value));
            focusView(nameInput);
            return false;
        }
        nameLayout.setErrorEnabled(false);
        return true;
    }

    private boolean validateEmail() {
        // The email is trimmed before checking, so leading or trailing spaces don't fail it;
        // submitForm sends the same trimmed value.
        String email = emailInput.getText().toString().trim();
        // Passes only when the trimmed email is non-empty and valid; every other case falls
        // through to the error below.
        if (!(email.isEmpty() || !isValidEmail(email))) {
            emailLayout.setErrorEnabled(false);
            return true;
        }
        emailLayout.setError(getString(R.string.error_mail_valide));
        focusView(emailInput);
        return false;
    }

    public void setupListeners() {
        this.emailInput.addTextChangedListener(new InputWatcher(this.emailInput));
        this.nameInput.addTextChangedListener(new InputWatcher(this.nameInput));
        this.messageInput.addTextChangedListener(new InputWatcher(this.messageInput));
        this.sendButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SupportActivity.this.submitForm();
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase));
    }

    public void bindViews() {
        this.emailInput = (TextInputEditText) findViewById(R.id.support_input_email);
        this.messageInput = (TextInputEditText) findViewById(R.id.support_input_message);
        this.nameInput = (TextInputEditText) findViewById(R.id.support_input_name);
        this.emailLayout = (TextInputLayout) findViewById(R.id.support_input_layout_email);
        this.messageLayout = (TextInputLayout) findViewById(R.id.support_input_layout_message);
        this.nameLayout = (TextInputLayout) findViewById(R.id.support_input_layout_name);
        this.sendButtonLayout = (RelativeLayout) findViewById(R.id.relative_layout_support_activity_send);
    }

    public void submitForm() {
        // The checks short-circuit, so the first failure stops the rest: only one field shows its
        // error and takes focus at a time, in the order email, name, message.
        if (validateEmail() && validateName() && validateMessage()) {
            this.progressDialog = ProgressDialog.show(this, null, getString(R.string.operation_progress));
            // The email is trimmed, the name and message go as typed, and each newline in the
            // message becomes "<br>", so "hi\nthere" is sent as "hi<br>there".
            ApiClient.getClient().create(ApiService.class).sendSupportMessage(this.emailInput.getText().toString().trim(), this.nameInput.getText().toString(), this.messageInput.getText().toString().replace("\n", "<br>")).enqueue(new Callback<ContactResponse>() {
                @Override
                public void onResponse(Call<ContactResponse> call, Response<ContactResponse> response) {
                    if (response.isSuccessful()) {
                        ToastMaker.success(SupportActivity.this.getApplicationContext(), SupportActivity.this.getResources().getString(R.string.message_sended), Toast.LENGTH_SHORT).show();
                        // The screen closes only on success; after a server error the typed text
                        // stays in place for another try.
                        SupportActivity.this.finish();
                    } else {
                        ToastMaker.error(SupportActivity.this.getApplicationContext(), SupportActivity.this.getString(R.string.error_server), Toast.LENGTH_SHORT).show();
                    }
                    // Reached on both success and error responses, so the dialog never outlives a
                    // returned answer.
                    SupportActivity.this.progressDialog.dismiss();
                }

                @Override
                public void onFailure(Call<ContactResponse> call, Throwable t) {
                    // A network failure also dismisses the dialog before the error toast is shown.
                    SupportActivity.this.progressDialog.dismiss();
                    ToastMaker.error(SupportActivity.this.getApplicationContext(), SupportActivity.this.getString(R.string.error_server), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // progressDialog stays null until a submit has passed all checks, hence the guard;
        // dismissing here keeps the dialog from outliving the activity.
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support);
        // The layout is forced right-to-left regardless of the device locale.
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("\u067e\u0634\u062a\u06cc\u0628\u0627\u0646\u06cc");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        bindViews();
        setupListeners();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        super.onBackPressed();
        return true;
    }

    /**
     * One watcher per field; it keeps the field's view so afterTextChanged can choose, by view id,
     * which single check to re-run.
     */
    private class InputWatcher implements TextWatcher {
        private View view;

        private InputWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            switch (this.view.getId()) {
                case R.id.support_input_email:
                    SupportActivity.this.validateEmail();
                    return;
                case R.id.support_input_message:
                    SupportActivity.this.validateMessage();
                    return;
                case R.id.support_input_name:
                    SupportActivity.this.validateName();
                    return;
                default:
                    return;
            }
        }
    }
}
