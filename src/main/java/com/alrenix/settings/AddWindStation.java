/*
 * Registers a wind station from a form. The Create button checks the name, station number and code
 * fields, then builds a WindStationModel with -1 in every field the form does not supply and
 * passes it to TinyDataHelper to create and then load the station. A contact picker can prefill
 * the name and number fields: the picked phone row comes back through onActivityResult, its number
 * is normalized, and both values are written into the form. The success dialog closes the screen
 * once it is dismissed, while the info dialog only hides the keyboard.
 */
package com.alrenix.settings;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

public class AddWindStation extends AppCompatActivity {
    private String uniTag = "uniTag";
    private EditText eCreateNumber;
    private EditText eCreateNameLocation;
    private EditText eCreateCode;
    private EditText eCreateWebView;
    private TextView tCreate;
    private ImageButton iWebRegImageButton;
    private ImageButton iContactImportButton;
    private Button bdelete;
    private Button bCreate;
    private Spinner sDeleteNameLocation;
    public String name = "";
    public String phone;
    public String id;
    private LinearLayout lDeleteLayout;
    private LinearLayout lCreateLayout;
    private LinearLayout lEditLayout;
    private LinearLayout lCreateEditDeleteLayout;
    private Button bCreateChoice;
    private Button bDeleteChoice;
    private Button bEditChoice;
    private Context context;
    private WindStationModel windStationModel;


    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_wind_station_activity);
        // Keeps the soft keyboard from popping up as soon as the form is shown.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        eCreateNumber = findViewById(R.id.create_anemometer_number_editText);
        eCreateCode = findViewById(R.id.create_code_editText);
        eCreateNameLocation = findViewById(R.id.create_name_editText);
        eCreateWebView = findViewById(R.id.web_code_editText);
        iWebRegImageButton= findViewById(R.id.info_imageButton);
        iContactImportButton= findViewById(R.id.info_contacts);

        iWebRegImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogsInfo("If you add your registration Number for your Weather Station you can view the results from application directly", "");
            }
        });

        bCreate = findViewById(R.id.create_button);

        bCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the name is trimmed, so "  Lake " is stored as "Lake"; the number and both
                // codes are taken exactly as typed.
                String name = eCreateNameLocation.getText().toString().trim();
                String anemometerNumber = eCreateNumber.getText().toString();
                String code = eCreateCode.getText().toString();
                String webRegCode = eCreateWebView.getText().toString();

                // The checks run in order and only the first one that fails shows a toast, so an
                // empty name hides any problem with the later fields. The code check counts
                // characters: "1234" passes and "123" is rejected.
                if (name.matches(""))
                    Toast.makeText(getApplicationContext(), "Missing Station Name", Toast.LENGTH_SHORT).show();
                else if(anemometerNumber.matches(""))
                    Toast.makeText(getApplicationContext(), "Missing Station Number", Toast.LENGTH_SHORT).show();
                else if(code.length() != 4)
                    Toast.makeText(getApplicationContext(), "Code must be Exactly 4 Numbers", Toast.LENGTH_SHORT).show();
                else {
                    // An empty web registration field becomes "-1" so that Integer.parseInt below
                    // still gets a number; for example "" gives -1 and "5678" gives 5678.
                    String wcode;
                    //creates station
                    if(webRegCode.matches(""))
                        wcode = "-1";
                    else
                        wcode = webRegCode;
                    // Arguments are positional, so their order must match the WindStationModel
                    // constructor. The code is stored as an int, so "0042" becomes 42 and its
                    // leading zeros are lost.
                    windStationModel = new WindStationModel(
                            name,
                            Integer.parseInt(code),
                            -1,
                            anemometerNumber,
                            -1,
                            -1,
                            -1,
                            -1,
                            -1,
                            "-1",
                            "-1",
                            -1,
                            -1,
                            Integer.parseInt(wcode),
                            "-1"
                    );
                    // The station is created and then loaded under the same name key before the
                    // success dialog opens; dismissing that dialog finishes the activity.
                    TinyDataHelper.createStation(windStationModel, name);
                    TinyDataHelper.loadStationData(name);
                    dialogs("Station Successfully created", "");

                }
            }
        });



        iContactImportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pickContactIntent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI); // Show user only contacts w/ phone numbers
                // The picked contact returns through onActivityResult below.
                startActivityForResult(pickContactIntent, 2015);
            }
        });

    }

    /**
     * The dismiss listener runs however the dialog closes, whether through the button or by
     * cancelling it, so the activity always finishes after a successful create.
     */
    private void dialogs(String message, String title){
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setTitle(title)
                .setPositiveButton(android.R.string.yes, (dialog, which) -> {
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                })
                .setOnDismissListener(dialog -> {
                    focusKeyboardHide();
                    this.finish();
                })
                .show();
    }

      /**
       * Same dialog as dialogs, but dismissing it only hides the keyboard and leaves the user on
       * the form.
       */
      private void dialogsInfo(String message, String title){
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setTitle(title)
                .setPositiveButton(android.R.string.yes, (dialog, which) -> {
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                })
                .setOnDismissListener(dialog -> {
                    focusKeyboardHide();
                })
                .show();
    }
    /**
     * getCurrentFocus returns null when no view has focus, and then there is no keyboard window to
     * hide.
     */
    private void focusKeyboardHide(){
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
     @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);

        // A cancelled pick returns a result other than RESULT_OK, so the form fields stay as they
        // were.
        if (resultCode == Activity.RESULT_OK) {

                    // Asks only for the id, display name and number columns of the single phone
                    // row that the picker returned.
                    Cursor cursor = getContentResolver().query(data.getData(),
                            new String[] {ContactsContract.CommonDataKinds.Phone._ID, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                                    ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null, null);

                    int phoneIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);

                    // Which column has name
                    int nameIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);

                    // Both values default to empty, so if the cursor has no row the name and
                    // number fields are cleared.
                    String phoneNumber = "", name = "";
                    if (cursor.moveToFirst()) {
                        phoneNumber = cursor.getString(phoneIndex).trim();
                        name = cursor.getString(nameIndex).trim();
                    }


                    Log.i("onActivityResult", "Name:" + name);
                    Log.i("onActivityResult", "PhoneNumber:" + phoneNumber);

                    cursor.close();
                    // Strips all whitespace, then replaces each "+" with "00": "+1 555 0100"
                    // becomes "+15550100" and then "0015550100".
                    phoneNumber = phoneNumber.replaceAll("\\s", "");
                    phoneNumber = phoneNumber.replaceAll("\\+","00");
                    setEditTexts(phoneNumber, name);
        }
    }

    /**
     * Fills the form without saving anything, so the user can still edit both fields before
     * pressing Create.
     */
    private void setEditTexts(String phoneNumber, String name){
        eCreateNameLocation.setText(name);
        eCreateNumber.setText(phoneNumber);
    }
}
