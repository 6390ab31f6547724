/*
 * Plain Dialog subclass whose constructor and onCreate only call the base class. It sets no
 * layout, fields or listeners.
 */
package tech.torvotec.neighborhood.activities.profile;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

public class UpdateFamilyMember extends Dialog {
    public UpdateFamilyMember(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
