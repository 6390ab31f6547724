/*
 * Filter editor for the ad list: three spinners and two text fields. Each one is set from the
 * current filter and read back into a new BSRFilter on Apply. The arrays built in onCreate serve
 * twice: as the spinner items and, by the selected position, as the stored values. Values
 * therefore round-trip as long as they are entries of these arrays. Cancel dismisses without
 * calling the listener.
 */
package tech.torvotec.neighborhood.activities.buysalerent;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import tech.torvotec.neighborhood.R;

/**
 * Lets the user choose which ads to browse: scope, purpose (ad type), category, city and area.
 * Opens on the filter in use (or all "ALL"); Apply hands a new BSRFilter to the listener. An
 * empty city or area, and the first entry of each spinner, mean "ALL".
 */
public class FilterDialog extends Dialog {

    private static final String ALL = "ALL";
    private OnFilterSetListener mListener;
    /**
     * Never null: a missing filter becomes a new BSRFilter in the constructor.
     */
    private BSRFilter mFilter;
    private String[] mScopes;
    private String[] mPurposes;
    private String[] mCategories;
    private Spinner mSpnScope;
    private Spinner mSpnPurpose;
    private Spinner mSpnCategory;
    private EditText mEdtCity;
    private EditText mEdtArea;

    public FilterDialog(Context context, OnFilterSetListener listener, BSRFilter filter) {
        super(context);
        mListener = listener;
        mFilter = filter != null ? filter : new BSRFilter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.bsr_filter_title);
        setContentView(R.layout.dialog_bsr_filter);

        mScopes = getContext().getResources().getStringArray(R.array.bsr_scope);
        // The ad type and category arrays start with a "select" entry; here it stands for ALL.
        mPurposes = getContext().getResources().getStringArray(R.array.bsr_types);
        mPurposes[0] = ALL;
        mCategories = getContext().getResources().getStringArray(R.array.bsr_category);
        mCategories[0] = ALL;

        mSpnScope = initSpinner(R.id.spn_scope, mScopes, mFilter.getScopeFilter());
        mSpnPurpose = initSpinner(R.id.spn_purpose, mPurposes, mFilter.getPurposeFilter());
        mSpnCategory = initSpinner(R.id.spn_category, mCategories, mFilter.getCategoryFilter());
        mEdtCity = findViewById(R.id.edt_city);
        mEdtArea = findViewById(R.id.edt_area);
        // A stored "ALL" leaves the field empty instead of showing the word.
        if (!ALL.equals(mFilter.getCityFilter()))
            mEdtCity.setText(mFilter.getCityFilter());
        if (!ALL.equals(mFilter.getAreaFilter()))
            mEdtArea.setText(mFilter.getAreaFilter());

        Button btnApply = findViewById(R.id.btnApply);
        Button btnCancel = findViewById(R.id.btnCancel);
        btnApply.setOnClickListener(v -> {
            BSRFilter filter = new BSRFilter();
            // Each spinner's position indexes the same array it was built from.
            filter.setScopeFilter(mScopes[mSpnScope.getSelectedItemPosition()]);
            filter.setPurposeFilter(mPurposes[mSpnPurpose.getSelectedItemPosition()]);
            filter.setCategoryFilter(mCategories[mSpnCategory.getSelectedItemPosition()]);
            filter.setCityFilter(textOrAll(mEdtCity));
            filter.setAreaFilter(textOrAll(mEdtArea));
            // The dialog closes before the listener runs, so the listener can reload the list
            // right away.
            dismiss();
            mListener.onFilterSet(filter);
        });
        btnCancel.setOnClickListener(v -> dismiss());
    }

    private Spinner initSpinner(int id, String[] items, String selected) {
        Spinner spinner = findViewById(id);
        spinner.setAdapter(new ArrayAdapter<String>(getContext(), R.layout.spinner_item, items));
        // Without a break, the last matching entry wins. With no match the spinner keeps position
        // 0, which is ALL for purpose and category.
        for (int i = 0; i < items.length; i++) {
            if (items[i].equals(selected)) {
                spinner.setSelection(i);
            }
        }
        return spinner;
    }

    private static String textOrAll(EditText editText) {
        // Trimmed first, so a field of only spaces also counts as ALL.
        String text = editText.getText().toString().trim();
        return TextUtils.isEmpty(text) ? ALL : text;
    }

    public interface OnFilterSetListener {
        void onFilterSet(BSRFilter filter);
    }
}
