/*
 * Robolectric tests of the PehliAct start screen, run against a stub server started fresh for each
 * test. They cover the app grid filled from the server, the store intents a tap sends, the native
 * ad text and clicks, the interstitial shown before the video list, and the behaviour with no
 * network or a failed app load. Each test starts the activity with setup() and then calls
 * TestServer.waitFor, which runs the main looper until the asynchronous loads land. SDK calls are
 * checked through the recorded Ad.events list, which the TestServer rule clears before each test.
 */
package funny.funk.desi.story;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PehliActTest {
    /**
     * Gives each test its own folder for writing other server data.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Starts the stub server on a free port before each test and points ApiConfig at it.
     */
    @Rule
    public TestServer stub = new TestServer();

    @Before
    public void setUp() {
        // The app list is static and outlives a test, so it is emptied here. Otherwise an earlier
        // test's apps could fill the grid when a load fails.
        PehliAct.AppInfo.setAppList(new ArrayList<PehliAct.AppInfo>());
    }

    private PehliAct start() {
        return Robolectric.buildActivity(PehliAct.class).setup().get();
    }

    private static String cellName(GridView grid, int position) {
        // Asks for a fresh cell with no recycled view, so the text comes straight from the adapter
        // and not from a cell the grid has laid out.
        return ((TextView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.appName)).getText().toString();
    }

    @Test
    public void startShowsScreenAndLoadingAd() {
        PehliAct act = start();
        assertNotNull(act.findViewById(R.id.list));
        assertEquals("Loading Native Ad...", ((TextView) act.findViewById(R.id.txtFreeApp)).getText().toString());
        // The SDK must have been initialised with the app id from the string resources.
        assertEquals(act.getString(R.string.applicaton_id), StartAppSDK.appId);
    }

    @Test
    public void gridShowsServerAppsWithIcons() throws Exception {
        final GridView grid = start().findViewById(R.id.list);
        // The adapter only appears once the app list request has answered.
        TestServer.waitFor(() -> grid.getAdapter() != null);
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals("Desi Jokes", cellName(grid, 0));
        assertEquals("Comedy Videos", cellName(grid, 2));
        final ImageView icon = grid.getAdapter().getView(1, null, grid).findViewById(R.id.appIcon);
        // Picasso decodes the icon off the main thread, so the drawable is polled for instead of
        // checked once.
        TestServer.waitFor(() -> icon.getDrawable() != null);
    }

    @Test
    public void tapOpensMarketThenWebAddressWhenNoMarket() throws Exception {
        PehliAct act = start();
        final GridView grid = act.findViewById(R.id.list);
        TestServer.waitFor(() -> grid.getAdapter() != null);
        // Activity checks are off at first, so the first tap's market intent is recorded as
        // started.
        grid.performItemClick(null, 1, 1);
        assertEquals(Uri.parse("market://details?id=com.example.funnyshayari"),
                shadowOf(act).getNextStartedActivity().getData());

        Uri web = Uri.parse("http://play.google.com/store/apps/details?id=com.example.funnyshayari");
        // Only the web intent resolves now. With checks switched on, the market intent cannot
        // start, and the same tap must fall back to the web address.
        shadowOf(grid.getContext().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), new ResolveInfo());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        grid.performItemClick(null, 1, 1);
        assertEquals(web, shadowOf(act).getNextStartedActivity().getData());
    }

    @Test
    public void nativeAdShownAndTapSendsClick() throws Exception {
        PehliAct act = start();
        final TextView text = act.findViewById(R.id.txtFreeApp);
        // The ad arrives after a posted delay. The first ad's title replacing the loading text
        // means the load succeeded.
        TestServer.waitFor(() -> text.getText().toString().equals("Free App 1"));
        assertNotNull(((ImageView) act.findViewById(R.id.imgFreeApp)).getDrawable());
        assertTrue(Ad.events.contains("impression Free App 1"));
        act.findViewById(R.id.imgFreeApp).performClick();
        assertTrue(Ad.events.contains("click Free App 1"));
    }

    @Test
    public void videosButtonShowsInterstitialThenOpensVideoList() {
        ActivityController<PehliAct> controller = Robolectric.buildActivity(PehliAct.class).setup();
        PehliAct act = controller.get();
        // The interstitial reports displayed and then hidden at once, so the video list should
        // already be started.
        act.btnClick(null);
        assertTrue(Ad.events.contains("show"));
        assertEquals(BijiAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        // The resume, pause and back events must reach the interstitial. The resume event comes
        // from setup().
        controller.pause();
        act.onBackPressed();
        assertTrue(Ad.events.containsAll(java.util.Arrays.asList("resume", "pause", "back")));
    }

    @Test
    public void noNetworkLeavesGridEmptyAndAdFailed() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the native ad load reports failure and the grid never gets an
        // adapter.
        shadowOf(cm).setActiveNetworkInfo(null);
        PehliAct act = start();
        final TextView text = act.findViewById(R.id.txtFreeApp);
        TestServer.waitFor(() -> text.getText().toString().equals("Error while loading Native Ad"));
        assertNull(((GridView) act.findViewById(R.id.list)).getAdapter());
        // With no ad loaded, tapping the ad area must not send a click.
        act.freeAppClick(null);
        assertFalse(Ad.events.toString().contains("click"));
    }

    @Test
    public void failedLoadKeepsPreviousList() throws Exception {
        PehliAct.AppInfo old = new PehliAct.AppInfo();
        old.setAppName("Old App");
        old.setIconUrl(stub.base + "/img/icon1.png");
        ArrayList<PehliAct.AppInfo> previous = new ArrayList<>();
        previous.add(old);
        PehliAct.AppInfo.setAppList(previous);
        // The server answers the pid request with this failure body.
        Files.writeString(folder.getRoot().toPath().resolve("apps.json"), "{\"success\":0}");
        stub.serve(folder.getRoot().toPath());
        // The first pass gets the failure reply. After the server is stopped, the second pass gets
        // a connection failure. Both passes must still show the list that was set before.
        for (int i = 0; i < 2; i++) {
            final GridView grid = start().findViewById(R.id.list);
            TestServer.waitFor(() -> grid.getAdapter() != null);
            assertEquals(1, grid.getAdapter().getCount());
            assertEquals("Old App", cellName(grid, 0));
            // then with the server down
            stub.server.stop(0);
        }
    }
}
