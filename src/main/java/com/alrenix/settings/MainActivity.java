/*
 * Runs a settings screen for wind stations that are controlled by text message. The user picks a
 * stored station from a spinner, its saved values fill the form, and each command button builds a
 * quoted command from the station's phone number and four-digit code. Station records are
 * WindStationModel objects kept in TinyDataHelper.tinyDB under the station name, and the record
 * count decides whether the first-time layout or the settings scroll view is shown and which menu
 * items appear. Most commands go through a confirmation dialog; for intervals, angle, code and
 * APN, its positive button first writes the new value into the stored station and refreshes the
 * form, then opens the messaging app with the command filled in. The custom request and units
 * buttons send directly through SmsManager. Button handlers leave the phone number and code in
 * fields that the dialogs read later, so each handler has to run before its dialog is confirmed.
 */
package com.alrenix.settings;

import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;
import java.util.Map;

public class MainActivity extends AppCompatActivity {
    /**
     * Time of the last back press that only showed the exit toast; onBackPressed compares the next
     * press against it.
     */
    private long backPressedTime;
    private Toast backToast;
    private SharedPreferences sharedPref;
    private SharedPreferences.Editor editor;

    private TinyDB sPosition;
    /**
     * Set in onCreate to the application context rather than the activity, so the static reference
     * does not hold on to this screen.
     */
    public static Context context;

    private int STORAGE_PERMISSION_CODE = 1;

    //Initialize Items
    String uniTag = "uniTag:";
    String myClass = "MainActivity:";

    //Initialize Spinners
    private Spinner sNameLocation, sIntervals, sOnOff, sUnits;
    /**
     * setInterval, setUnits and setOnOff hold the zero-based positions last reported by their
     * spinners and are read when a command is built. settingsMode is set to 1 when the settings
     * menu item is chosen.
     */
    int setInterval, setOnOff, setUnits, settingsMode;

    //Initialize EditText
    private EditText eNewCode, eOldCode, eAngle, eApn, eUser, ePassword, eCustomRequest;

    //Initialize TextView
    private TextView tMobileNo, tCodeNo;

    //scrollview
    private ScrollView scrollView;

    //Spinner adapters
    private ArrayAdapter<CharSequence> aIntervals, aUnits, aOnOff;

    //Initialize Buttons
    private Button bIntervals, bCreateFirstStation, bAddWindStation, bSaveCode, bChangeCode, bReset, bAngle, bSaveAnemomiterNumber, bAPNset, bGprsCheack, bRequestSMS, bUnits, bOnOff;

    //moving layout
    private RelativeLayout firstTimeLayout;
    private LinearLayout lCodeContainer, lSettingsContainer, lPhoneContainer, lMainLenearLayout;

    private ImageButton iBadd;

    //get Texts
    private String  getMobileNumber, getCodeNumber, getNewCode, getOldCode, getAngleNumber, getUser, getPassword, getApn;

    /**
     * Count of stored station records: every TinyDB entry, minus one when the
     * variations_seed_native_stored key is present. It is recomputed in onCreate, onPostResume and
     * delStations, and onCreateOptionsMenu reads it.
     */
    private int stationSize;

    int oldCode, newCode, angle;

