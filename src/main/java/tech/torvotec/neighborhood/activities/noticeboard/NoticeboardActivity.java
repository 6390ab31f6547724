/*
 * Lists noticeboard entries in a vertical RecyclerView with dividers. onCreate sets up the list
 * and, when Utility reports a connection, starts a GetNoticesTask, which later calls updateList on
 * the main thread. Without a connection only a toast is shown and the list stays empty.
 */
package tech.torvotec.neighborhood.activities.noticeboard;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import java.util.List;

import tech.torvotec.neighborhood.R;
import tech.torvotec.neighborhood.api.response.NotificationsItem;
import tech.torvotec.neighborhood.utils.Utility;

public class NoticeboardActivity extends AppCompatActivity {

    private RecyclerView rvNoticeList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_noticeboard);
        initToolbar();

        rvNoticeList = (RecyclerView) findViewById(R.id.rvNotices);
        // use a linear layout manager
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        rvNoticeList.setLayoutManager(mLayoutManager);
        rvNoticeList.setItemAnimator(new DefaultItemAnimator());
        rvNoticeList.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));

        // The check and the request run once per onCreate, so a rotation re-creates the activity
        // and starts a fresh request, while the earlier task finds its activity destroyed and
        // returns.
        if (Utility.isOnline(this)) {
            new GetNoticesTask(this).execute();
        } else {
            Toast.makeText(this, R.string.please_check_your_internet_connect, Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Same toolbar setup as NoticeDetail: no title, and the back arrow finishes the activity.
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

    /**
     * Builds a new adapter on every call instead of using NoticeboardAdapter.setData; the list
     * passed in is kept by reference, not copied.
     */
    public void updateList(List<NotificationsItem> notifications) {
        NoticeboardAdapter noticeboardAdapter = new NoticeboardAdapter(notifications, NoticeboardActivity.this);
        rvNoticeList.setAdapter(noticeboardAdapter);
    }
}
