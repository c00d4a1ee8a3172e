/*
 * Shows a list of channel titles received from the launching intent, filters it through a search
 * view, and on a tap turns the chosen title into stream sources and starts a player. For M3U lists
 * the title maps straight to a URL in MainActivity.M3ULinks. Otherwise the XML nodes in
 * MainActivity.nList are scanned: a match either adds a server for VideoPlayer, opens
 * ActivityWebView, or hands off to an external player through XmtvPlayerLauncher.
 * MainActivity.fList is searched only when that scan collected no server, and a hit there fetches
 * the channel's stream XML in a background task. A banner, an AdMob interstitial and a Facebook
 * interstitial are loaded at creation; the Facebook ad is shown when AdMob fails to load. The
 * filtering flag and filteredChannels decide how a tapped row position maps back to a title.
 */
package com.zenteria.android.tvonpc;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.zenteria.android.tvonpc.model.StreamEntry;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.io.StringReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ChannelsActivity extends AppCompatActivity {
    ListView channelList;
    /**
     * The full list of titles from the intent. The adapter shows either these or filteredChannels.
     */
    ArrayList<String> channels;
    /**
     * A reused buffer for the current search results, cleared at the start of every non-empty
     * query.
     */
    ArrayList<String> filteredChannels = new ArrayList<>();
    ArrayAdapter<String> adapter;
    boolean isM3U = false;
    /**
     * True while the adapter shows filteredChannels, so row positions must then be read from that
     * list instead of channels.
     */
    boolean filtering = false;
    /**
     * Set after an external player is launched, so that an interstitial is shown once the user
     * returns to this screen.
     */
    boolean showAdOnResume = false;
    AdView adView;
    InterstitialAd admobInterstitial;
    com.facebook.ads.InterstitialAd facebookInterstitial;
    /**
     * Written by FilmonTask.parseResponse on the main thread, just before the player is started.
     */
    String sdUrl, hdUrl;

    @SuppressLint("RestrictedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channels);

        if (getSupportActionBar() != null) {
            // Show the Up button in the action bar.
            if (getIntent().getExtras().getString("CategoryTitle") != null) {
                getSupportActionBar().setTitle(getIntent().getExtras().getString("CategoryTitle"));
            }
            getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        channelList = findViewById(R.id.LstChannels);

        // With no connected network the screen shows a toast and calls finish(). finish() does not
        // leave onCreate, so the ad setup below still runs.
        if (isNetworkAvailable()) {
            channels = getIntent().getExtras().getStringArrayList("LstChannels");
            if (getIntent().getExtras().containsKey("IsM3U")) {
                // IsM3U is optional; when it is absent isM3U keeps its default of false and titles
                // are resolved through the XML lists.
                isM3U = getIntent().getExtras().getBoolean("IsM3U");
            }
            populateChannelList();
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.NetworkError), Toast.LENGTH_SHORT).show();
            finish();
        }

        // Banner
        AdView bannerAdView = new AdView(this);
        bannerAdView.setAdSize(AdSize.SMART_BANNER);
        bannerAdView.setAdUnitId(getString(R.string.banner_ad_unit));
        // The ad request is loaded into the adView declared in the layout.
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // Full Screen Ad
        admobInterstitial = new InterstitialAd(this);
        // The AdMob interstitial uses the unit id held in MainActivity.initAdUnit.
        admobInterstitial.setAdUnitId(MainActivity.initAdUnit);
        admobInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Load the next interstitial.
                loadInterstitial();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                Log.i("ChannelsActivity", "AdMob FailedToLoad, Showing Facebook Ad");
                // This callback arrives asynchronously after onCreate has returned, by which time
                // facebookInterstitial has been assigned below.
                facebookInterstitial.show();
            }
        });
        loadInterstitial();

        facebookInterstitial = new com.facebook.ads.InterstitialAd(this, getString(R.string.facebook_ad_unit));
        // Set a listener to get notified when the ad was loaded.
        facebookInterstitial.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                Log.i("ChannelsActivity", "Facebook Ad: InterstitialDisplayed");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.i("ChannelsActivity", "Facebook Ad: InterstitialDismissed");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e("ChannelsActivity","Facebook AD Error: "+ adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.i("ChannelsActivity", "Facebook Ad: AdLoaded");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.i("ChannelsActivity", "Facebook Ad: AdClicked");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.i("ChannelsActivity", "Facebook Ad: LoggingImpression");
            }
        });

        // Loaded up front so it is ready if AdMob later fails to load.
        facebookInterstitial.loadAd();
    }

    /**
     * Sends a default ad request into the single AdMob interstitial. It is called once at creation
     * and again after every close.
     */
    private void loadInterstitial() {
        AdRequest adRequest =
                new AdRequest.Builder().build();
        admobInterstitial.loadAd(adRequest);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_menu, menu);

        // The search item's action view is the support SearchView declared in search_menu.
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.ChSearch));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                try {
                    // An empty query restores the full, unsorted channel list and turns filtering
                    // off, so row positions index channels again.
                    if (newText == null || newText.isEmpty()) {
                        adapter.clear();
                        adapter.addAll(channels);
                        adapter.notifyDataSetChanged();
                        filtering = false;
                    } else {
                        filteredChannels.clear();
                        for (String ch : channels) {
                            // A case-insensitive substring match. For example, "news" matches both
                            // "World News" and "NEWS 24".
                            if (ch.toLowerCase().contains(newText.toLowerCase())) { // Return the filtered list
                                filteredChannels.add(ch);
                            }
                        }
                        // The results are sorted ignoring case, so "b" and "A" are shown as "A",
                        // "b", whatever order channels has.
                        Collections.sort(filteredChannels, String.CASE_INSENSITIVE_ORDER); // sort the filtered List
                        adapter.clear();
                        adapter.addAll(filteredChannels);
                        adapter.notifyDataSetChanged();
                        filtering = true;
                    }
                } catch (Exception e) {
                    Log.e("ChannelsActivity", e.toString());
                }
                // Returning false leaves the SearchView's default handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                try {
                    // Unlike onQueryTextChange there is no empty-query branch. An empty submit
                    // matches every title, so the full list is shown sorted with filtering set to
                    // true.
                    filteredChannels.clear();
                    for (String ch : channels) {
                        if (ch.toLowerCase().contains(query.toLowerCase())) // Return the filtered list
                        {
                            filteredChannels.add(ch);
                        }
                    }
                    Collections.sort(filteredChannels, String.CASE_INSENSITIVE_ORDER); // sort the filtered List
                    adapter.clear();
                    adapter.addAll(filteredChannels);
                    adapter.notifyDataSetChanged();
                    filtering = true;
                    // Clearing focus hides the soft keyboard after a submit.
                    searchView.clearFocus();
                } catch (Exception e) {
                    Log.e("ChannelsActivity", e.toString());
                }
                return false;
            }
        });

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (facebookInterstitial != null) {
            // Releases the Facebook ad's resources when the screen is destroyed.
            facebookInterstitial.destroy();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The Up button closes this screen.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Request code 2 comes from requestStoragePermission(2) in the external-player branch.
        // Once the permission is granted, the not-found dialog that was put off is shown now. A
        // denial, or an empty result from a cancelled request, does nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                case 2:
                    XmtvPlayerLauncher.showXmtvNotFoundDialog(this);
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (showAdOnResume) {
            // The flag is cleared before showing, so each return shows at most one ad, and none if
            // it has not loaded.
            showAdOnResume = false;
            if (admobInterstitial.isLoaded()) {
                admobInterstitial.show();
            }
        }
    }

    /**
     * Returns true when the storage write permission is already held, or below API 23 where it is
     * granted at install time. Otherwise it starts an asynchronous request with the given code and
     * returns false, and the answer arrives in onRequestPermissionsResult.
     */
    private boolean requestStoragePermission(int code) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission
                    (this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, code);
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // Only checks that the active network reports itself connected; no request is made to test
        // reachability.
        return activeNetwork != null && activeNetwork.isConnected();
    }

    // Filmon channel xml fetch task
    private class FilmonTask extends AsyncTask<URL, Void, String> {
        /**
         * channelId and channelTitle must be set before execute(). execute() is called without
         * URLs, and the address is built from channelId instead.
         */
        private String channelId;
        private String channelTitle;

        @Override
        protected String doInBackground(URL... params) {
            // Runs on a background thread, so the blocking download stays off the main thread.
            return fetchXml(params);
        }

        // onPostExecute displays the results of the AsyncTask.
        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread, which is why parseResponse can start activities and show
            // ads.
            parseResponse(result);
        }

        protected String fetchXml(URL... params) {
            return fetchChannelXml(channelId);
        }

        protected void parseResponse(String result) {
            // A failed download returns null, and an empty body gives an empty string. Both are
            // skipped silently, so a tap then has no visible effect.
            if (!TextUtils.isEmpty(result)) {
                try {
                    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                    DocumentBuilder db = dbf.newDocumentBuilder();

                    Document doc = db.parse(new InputSource(new StringReader(result)));
                    Element rootNode = (Element) doc.getElementsByTagName("response").item(0);
                    // is_free is true only when the element exists, has a child text node, and
                    // that text parses to 1. Non-numeric text throws NumberFormatException, which
                    // is caught below and aborts playback.
                    boolean is_free = (rootNode.getElementsByTagName("is_free").getLength() > 0) &&
                            (rootNode.getElementsByTagName("is_free").item(0).getChildNodes()).getLength() > 0
                            && (Integer
                            .parseInt(rootNode.getElementsByTagName("is_free").item(0).getChildNodes().item(0)
                                    .getNodeValue())) == 1;

                    NodeList streams = doc.getElementsByTagName("stream");

                    // The first stream element is taken as HD and the second as SD. With fewer
                    // than two streams, the null element throws when read, and that exception is
                    // caught and logged.
                    Element hdStream = (Element) streams.item(0);
                    Element sdStream = (Element) streams.item(1);

                    hdUrl = hdStream.getElementsByTagName("url").item(0).getChildNodes().item(0).getNodeValue();
                    sdUrl = sdStream.getElementsByTagName("url").item(0).getChildNodes().item(0).getNodeValue();

                    // Dynamically fill the list of links and names for server choice
                    List<StreamEntry> list = new ArrayList<>();
                    // HD is offered only when is_free is true, while SD is always added. So the
                    // list holds one or two entries, with HD first when present.
                    if (is_free) {
                        list.add(new StreamEntry(getString(R.string.HDQuality), hdUrl, null));
                    }
                    list.add(new StreamEntry(getString(R.string.SDQuality), sdUrl, null));
                    // Start play
                    Intent intent = new Intent(getApplicationContext(), VideoPlayer.class);
                    Bundle args = new Bundle();
                    args.putSerializable("data", (Serializable) list);
                    args.putString("ChTitle", channelTitle);
                    intent.putExtras(args);
                    startActivity(intent);
                    // The interstitial is shown only if it has finished loading; otherwise the
                    // player simply starts without an ad.
                    if (admobInterstitial.isLoaded()) {
                        admobInterstitial.show();
                    }
                } catch (Exception e) {
                    Log.e("ChannelsActivity", e.toString());
                }
            }
        }
    }

    /**
     * Builds the request from MainActivity.filmonApi plus
     * "channel/<id>?format=xml&session_key=<key>". It reads the whole body line by line into one
     * string, and returns null on any failure.
     */
    private String fetchChannelXml(String chId) {
        try {
            URL channelUrl = new URL(MainActivity.filmonApi + "channel/" + chId + "?format=xml&session_key=" + MainActivity.filmonSessionKey);

            URLConnection connection = channelUrl.openConnection();
            // try-with-resources closes the reader, and with it the connection's input stream,
            // even when reading throws.
            try (BufferedReader in = new BufferedReader(
                    new InputStreamReader(
                            connection.getInputStream()))) {
                String inputLine;
                String result = "";
                while ((inputLine = in.readLine()) != null) {
                    // Line breaks are dropped while the lines are joined; the XML parser does not
                    // need them between tags.
                    result += inputLine;
                }
                return result;
            }
        } catch (Exception e) {
            Log.e("ChannelsActivity", e.toString());
            return null;
        }
    }

    private void populateChannelList() {
        // The adapter starts empty and is filled with the full list at the end of this method,
        // after the click listener is in place.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, android.R.id.text1);
        channelList.setAdapter(adapter);
        channelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // Example: after filtering "sport" the list shows "Sport 1", "Sport 2". Tapping
                // row 1 gives "Sport 2" from filteredChannels, not channels.get(1).
                final String chTitle = filtering ? filteredChannels.get(position) : channels.get(position);
                boolean fromFilmon = false;
                if (isM3U) {
                    // For M3U lists a single entry is built from the URL mapped to the title, and
                    // the XML lookups below are skipped.
                    List<StreamEntry> list = new ArrayList<>();
                    list.add(new StreamEntry(chTitle, MainActivity.M3ULinks.get(chTitle), null));
                    Intent intent = new Intent(getApplicationContext(), VideoPlayer.class);
                    Bundle args = new Bundle();
                    args.putSerializable("data", (Serializable) list);
                    args.putString("ChTitle", chTitle);
                    intent.putExtras(args);
                    startActivity(intent);
                    if (admobInterstitial.isLoaded()) {
                        admobInterstitial.show();
                    }
                    return;
                }
                // These three lists are filled together, so index i of each describes the same
                // server.
                List<String> userAgentArray = new ArrayList<>();
                List<String> serversArray = new ArrayList<>();
                List<String> chIdArray = new ArrayList<>();
                if (MainActivity.nList != null) {
                    for (int temp = 0; temp < MainActivity.nList.getLength(); temp++) {

                        Node nNode = MainActivity.nList.item(temp);
                        NodeList droid;
                        if (((Element) nNode).getElementsByTagName("Droid").getLength() > 0) {
                            droid = (((Element) nNode).getElementsByTagName("Droid")).item(0).getChildNodes();
                        } else {
                            droid = null;
                        }
                        // Only nodes with a Droid value of 1 or 2 are examined. Nodes without
                        // Droid, or with any other value, are skipped.
                        if (droid != null) {
                            //============ Casting Link/ID/Title data from node to variable
                            int dType = Integer.parseInt(droid.item(0).getNodeValue());
                            if (dType == 1 || dType == 2) {
                                int linkType = Integer.parseInt(((Element) nNode).getElementsByTagName("Direct").item(0).getChildNodes().item(0).getNodeValue());
                                NodeList chId = ((Element) nNode).getElementsByTagName("ID").item(0).getChildNodes();
                                NodeList chTit = ((Element) nNode).getElementsByTagName("Title").item(0).getChildNodes();
                                // The Direct value decides how a matching node is used: 0 or 1
                                // adds a server, 2 to 4 opens the web view, 5 launches the
                                // external player, and other values are ignored.
                                switch (linkType) {
                                    case 0:
                                    case 1:
                                        if (chTit.item(0).getNodeValue().equals(chTitle)) // this is the channel
                                        {
                                            // Nodes that repeat an ID already collected are
                                            // skipped, so a channel ID listed twice yields a
                                            // single server.
                                            if (!chIdArray.contains(chId.item(0).getNodeValue())) {
                                                if ((((Element) nNode).getElementsByTagName("User_Agent").getLength() > 0)) {
                                                    userAgentArray.add
                                                            (((Element) nNode).getElementsByTagName("User_Agent").item(0).getChildNodes().item(0).getNodeValue());
                                                } else // A Null User_Agent must be also added to keep
                                                {      // the array index synchronized with servers array
                                                    userAgentArray.add(null);
                                                }
                                                serversArray.add(((Element) nNode).getElementsByTagName("RTMP_Link").item(0).getChildNodes().item(0).getNodeValue());
                                                chIdArray.add(chId.item(0).getNodeValue());
                                            }
                                        }
                                        break;
                                    case 2:
                                    case 3:
                                    case 4:
                                        // The first matching web-link node wins. The scan stops
                                        // there, and any servers collected earlier in the loop are
                                        // not used.
                                        if (chTit.item(0).getNodeValue().equals(chTitle)) {
                                            // Show channels in web view
                                            Intent intent = new Intent(getApplicationContext(), ActivityWebView.class);
                                            Bundle args = new Bundle();
                                            args.putString("chUrl", (((Element) nNode).getElementsByTagName("RTMP_Link").item(0).getChildNodes()).item(0).getNodeValue());
                                            intent.putExtras(args);
                                            startActivity(intent);
                                            if (admobInterstitial.isLoaded()) {
                                                admobInterstitial.show();
                                            }
                                            return;
                                        }
                                        break;
                                    case 5:
                                        if (chTit.item(0).getNodeValue().equals(chTitle)) {
                                            // Launch Xmtv Player
                                            if (!XmtvPlayerLauncher.isXmtvPlayerInstalled(ChannelsActivity.this)) {
                                                if (requestStoragePermission(2)) {
                                                    XmtvPlayerLauncher.showXmtvNotFoundDialog(ChannelsActivity.this);
                                                    return;
                                                } else {
                                                    return;
                                                }
                                            } else {
                                                try {
                                                    XmtvPlayerLauncher.launchXmtvPlayer(ChannelsActivity.this,
                                                            ((Element) nNode).getElementsByTagName("Title").item(0).getChildNodes().item(0).getNodeValue(),
                                                            ((Element) nNode).getElementsByTagName("RTMP_Link").item(0).getChildNodes().item(0).getNodeValue());
                                                    // The external app is now in front, so the ad waits
                                                    // for onResume instead of being shown at once.
                                                    showAdOnResume = true;
                                                } catch (Exception e) {
                                                    Log.e("ChannelsActivity", e.toString());
                                                }
                                                return;
                                            }
                                        }
                                        break;
                                }
                            }
                        }
                    }
                }
                // If there's no result yet, search in Filmon
                if (MainActivity.fList != null && chIdArray.size() <= 0) {
                    for (int temp = 0; temp < MainActivity.fList.getLength(); temp++) {
                        Node nNode = MainActivity.fList.item(temp);
                        Element element = (Element) nNode;

                        if (Integer.parseInt((element.getElementsByTagName("adult_content").item(0)).getChildNodes().item(0).getNodeValue()) != 1) {
                            if ((element.getElementsByTagName("title").item(0)).getChildNodes().item(0).getNodeValue().equals(chTitle)) // this is the channel
                            {
                                try {
                                    FilmonTask task = new FilmonTask();
                                    task.channelId = (element.getElementsByTagName("id").item(0)).getChildNodes().item(0).getNodeValue();
                                    task.channelTitle = chTitle;
                                    // The task runs asynchronously, so this click handler returns
                                    // before the stream XML has been fetched.
                                    task.execute();
                                    fromFilmon = true;
                                    break;
                                } catch (Exception e) {
                                    Log.e("ChannelsActivity", e.toString());
                                    // fromFilmon is set even when starting the task fails, so an
                                    // empty server list is not then sent to the player.
                                    fromFilmon = true;
                                    break;
                                }
                            }
                        }
                    }
                }
                // Reached when the title matched servers in nList, or matched nothing anywhere; in
                // the latter case VideoPlayer starts with an empty list.
                if (!fromFilmon) {
                    // Dynamically fill the list of servers for servers choice
                    List<StreamEntry> list = new ArrayList<>();
                    for (int i = 0; i < chIdArray.size(); i++) {
                        // Labels are the Server string followed by 1, 2, and so on. For example,
                        // two matching nodes give two entries labelled with suffixes 1 and 2, each
                        // carrying its own user agent or null.
                        list.add(new StreamEntry(getString(R.string.Server) + (i + 1), serversArray.get(i), userAgentArray.get(i)));
                    }

                    Intent intent = new Intent(getApplicationContext(), VideoPlayer.class);
                    Bundle args = new Bundle();
                    args.putSerializable("data", (Serializable) list);
                    args.putString("ChTitle", chTitle);
                    intent.putExtras(args);
                    startActivity(intent);
                    if (admobInterstitial.isLoaded()) {
                        admobInterstitial.show();
                    }
                }
            }
        });
        // The initial contents are the full list in received order, with filtering still false.
        adapter.addAll(channels);
        adapter.notifyDataSetChanged();
    }
}
