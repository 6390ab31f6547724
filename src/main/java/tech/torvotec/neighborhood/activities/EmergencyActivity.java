package tech.torvotec.neighborhood.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import tech.torvotec.neighborhood.R;

/**
 * Opened straight from an "emergency" push; shows the alert's message, which arrives as the
 * "emergency_msg" extra.
 */
public class EmergencyActivity extends AppCompatActivity {
    public static String EXTRAS_MSG = "emergency_msg";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emergency);

        TextView tvMsg = (TextView) findViewById(R.id.txtEmergencyMsg);
        tvMsg.setText(getIntent().getStringExtra(EXTRAS_MSG));
    }
}
