/*
 * Shows a month calendar of neighbourhood events fetched from the server, lists the events of the
 * tapped day, and lets the user post a new event through a dialog. GetAllEventsData fills
 * listItemsAllEvents, marks each event date on the calendar, then calls setEvents to filter the
 * list for the selected day. The add-event dialog copies its inputs into fields, validate checks
 * them, and AddEvent sends them as JSON. A successful add starts GetAllEventsData again, so the
 * calendar and the day list refresh. The selected day is held twice, as a Date in selectedD and as
 * a dd-MM-yyyy string in selectedDate, and both change together on each day tap.
 */
package tech.torvotec.neighborhood.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.github.sundeepk.compactcalendarview.domain.Event;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tech.torvotec.neighborhood.R;
import tech.torvotec.neighborhood.adaptors.CalendarEventsListAdaptor;
import tech.torvotec.neighborhood.adaptors.OnListClickedListener;
import tech.torvotec.neighborhood.utils.Networking;
import tech.torvotec.neighborhood.utils.Utility;
import tech.torvotec.neighborhood.utils.Web;

public class EventsActivity extends AppCompatActivity implements OnListClickedListener {
    CompactCalendarView compactCalendarView;
    private static final String TAG = "EventsActivity";
    /**
     * Formats the header title as a short month name, a dash and the four-digit year, in the
     * device locale.
     */
    private SimpleDateFormat dateFormatForMonth = new SimpleDateFormat("MMM - yyyy", Locale.getDefault());
    ImageView back, forward;
    TextView titleMonth;
    /**
     * All fetched events keyed by their server id, in response order. A repeated id overwrites the
     * earlier entry and keeps its original position.
     */
    LinkedHashMap<String, HashMap<String, String>> listItemsAllEvents;
    RecyclerView recyclerView;
    /**
     * The dialog inputs are copied here on submit so that validate and the AddEvent background
     * thread read the same values.
     */
    String str_title, str_desription;
    String str_FromH, str_FromM, str_ToH, str_ToM;
    /**
     * The selected day as a Date, used by setEvents to filter. It starts as the current time.
     */
    Date selectedD;
    EditText title, description;
    TextView tv_date;
    Spinner FromH;
    Spinner FromM;
    Spinner ToH;
    Spinner ToM;
    /**
     * The same selected day as dd-MM-yyyy text, shown in the dialog and sent as event_date.
     */
    String selectedDate = "";
    CalendarEventsListAdaptor adaptor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_events);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_back);

        titleMonth = (TextView) findViewById(R.id.month_title);
        compactCalendarView = (CompactCalendarView) findViewById(R.id.compactcalendar_view);
        back = (ImageView) findViewById(R.id.back);
        forward = (ImageView) findViewById(R.id.forward);

        titleMonth.setText(dateFormatForMonth.format(compactCalendarView.getFirstDayOfCurrentMonth()));

        recyclerView = (RecyclerView) findViewById(R.id.list);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // The list stays hidden until setEvents finds at least one event for the selected day.
        recyclerView.setVisibility(View.GONE);

        listItemsAllEvents = new LinkedHashMap<>();

        // Both selection fields start at today, so the first refresh lists today's events.
        selectedDate = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
        selectedD = new Date();
        new GetAllEventsData().execute();

        compactCalendarView.setListener(new CompactCalendarView.CompactCalendarViewListener() {
            @Override
            public void onDayClick(Date dateClicked) {
                selectedD = dateClicked;
                // Kept in step with selectedD so the dialog shows, and the request sends, the day
                // that was last tapped.
                selectedDate = new SimpleDateFormat("dd-MM-yyyy").format(dateClicked);
                // Hidden first; setEvents shows it again only when the new day has events.
                recyclerView.setVisibility(View.GONE);
                setEvents(dateClicked);
                // A day tap can land in a month other than the header's, so the header is set from
                // the tapped date.
                titleMonth.setText(dateFormatForMonth.format(dateClicked));
            }

            @Override
            public void onMonthScroll(Date firstDayOfNewMonth) {
                titleMonth.setText(dateFormatForMonth.format(firstDayOfNewMonth));
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Paging fires onMonthScroll, which updates the header; the selected day does not
                // change.
                compactCalendarView.showPreviousMonth();
            }
        });

        forward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                compactCalendarView.showNextMonth();
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.event_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {

            case R.id.add_event:
                // The only menu item handled here. Any other id goes to the superclass, which
                // decides the return value.
                AddEventDialog();
                break;

            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Builds a fresh dialog each time and rebinds the shared view fields to it, so validate and
     * submit always read the dialog that is currently open.
     */
    private void AddEventDialog() {
        final Dialog dialog = new Dialog(EventsActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_add_event);

        tv_date = (TextView) dialog.findViewById(R.id.textView_date_selected);
        title = (EditText) dialog.findViewById(R.id.tv_title);
        description = (EditText) dialog.findViewById(R.id.tv_description);
        FromH = (Spinner) dialog.findViewById(R.id.spinner_From_H);
        FromM = (Spinner) dialog.findViewById(R.id.spinner_From_M);
        ToH = (Spinner) dialog.findViewById(R.id.spinner_To_H);
        ToM = (Spinner) dialog.findViewById(R.id.spinner_To_M);


        // Both hour spinners use the hrs resource and both minute spinners the minutes resource.
        // Each spinner gets its own adapter.
        mHrsArray = getResources().getStringArray(R.array.hrs);
        ArrayAdapter<String> adapterfromH = new ArrayAdapter<String>(this, R.layout.spinner_item, mHrsArray);
        FromH.setAdapter(adapterfromH);
        ArrayAdapter<String> adapteroToH = new ArrayAdapter<String>(this, R.layout.spinner_item, mHrsArray);
        ToH.setAdapter(adapteroToH);

        mMinutesArray = getResources().getStringArray(R.array.minutes);
        ArrayAdapter<String> adapterfromM = new ArrayAdapter<String>(this, R.layout.spinner_item, mMinutesArray);
        ArrayAdapter<String> adaptertoM = new ArrayAdapter<String>(this, R.layout.spinner_item, mMinutesArray);
        FromM.setAdapter(adapterfromM);
        ToM.setAdapter(adaptertoM);

        // Shows the date the event will be posted for; it cannot be changed in this dialog.
        tv_date.setText(selectedDate);

        Button submit = (Button) dialog.findViewById(R.id.button_submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                str_title = title.getText().toString();
                str_desription = description.getText().toString();
                // The spinners have adapters, so getSelectedItem returns the first entry when the
                // user picks nothing.
                str_FromH = FromH.getSelectedItem().toString();
                str_FromM = FromM.getSelectedItem().toString();
                str_ToH = ToH.getSelectedItem().toString();
                str_ToM = ToM.getSelectedItem().toString();

                // The dialog stays open when validation fails or when there is no connection, so
                // the user can correct the input and submit again.
                if (validate()) {
                    if (Utility.isOnline(getApplicationContext())) {
                        // Dismissed before the task starts, so its progress dialog replaces this
                        // one.
                        dialog.dismiss();
                        new AddEvent().execute();

                    } else {
                        Toast.makeText(getApplicationContext(), "" + "Internet Connection not available ! ", Toast.LENGTH_SHORT).show();
                    }

                }
            }

        });

        Button cancel = (Button) dialog.findViewById(R.id.button_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
        // Widening has to happen after show, once the window exists. It makes the dialog span the
        // screen width and fit its content height.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

    }

    /**
     * Posts the dialog's values as a new event. It returns a map of the server's success and
     * message strings, or null when the request times out or fails with an IOException.
     */
    class AddEvent extends AsyncTask<Object, Object, HashMap<String, String>> {
        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(EventsActivity.this);
            pDialog.setTitle("Adding Event");
            pDialog.setMessage("Please Wait...");
            pDialog.setIndeterminate(false);
            // Not cancelable, so the user waits for the request to finish.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected HashMap<String, String> doInBackground(Object... param) {
            // Stays null on the two early returns; onPostExecute treats null as a failed request.
            HashMap<String, String> params = null;
            HashMap<String, String> map = new HashMap<>();
            Networking networking = new Networking();
            try {
                JSONObject jsonObject = new JSONObject();

                jsonObject.put("event_tile", str_title);
                jsonObject.put("description", str_desription);
                jsonObject.put("event_date", selectedDate);
                // Times are sent as hour and minute joined by a colon, with the hour passed
                // through convertTo24Hour unchanged.
                jsonObject.put("event_start_time", convertTo24Hour(str_FromH) + ":" + str_FromM);
                jsonObject.put("event_end_time", convertTo24Hour(str_ToH) + ":" + str_ToM);

                Log.d(TAG, "doInBackground: Event response : " + jsonObject.toString());

                String response = networking.doPostRequestWithHeader(EventsActivity.this, Web.ADD_EVENT, jsonObject.toString());
                Log.d(TAG, "response:" + response);
                // A body that is not JSON, or that lacks either key, throws JSONException, which
                // is caught below.
                JSONObject jsonObject1 = new JSONObject(response);
                Log.d(TAG, "doInBackground: Event response : " + jsonObject1);
                map.put("success", jsonObject1.getString("success"));
                map.put("message", jsonObject1.getString("message"));
            } catch (SocketTimeoutException ex) {
                return params;
            } catch (IOException e) {
                e.printStackTrace();
                return params;
            } catch (JSONException e1) {
                // A JSON error does not return early; the map is returned with whatever was put in
                // it, possibly nothing.
                e1.printStackTrace();
            }
            params = map;
            return params;
        }

        @Override
        protected void onPostExecute(HashMap<String, String> result) {

            super.onPostExecute(result);
            pDialog.dismiss();

            // No result when the request failed or timed out
            if (result == null) {
                Toast.makeText(EventsActivity.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                return;
            }

            // A missing or non-boolean success value parses as false, so it shows the message
            // branch without refreshing.
            if (Boolean.parseBoolean(result.get("success"))) {
                Toast.makeText(EventsActivity.this, result.get("message"), Toast.LENGTH_SHORT).show();
                // Refetches every event so the new one gets a calendar mark and appears in the day
                // list.
                new GetAllEventsData().execute();
            } else {
                Toast.makeText(EventsActivity.this, result.get("message"), Toast.LENGTH_SHORT).show();
            }

        }
    }

    private String[] mHrsArray;
    private String[] mMinutesArray;

    /**
     * Requires a non-empty title and description and a start strictly before the end, comparing
     * hours first, then minutes. A start of 10:30 and end of 10:45 passes on minutes; 10:30 to
     * 10:30, or 11:00 to 10:00, shows the time toast and returns false. Spinner values must be
     * numeric text or Integer.valueOf throws.
     */
    private boolean validate() {
        if (title.getText().toString().equals("")) {
            Toast.makeText(this, "Please Enter Event Title!", Toast.LENGTH_SHORT).show();
            return false;
        } else if (description.getText().toString().equals("")) {
            Toast.makeText(this, "Please Enter Event Description!", Toast.LENGTH_SHORT).show();
            return false;

        } else if (Integer.valueOf(convertTo24Hour(str_FromH)) < Integer.valueOf(convertTo24Hour(str_ToH))) {
            return true;
        } else if (Integer.valueOf(convertTo24Hour(str_FromH)) == Integer.valueOf(convertTo24Hour(str_ToH))) {
            // With equal hours only the minutes decide.
            if (Integer.valueOf(str_FromM) < Integer.valueOf(str_ToM)) {
                return true;
            } else if (Integer.valueOf(str_FromM) == Integer.valueOf(str_ToM)) {
                Toast.makeText(EventsActivity.this, "Time From Should be greater then Time To !", Toast.LENGTH_SHORT).show();
                return false;
            }
            // Reached when the start minutes are greater than the end minutes in the same hour.
            Toast.makeText(EventsActivity.this, "Time From Should be greater then Time To !", Toast.LENGTH_SHORT).show();
            return false;

        } else {
            Toast.makeText(EventsActivity.this, "Time From Should be greater then Time To !", Toast.LENGTH_SHORT).show();
            return false;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Resets the header to the calendar's current month each time the screen returns to the
        // foreground.
        titleMonth.setText(dateFormatForMonth.format(compactCalendarView.getFirstDayOfCurrentMonth()));

    }

    /**
     * Rebuilds the adapter with only the events whose event_date falls on the same day as d. Both
     * sides are formatted as yyyy-MM-dd, so the time of day inside d does not matter.
     */
    private void setEvents(Date d) {
        LinkedHashMap<String, HashMap<String, String>> listItemsDayEvents = new LinkedHashMap<>();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String dateStr = simpleDateFormat.format(d);

        for (int i = 0; i < listItemsAllEvents.size(); i++) {
            // Looks up each key by position in the insertion-ordered key set, so the filtered list
            // keeps the server's order.
            String itemId = (String) listItemsAllEvents.keySet().toArray()[i];
            HashMap<String, String> item = listItemsAllEvents.get(itemId);
            try {
                // Parsing then re-formatting normalizes event_date. Text that fails to parse is
                // logged and that event is skipped.
                Date date = new SimpleDateFormat("yyyy-MM-dd").parse(item.get("event_date"));
                String formatedDate = new SimpleDateFormat("yyyy-MM-dd").format(date);
                Log.d(TAG, "setEvents: " + formatedDate + " - " + dateStr);
                if (formatedDate.equals(dateStr)) {
                    // Entries are keyed by id, so the adaptor receives the same item maps that are
                    // held in listItemsAllEvents.
                    listItemsDayEvents.put(item.get("id"), item);
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
        // The activity is passed as both context and click listener. The click callbacks below do
        // nothing.
        adaptor = new CalendarEventsListAdaptor(listItemsDayEvents, this,this);
        recyclerView.setAdapter(adaptor);

        // An empty day leaves the list hidden, as the day tap or the initial state left it.
        if (listItemsDayEvents.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onListClicked(HashMap<String, String> item, int position) {

    }

    /**
     * Returns the text unchanged; the hour spinner values are used as given.
     */
    public static String convertTo24Hour(String time) {
        return time;
    }

    /**
     * Reloads every event from the server into listItemsAllEvents, then redraws the calendar marks
     * and the selected day's list on the UI thread.
     */
    class GetAllEventsData extends AsyncTask<Void, Void, Void> {
        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(EventsActivity.this);
            pDialog.setTitle("Get Events Data");
            pDialog.setMessage("Please Wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
            // Old marks are removed before the fetch so that a refresh does not leave duplicates.
            compactCalendarView.removeAllEvents();

        }

        @Override
        protected Void doInBackground(Void... param) {
            // Cleared on the worker thread before the request. After a failed request, the
            // calendar and the day list come out empty.
            listItemsAllEvents.clear();
            try {
                Networking networking = new Networking();

                String response = networking.doGetRequestwithHeader(EventsActivity.this, Web.GET_EVENTS);
                JSONObject jsonObject = new JSONObject(response);
                Log.d(TAG, "doInBackground : response:" + response);
                // When success is false nothing is added, and the day list comes out empty.
                if (jsonObject.getBoolean("success")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("event_list");
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        String id = jsonObject1.getString("id");
                        String first_name = jsonObject1.getString("first_name");
                        String last_name = jsonObject1.getString("last_name");
                        String event_title = jsonObject1.getString("event_title");
                        String event_description = jsonObject1.getString("event_description");
                        String event_date = jsonObject1.getString("event_date");
                        String event_from_time = jsonObject1.getString("event_from_time");
                        String event_to_time = jsonObject1.getString("event_to_time");
                        String status = jsonObject1.getString("status");
                        String reason_for_reject = jsonObject1.getString("reason_for_reject");


                        HashMap<String, String> item = new HashMap<>();
                        item.put("id", id);
                        // first_name holds the full name, first and last joined by a space;
                        // last_name keeps the surname alone.
                        item.put("first_name", first_name + " " + last_name);
                        item.put("last_name", last_name);
                        item.put("event_title", event_title);
                        item.put("event_description", event_description);
                        item.put("event_date", event_date);
                        item.put("event_from_time", event_from_time);
                        item.put("event_to_time", event_to_time);
                        item.put("status", status);
                        item.put("reason_for_reject", reason_for_reject);

                        listItemsAllEvents.put(id, item);
                    }
                    Log.d(TAG, "doInBackground: " + listItemsAllEvents);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (SocketTimeoutException ex) {
                return null;
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Every path returns null; the results are passed on through listItemsAllEvents.
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            super.onPostExecute(result);
            // Closed before the marks are built, because the remaining work runs on the UI thread.
            pDialog.cancel();
            List<Event> events = new ArrayList<>();

            for (int i = 0; i < listItemsAllEvents.size(); i++) {
                String itemId = (String) listItemsAllEvents.keySet().toArray()[i];
                HashMap<String, String> item = listItemsAllEvents.get(itemId);
                try {

                    Date date = new SimpleDateFormat("yyyy-MM-dd").parse(item.get("event_date"));
                    // One mark per event, in a fixed opaque colour, placed at midnight of the
                    // parsed event_date in the default time zone.
                    Event event = new Event(Color.argb(255, 169, 68, 65), date.getTime(), "Event at " + new Date(date.getTime()));
                    events.add(event);

                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
            compactCalendarView.addEvents(events);
            // Reapplies the day filter for the last selected day, so after an add the new event
            // appears there if it is on that day.
            setEvents(selectedD);
        }
    }

    @Override
    public void onListClickededit(HashMap<String, String> item) {

    }

    @Override
    public void onListClicked(HashMap<String, String> item) {

    }
}
