/*
 * Shows one notice on its own screen. Its title, message and date arrive as string extras on the
 * launching Intent, under the EXTRAS_ keys that NoticeboardAdapter fills, and are copied into
 * three text views.
 */
package tech.torvotec.neighborhood.activities.noticeboard;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import tech.torvotec.neighborhood.R;

public class NoticeDetail extends AppCompatActivity {
    /**
     * Senders must use these exact keys; an extra put under any other key is never read.
     */
    public static String EXTRAS_TITLE = "title";
    public static String EXTRAS_MSG = "msg";
    public static String EXTRAS_DATE = "date";
    private String title = "Notice";
    private String msg = "";
    private String date = "";

    private TextView tvMSG, tvTitle, tvDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_detail);

        initToolbar();

        tvTitle = (TextView) findViewById(R.id.txtTitle);
        tvMSG = (TextView) findViewById(R.id.txtMsg);
        tvDate = (TextView) findViewById(R.id.txtDate);

        Intent intent = getIntent();
        if (intent != null) {
            // An absent extra makes getStringExtra return null, which replaces the field's
            // starting value; setText then shows null as empty text.
            title = intent.getStringExtra(EXTRAS_TITLE);
            msg = intent.getStringExtra(EXTRAS_MSG);
            date = intent.getStringExtra(EXTRAS_DATE);

            tvTitle.setText(title);
            tvMSG.setText(msg);
            tvDate.setText(date);
        }


    }


    /**
     * Puts the layout's toolbar in place of the default action bar, hides its title and makes the
     * back arrow close this screen with finish().
     */
    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_back);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
