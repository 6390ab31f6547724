/*
 * Shows the member's pre-approved visitors in a vertical RecyclerView, whose adapter is replaced
 * each time GetMyVisitors delivers a list. The list loads once in onCreate. After that, it reloads
 * in onResume only while the static DO_REFRESH flag is set.
 */
package tech.torvotec.neighborhood.activities.preapprovevisitor;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import java.util.List;

import tech.torvotec.neighborhood.R;

/**
 * The member's pre-approved visitors. Rows are edited or deleted through
 * PreApprovedVisitorAdapter, and the add button opens AddVisitorActivity.
 */
public class PreApprovedVisitorList extends AppCompatActivity {

    /**
     * Set by the add/update tasks after a save, so the list reloads when it comes back to the
     * front.
     */
    public static boolean DO_REFRESH = false;

    /**
     * Gets its layout manager in onCreate, and updateList swaps in a new adapter instead of
     * changing the old one.
     */
    private RecyclerView mRvVisitors;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_approved_visitor_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mRvVisitors = findViewById(R.id.rvVisitors);
        mRvVisitors.setLayoutManager(new LinearLayoutManager(this));

        FloatingActionButton fabAdd = findViewById(R.id.fabAddVisitor);
        fabAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(PreApprovedVisitorList.this, AddVisitorActivity.class));
            }
        });

        // The first load happens here because DO_REFRESH starts false, so onResume would not load
        // on its own.
        getData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (DO_REFRESH) {
            // The flag is cleared before the fetch, so coming back again without a new save does
            // not reload twice.
            DO_REFRESH = false;
            getData();
        }
    }

    public void getData() {
        new GetMyVisitors(this).execute();
    }

    /**
     * Called by GetMyVisitors with the server's list.
     */
    public void updateList(List<VisitorsItem> visitors) {
        // A fresh adapter on each call drops all previous rows. The activity itself is handed to
        // the adapter along with the rows.
        mRvVisitors.setAdapter(new PreApprovedVisitorAdapter(visitors, this));
    }
}
