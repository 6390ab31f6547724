/*
 * Shows the intercom number editing screen by inflating its layout when the activity is created.
 * It holds no state.
 */
package tech.torvotec.neighborhood.activities.intercom;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import tech.torvotec.neighborhood.R;

public class EditIntercomNumberActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_intercom_number);
    }
}
