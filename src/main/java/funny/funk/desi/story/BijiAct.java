/*
 * Shows a list of videos fetched from a remote service and opens the player for the row the user
 * taps. onCreate sends one Volley POST whose URL comes from the app's signing-certificate hash
 * plus a host and a path. The response listener turns each entry of the "val" array into a
 * VideoItem, appends it to videoList, and then attaches a VideoListAdapter over that list. Tapping
 * a row copies the item's link, title and thumbnail into PlayAct's static fields, shows an
 * interstitial, and starts PlayAct once the ad is closed. StartApp lifecycle calls are forwarded
 * from onResume, onPause and onBackPressed.
 */
package funny.funk.desi.story;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

import java.security.MessageDigest;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.UrlBuilder;
import unnamed.VideoItem;
import unnamed.ApiConfig;
import unnamed.BaseActivity;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import unnamed.RequestQueueHolder;
import com.squareup.picasso.Picasso;

public class BijiAct extends BaseActivity {
    ListView listView;
    /**
     * Interstitial controller shared by the lifecycle forwarding below and by the row click
     * handler in the adapter.
     */
    private StartAppAd startAppAd = new StartAppAd(this);
    /**
     * Filled on the main thread by the Volley response listener, and passed to the adapter by
     * reference; it is only appended to, never cleared.
     */
    ArrayList<VideoItem> videoList= new ArrayList<VideoItem>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.biju);
        listView = (ListView) findViewById(R.id.mList);
        JsonObjectRequest jsonObjReq = null;
      try {
          JSONObject jsonBody = new JSONObject();
          // The body is an empty JSON object. The URL is whatever UrlBuilder.build returns for the
          // certificate hash and the video host, with ApiConfig.videoPath appended.
          jsonObjReq = new JsonObjectRequest(Request.Method.POST,UrlBuilder.build(getSignatureHash(), ApiConfig.videoHost) + ApiConfig.videoPath, jsonBody,
                  new Response.Listener<JSONObject>()
                  {
                      @Override
                      public void onResponse(JSONObject response) {
                          Log.w("msg response ",response.toString());
                          try {
                              // A missing "val" key, or an entry without one of the four string
                              // fields, throws JSONException into the catch below. Items added
                              // before that point stay in videoList, but setAdapter is skipped, so
                              // the list shows nothing.
                              JSONArray videoArray = response.getJSONArray("val");
                              for(int i=0;i<videoArray.length();i++)
                              {
                                  JSONObject videoJson = videoArray.getJSONObject(i);
                                  String id = videoJson.getString("id");
                                  String title = videoJson.getString("video_title");
                                  String link = videoJson.getString("video_link");
                                  String thumb = videoJson.getString("thumb");
                                  VideoItem item = new VideoItem();
                                  item.setId(id);
                                  item.setTitle(title);
                                  item.setLink(link);
                                  item.setThumb(thumb);
                                  videoList.add(item);
                              }
                              // The adapter is created only after the whole array has been parsed,
                              // so the ListView gets its rows in one step rather than one per
                              // item.
                              VideoListAdapter mAdapter = new VideoListAdapter(BijiAct.this,videoList);
                              listView.setAdapter(mAdapter);

                          } catch (JSONException e) {
                              Log.w("msg json ",e.toString());
                          }
                      }
                  }, new Response.ErrorListener()
          {
              @Override
              public void onErrorResponse(VolleyError error) {
                  Log.w("msg error  ",error.toString());

              }
          }
          );
      }
      catch (Exception e)
      {
          Log.w("msg er ",e.toString());
      }

        // 50000 ms timeout and 0 retries, so the request is attempted exactly once and fails after
        // 50 seconds without a reply.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(50000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // The queue is fetched with the application context, so it is not tied to this activity
        // instance.
        RequestQueueHolder.getRequestQueue(getApplicationContext()).add(jsonObjReq);
    }

    /**
     * Returns the Base64 form of an MD5 digest of the package's signing certificate. If anything
     * fails, it returns the empty string it starts with. One example: a 16-byte digest encodes to
     * 24 characters plus a trailing newline, and trimming leaves 24 characters.
     */
    private String getSignatureHash() {
        String certHash = "";
        String md5Hash = null;
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Each signature is hashed, but md5Hash is overwritten on each pass, so only the last
            // signature's hash is returned. With an empty array md5Hash stays null and the trim
            // below throws into the catch, giving "".
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("MD5");
                md.update(signature.toByteArray());
                // Base64.DEFAULT appends a line break; the trim below strips it.
                md5Hash = new String(Base64.encode(md.digest(), Base64.DEFAULT));
            }
            certHash = md5Hash.trim();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return certHash;
    }
    @Override
    public void onResume() {
        super.onResume();

        // Each lifecycle callback is forwarded to the StartApp controller after the superclass
        // call.
        startAppAd.onResume();
    }
    @Override
    public void onPause() {
        super.onPause();

        startAppAd.onPause();
    }

    @Override
    public void onBackPressed() {

        // The ad gets the back press before the activity handles it.
        startAppAd.onBackPressed();
        super.onBackPressed();
    }
    /**
     * Inner class, so getView can reach the enclosing activity's startAppAd and use BijiAct.this
     * for Picasso and for starting PlayAct.
     */
    public class VideoListAdapter extends BaseAdapter
    {

        private LayoutInflater inflater = null;
        private Activity activity;
        ArrayList<VideoItem> items;
        int counter =0;

        public class ViewHolder{
            public TextView title;
            public ImageView thumbnail;

        }


        /**
         * Keeps the caller's list rather than a copy, so later appends to videoList are visible
         * through items.
         */
        public VideoListAdapter(Activity act, ArrayList<VideoItem> itemList)
        {
            activity = act;
            items = itemList;
            inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // An empty list still reports one row, which getView fills with the "No Data"
            // placeholder. One example: 0 items gives a count of 1, and 5 items gives 5.
            return items.size() <= 0 ? 1 : items.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the VideoItem; callers needing the item must index
            // items directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A new row is inflated on every call and convertView is ignored, so each ViewHolder
            // lives only for that row.
            View vi = inflater.inflate(R.layout.s_item, null);
            final ViewHolder holder = new ViewHolder();
            holder.title = (TextView)vi.findViewById(R.id.mTitle); // title
            holder.thumbnail = (ImageView)vi.findViewById(R.id.mVideoImg);
            if(items.size() <= 0)
            {
                holder.title.setText("No Data");
            }
            else
            {
                holder.title.setText(items.get(position).getTitle());
                // Picasso loads the thumbnail URL asynchronously into the row's ImageView.
                Picasso.with(BijiAct.this).load(items.get(position).getThumb()).into(holder.thumbnail);
            }
            vi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The "No Data" row has no video to open.
                    if(items.size() <= 0)
                        return;
                    // The static fields must be set before PlayAct starts, because PlayAct reads
                    // them in its onCreate.
                    PlayAct.videoUrl=items.get(position).getLink();
                    PlayAct.videoTitle = items.get(position).getTitle();
                    PlayAct.thumbUrl = items.get(position).getThumb();
                    // PlayAct is started only from adHidden. The other three callbacks are empty,
                    // so if the ad is never shown and hidden, the tap opens nothing.
                    startAppAd.showAd(new AdDisplayListener() {
                        @Override
                        public void adHidden(Ad ad) {
                            // code to be invoked when the interstitial ad is closed and the user goes back to your application screen.
                            // for example, load next activity:
                            Intent intent = new Intent(BijiAct.this, PlayAct.class);
                            startActivity(intent);
                        }

                        @Override
                        public void adDisplayed(Ad ad) {
                            // code to be invoked when the interstitial ad is being displayed.
                        }

                        @Override
                        public void adClicked(Ad ad) {
                            // code to be invoked when the interstitial ad is clicked.
                        }

                        @Override
                        public void adNotDisplayed(Ad ad) {
                            // code to be invoked if the interstitial ad was not displayed.
                        }
                    });
                }
            });
            return vi;
        }
    }

}
