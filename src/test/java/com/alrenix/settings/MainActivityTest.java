/*
 * Robolectric tests of the main screen: each test seeds stations through
 * TinyDataHelper.createStation into an empty store, launches MainActivity, then drives its
 * spinners, text fields, buttons and menu. Outcomes are read from toasts, dialogs, the store, the
 * text last sent through the SmsManager shadow, or the ACTION_VIEW "sms:" intent whose "sms_body"
 * extra holds the command. Seen in the assertions, bodies are the station code in quotes, a
 * three-letter command and quoted values, such as "1234"spi"3". Stations must be stored before
 * launch, and looper work must be drained after each action, for the screen to see them.
 */
package com.alrenix.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.Menu;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void freshStore() {
        // TinyDataHelper.tinyDB is static and would keep the last test's application.
        MainActivity.context = RuntimeEnvironment.getApplication();
        // The context is set first because the store is built from it.
        TinyDataHelper.tinyDB = new TinyDB(MainActivity.context);
    }

    /**
     * Only the name and web number vary; tests rely on code 1234 and number "0035799" showing up
     * in SMS bodies and the "sms:" URI. The name is both the model's name and its store key.
     */
    static void store(String name, int webNumber) {
        TinyDataHelper.createStation(new WindStationModel(name, 1234, -1, "0035799", -1, -1, -1,
                -1, -1, "-1", "-1", -1, -1, webNumber, "-1"), name);
    }

    /**
     * Stations are stored before the activity is built because the screen reads them while
     * starting.
     */
    private static MainActivity launch(String... stations) {
        for (String name : stations) {
            store(name, -1);
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /**
     * Runs all work queued on the main looper, so listeners, posted UI changes and dialog clicks
     * take effect before assertions.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A new RoboMenu is filled on each call, so the visibility read is what onCreateOptionsMenu
     * sets for the current store.
     */
    private static Menu menuOf(MainActivity activity) {
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        return menu;
    }

    private static void assertNoStationItems(MainActivity activity) {
        Menu menu = menuOf(activity);
        for (int id : new int[] {R.id.load, R.id.view, R.id.add, R.id.del, R.id.settings}) {
            assertFalse(menu.findItem(id).isVisible());
        }
    }

    private static void type(MainActivity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Draining after setSelection lets the spinner's selection listener run.
     */
    private static void select(MainActivity activity, int spinnerId, int position) {
        ((Spinner) activity.findViewById(spinnerId)).setSelection(position);
        idle();
    }

    /**
     * If the click shows no toast, the text returned is from an earlier one.
     */
    private static String click(MainActivity activity, int buttonId) {
        activity.findViewById(buttonId).performClick();
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Package-private so AddWindStationTest can confirm its own dialogs.
     */
    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Confirms the dialog and returns the body handed to the SMS app. */
    private static String confirmSmsApp(MainActivity activity) {
        // Commands of this kind ask first; after confirmation they hand the body to the SMS app
        // addressed to the station's number.
        confirm();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("sms:0035799", intent.getDataString());
        return intent.getStringExtra("sms_body");
    }

    private static WindStationModel stored(String name) {
        return TinyDataHelper.tinyDB.getObject(name, WindStationModel.class);
    }

    /**
     * Reads the last text sent straight through SmsManager, for commands that skip the
     * confirmation dialog.
     */
    private static String sentSms() {
        return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText();
    }

    @Test
    public void startWithoutStationsShowsFirstTimeLayoutAndNoCrashingMenuItem() {
        MainActivity activity = launch();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.firstTimeLayout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.scrollView2).getVisibility());
        assertNoStationItems(activity);
    }

    @Test
    public void startWithStationsListsThem() {
        MainActivity activity = launch("Larnaca", "Paphos");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.scrollView2).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.firstTimeLayout).getVisibility());
        // Both seeded stations are listed.
        assertEquals(2, ((Spinner) activity.findViewById(R.id.spinner_name_Location)).getCount());
        assertTrue(menuOf(activity).findItem(R.id.del).isVisible());
    }

    @Test
    public void selectShowsStoredStationAndIsRememberedAcrossStarts() {
        // Paphos gets distinct values so each field can be traced: code 4321, angle 45, number
        // "0035711", intervals position 2, on/off position 1, user "user", password "pass" and APN
        // "net".
        TinyDataHelper.createStation(new WindStationModel("Paphos", 4321, 45, "0035711", -1, -1, -1,
                2, 1, "user", "pass", -1, -1, -1, "net"), "Paphos");
        MainActivity activity = launch("Larnaca");
        Spinner stations = activity.findViewById(R.id.spinner_name_Location);
        // The position is looked up in the adapter rather than assumed from the order of seeding.
        int paphos = ((ArrayAdapter<String>) stations.getAdapter()).getPosition("Paphos");
        select(activity, R.id.spinner_name_Location, paphos);

        assertEquals("0035711", text(activity, R.id.anemometer_number_editText));
        assertEquals("4321", text(activity, R.id.code_EditText));
        assertEquals(2, ((Spinner) activity.findViewById(R.id.spinner_intervals)).getSelectedItemPosition());
        assertEquals(1, ((Spinner) activity.findViewById(R.id.spinner_on_off)).getSelectedItemPosition());
        assertEquals("45", text(activity, R.id.angle_editText));
        assertEquals("user", text(activity, R.id.user_apn_set_editText));
        assertEquals("pass", text(activity, R.id.password_apn_set_editText));
        assertEquals("net", text(activity, R.id.apn_apn_set_editText));

        // A new activity, built without selecting anything, comes back on the Paphos position, so
        // the choice is kept across starts.
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(paphos, ((Spinner) restarted.findViewById(R.id.spinner_name_Location)).getSelectedItemPosition());
    }

    @Test
    public void savedSelectionIsIgnoredOnceItsStationIsGone() {
        // A saved choice of position 1 is written while only one station (position 0) will exist,
        // so the out-of-range choice must fall back to 0.
        RuntimeEnvironment.getApplication().getSharedPreferences("FileName", Context.MODE_PRIVATE)
                .edit().putInt("userChoiceSpinner", 1).commit();
        MainActivity activity = launch("Larnaca");
        assertEquals(0, ((Spinner) activity.findViewById(R.id.spinner_name_Location)).getSelectedItemPosition());
    }

    @Test
    public void customRequestIsSentAtOnce() {
        MainActivity activity = launch("Larnaca");
        type(activity, R.id.custom_request_editText, "status");
        // The custom request goes out at once, with no confirmation dialog.
        assertEquals("Custom Request Sending!", click(activity, R.id.request_sms_button));
        assertEquals("status", sentSms());
    }

    @Test
    public void customRequestNeedsNumberAndText() {
        MainActivity activity = launch("Larnaca");
        // Cleared so the final null check proves neither rejected click sent anything.
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
        assertEquals("Missing Custom Request!", click(activity, R.id.request_sms_button));
        // The number field is prefilled from the station, so it is emptied to reach the second
        // check.
        type(activity, R.id.anemometer_number_editText, "");
        type(activity, R.id.custom_request_editText, "status");
        assertEquals("Missing Anemometer Number!", click(activity, R.id.request_sms_button));
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
    }

    @Test
    public void intervalsAreStoredAndSentOneBased() {
        MainActivity activity = launch("Larnaca");
        // Position 2 is sent as "3" but stored as 2.
        select(activity, R.id.spinner_intervals, 2);
        click(activity, R.id.interval_button);
        assertEquals("\"1234\"spi\"3\"", confirmSmsApp(activity));
        assertEquals(2, stored("Larnaca").getIntervals());
    }

    @Test
    public void unitsAreSentAtOnce() {
        MainActivity activity = launch("Larnaca");
        // Units position 1 is sent as "1" at once, without a dialog.
        select(activity, R.id.spinner_units, 1);
        assertEquals("Units Request Sending!", click(activity, R.id.units_button));
        assertEquals("\"1234\"chu\"1\"", sentSms());
    }

    @Test
    public void onOffOpensSmsApp() {
        MainActivity activity = launch("Larnaca");
        select(activity, R.id.spinner_on_off, 1);
        click(activity, R.id.on_off_button);
        assertEquals("\"1234\"aon\"1\"", confirmSmsApp(activity));
    }

    @Test
    public void angleIsStoredAndSent() {
        MainActivity activity = launch("Larnaca");
        // The typed "90" is sent as text and stored as the int 90.
        type(activity, R.id.angle_editText, "90");
        click(activity, R.id.angle_batton);
        assertEquals("\"1234\"caa\"90\"", confirmSmsApp(activity));
        assertEquals(90, stored("Larnaca").getAngle());
    }

    @Test
    public void angleMustBeGivenAndAtMost360() {
        MainActivity activity = launch("Larnaca");
        // Both an empty angle and 361 are refused before any dialog opens.
        assertEquals("Missing Angle", click(activity, R.id.angle_batton));
        type(activity, R.id.angle_editText, "361");
        assertEquals("Max Angle 360", click(activity, R.id.angle_batton));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void apnIsStoredAndSentWithUserAndPassword() {
        MainActivity activity = launch("Larnaca");
        type(activity, R.id.apn_apn_set_editText, "internet");
        type(activity, R.id.user_apn_set_editText, "user");
        type(activity, R.id.password_apn_set_editText, "pass");
        click(activity, R.id.apn_set_button);
        // Each of APN, user and password is written followed by a quote.
        assertEquals("\"1234\"apn\"internet\"user\"pass\"", confirmSmsApp(activity));
        WindStationModel station = stored("Larnaca");
        assertEquals("internet", station.getApn());
        assertEquals("user", station.getUser());
        assertEquals("pass", station.getPassword());
    }

    @Test
    public void apnFormsAndChecks() {
        MainActivity activity = launch("Larnaca");
        // A password without a user is refused, yet an empty password is simply left out:
        // "internet" alone gives "1234"apn"internet", and adding "user" gives
        // "1234"apn"internet"user".
        assertEquals("Missing Apn", click(activity, R.id.apn_set_button));
        type(activity, R.id.apn_apn_set_editText, "internet");
        type(activity, R.id.password_apn_set_editText, "pass");
        assertEquals("Missing User Name", click(activity, R.id.apn_set_button));
        assertNull(ShadowDialog.getLatestDialog());

        type(activity, R.id.password_apn_set_editText, "");
        click(activity, R.id.apn_set_button);
        assertEquals("\"1234\"apn\"internet\"", confirmSmsApp(activity));
        type(activity, R.id.user_apn_set_editText, "user");
        click(activity, R.id.apn_set_button);
        assertEquals("\"1234\"apn\"internet\"user\"", confirmSmsApp(activity));
    }

    @Test
    public void changeCodeIsStoredAndSent() {
        MainActivity activity = launch("Larnaca");
        // "0567" is sent as typed while the model keeps the int 567; launch() with no names builds
        // a new activity over the same store.
        type(activity, R.id.change_code_new_editText, "0567");
        click(activity, R.id.change_code_button);
        assertEquals("\"1234\"ccd\"0567\"", confirmSmsApp(activity));
        assertEquals(567, stored("Larnaca").getCode());
        // Once the station is reloaded, commands still carry the code's leading zero.
        MainActivity restarted = launch();
        click(restarted, R.id.gprs_check_button);
        assertEquals("\"0567\"gch\"", confirmSmsApp(restarted));
    }

    @Test
    public void changeCodeNeedsFourCharactersEach() {
        MainActivity activity = launch("Larnaca");
        // Three characters are refused with a toast and no dialog.
        type(activity, R.id.change_code_new_editText, "567");
        assertEquals("Exactly 4 Numbers needed", click(activity, R.id.change_code_button));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void gprsCheckOpensSmsApp() {
        MainActivity activity = launch("Larnaca");
        click(activity, R.id.gprs_check_button);
        // gch carries no value, so the body ends right after the command's closing quote.
        assertEquals("\"1234\"gch\"", confirmSmsApp(activity));
    }

    @Test
    public void restartOpensSmsApp() {
        MainActivity activity = launch("Larnaca");
        click(activity, R.id.reset_button);
        assertEquals("\"1234\"rst\"", confirmSmsApp(activity));
    }

    @Test
    public void deletingTheLastStationShowsFirstTimeLayoutAndMenu() {
        // The delete item asks first; once confirmed, the last station leaves the store, the
        // spinner empties, the first-time layout returns and the station items hide again.
        MainActivity activity = launch("Larnaca");
        shadowOf(activity).clickMenuItem(R.id.del);
        confirm();
        assertTrue(TinyDataHelper.tinyDB.getAll().isEmpty());
        assertEquals(0, ((Spinner) activity.findViewById(R.id.spinner_name_Location)).getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.firstTimeLayout).getVisibility());
        assertNoStationItems(activity);
    }

    @Test
    public void viewNeedsWebNumberAndNetworkThenSettingsShowsContainersAgain() {
        // With web number -1, view is refused with a toast; after storing the station again with
        // 77, view hides the code, phone and settings containers and the settings item shows them
        // again.
        MainActivity activity = launch("Larnaca");
        shadowOf(activity).clickMenuItem(R.id.view);
        assertEquals("The WebView Is Not Available", ShadowToast.getTextOfLatestToast());

        TinyDataHelper.tinyDB.remove("Larnaca");
        store("Larnaca", 77);
        shadowOf(activity).clickMenuItem(R.id.view);
        for (int id : new int[] {R.id.code_container, R.id.phone_container, R.id.settings_container}) {
            assertEquals(View.GONE, activity.findViewById(id).getVisibility());
        }
        shadowOf(activity).clickMenuItem(R.id.settings);
        for (int id : new int[] {R.id.code_container, R.id.phone_container, R.id.settings_container}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }

        // With no active network, view is refused and the settings container stays visible.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        shadowOf(activity).clickMenuItem(R.id.view);
        assertEquals("No Network Connection", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.settings_container).getVisibility());
    }

    @Test
    public void loadLogsTheSelectedStation() {
        MainActivity activity = launch("Larnaca");
        // Logs are cleared first so only the load click's entries are searched.
        ShadowLog.clear();
        shadowOf(activity).clickMenuItem(R.id.load);
        assertTrue(ShadowLog.getLogsForTag("uniTag").stream()
                .anyMatch(log -> log.msg.equals("getLocationName:Larnaca")));
    }

    @Test
    public void backTwiceExits() {
        // The second back press comes straight after the first, with no time advanced, and it
        // finishes the activity.
        MainActivity activity = launch();
        activity.onBackPressed();
        assertEquals("Press again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
