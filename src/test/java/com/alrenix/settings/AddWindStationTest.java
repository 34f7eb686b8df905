/*
 * Robolectric tests of the station form: fill builds the form and types its three fields, create
 * clicks create, runs queued main-thread work and returns the latest toast. A test either reads
 * that toast, the store through TinyDataHelper.tinyDB, or what the form started or showed. The
 * first test also reopens MainActivity to check that the new station reaches its spinner, and it
 * borrows the looper and dialog helpers of MainActivityTest.
 */
package com.alrenix.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddWindStationTest {

    /**
     * Each test gets its own application, so the shared context and store are pointed at it first
     * and every test begins with an empty preference store.
     */
    @Before
    public void freshStore() {
        MainActivity.context = RuntimeEnvironment.getApplication();
        TinyDataHelper.tinyDB = new TinyDB(MainActivity.context);
    }

    /**
     * setup() takes the form through create, start and resume; text is typed raw, so callers can
     * pass padded or empty strings to test trimming and checks.
     */
    private static AddWindStation fill(String name, String number, String code) {
        AddWindStation form = Robolectric.buildActivity(AddWindStation.class).setup().get();
        ((TextView) form.findViewById(R.id.create_name_editText)).setText(name);
        ((TextView) form.findViewById(R.id.create_anemometer_number_editText)).setText(number);
        ((TextView) form.findViewById(R.id.create_code_editText)).setText(code);
        return form;
    }

    /**
     * The looper is drained so work posted by the click runs before the toast is read.
     */
    private static String create(AddWindStation form) {
        form.findViewById(R.id.create_button).performClick();
        MainActivityTest.idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void addedStationIsStoredAndListedByMainScreen() {
        // Launching with an empty store, then clicking add, must start AddWindStation; main is
        // paused to stand in the background while the form is open.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.add_imageButton).performClick();
        Intent started = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(AddWindStation.class.getName(), started.getComponent().getClassName());
        main.pause();

        // The name is padded on both sides to show it is trimmed before being used as the store
        // key.
        AddWindStation form = fill("  Larnaca ", "0035799", "1234");
        create(form);
        // A successful create shows a dialog, and the form finishes only after its positive button
        // is pressed.
        MainActivityTest.confirm();
        assertTrue(form.isFinishing());
        // The station is found under the trimmed key "Larnaca" and the code text "1234" comes back
        // as the int 1234.
        assertEquals(1234, TinyDataHelper.tinyDB.getObject("Larnaca", WindStationModel.class).getCode());

        // Resuming main, then draining the looper, lets it reload the store so the new station is
        // the selected item.
        main.resume();
        MainActivityTest.idle();
        Spinner stations = main.get().findViewById(R.id.spinner_name_Location);
        assertEquals("Larnaca", stations.getSelectedItem());
    }

    @Test
    public void formChecksNameNumberAndCode() {
        // Each call builds a new form; a name of only spaces counts as missing, and the
        // three-digit code "123" fails the four-digit rule.
        assertEquals("Missing Station Name", create(fill("   ", "0035799", "1234")));
        assertEquals("Missing Station Number", create(fill("Larnaca", "", "1234")));
        assertEquals("Code must be Exactly 4 Numbers", create(fill("Larnaca", "0035799", "123")));
        // None of the rejected forms wrote anything to the store.
        assertTrue(TinyDataHelper.tinyDB.getAll().isEmpty());
    }

    @Test
    public void pickedContactFillsFormWithCleanNumber() {
        AddWindStation form = fill("", "", "");
        // The contacts button must fire ACTION_PICK over the phone content URI.
        form.findViewById(R.id.info_contacts).performClick();
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, pick.getData());

        // Row 7 is served by a fake cursor registered for its URI, so the form's query on the
        // returned data gets this one row.
        Uri contact = Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, "7");
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(Arrays.asList(ContactsContract.CommonDataKinds.Phone._ID,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER));
        cursor.setResults(new Object[][] {{7, " Larnaca ", "+357 99 123456"}});
        shadowOf(form.getContentResolver()).setCursor(contact, cursor);
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(contact));

        assertEquals("Larnaca", ((TextView) form.findViewById(R.id.create_name_editText)).getText().toString());
        // The number "+357 99 123456" is rewritten to "0035799123456": the leading plus becomes
        // "00" and the spaces are dropped; the name " Larnaca " is trimmed.
        assertEquals("0035799123456",
                ((TextView) form.findViewById(R.id.create_anemometer_number_editText)).getText().toString());
    }

    @Test
    public void webRegistrationInfoLeavesFormOpen() {
        AddWindStation form = fill("", "", "");
        form.findViewById(R.id.info_imageButton).performClick();
        // The info button shows a dialog; dismissing it and draining the looper must not finish
        // the form.
        AlertDialog info = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(info.isShowing());
        info.dismiss();
        MainActivityTest.idle();
        assertFalse(form.isFinishing());
    }
}
