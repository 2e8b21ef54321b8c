package unnamed;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * One Volley request queue for the whole app, made on first use.
 */
public class RequestQueueHolder {
    private static RequestQueue requestQueue;

    /**
     * Synchronized so two first callers can't make two queues; the application context keeps the
     * queue from holding an activity.
     */
    public static synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        return requestQueue;
    }
}
