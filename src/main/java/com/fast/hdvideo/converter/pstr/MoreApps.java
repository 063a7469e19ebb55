/*
 * Shows a full-screen, three-column grid of app entries that are fetched once from a remote JSON
 * endpoint and cached in static fields on CC, so later visits in the same process reuse the list.
 * onCreate decides between fetching and rendering the cache; fetchMoreApps posts the request and
 * fills CC.liveMoreAppDatas; loadRecycler copies that cache into the adapter. The screen can only
 * be left through its two image buttons, since back is ignored.
 */
package com.fast.hdvideo.converter.pstr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.fast.hdvideo.converter.pstr.ui.CC;
import com.fast.hdvideo.converter.pstr.ui.MainActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MoreApps extends Activity implements OnClickListener {
    /**
     * Holds the entries handed to the adapter, rebuilt from the shared cache on each loadRecycler
     * call.
     */
    ArrayList<MoreAppData> moreAppDatas;
    private RecyclerView mMoreAppRecycler;
    private MoreAppAdapter mMoreAppAdapter;
    ImageView iv_no, iv_yes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.moreapps);
        iv_no = findViewById(R.id.iv_no);
        iv_yes = findViewById(R.id.iv_yes);
        iv_no.setOnClickListener(this);
        iv_yes.setOnClickListener(this);


        // The first visit while online starts the fetch; shouldFetch is cleared before the request so
        // later visits in this process never refetch, even if it fails.
        if (CC.shouldFetch) {

            // When offline on a first visit, shouldFetch stays true, so a later visit while online
            // can still start the fetch.
            if (isOnline()) {
                CC.shouldFetch = false;
                fetchMoreApps();
            }
        } else {
            // Offline with a cached list shows the cache; online or without a cache falls through,
            // and since shouldFetch is already false here only the cache, if any, is shown.
            if (!isOnline() && CC.liveMoreAppDatas != null) {
                loadRecycler();
            } else {
                if (CC.shouldFetch) {
                    try {
                        CC.shouldFetch = false;
                        fetchMoreApps();
                    } catch (Exception e) {
                    }

                } else {
                    try {
                        if (CC.liveMoreAppDatas != null) {
                            loadRecycler();
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
    }


    /**
     * With back ignored, the user must press iv_no or iv_yes to leave this screen.
     */
    @Override
    public void onBackPressed() {
        // back navigation is disabled on this screen
    }

    private void fetchMoreApps() {
        // A cache that is already present skips the network and is rendered directly.
        if (CC.liveMoreAppDatas == null) {
            if (isOnline()) {
                AsyncHttpClient client = new AsyncHttpClient();
                RequestParams params = new RequestParams();
                params.put(CC.TAG_KEY_CATEGORY, CC.TAG_VALUE_CATEGORY);
                // Sends a form POST with the category parameter; the list is parsed and rendered
                // later, inside the response callback.
                client.post(CC.BASE_URL + "json.php", params, new TextHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String response) {
                        try {
                            // Expects an object whose CC.TAG_ARRAY key holds an array of objects,
                            // each with "logo" and "link_path" strings. If either key is missing,
                            // getString throws and the empty catch leaves the cache null, so
                            // nothing is shown.
                            JSONArray results = new JSONObject(response).getJSONArray(CC.TAG_ARRAY);
                            ArrayList<MoreAppData> liveMoreAppDatas = new ArrayList<MoreAppData>();
                            for (int i = 0; i < results.length(); i++) {
                                JSONObject catObj = results.getJSONObject(i);
                                MoreAppData currentRecord = new MoreAppData();
                                currentRecord.setLogo(catObj.getString("logo"));
                                currentRecord.setLink(catObj.getString("link_path"));
                                liveMoreAppDatas.add(currentRecord);
                            }
                            // The cache is assigned only after the whole array has parsed, so a
                            // parse that fails partway never replaces it with a partial list.
                            CC.liveMoreAppDatas = liveMoreAppDatas;
                            loadRecycler();

                        } catch (Exception e) {
                        }
                    }

                    // A failed request leaves the cache null and shouldFetch false, so this process
                    // shows nothing on later visits.
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String res, Throwable t) {

                    }
                });
            }
        } else {
            if (CC.liveMoreAppDatas != null) {
                loadRecycler();
            }
        }
    }

    public boolean isOnline() {
        // Counts as online only when an active network exists and reports both available and
        // connected. A null active network gives false.
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // test for connection
        if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable()
                && cm.getActiveNetworkInfo().isConnected()) {
            return true;
        } else {
            return false;
        }
    }

    private void loadRecycler() {
        // Callers check that CC.liveMoreAppDatas is non-null before calling; a null cache would
        // throw here. Only references are copied, so the entries are shared with the cache.
        moreAppDatas = new ArrayList<MoreAppData>();

        for (int i = 0; i < CC.liveMoreAppDatas.size(); i++) {
            if (i < CC.liveMoreAppDatas.size()) {
                moreAppDatas.add(CC.liveMoreAppDatas.get(i));
            }
        }

        mMoreAppRecycler = findViewById(R.id.recycler_more);
        mMoreAppRecycler.setHasFixedSize(true);
        // using a grid layout manager
        mMoreAppRecycler.setLayoutManager(new GridLayoutManager(MoreApps.this, 3));

        // initializing our adapter
        mMoreAppAdapter = new MoreAppAdapter(moreAppDatas, MoreApps.this);
        mMoreAppRecycler.setAdapter(mMoreAppAdapter);

    }

    @Override
    public void onClick(View v) {
        // iv_no opens MainActivity and then closes this screen; iv_yes only closes it, returning
        // to whatever activity lies beneath it.
        if (v.getId() == R.id.iv_no) {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
        }
        if (v.getId() == R.id.iv_yes) {
            finish();
        }

    }
}
