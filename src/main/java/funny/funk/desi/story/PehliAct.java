/*
 * Home screen with a grid of promoted apps, a native ad tile and a button that leads to the video
 * list. onCreate starts the StartApp SDK, fetches the app list on a background AsyncTask when a
 * network is reported, and requests one native ad. loadAppList POSTs the package name to a URL
 * built from the certificate hash. On success it replaces the static AppInfo.appList, which
 * LoadAppsTask then hands to an AppGridAdapter on the main thread. Grid taps open the store page
 * for the package at that index of the same static list. The native ad listener fills the free-app
 * image and text once an ad arrives.
 */
package funny.funk.desi.story;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.startapp.android.publish.ads.nativead.NativeAdDetails;
import com.startapp.android.publish.ads.nativead.NativeAdPreferences;
import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.io.IOException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.UrlBuilder;
import unnamed.ApiConfig;
import unnamed.AppGridAdapter;
import unnamed.BaseActivity;

public class PehliAct extends BaseActivity {


    GridView gridView;

    private ArrayList<AppInfo> apps;

    private StartAppAd startAppAd = new StartAppAd(this);

    /** StartApp Native Ad **/
    private StartAppNativeAd nativeAd = new StartAppNativeAd(this);
    private NativeAdDetails nativeDetails = null;
    private ImageView freeAppImage = null;
    private TextView freeAppText = null;


