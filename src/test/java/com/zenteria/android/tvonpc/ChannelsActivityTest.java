package com.zenteria.android.tvonpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.SearchView;
import android.webkit.WebView;
import android.widget.ListView;

import com.zenteria.android.tvonpc.model.StreamEntry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChannelsActivityTest {

    ChannelsActivity activity;

    @Before
    public void loadLists() throws Exception {
        Stubs.serve();
        ListView categories = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.LstCategories);
        Stubs.await(() -> categories.getCount() > 0);
    }

    private ChannelsActivity open(String... titles) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChannelsActivity.class)
                .putStringArrayListExtra("LstChannels", new ArrayList<>(Arrays.asList(titles)))
                .putExtra("CategoryTitle", "Test");
        activity = Robolectric.buildActivity(ChannelsActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private void tap(int position) {
        ((ListView) activity.findViewById(R.id.LstChannels)).performItemClick(null, position, position);
    }

    @SuppressWarnings("unchecked")
    private static String entries(Intent intent) {
        assertEquals(VideoPlayer.class.getName(), intent.getComponent().getClassName());
        StringBuilder text = new StringBuilder(intent.getStringExtra("ChTitle"));
        for (StreamEntry entry : (List<StreamEntry>) intent.getSerializableExtra("data")) {
            text.append("; ").append(entry).append(' ').append(entry.getUrl()).append(' ').append(entry.getUserAgent());
        }
        return text.toString();
    }

    private List<String> rows() {
        ListView list = activity.findViewById(R.id.LstChannels);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            rows.add((String) list.getItemAtPosition(i));
        }
        return rows;
    }

    @Test
    public void directChannelPlaysEachServerOnce() {
        open("News One");
        tap(0);
        assertEquals("News One; Server 1 http://stream.example/news-one/1.m3u8 NewsAgent/1.0"
                        + "; Server 2 http://stream.example/news-one/2.m3u8 null",
                entries(shadowOf(activity).getNextStartedActivity()));
    }

    @Test
    public void webChannelLoadsItsLinkInWebView() {
        open("Sports Web");
        tap(0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityWebView.class.getName(), intent.getComponent().getClassName());
        WebView webView = Robolectric.buildActivity(ActivityWebView.class, intent).setup().get().findViewById(R.id.webView);
        assertEquals("https://web.example/sports", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void xmtvChannelStartsInstalledPlayer() {
        PackageInfo xmtv = new PackageInfo();
        xmtv.packageName = "com.xmtex.videoplayer.ads";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(xmtv);
        open("Movies XMTV");
        tap(0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("org.zeipel.videoplayer.XMTVPlayer", intent.getComponent().getClassName());
        assertEquals("rtmp://stream.example/movies", intent.getStringExtra("path"));
        assertEquals("Movies XMTV", intent.getStringExtra("title"));
    }

    @Test
    public void xmtvChannelAsksForPermissionThenOffersTheStore() {
        open("Movies XMTV");
        tap(0);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Uri.parse("market://details?id=com.xmtex.videoplayer.ads"),
                shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void filmonChannelPlaysHdOnlyWhenFree() throws Exception {
        open("Filmon Free", "Filmon Paid");
        String[] expected = {
                "Filmon Free; HD http://stream.example/filmon/11-hd.m3u8 null; SD http://stream.example/filmon/11-sd.m3u8 null",
                "Filmon Paid; SD http://stream.example/filmon/12-sd.m3u8 null"};
        for (int i = 0; i < expected.length; i++) {
            tap(i);
            Intent[] started = new Intent[1];
            Stubs.await(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
            assertEquals(expected[i], entries(started[0]));
        }
    }

    @Test
    public void searchFiltersSortedAndEmptyTextRestores() {
        open("News One", "Sports Web", "Filmon Paid", "Filmon Free");
        SearchView search = (SearchView) shadowOf(activity).getOptionsMenu().findItem(R.id.ChSearch).getActionView();
        search.setQuery("n", false);
        assertEquals(Arrays.asList("Filmon Free", "Filmon Paid", "News One"), rows());
        tap(2);
        assertEquals("News One", shadowOf(activity).getNextStartedActivity().getStringExtra("ChTitle"));
        search.setQuery("WEB", true);
        assertEquals(Arrays.asList("Sports Web"), rows());
        search.setQuery("", false);
        assertEquals(Arrays.asList("News One", "Sports Web", "Filmon Paid", "Filmon Free"), rows());

        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noNetworkShowsErrorAndCloses() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        open("News One");
        assertEquals(activity.getString(R.string.NetworkError), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
