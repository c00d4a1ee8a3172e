/*
 * Exercises VideoPlayer under Robolectric on a 1920x1080dp screen, with MediaPlayer replaced by a
 * shadow that also records request headers. openPlayer registers media for both stream URLs,
 * resets the static show type and starts the player with two StreamEntry sources. The tests act on
 * the views and then read the MediaPlayer that GSYVideoManager.instance() shares, the toast, the
 * dialog or the laid-out sizes. videoSize forces a 1920x1080 layout and also checks that the thumb
 * cover is sized exactly like the rendering view.
 */
package com.zenteria.android.tvonpc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenteria.android.tvonpc.model.StreamEntry;
import com.zenteria.android.videoplayer.GSYImageCover;
import com.zenteria.android.videoplayer.GSYVideoManager;
import com.zenteria.android.videoplayer.utils.GSYVideoType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = VideoPlayerTest.HeaderRecordingMediaPlayer.class, qualifiers = "w1920dp-h1080dp")
public class VideoPlayerTest {

    /** The shadow MediaPlayer drops request headers; this one keeps those of the last source. */
    @Implements(MediaPlayer.class)
    public static class HeaderRecordingMediaPlayer extends ShadowMediaPlayer {
        /**
         * Static because the test cannot reach the shadow instance; each setDataSource overwrites
         * it, so it holds only the last source's headers.
         */
        static Map<String, String> headers;