    /**
     * Callbacks run after nativeAd.loadAd in onCreate. freeAppImage and freeAppText are assigned
     * just before that call, so they are normally set by the time the listener runs.
     */
    private AdEventListener nativeAdListener = new AdEventListener() {
        @Override
        public void onReceiveAd(Ad ad) {
            // Get Native Ads list
            ArrayList<NativeAdDetails> nativeAds = nativeAd.getNativeAds();

            // Only the first ad is used. With an empty list, nativeDetails keeps its previous
            // value, which starts as null.
            if(nativeAds.size() > 0) {
                nativeDetails = nativeAds.get(0);
            }

            // The impression is sent whenever details exist, even if the views below were not
            // found in the layout.
            if(nativeDetails != null) {
                // Send impression
                nativeDetails.sendImpression(PehliAct.this);

                // Show the ad
                if(freeAppImage != null && freeAppText != null) {
                    freeAppImage.setEnabled(true);
                    freeAppText.setEnabled(true);
                    freeAppImage.setImageBitmap(nativeDetails.getImageBitmap());
                    freeAppText.setText(nativeDetails.getTitle());
                }
            }
        }


        @Override
        public void onFailedToReceiveAd(Ad ad) {
            // Failure only updates the text; the image is left as the layout defines it.
            if (freeAppText != null)
                freeAppText.setText("Error while loading Native Ad");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK is initialised with the app id string resource before any StartApp ad object is
        // used to load or show.
        StartAppSDK.init(this, getResources().getString(R.string.applicaton_id), true);
        setContentView(R.layout.pehlu);

        // permitAll disables StrictMode penalties for disk and network access on the main thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        apps = new ArrayList<>();

       gridView = (GridView) findViewById(R.id.list);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The index is looked up in the static AppInfo list, which is the same list handed
                // to the grid adapter, so positions line up.
                openPlayStore(AppInfo.getAppList().get(position).getAppName(),AppInfo.getAppList().get(position).getPackageName());
            }
        });

        // Without a reported network, the task never runs and the grid is never given an adapter.
        if (isNetworkAvailable())
            new LoadAppsTask().execute();
        /** on app start native ad */
        freeAppImage = (ImageView) findViewById(R.id.imgFreeApp);
        // Both views may be null if the layout lacks them, which is why each use below is
        // null-checked.
        freeAppText = (TextView) findViewById(R.id.txtFreeApp);
        if (freeAppText != null)
            freeAppText.setText("Loading Native Ad...");

        // Requests a single native ad whose bitmap the SDK downloads at 340x340, so onReceiveAd
        // can set the image directly.
        nativeAd.loadAd(new NativeAdPreferences()
                .setAdsNumber(1)
                .setAutoBitmapDownload(true)
                .setImageSize(NativeAdPreferences.NativeAdBitmapSize.SIZE340X340)
                , nativeAdListener);

    }


    /**
     * Click handler referenced by name from the layout. BijiAct opens only after the interstitial
     * is hidden; the other callbacks do nothing.
     */
    public void btnClick(View view)
    {
        startAppAd.showAd(new AdDisplayListener() {
            @Override
            public void adHidden(Ad ad) {
                // code to be invoked when the interstitial ad is closed and the user goes back to your application screen.
                // for example, load next activity:
                Intent intent = new Intent(PehliAct.this, BijiAct.class);
                startActivity(intent);
            }

            @Override
            public void adDisplayed(Ad ad) {
                // code to be invoked when the interstitial ad is being displayed.
            }

            @Override
            public void adNotDisplayed(Ad ad) {
                // code to be invoked if the interstitial ad was not displayed.
            }

            @Override
            public void adClicked(Ad ad) {
                // code to be invoked when the interstitial ad is clicked.
            }
        });
    }
    /**
     * Reports a click on the native ad tile; does nothing until an ad has been received.
     */
    public void freeAppClick(View view) {
        if(nativeDetails != null) {
            nativeDetails.sendClick(this);
        }
    }
    @Override
    public void onResume() {
        super.onResume();

        // Lifecycle events are forwarded to the StartApp controller after the superclass call, as
        // in BijiAct.
        startAppAd.onResume();

    }
    @Override
    public void onPause() {
        super.onPause();

        startAppAd.onPause();
    }

    @Override
    public void onBackPressed() {

        startAppAd.onBackPressed();

        super.onBackPressed();
    }


    /**
     * getActiveNetworkInfo returns null when there is no default network. The resulting
     * NullPointerException is caught and false is returned.
     */
    private boolean isNetworkAvailable() {
        boolean isAvailable = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            return networkInfo.isConnectedOrConnecting();
        } catch (Exception e) {
        }
        return isAvailable;
    }


    /**
     * Same certificate hashing as in BijiAct: the Base64 MD5 of the last signature, trimmed, or ""
     * on any failure.
     */
    private String getSignatureHash() {
        String certHash = "";
        String md5Hash = null;
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("MD5");
                md.update(signature.toByteArray());
                md5Hash = new String(Base64.encode(md.digest(), Base64.DEFAULT));
            }
            certHash = md5Hash.trim();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return certHash;
    }
    /**
     * Runs on the AsyncTask's worker thread because it does blocking HTTP. All errors are
     * swallowed, so the caller cannot tell a failed load from an empty one.
     */
    public void loadAppList()
    {
        ArrayList<AppInfo> myAppList = new ArrayList<>();
        String url = null;
        try {
            url = UrlBuilder.build(getSignatureHash(), ApiConfig.appsHost) + ApiConfig.appsPath;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(url);
        try {
            List<NameValuePair> nameValuePairs = new ArrayList<>(3);
            // The only form field sent is "pid", holding this app's package name.
            nameValuePairs.add(new BasicNameValuePair("pid", getApplicationContext().getPackageName()));
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpResponse response = httpClient.execute(httpPost);
            String returnResponse = EntityUtils.toString(response.getEntity());

            JSONObject json = new JSONObject(returnResponse);

            // Any value other than 1 leaves the static list as it was, which is empty on first
            // launch.
            int success = json.getInt("success");
            if (success == 1) {
                JSONArray jsonArray = json.getJSONArray("app_list");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonData = jsonArray.getJSONObject(i);
                    String appName = jsonData.getString("app_name");
                    String packageName = jsonData.getString("package_name");
                    String appIcon = jsonData.getString("infinity_icon");
                    AppInfo appInfo = new AppInfo();
                    appInfo.setAppName(appName);
                    appInfo.setPackageName(packageName);
                    appInfo.setIconUrl(appIcon);
                    myAppList.add(appInfo);
                }
                // The static list is replaced only after every entry parsed. A JSONException
                // partway through keeps the old list and discards the partial one.
                AppInfo.setAppList(myAppList);
            }
        } catch (ClientProtocolException e) {
        } catch (IOException | JSONException e) {
        } finally {
            // Runs on success and on every caught error, releasing the client's connections.
            httpClient.getConnectionManager().shutdown();
        }
    }
    /**
     * Non-static inner class, so onPostExecute can reach gridView on the activity.
     */
    class LoadAppsTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Blocking network work stays on the background thread; onPostExecute then runs on the
            // main thread.
            loadAppList();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Whatever AppInfo.appList holds now is used, so after a failed load the grid shows
            // the previous or empty list.
            AppGridAdapter adapter = new AppGridAdapter(getApplicationContext(), AppInfo.getAppList());
            gridView.setAdapter(adapter);

        }
    }

    private void openPlayStore(String searchString,String appPackageName) {
        try {
            // The market: scheme is tried first. If no activity handles it, the catch falls back
            // to the web details page for the same package.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse("http://play.google.com/store/apps/details?id="
                            + appPackageName)));
        }
    }

    /**
     * Plain holder for one promoted app, with a static list shared by loadAppList, the grid
     * adapter and the click listener.
     */
    public static class AppInfo {

        /**
         * Replaced, not mutated, by setAppList, so a reference taken earlier keeps pointing at the
         * old list.
         */
        public static ArrayList<AppInfo> appList = new ArrayList<>();
        String appName = "";
        String packageName = "";
        String iconUrl = "";

        public String getAppName() {
            return appName;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public String getPackageName() {
            return packageName;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public static ArrayList<AppInfo> getAppList() {
            return appList;
        }

        public static void setAppList(ArrayList<AppInfo> appList) {
            AppInfo.appList = appList;
        }

    }
}
