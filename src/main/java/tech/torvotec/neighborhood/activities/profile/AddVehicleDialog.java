/*
 * Collects one vehicle number in a full-screen, untitled dialog and hands it to the OnVehicleAdd
 * listener given at construction. Submit checks the field, calls the listener with the text and
 * only then closes. Cancel closes without calling the listener.
 */
package tech.torvotec.neighborhood.activities.profile;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import tech.torvotec.neighborhood.R;
import tech.torvotec.neighborhood.utils.Utility;

public class AddVehicleDialog extends Dialog {
    private OnVehicleAdd mOnVehicleAddListener;

    public AddVehicleDialog(@NonNull Context context, OnVehicleAdd listener) {
        super(context);
        // The title is removed here, before onCreate calls setContentView, because Android rejects
        // window feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mOnVehicleAddListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_byke);
        final EditText number = (EditText) findViewById(R.id.dailog_add_bike);
        Button submit = (Button) findViewById(R.id.button_submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateBikeNumber()) {
                    // The text is passed exactly as typed, untrimmed, and the listener runs before
                    // dismiss.
                    mOnVehicleAddListener.onVehicleAdd(number.getText().toString());
                    dismiss();
                }

            }

            private boolean validateBikeNumber() {
                // Only an exactly empty field is rejected, so a single space passes and reaches
                // the listener.
                if (number.getText().toString().equals("")) {
                    Toast.makeText(getContext(), R.string.please_add_vehicle_number, Toast.LENGTH_SHORT).show();
                    return false;
                }
                return true;
            }
        });
        Button cancel = (Button) findViewById(R.id.button_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Utility.setFullScreenDialog(this);
    }
}