    //Create Menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.my_options_menu, menu);
        // With no stations, the load, delete, add, view and settings items are hidden. Every
        // invalidateOptionsMenu call reruns this check with the current stationSize.
        if (stationSize==0) {
            menu.findItem(R.id.load).setVisible(false);
            menu.findItem(R.id.del).setVisible(false);
            menu.findItem(R.id.add).setVisible(false);
            menu.findItem(R.id.view).setVisible(false);
            menu.findItem(R.id.settings).setVisible(false);
        }
        return true;
    }

    //on Option selected
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each station action uses the spinner's selected text as the TinyDB key of the station
        // record.
        switch (item.getItemId()) {
            case R.id.load: {
                TinyDataHelper.loadStationData(sNameLocation.getSelectedItem().toString());
                return true;
            }
            case R.id.view: {
                //if the station doesn't have webview init or no network connection
                if (TinyDataHelper.loadStationData(sNameLocation.getSelectedItem().toString()).getWebNumber() == -1 || !isNetworkAvailable()) {
                    // If the network is missing and there is also no web view, only the network
                    // message is shown, because this test comes first.
                    if (!isNetworkAvailable()) {
                        Toast.makeText(MainActivity.this, "No Network Connection", Toast.LENGTH_SHORT).show();
                        invalidateOptionsMenu();
                    }
                    else{
                        Toast.makeText(MainActivity.this, "The WebView Is Not Available", Toast.LENGTH_SHORT).show();
                        invalidateOptionsMenu();
                    }
                }
                else
                {
                    // Hides the code, phone and settings containers; the settings item shows them
                    // again.
                    lCodeContainer.setVisibility(View.GONE);
                    lPhoneContainer.setVisibility(View.GONE);
                    lSettingsContainer.setVisibility(View.GONE);
                    invalidateOptionsMenu();
                }
                return true;
            }
            case R.id.add: {
                Intent intent = new Intent(MainActivity.this, AddWindStation.class);
                startActivity(intent);
                return true;
            }
            case R.id.del: {
                if (stationSize != 0) {
                    // matches("") is a regular-expression match that succeeds only on the empty
                    // string, so a blank station name opens no delete dialog.
                    if (!sNameLocation.getSelectedItem().toString().matches("")) {
                        dialogDelete(sNameLocation.getSelectedItem().toString());
                    }
                } else {
                    Toast.makeText(MainActivity.this, "No Station Available", Toast.LENGTH_SHORT).show();
                }
                return true;
            }
            case R.id.settings: {
                // Undoes the view item by showing all three containers again, then rebuilds the
                // menu.
                lCodeContainer.setVisibility(View.VISIBLE);
                lPhoneContainer.setVisibility(View.VISIBLE);
                lSettingsContainer.setVisibility(View.VISIBLE);
                settingsMode=1;
                invalidateOptionsMenu();
                return true;
            }
            default:return super.onOptionsItemSelected(item);
        }
    }

    //when returning back to the application has the ability to refresh the Menu and spinner
    @Override
    protected void onPostResume(){
        // Runs each time the screen comes back, for example after AddWindStation closes, so a
        // newly added station appears in the spinner and the layout switches away from the
        // first-time view.
        super.onPostResume();
        invalidateOptionsMenu();
        // The returned count lets stations() decide whether the saved spinner index still fits.
        // Calling stations() again also attaches a fresh selection listener.
        int size = TinyDataHelper.loadStations(MainActivity.this, sNameLocation);
        stations(size);
        // Example: TinyDB holds three station records plus variations_seed_native_stored, so
        // getAll has four entries and stationSize ends at 3.
        stationSize = TinyDataHelper.tinyDB.getAll().size();
        for (Map.Entry<String, ?> entry : TinyDataHelper.tinyDB.getAll().entrySet()) {
            if(!entry.getKey().matches("sNameLocation")){
            if(entry.getKey().equals("variations_seed_native_stored")){  // variations_seed_native_stored is not a station
                stationSize--;
            }}
        }
        // Any stored station shows the settings scroll view; none shows the first-time layout with
        // its add button.
        if (stationSize != 0) {
            scrollView.setVisibility(View.VISIBLE);
            firstTimeLayout.setVisibility(View.GONE);
        } else {
            scrollView.setVisibility(View.GONE);
            firstTimeLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // Example: a press at 10 000 ms shows the toast and records 10 000. A second press before
        // 12 000 ms cancels the toast and exits, while a press at 12 500 shows the toast again and
        // restarts the window. The first branch is reached only after a toast has been made, so
        // backToast is set when it is cancelled.
        if (backPressedTime + 2000 > System.currentTimeMillis()) {
            backToast.cancel();
            super.onBackPressed();
            return;
        } else {
            backToast = Toast.makeText(this, "Press again to exit", Toast.LENGTH_SHORT);
            backToast.show();
        }
        backPressedTime = System.currentTimeMillis();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_four);
        // Published before any other setup so that the static field is filled as soon as the
        // screen exists.
        context = getApplicationContext();
        sPosition = new TinyDB(getApplicationContext());
        // Counted before the views are bound because the visibility switch below depends on it.
        stationSize = TinyDataHelper.tinyDB.getAll().size();
        for (Map.Entry<String, ?> entry : TinyDataHelper.tinyDB.getAll().entrySet()) {
            if(!entry.getKey().matches("sNameLocation")){
            if(entry.getKey().equals("variations_seed_native_stored")){  // variations_seed_native_stored is not a station
                stationSize--;
            }}
        }
        //Keep the soft keyboard hidden
        getWindow().setSoftInputMode(8);
        // Keeps the soft keyboard closed when the screen opens, even though the form starts with
        // edit fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        sNameLocation = findViewById(R.id.spinner_name_Location);

        //Initialize Spinners
        sIntervals = findViewById(R.id.spinner_intervals);
        sUnits = findViewById(R.id.spinner_units);
        sOnOff = findViewById(R.id.spinner_on_off);

        //Initialize TextView
        tMobileNo = findViewById(R.id.anemometer_number_editText);
        tCodeNo = findViewById(R.id.code_EditText);
        ///custom sms

        eCustomRequest = findViewById(R.id.custom_request_editText);
        eAngle = findViewById(R.id.angle_editText);
        eUser = findViewById(R.id.user_apn_set_editText);
        ePassword = findViewById(R.id.password_apn_set_editText);
        eOldCode = findViewById(R.id.change_code_old_editText);
        eNewCode = findViewById(R.id.change_code_new_editText);
        eApn = findViewById(R.id.apn_apn_set_editText);

        //Initialize Buttons
        bRequestSMS = findViewById(R.id.request_sms_button);
        bIntervals = findViewById(R.id.interval_button);
        bSaveAnemomiterNumber = findViewById(R.id.save_anemometer_number_button);
        bSaveCode = findViewById(R.id.save_code_button);
        bUnits = findViewById(R.id.units_button);
        bOnOff = findViewById(R.id.on_off_button);
        bAngle = findViewById(R.id.angle_batton);
        bAPNset = findViewById(R.id.apn_set_button);
        bChangeCode = findViewById(R.id.change_code_button);
        bGprsCheack = findViewById(R.id.gprs_check_button);
        bReset = findViewById(R.id.reset_button);
        iBadd = findViewById(R.id.add_imageButton);

        scrollView = findViewById(R.id.scrollView2);
        lMainLenearLayout = findViewById(R.id.mainLinear);

        lCodeContainer = findViewById(R.id.code_container);
        lPhoneContainer = findViewById(R.id.phone_container);
        lSettingsContainer = findViewById(R.id.settings_container);
        firstTimeLayout = findViewById(R.id.firstTimeLayout);

        //load everything and return number of stations
        int spinnerValue = TinyDataHelper.loadStations(MainActivity.this, sNameLocation);
        if (stationSize != 0) {
            scrollView.setVisibility(View.VISIBLE);
            firstTimeLayout.setVisibility(View.GONE);
        } else {
            scrollView.setVisibility(View.GONE);
            firstTimeLayout.setVisibility(View.VISIBLE);
        }
        //save station position/index
        sharedPref = this.getPreferences(Context.MODE_PRIVATE);
        // Has to run after all views are bound, because the listener it installs writes into the
        // phone, code, angle and APN fields.
        stations(spinnerValue);

        //add station
        iBadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, AddWindStation.class);
                startActivity(intent);
            }
        });

        bRequestSMS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The custom request checks the phone number first, then the request text, and
                // sends the text exactly as typed.
                getMobileNumber = tMobileNo.getText().toString();
                if (getMobileNumber.matches("")) {
                    Toast.makeText(getApplicationContext(), "Missing Anemometer Number!", Toast.LENGTH_LONG).show();
                } else {
                    String sMSmsg = eCustomRequest.getText().toString();

                    if (sMSmsg.matches("")){
                        Toast.makeText(getApplicationContext(), "Missing Custom Request!", Toast.LENGTH_LONG).show();
                    }
                    else
                    {
                        SmsManager smsManager = SmsManager.getDefault();
                        // Passing null for both the sent and the delivery intent means nothing
                        // reports the outcome; the toast only says that sending started.
                        smsManager.sendTextMessage(getMobileNumber, null, sMSmsg, null, null);
                        Toast.makeText(getApplicationContext(), "Custom Request Sending!", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        //Selected measurement intervals
        aIntervals = ArrayAdapter.createFromResource(this, R.array.select_intervals, R.layout.spinner_content);
        aIntervals.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sIntervals.setAdapter(aIntervals);

        sIntervals.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only records the position; the command is built when the interval button is
                // pressed.
                setInterval = position;
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        bIntervals.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMobileNumber = tMobileNo.getText().toString();
                getCodeNumber = tCodeNo.getText().toString();
                if (getMobileNumber.matches("")) {
                    Toast.makeText(getApplicationContext(), "Missing Station Number!", Toast.LENGTH_LONG).show();
                } else if (getCodeNumber.matches("")) {
                    Toast.makeText(getApplicationContext(), "Code Station Number Needed", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // The device counts intervals from 1 while the spinner counts from 0, so the
                    // second entry (position 1) is sent as 2.
                    int pickIntervals = setInterval + 1;
                    String choiceIntervals = sIntervals.getSelectedItem().toString();
                    // Example: code 0123 with interval position 2 gives the text "0123"spi"3",
                    // quotes included.
                    String sMSmsg = "\"" + getCodeNumber + "\"spi\"" + pickIntervals + "\"";
                    dialogIntervals("Set intervals to: " + choiceIntervals, "", sMSmsg);

                }
            }
        });

        //Selected Units
        aUnits = ArrayAdapter.createFromResource(this, R.array.select_units, R.layout.spinner_content);
        aUnits.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sUnits.setAdapter(aUnits);

        //Selected Units
        sUnits.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                setUnits = position;
            }

            // Units and on/off fall back to position 0 when nothing is selected; the interval
            // listener keeps its last value instead.
            public void onNothingSelected(AdapterView<?> parent) {
                setUnits = 0;
            }
        });
        //button units
        bUnits.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMobileNumber = tMobileNo.getText().toString();
                getCodeNumber = tCodeNo.getText().toString();

                if (getMobileNumber.matches("")) {
                    Toast.makeText(getApplicationContext(), "Missing Anemometer Number!", Toast.LENGTH_LONG).show();
                } else if (getCodeNumber.matches("")) {
                    Toast.makeText(getApplicationContext(), "Code Number Needed", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // Units are sent as the raw zero-based position, unlike intervals. Example:
                    // code 0123 with the second unit gives "0123"chu"1".
                    String sMSmsg = "\"" + getCodeNumber + "\"chu\"" + setUnits + "\"";
                    Intent dummyIntent = new Intent(getApplicationContext(), MainActivity.class);
                    // Used as the sent intent below: when the system fires it after the send, it
                    // starts MainActivity.
                    PendingIntent sentPI = PendingIntent.getActivity(getApplicationContext(), 0,
                            dummyIntent, 0);
                    SmsManager smsManager = SmsManager.getDefault();
                    // Sent straight away with no confirmation dialog, and the stored station
                    // record is not changed.
                    smsManager.sendTextMessage(getMobileNumber, null, sMSmsg, sentPI, null);
                    Toast.makeText(getApplicationContext(), "Units Request Sending!", Toast.LENGTH_LONG).show();
                }
            }
        });
        //Selected ON_OFF
        aOnOff = ArrayAdapter.createFromResource(this, R.array.select_on_off, R.layout.spinner_content);
        aOnOff.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sOnOff.setAdapter(aOnOff);

        sOnOff.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                setOnOff = position;
            }

            public void onNothingSelected(AdapterView<?> parent) {
                setOnOff = 0;
            }
        });

        bOnOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMobileNumber = tMobileNo.getText().toString();
                getCodeNumber = tCodeNo.getText().toString();
                if (getMobileNumber.matches("")) {
                    Toast.makeText(getApplicationContext(), "Missing Anemometer Number!", Toast.LENGTH_LONG).show();
                } else if (getCodeNumber.matches("")) {
                    Toast.makeText(getApplicationContext(), "Code Number Needed", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // Example: code 0123 with on/off position 1 gives "0123"aon"1". The dialog
                    // only sends the message and stores nothing.
                    String sMSmsg = "\"" + getCodeNumber + "\"aon\"" + setOnOff + "\"";
                    String choiceOnOff = sOnOff.getSelectedItem().toString();
                    dialogSwich("Send " + choiceOnOff + " Request?", "", sMSmsg);
                }
            }
        });

        //angle button
        bAngle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAngleNumber = eAngle.getText().toString();
                getCodeNumber = tCodeNo.getText().toString();
                getMobileNumber = tMobileNo.getText().toString();
                if (getMobileNumber.matches("")) {
                    Toast.makeText(getApplicationContext(), "Missing Anemometer Number!", Toast.LENGTH_LONG).show();
                } else if (getCodeNumber.matches("")) {
                    Toast.makeText(getApplicationContext(), "Missing Code Number", Toast.LENGTH_SHORT).show();
                    return;
                } else if (getAngleNumber.matches("")) {
                    Toast.makeText(getApplicationContext(), "Missing Angle", Toast.LENGTH_SHORT).show();
                    return;
                } else if (Integer.parseInt(getAngleNumber) > 360) {
                    Toast.makeText(getApplicationContext(), "Max Angle 360", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // Example: code 0123 and angle 90 give "0123"caa"90".
                    String sMSmsg = "\"" + getCodeNumber + "\"caa\"" + getAngleNumber + "\"";
                    dialogOffsetAngle("Set Offset Angle to " + getAngleNumber, "", sMSmsg);
                }
            }
        });

        //get saved apn if there is one
        getUser = sharedPref.getString(getString(R.string.user_key), "");
        getPassword = sharedPref.getString(getString(R.string.password_key), "");
        eUser.setText(getUser);
        ePassword.setText(getPassword);

        //apn set button
        bAPNset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAngleNumber = eAngle.getText().toString();
                getCodeNumber = tCodeNo.getText().toString();
                getMobileNumber = tMobileNo.getText().toString();
                getApn = eApn.getText().toString();
                getUser = eUser.getText().toString();
                getPassword = ePassword.getText().toString();

                // The checks run in this order, so only the first missing field is reported: phone
                // number, code, then APN.
                if (getMobileNumber.matches("")) {
                    Toast.makeText(getApplicationContext(), "Missing Station Number!", Toast.LENGTH_LONG).show();
                } else if (getCodeNumber.matches("")) {
                    Toast.makeText(getApplicationContext(), "Missing Code Number", Toast.LENGTH_SHORT).show();
                } else if (getApn.matches("")) {
                    Toast.makeText(getApplicationContext(), "Missing Apn", Toast.LENGTH_SHORT).show();
                } else if (getApn.length() > 0 && getUser.length() == 0 && getPassword.length() != 0) {
                    Toast.makeText(getApplicationContext(), "Missing User Name", Toast.LENGTH_SHORT).show();
                    return;
                } else if (getApn.length() > 0 && getUser.length() == 0 && getPassword.length() == 0) {
                    // With no user and no password, getUser is empty. Example: code 0123 and APN
                    // internet give "0123"apn"internet".
                    String sMSmsg = "\"" + getCodeNumber + "\"apn" + "\"" + getApn + "\"" + getUser;
                    dialogAPNset("Set APN?", "", sMSmsg, getUser, getPassword, getApn);
                } else if (getApn.length() > 0 && getUser.length() != 0 && getPassword.length() == 0) {
                    // Example with user u and no password: "0123"apn"internet"u".
                    String sMSmsg = "\"" + getCodeNumber + "\"apn" + "\"" + getApn + "\"" + getUser + "\"";
                    dialogAPNset("Set APN?", "", sMSmsg, getUser, getPassword, getApn);
                } else {
                    // Reached when both user and password are filled in. Example:
                    // "0123"apn"internet"u"p".
                    String sMSmsg = "\"" + getCodeNumber + "\"apn" + "\"" + getApn + "\"" + getUser + "\"" + getPassword + "\"";
                    dialogAPNset("Set APN?", "", sMSmsg, getUser, getPassword, getApn);
                }
            }
        });

        //Change code button
        bChangeCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getNewCode = eNewCode.getText().toString();
                getOldCode = eOldCode.getText().toString();
                getMobileNumber = tMobileNo.getText().toString();

                if (getMobileNumber.matches("")) {
                    Toast.makeText(getApplicationContext(), "Missing Station Number!", Toast.LENGTH_LONG).show();
                } else if (getNewCode.matches("")) {
                    Toast.makeText(getApplicationContext(), "Missing New Code", Toast.LENGTH_SHORT).show();
                } else if (getOldCode.matches("")) {
                    Toast.makeText(getApplicationContext(), "Missing Current Code", Toast.LENGTH_SHORT).show();
                } else if (getOldCode.length()==4 && getNewCode.length() == 4) {
                    // Example: changing 1234 to 5678 gives "1234"ccd"5678".
                    String sMSmsg = "\"" + getOldCode + "\"ccd\"" + getNewCode + "\"";
                    //object Change Code in dialogChangeCode
                    dialogChangeCode("Change code from " + getOldCode + " to " + getNewCode, "", sMSmsg);
                } else {
                    Toast.makeText(getApplicationContext(), "Exactly 4 Numbers needed", Toast.LENGTH_SHORT).show();
                }
            }
        });

        //gprs check button
        bGprsCheack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMobileNumber = tMobileNo.getText().toString();
                getCodeNumber = tCodeNo.getText().toString();

                if (getMobileNumber.matches("")) {
                    Toast.makeText(getApplicationContext(), "Missing Anemometer Number!", Toast.LENGTH_LONG).show();
                } else if (getCodeNumber.matches("")) {
                    Toast.makeText(getApplicationContext(), "Missing Code Number", Toast.LENGTH_SHORT).show();
                } else {
                    // Example: code 0123 gives "0123"gch", a command with no argument.
                    String sMSmsg = "\"" + getCodeNumber + "\"gch\"";
                    dialogGPRS("Request For Available GPRS?", "", sMSmsg);
                }
            }
        });

        //reset button
        bReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMobileNumber = tMobileNo.getText().toString();
                getCodeNumber = tCodeNo.getText().toString();

                if (getMobileNumber.matches("")) {
                    Toast.makeText(getApplicationContext(), "Missing Anemometer Number!", Toast.LENGTH_LONG).show();
                } else if (getCodeNumber.matches("")) {
                    Toast.makeText(getApplicationContext(), "Missing Code Number", Toast.LENGTH_SHORT).show();
                } else {
                    // Example: "0123"rst". The confirm button is labelled Restart, and nothing is
                    // written to the station record.
                    String sMSmsg = "\"" + getCodeNumber + "\"rst\"";
                    dialogReset("Are you sure?", "Weather Station Restart", sMSmsg);
                }
            }
        });

    }

    //gets Spinner info on click
    private void stations(int spinnerValue) {

        // The same FileName preferences that the selection listener writes to, so the last chosen
        // station comes back on the next start or resume.
        sharedPref = getSharedPreferences("FileName", Context.MODE_PRIVATE);
        int spinnerIndex = sharedPref.getInt("userChoiceSpinner", -1);

        // The saved index is used only while it fits the current station count. Example: with 3
        // stations, a saved index of 2 is selected, but an index of 3, left behind after a delete,
        // is ignored.
        if (spinnerIndex != -1 && spinnerValue > spinnerIndex) {
            sNameLocation.setSelection(spinnerIndex);
            Log.i("SpinnerValue", Integer.toString(spinnerIndex));
            Log.i("SizeOfStations:", "spinnerValue:" + spinnerIndex);
        }

        // Each call replaces the previous listener, so running stations() again from onPostResume
        // does not stack handlers.
        sNameLocation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Loads the record of the newly selected station and copies each stored value into
                // the form.
                WindStationModel stationModel = TinyDataHelper.loadStationData(sNameLocation.getSelectedItem().toString());
                String number = stationModel.getNewStationNumber().toString();
                tMobileNo.setText(number);
                // Stored codes are ints, so they are padded back to four digits. Example: 42 is
                // shown as 0042 in both code fields.
                String code = String.format(Locale.ROOT, "%04d", stationModel.getCode());
                tCodeNo.setText(code);
                eOldCode.setText(code);
                // An interval of -1 means none has been stored yet, so the first spinner entry is
                // shown.
                if(stationModel.getIntervals() != -1){
                    sIntervals.setSelection(stationModel.getIntervals());
                }else{
                    sIntervals.setSelection(0);
                }
                sOnOff.setSelection(stationModel.getOnOff());
                // An angle of -1 means no angle has been stored, shown as an empty field.
                if(stationModel.getAngle() == -1) {
                    eAngle.setText("");
                } else {
                    eAngle.setText(Integer.toString(stationModel.getAngle()));
                }
                eNewCode.setText("");
                // The string "-1" is the stored marker for no user, and the same holds for
                // password and APN; each marker is shown as an empty field.
                if(!(stationModel.getUser().equals("-1"))){
                    eUser.setText(stationModel.getUser());
                }else{
                    eUser.setText("");
                }
                if(!(stationModel.getPassword().equals("-1"))){
                    ePassword.setText(stationModel.getPassword());
                }else{
                    ePassword.setText("");
                }
                // The APN is also cleared when the record has none at all, for example a record
                // saved before an APN was set.
                if(stationModel.getApn() != null){
                if(!(stationModel.getApn().equals("-1"))){
                    eApn.setText(stationModel.getApn());
                }else {
                    eApn.setText("");
                }
                } else{ eApn.setText(""); }

                //Use SharedPreference to to save index value
                int index = sNameLocation.getSelectedItemPosition();
                sharedPref = getSharedPreferences("FileName", Context.MODE_PRIVATE);
                editor = sharedPref.edit();
                editor.putInt("userChoiceSpinner", index);
                editor.commit();
            }

            public void onNothingSelected(AdapterView<?> parent) {
                Log.i("Position1", "Not Selected");
            }
        });

    }

    //Adds intervals to WindStation Object
    private void objectPutIntervals(String stationName, int interval) {
        // Reads the record of the current spinner selection but writes it under stationName; every
        // caller passes that same selection.
        WindStationModel object = TinyDataHelper.loadStationData(sNameLocation.getSelectedItem().toString());
        String number = object.getNewStationNumber().toString();
        tMobileNo.setText(number);
        String code = String.format(Locale.ROOT, "%04d", object.getCode());
        tCodeNo.setText(code);
        eOldCode.setText(code);
        // The new interval is set before the spinner selection, so setSelection always receives
        // the interval being stored.
        object.setIntervals(interval);
        // The spinner is set from the stored zero-based position, not from the value sent in the
        // message.
        sIntervals.setSelection(object.getIntervals());

        sOnOff.setSelection(object.getOnOff());
        if(object.getAngle() == -1) {
            eAngle.setText("");
        } else {
            eAngle.setText(Integer.toString(object.getAngle()));
        }
        eNewCode.setText("");
        if(!(object.getUser().equals("-1"))){
            eUser.setText(object.getUser());
        }else{
            eUser.setText("");
        }
        if(!(object.getPassword().equals("-1"))){
            ePassword.setText(object.getPassword());
        }else{
            ePassword.setText("");
        }
        if(object.getApn() != null){
            if(!(object.getApn().equals("-1"))){
                eApn.setText(object.getApn());
            }else {
                eApn.setText("");
            }
        }
        // Overwrites the whole station record under its key with the updated object.
        TinyDataHelper.tinyDB.putObject(stationName, object);
    }

    //Adds angle to WindStation Object
    private void objectPutAngle(String stationName, String angle) {
        WindStationModel object = TinyDataHelper.loadStationData(sNameLocation.getSelectedItem().toString());
        String number = object.getNewStationNumber().toString();
        tMobileNo.setText(number);
        String code = String.format(Locale.ROOT, "%04d", object.getCode());
        tCodeNo.setText(code);
        eOldCode.setText(code);
        sIntervals.setSelection(object.getIntervals());
        sOnOff.setSelection(object.getOnOff());
        // The typed angle replaces the stored one before the field is refreshed, so the form shows
        // the value just saved.
        object.setAngle(Integer.parseInt(angle));
        if(object.getAngle() == -1) {
            eAngle.setText("");
        } else {
            eAngle.setText(Integer.toString(object.getAngle()));
        }
        eNewCode.setText("");
        if(!(object.getUser().equals("-1"))){
            eUser.setText(object.getUser());
        }else{
            eUser.setText("");
        }
        if(!(object.getPassword().equals("-1"))){
            ePassword.setText(object.getPassword());
        }else{
            ePassword.setText("");
        }
        if(object.getApn() != null){
            if(!(object.getApn().equals("-1"))){
                eApn.setText(object.getApn());
            }else {
                eApn.setText("");
            }
        }
        TinyDataHelper.tinyDB.putObject(stationName, object);
    }

    //Changes code of WindStation Object
    private void objectNewCode(String stationName, String newCode) {
        WindStationModel object = TinyDataHelper.loadStationData(sNameLocation.getSelectedItem().toString());
        String number = object.getNewStationNumber().toString();
        tMobileNo.setText(number);
        // The code is stored as an int and shown again with four digits, so a leading zero stays.
        object.setCode(Integer.parseInt(newCode));
        // The typed code is shown as entered; the change-code handler has already required four
        // characters.
        tCodeNo.setText(newCode);
        eOldCode.setText(newCode);
        sIntervals.setSelection(object.getIntervals());
        sOnOff.setSelection(object.getOnOff());
        if(object.getAngle() == -1) {
            eAngle.setText("");
        } else {
            eAngle.setText(Integer.toString(object.getAngle()));
        }
        eNewCode.setText("");
        if(!(object.getUser().equals("-1"))){
            eUser.setText(object.getUser());
        }else{
            eUser.setText("");
        }
        if(!(object.getPassword().equals("-1"))){
            ePassword.setText(object.getPassword());
        }else{
            ePassword.setText("");
        }
        if(object.getApn() != null){
            if(!(object.getApn().equals("-1"))){
                eApn.setText(object.getApn());
            }else {
                eApn.setText("");
            }
        }
        TinyDataHelper.tinyDB.putObject(stationName, object);
    }


    //Adds APN to WindStation Object
    private void objectAPN(String stationName, String user, String pass, String apn) {
        // Prints the APN being saved to standard output for debugging.
        System.out.println("ApnSaved:"+apn);

        // Refreshes the form from the stored record first; the user, password and APN are replaced
        // further down.
        WindStationModel object = TinyDataHelper.loadStationData(sNameLocation.getSelectedItem().toString());
        String number = object.getNewStationNumber().toString();
        tMobileNo.setText(number);
        String code = String.format(Locale.ROOT, "%04d", object.getCode());
        tCodeNo.setText(code);
        eOldCode.setText(code);
        sIntervals.setSelection(object.getIntervals());
        sOnOff.setSelection(object.getOnOff());
        if(object.getAngle() == -1) {
            eAngle.setText("");
        } else {
            eAngle.setText(Integer.toString(object.getAngle()));
        }
        eNewCode.setText("");
        //set new apn
        object.setUser(user);
        object.setPassword(pass);
        if(!(object.getUser().equals("-1"))){
            eUser.setText(object.getUser());
        }else{
            eUser.setText("");
        }
        if(!(object.getPassword().equals("-1"))){
            ePassword.setText(object.getPassword());
        }else{
            ePassword.setText("");
        }
        // The APN is set after user and password, but all three go into the same put below, so the
        // order does not change what is saved.
        object.setApn(apn);
        if(object.getApn() != null){
            if(!(object.getApn().equals("-1"))){
                eApn.setText(object.getApn());
            }else {
                eApn.setText("");
            }
        }
        TinyDataHelper.tinyDB.putObject(stationName, object);
    }

    /** APN DIALOG BOX **/
    private void dialogAPNset(String message, String title, final String sMSmsg, final String user, final String pass, final String apn) {
        new AlertDialog.Builder(this).setMessage(message).setTitle(title)
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                })
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        //handle positive button click
                        objectAPN(sNameLocation.getSelectedItem().toString(), user, pass, apn);
                        composeMmsMessage(sMSmsg, getMobileNumber);
                    }
                })
                .show();
    }

    /** INTERVALS DIALOG **/
    private void dialogIntervals(String message, String title, final String sMSmsg) {
        new AlertDialog.Builder(this).setMessage(message).setTitle(title)
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                })
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        //handle positive button click
                        objectPutIntervals(sNameLocation.getSelectedItem().toString(), setInterval);
                        composeMmsMessage(sMSmsg, getMobileNumber);
                    }
                })
                .show();
    }
    /** GPRS DIALOG **/
    private void dialogGPRS(String message, String title, final String sMSmsg) {
        new AlertDialog.Builder(this).setMessage(message).setTitle(title)
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                })
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        //handle positive button click
                        objectPutIntervals(sNameLocation.getSelectedItem().toString(), TinyDataHelper.loadStationData(sNameLocation.getSelectedItem().toString()).getIntervals());
                        composeMmsMessage(sMSmsg, getMobileNumber);
                    }
                })
                .show();
    }

    /** RESET DIALOG **/
    private void dialogReset(String message, String title, final String sMSmsg) {
        new AlertDialog.Builder(this).setMessage(message).setTitle(title)
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                })
                .setPositiveButton("Restart", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        //handle positive button click
                        composeMmsMessage(sMSmsg, getMobileNumber);
                    }
                })
                .show();
    }
    /** ON_OFF **/
    private void dialogSwich(String message, String title, final String sMSmsg) {
        new AlertDialog.Builder(this).setMessage(message).setTitle(title)
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                })
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        //handle positive button click
                        composeMmsMessage(sMSmsg, getMobileNumber);
                    }
                })
                .show();
    }

    /** DELETE STATIONS **/
    private void dialogDelete(String message) {
        new AlertDialog.Builder(this).setMessage("Delete Station: " + message)
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                })
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        //handle positive button click
                        delStations();
                        invalidateOptionsMenu();
                    }
                })
                .show();
    }

    //put new code in
    private void dialogChangeCode(String message, String title, final String sMSmsg) {
        new AlertDialog.Builder(this).setMessage(message).setTitle(title)
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                })
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        //handle positive button click
                        objectNewCode(sNameLocation.getSelectedItem().toString(), getNewCode);
                        composeMmsMessage(sMSmsg, getMobileNumber);
                    }
                })
                .show();
    }

    //put angle in
    private void dialogOffsetAngle(String message, String title, final String sMSmsg) {
        new AlertDialog.Builder(this).setMessage(message).setTitle(title)
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                })
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        //handle positive button click
                        objectPutAngle(sNameLocation.getSelectedItem().toString(), eAngle.getText().toString());
                        composeMmsMessage(sMSmsg, getMobileNumber);
                    }
                })
                .show();
    }

    //Used to delete a WindStation Object
    private void delStations() {
        // Removes the selected station's record, then reloads the spinner so the name disappears.
        // The listener from stations() then fills the form from whichever station is selected
        // next.
        TinyDataHelper.tinyDB.remove(sNameLocation.getSelectedItem().toString());
        TinyDataHelper.loadStations(getBaseContext(), sNameLocation);
        //get number of stations
        stationSize = TinyDataHelper.tinyDB.getAll().size();
        for (Map.Entry<String, ?> entry : TinyDataHelper.tinyDB.getAll().entrySet()) {
            if(!entry.getKey().matches("sNameLocation")){
            if(entry.getKey().equals("variations_seed_native_stored")){
                stationSize--;
            }}
        }
        if (stationSize != 0) {
            scrollView.setVisibility(View.VISIBLE);
            firstTimeLayout.setVisibility(View.GONE);
        } else {
            scrollView.setVisibility(View.GONE);
            firstTimeLayout.setVisibility(View.VISIBLE);
        }
    }

    public void composeMmsMessage(String message, String phoneNumber) {
        // ACTION_VIEW with an sms: URI opens the messaging app addressed to the station, and the
        // sms_body extra fills in the command; the user still has to press send there.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("sms:" + phoneNumber));
        intent.putExtra("sms_body", message);
        startActivity(intent);
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // With no active network, getActiveNetworkInfo returns null, and that counts as no
        // connection.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();


    }

}
