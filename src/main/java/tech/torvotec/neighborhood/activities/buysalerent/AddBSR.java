/*
 * Shows the activity_add_bsr layout and adds no behaviour of its own.
 */
package tech.torvotec.neighborhood.activities.buysalerent;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import tech.torvotec.neighborhood.R;

public class AddBSR extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bsr);
    }
}
