package com.zenteria.android.tvonpc;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host (not a test; the README runs it by name): serves stubs/ on loopback,
 * starts MainActivity and prints the categories it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Stubs.serve();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView categories = activity.findViewById(R.id.LstCategories);
        Stubs.await(() -> categories.getCount() > 0);
        for (int i = 0; i < categories.getCount(); i++) {
            System.out.println(categories.getItemAtPosition(i));
        }
    }
}
