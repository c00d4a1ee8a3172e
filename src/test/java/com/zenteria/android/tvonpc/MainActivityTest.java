/*
 * Drives the main, activation and open-file screens under Robolectric against a loopback HTTP
 * server, checking what each screen passes on through intents, results and shared preferences.
 * Each test builds MainActivity with startMain, which waits until background loading has filled
 * the category list. next then builds whichever screen main last started, from the intent main
 * recorded, and returnResult feeds that screen's result code and data back to main. next must run
 * before returnResult, because returnResult hands back the request field that next set.
 * Stubs.await pumps the main looper until asynchronous loads have posted their results.
 */
package com.zenteria.android.tvonpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Root URL of the loopback server, ending in "/", so file names such as "sample.m3u" are
     * appended directly.
     */
    String base;
    MainActivity main;
    ListView categories;
    /**
     * Set by next and passed back by returnResult as the request, so main can match the result to
     * the screen it started.
     */
    Intent request;

    @Before
    public void start() throws Exception {
        // serve runs before every test and points MainActivity.channelsUrl and filmonApi back at
        // the server, so the value channelXmlReplacesTheChannelList writes into channelsUrl is
        // overwritten.
        base = Stubs.serve();
    }

    private void startMain() {
        // setup runs create, start and resume, but the categories load in the background, so the
        // list is still empty when this returns.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        categories = main.findViewById(R.id.LstCategories);
        // Fails with "timed out" after 500 rounds of 20 ms, about 10 seconds.
        Stubs.await(() -> categories.getCount() > 0);
    }

    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        // Reads the adapter through the list, and the cast assumes every item is a String title.
        for (int i = 0; i < categories.getCount(); i++) {
            rows.add((String) categories.getItemAtPosition(i));
        }
        return rows;
    }

    // Starts the screen that main started next, as the system would.
    private <T extends Activity> T next(Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so a second call gives the
        // following start or null.
        request = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), request.getComponent().getClassName());
        // Launching with the recorded intent gives the screen the same extras main put in it.
        return Robolectric.buildActivity(type, request).setup().get();
    }

    // Hands a finished screen's result back to main.
    private void returnResult(Activity screen) {
        // Checked first so the result read below is the one the screen set before it called
        // finish.
        assertTrue(screen.isFinishing());
        shadowOf(main).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void showsCategoriesAndOpensOne() {
        startMain();
        // The first three titles come from channels.xml; the next test shows the last two remain
        // when that file is missing.
        assertEquals(Arrays.asList("News", "Sports", "Movies", "Filmon News", "Filmon Movies"), rows());
        categories.performItemClick(null, 0, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ChannelsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(Arrays.asList("News One"), intent.getStringArrayListExtra("LstChannels"));
        assertEquals("News", intent.getStringExtra("CategoryTitle"));
        // The default is true, so this passes only if main set the extra to false.
        assertFalse(intent.getBooleanExtra("IsM3U", true));
    }

    @Test
    public void openFileAfterActivationPlaysAnM3UList() {
        startMain();
        // With no promo code stored, OpenFile leads to ActivationActivity first;
        // channelXmlReplacesTheChannelList stores a code and gets ActivityOpenFile directly.
        shadowOf(main).clickMenuItem(R.id.OpenFile);
        ActivationActivity activation = next(ActivationActivity.class);
        EditText code = activation.findViewById(R.id.TxtPromoCode);
        code.setText("300");
        activation.findViewById(R.id.BtnOK).performClick();
        // A rejected code shows a toast and leaves the screen open.
        assertEquals(activation.getString(R.string.InvalidCode), ShadowToast.getTextOfLatestToast());
        assertFalse(activation.isFinishing());
        code.setText("301");
        activation.findViewById(R.id.BtnOK).performClick();
        // An accepted code is stored in the "PromoCode" preferences file under the key of the same
        // name.
        assertEquals("301", main.getSharedPreferences("PromoCode", Context.MODE_PRIVATE).getString("PromoCode", null));
        returnResult(activation);

        ActivityOpenFile openFile = next(ActivityOpenFile.class);
        EditText url = openFile.findViewById(R.id.UrlTxt);
        url.setText("not a url");
        openFile.findViewById(R.id.btnOpen).performClick();
        assertEquals(openFile.getString(R.string.InvalidUrl), ShadowToast.getTextOfLatestToast());
        // An invalid URL also clears the field.
        assertEquals("", url.getText().toString());
        url.setText(base + "sample.m3u");
        openFile.findViewById(R.id.btnOpen).performClick();
        returnResult(openFile);

        // The playlist is fetched in the background, so the start arrives later, and the
        // one-element array lets the lambda keep the intent it consumed.
        Intent[] started = new Intent[1];
        Stubs.await(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(ChannelsActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals(Arrays.asList("Sample One", "Sample Two", "Sample Three"), started[0].getStringArrayListExtra("LstChannels"));
        assertTrue(started[0].getBooleanExtra("IsM3U", false));
        // M3ULinks maps each channel name from the playlist to its stream URL.
        assertEquals("http://stream.example/sample/2.m3u8", MainActivity.M3ULinks.get("Sample Two"));
    }

    @Test
    public void channelXmlReplacesTheChannelList() {
        // With channels.xml unreachable, only the last two categories load.
        MainActivity.channelsUrl = base + "missing.xml";
        startMain();
        assertEquals(Arrays.asList("Filmon News", "Filmon Movies"), rows());

        // commit writes synchronously, so the menu click that follows already finds the code and
        // skips activation.
        main.getSharedPreferences("PromoCode", Context.MODE_PRIVATE).edit().putString("PromoCode", "301").commit();
        shadowOf(main).clickMenuItem(R.id.OpenFile);
        ActivityOpenFile openFile = next(ActivityOpenFile.class);
        ((EditText) openFile.findViewById(R.id.UrlTxt)).setText(base + "channels.xml");
        // Pressing btnTV before btnOpen makes the URL load as a channel list instead of a
        // playlist.
        openFile.findViewById(R.id.btnTV).performClick();
        openFile.findViewById(R.id.btnOpen).performClick();
        returnResult(openFile);
        Stubs.await(() -> categories.getCount() == 5);
        assertEquals(Arrays.asList("News", "Sports", "Movies", "Filmon News", "Filmon Movies"), rows());
    }

    @Test
    public void requestCodeSendsMailOrOpensTheProductPage() {
        ActivationActivity activation = Robolectric.buildActivity(ActivationActivity.class).setup().get();
        activation.findViewById(R.id.ReqCode).performClick();
        Intent mail = shadowOf(activation).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("support@vendor.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        // No mail app: only the system's chooser resolves.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ResolveInfo chooserApp = new ResolveInfo();
        chooserApp.activityInfo = new ActivityInfo();
        chooserApp.activityInfo.packageName = "android";
        chooserApp.activityInfo.name = "ChooserActivity";
        // Only ACTION_CHOOSER is registered, so the wrapped page intent never resolves itself.
        shadowOf(activation.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_CHOOSER), chooserApp);
        activation.findViewById(R.id.ReqCode).performClick();
        Intent chooser = shadowOf(activation).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("https://vendor.example/product.html",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());

        activation.findViewById(R.id.BtnCancel).performClick();
        assertTrue(activation.isFinishing());
    }
}
