/*
 * Builds the broadcast form's two drop-down lists: message types and group types are read from
 * string arrays and shown through the spinner_item layout. The selection listeners are empty, so
 * onCreate only fills the lists.
 */
package tech.torvotec.neighborhood.activities.broadcast;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import tech.torvotec.neighborhood.R;

public class BroadcastActivity extends AppCompatActivity {

    private EditText edtTitle;
    private Spinner spnMsgType;
    private EditText edtMessage;
    private Spinner spnGroup;
    private Button btnSend;
    private String[] msgType;
    private String[] groupType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_broadcast);
        spnMsgType = findViewById(R.id.spnMsgType);
        spnGroup = findViewById(R.id.spnGroup);
        // Both arrays are read once per creation, and each adapter shows its items in array order.
        msgType = getResources().getStringArray(R.array.message_types);
        groupType = getResources().getStringArray(R.array.group_type);
        // spinner_item is the row layout for the closed spinner.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.spinner_item, msgType);
        spnMsgType.setAdapter(adapter);
        spnMsgType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The group spinner is set up the same way as the message-type spinner, from group_type.
        ArrayAdapter<String> adapterGroup= new ArrayAdapter<>(this, R.layout.spinner_item, groupType );
        spnGroup.setAdapter(adapterGroup);

        spnGroup.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


    }
}
