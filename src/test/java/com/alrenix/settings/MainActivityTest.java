package com.alrenix.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void freshStore() {
        // TinyDataHelper.tinyDB is static and would keep the last test's application.
        MainActivity.context = RuntimeEnvironment.getApplication();
        TinyDataHelper.tinyDB = new TinyDB(MainActivity.context);
    }

    private MainActivity launch(String... stations) {
        for (String name : stations) {
            TinyDataHelper.createStation(new WindStationModel(name, 1234, -1, "0035799", -1, -1, -1,
                    -1, -1, "-1", "-1", -1, -1, -1, "-1"), name);
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Menu menuOf(MainActivity activity) {
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        return menu;
    }

    @Test
    public void startWithoutStationsShowsFirstTimeLayoutAndNoStationItems() {
        MainActivity activity = launch();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.firstTimeLayout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.scrollView2).getVisibility());
        Menu menu = menuOf(activity);
        for (int id : new int[] {R.id.load, R.id.view, R.id.add, R.id.del, R.id.settings}) {
            assertFalse(menu.findItem(id).isVisible());
        }
    }

    @Test
    public void startWithStationsListsThem() {
        MainActivity activity = launch("Larnaca", "Paphos");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.scrollView2).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.firstTimeLayout).getVisibility());
        assertEquals(2, ((Spinner) activity.findViewById(R.id.spinner_name_Location)).getCount());
        assertTrue(menuOf(activity).findItem(R.id.del).isVisible());
    }
}
