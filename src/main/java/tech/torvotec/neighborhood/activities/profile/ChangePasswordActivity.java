/*
 * Screen where a user enters an old password and then a new one twice. When the local checks pass,
 * submit starts a ChangePasswordTask with the old and new values, and that task finishes this
 * activity if the server reports success.
 */
package tech.torvotec.neighborhood.activities.profile;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import tech.torvotec.neighborhood.R;

public class ChangePasswordActivity extends AppCompatActivity {
    private EditText mEdtOldPassword;
    private EditText mEdtNewPassword;
    private EditText mEdtReTypePassword;
    private Button mBtnSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        initToolbar();
        initComponent();
    }

    private void initComponent() {
        mEdtOldPassword = (EditText) findViewById(R.id.edtOldPassword);
        mEdtNewPassword = (EditText) findViewById(R.id.edtNewPassword);
        mEdtReTypePassword = (EditText) findViewById(R.id.edtRetypePassword);
        mBtnSubmit = (Button) findViewById(R.id.btnSubmit);
        // A new task starts on each tap that passes validation. The retyped value is only checked
        // and never sent.
        mBtnSubmit.setOnClickListener(view -> {
            if (validate())
                new ChangePasswordTask(ChangePasswordActivity.this,
                        ChangePasswordActivity.this.mEdtOldPassword.getText().toString(),
                        ChangePasswordActivity.this.mEdtNewPassword.getText().toString()).execute();
        });
    }

    /**
     * Checks run in order and stop at the first failure, which shows one toast: old, new and
     * retyped must be non-empty, then retyped must equal new. For example, new "abc1" with retype
     * "abc2" shows enter_same_password. A field of only spaces counts as filled, since
     * TextUtils.isEmpty does not trim.
     */
    private boolean validate() {
        if (TextUtils.isEmpty(mEdtOldPassword.getText().toString())) {
            Toast.makeText(this, R.string.please_enter_old_password, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(mEdtNewPassword.getText().toString())) {
            Toast.makeText(this, R.string.please_enter_new_password, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (TextUtils.isEmpty(mEdtReTypePassword.getText().toString())) {
            Toast.makeText(this, R.string.please_enter_retyped_password, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!mEdtReTypePassword.getText().toString().equals(mEdtNewPassword.getText().toString())) {
            Toast.makeText(this, R.string.enter_same_password, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_back);
        // The up indicator is swapped for the app's back drawable, and a tap on it finishes this
        // activity directly instead of looking up a parent activity.
        toolbar.setNavigationOnClickListener(view -> ChangePasswordActivity.this.finish());
    }
}