        @Implementation
        @Override
        protected void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
            HeaderRecordingMediaPlayer.headers = headers;
            // Calling super keeps ShadowMediaPlayer's own record of the data source, which
            // assertPlaying compares.
            super.setDataSource(context, uri, headers);
        }
    }

    static final String URL_1 = "http://stream.example/1.m3u8";
    static final String URL_2 = "http://stream.example/2.m3u8";

    VideoPlayer activity;
    View player;

    @Before
    public void openPlayer() {
        for (String url : new String[]{URL_1, URL_2}) {
            // MediaInfo takes a 60000 ms duration and a 0 ms preparation delay, so both sources
            // prepare at once.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        // The show type is static and scaleButtonStepsShowTypesImagesAndSizes changes it, so it is
        // reset before each test.
        GSYVideoType.setShowType(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayer.class);
        intent.putExtra("data", new ArrayList<>(Arrays.asList(
                new StreamEntry("Server 1", URL_1, "Agent-1"), new StreamEntry("Server 2", URL_2, "Agent-2"))));
        intent.putExtra("ChTitle", "News One");
        activity = Robolectric.buildActivity(VideoPlayer.class, intent).setup().get();
        // Runs work posted during setup, which starts playback of the first entry.
        shadowOf(Looper.getMainLooper()).idle();
        player = activity.findViewById(R.id.video_player);
    }

    private void assertPlaying(String url, String userAgent) {
        MediaPlayer mediaPlayer = GSYVideoManager.instance().getMediaPlayer();
        assertEquals(DataSource.toDataSource(url), shadowOf(mediaPlayer).getDataSource());
        assertEquals(userAgent, HeaderRecordingMediaPlayer.headers.get("User-Agent"));
        assertTrue(mediaPlayer.isPlaying());
    }

    private View texture() {
        // The first child of surface_container is the rendering view whose size and rotation the
        // tests read.
        return ((ViewGroup) player.findViewById(R.id.surface_container)).getChildAt(0);
    }

    // Lays the player out in 1920x1080 and returns the video's size.
    private String videoSize() {
        // Exact specs fix the space at 1920x1080, so sizes do not depend on how the activity
        // window was laid out.
        player.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
        player.layout(0, 0, 1920, 1080);
        View cover = player.findViewById(R.id.thumb);
        assertEquals(texture().getWidth() + "x" + texture().getHeight(), cover.getWidth() + "x" + cover.getHeight());
        return texture().getWidth() + "x" + texture().getHeight();
    }

    @Test
    public void playsFirstEntryWithItsUserAgentAndTitle() {
        assertPlaying(URL_1, "Agent-1");
        assertEquals("News One", ((TextView) player.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void controlsHideByThemselvesAndErrorsReachTheCallback() {
        View controls = player.findViewById(R.id.layout_bottom);
        assertEquals(View.VISIBLE, controls.getVisibility());
        // Controls shown at start are hidden after 3 seconds idle; a tap on the surface shows them
        // again, and 8 more seconds hide them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.INVISIBLE, controls.getVisibility());
        player.findViewById(R.id.surface_container).performClick();
        assertEquals(View.VISIBLE, controls.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertEquals(View.INVISIBLE, controls.getVisibility());

        // An error from the shared MediaPlayer must reach VideoPlayer's callback, which shows
        // PlayError.
        shadowOf(GSYVideoManager.instance().getMediaPlayer()).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertEquals(activity.getString(R.string.PlayError), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void startButtonPausesAndResumes() {
        View start = player.findViewById(R.id.start);
        start.performClick();
        assertFalse(GSYVideoManager.instance().getMediaPlayer().isPlaying());
        // Pausing shows the thumb cover again.
        assertEquals(View.VISIBLE, player.findViewById(R.id.thumb).getVisibility());
        start.performClick();
        assertTrue(GSYVideoManager.instance().getMediaPlayer().isPlaying());
    }

    @Test
    public void scaleButtonStepsShowTypesImagesAndSizes() {
        // A 640x480 video fills the 1080 height at 1440 wide, since 640 * 1080 / 480 = 1440.
        GSYVideoManager.instance().onVideoSizeChanged(GSYVideoManager.instance().getMediaPlayer(), 640, 480);
        assertEquals("1440x1080", videoSize());
        ImageView scale = player.findViewById(R.id.moreScale);
        // Each click moves to the next show type and icon: 1, 2, 4, then back to 0.
        int[][] steps = {{1, R.drawable.ic_surface_16_9}, {2, R.drawable.ic_surface_4_3},
                {4, R.drawable.ic_surface_fill}, {0, R.drawable.ic_surface_best}};
        // Type 1 gives 1440 * 9 / 16 = 810 high; type 2 gives 4:3 at 1440x1080; type 4 fills the
        // 1920 width at 1920 * 480 / 640 = 1440 high, overflowing the 1080 height.
        String[] sizes = {"1440x810", "1440x1080", "1920x1440", "1440x1080"};
        for (int i = 0; i < steps.length; i++) {
            scale.performClick();
            assertEquals(steps[i][0], GSYVideoType.getShowType());
            assertEquals(steps[i][1], shadowOf(scale.getDrawable()).getCreatedFromResId());
            assertEquals(sizes[i], videoSize());
        }
    }

    @Test
    public void rotateStepsNinetyDegreesAndReturnsAfter270() {
        GSYVideoManager.instance().onVideoSizeChanged(GSYVideoManager.instance().getMediaPlayer(), 640, 480);
        View rotate = player.findViewById(R.id.change_rotate);
        float[] rotations = {90, 180, 270, 0};
        // At 90 and 270 degrees the turned 640x480 frame must fit 1080 across the screen, so it is
        // 1080 wide and 1080 * 480 / 640 = 810 high.
        String[] sizes = {"1080x810", "1440x1080", "1080x810", "1440x1080"};
        for (int i = 0; i < rotations.length; i++) {
            rotate.performClick();
            assertEquals(rotations[i], texture().getRotation(), 0);
            assertEquals(rotations[i], player.findViewById(R.id.thumb).getRotation(), 0);
            assertEquals(sizes[i], videoSize());
        }
    }

    @Test
    public void switchDialogMarksCurrentRowAndPlaysThePick() {
        player.findViewById(R.id.switchSize).performClick();
        ListView rows = ShadowDialog.getLatestDialog().findViewById(R.id.switch_dialog_list);
        // The row of the current source is red, and any other row is white.
        assertEquals(Color.RED, ((TextView) rows.getAdapter().getView(0, null, rows)).getCurrentTextColor());
        assertEquals(Color.WHITE, ((TextView) rows.getAdapter().getView(1, null, rows)).getCurrentTextColor());

        rows.performItemClick(null, 1, 1);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The chosen source starts playing only after up to 500 ms of posted work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertPlaying(URL_2, "Agent-2");
    }

    @Test
    public void coverMeasureRules() {
        // A null player is accepted and only the 640x480 size is recorded.
        GSYVideoManager.instance().onVideoSizeChanged(null, 640, 480);
        GSYImageCover cover = new GSYImageCover(RuntimeEnvironment.getApplication());
        // Row 1: AT_MOST 1080 caps the 1440 height that the 1920 width implies. Row 2: AT_MOST
        // 2000 allows 1440. Row 3: a 240 height limit gives 240 * 640 / 480 = 320 wide. Row 4:
        // unspecified specs give the video's own size.
        int[][] cases = {
                // width spec, height spec, expected width, expected height
                {View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST), 1920, 1080},
                {View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST), 1920, 1440},
                {View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(240, View.MeasureSpec.AT_MOST), 320, 240},
                {View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), 640, 480},
        };
        for (int[] c : cases) {
            cover.measure(c[0], c[1]);
            assertEquals(c[2] + "x" + c[3], cover.getMeasuredWidth() + "x" + cover.getMeasuredHeight());
        }
        // Turned a quarter in a portrait space, a 3:4 video keeps its ratio.
        GSYVideoManager.instance().onVideoSizeChanged(null, 480, 640);
        cover.setRotation(90);
        cover.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        // Measured 810x1080 and turned, the cover spans 1080 across and 810 down, and 810:1080 is
        // still 3:4.
        assertEquals("810x1080", cover.getMeasuredWidth() + "x" + cover.getMeasuredHeight());
    }
}
