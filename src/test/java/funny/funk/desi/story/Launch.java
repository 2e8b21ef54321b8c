package funny.funk.desi.story;

import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric against the running stub server and prints the start screen.
 * Run: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() throws Exception {
        PehliAct act = Robolectric.buildActivity(PehliAct.class).setup().get();
        final GridView grid = act.findViewById(R.id.list);
        final TextView ad = act.findViewById(R.id.txtFreeApp);
        // Waits until both the app grid and the native ad have left their loading state, so the
        // printout shows loaded content; fails after about 10 s.
        TestServer.waitFor(() -> grid.getAdapter() != null && !ad.getText().toString().startsWith("Loading"));
        System.out.println("Free app: " + ad.getText());
        ListAdapter apps = grid.getAdapter();
        for (int i = 0; i < apps.getCount(); i++)
            System.out.println("App: " + ((PehliAct.AppInfo) apps.getItem(i)).getAppName());
    }
}
