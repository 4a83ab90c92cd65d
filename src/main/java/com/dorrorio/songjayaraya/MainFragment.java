/*
 * Shows a list of YouTube videos, loaded either from a playlist through the YouTube Data API in
 * pages or from video links listed in the bundled data.json asset, as chosen by the MODE string
 * resource. Each video gets its own request for title and duration. Each response is appended to
 * ListOfdataAdapter and to the four parallel lists judul, Image, Duration and IdVedeoYoutube, and
 * the shared success counter tells when a batch is complete so the adapter can be set or
 * refreshed. A tap on a row opens Main2Activity with that row's values, read from the parallel
 * lists by adapter position. A search box filters by title and rewrites the parallel lists to
 * match, and scrolling to the end fetches the next playlist page through NextToken.
 */
package com.dorrorio.songjayaraya;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link MainFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 */
public class MainFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Shown while a batch of requests is running, and hidden when the batch completes or a page
     * request fails.
     */
    ProgressBar progressBar;
    /**
     * Counts the responses that have arrived, plus any skipped entries, in the current batch. It
     * is reset to 0 when a batch starts and compared with the batch size to detect completion.
     */
    public int success = 0;

    LinearLayoutManager layoutManagerOfrecyclerView;
    RecyclerViewAdapter recyclerViewadapter;
    /**
     * Master list of every loaded row in arrival order. Search builds filtered copies from it and
     * never removes from it.
     */
    List<DataAdapter> ListOfdataAdapter;
    /**
     * judul, Image, Duration and IdVedeoYoutube are kept index-aligned: entry i of each describes
     * the row shown at adapter position i. Search and resetParallelLists rewrite all four together
     * so this keeps holding.
     */
    ArrayList<String> judul;
    ArrayList<String> Image;
    ArrayList<String> Duration;
    ArrayList<String> IdVedeoYoutube;

    RecyclerView recyclerView;

    JSONArray jsonArray;
    /**
     * Items of the most recent playlist page. Its length is the completion target for that page's
     * video requests, and it is replaced with each page.
     */
    JSONArray jsonArrayItem;
    /**
     * Raw text of the data.json asset, kept from the last manual-mode load.
     */
    String JSONku;

    /**
     * Adapter position of the last tapped row, used as the index into the parallel lists.
     */
    int RecyclerViewItemPosition ;

    /**
     * Page token for the next playlist page. An empty string means there is nothing more to fetch:
     * playlist responses set it, and manual mode empties it once its requests are queued.
     */
    String NextToken;
    /**
     * Written by the scroll listener on each downward scroll to decide whether the last row has
     * come into view.
     */
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    /**
     * Gates paging. It is set false when a page request starts and set true again only when that
     * page reports a further token or fails, so only one page loads at a time.
     */
    private boolean loading = true;

    /**
     * Host activity as listener, set in onAttach and cleared in onDetach.
     */
    private OnFragmentInteractionListener mListener;

    private AdView mAdView;
    /**
     * Wraps the banner in mAdView and an interstitial whose mInterstitialAd field is read directly
     * by the tap listener and onResume.
     */
    private AdMob admob;
    /** Every request of this screen goes through this one queue, cancelled and stopped with the screen's view. */
    private RequestQueue requestQueue;

    public MainFragment() {
        // Required empty public constructor
    }


    /**
     * Builds ads, lists, the RecyclerView and the request queue, then starts the load for the
     * configured mode and installs the tap and scroll listeners. The parallel lists and the
     * adapter must exist before the load starts, because response callbacks append to them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View v = inflater.inflate(R.layout.fragment_main, container, false);
        ((MainActivity) getActivity()).setActionBarTitle(getContext().getString(R.string.app_name));


        mAdView = v.findViewById(R.id.adView);

        // The interstitial starts loading here, so one may already be ready by the first tap.
        admob = new AdMob(getContext(),mAdView);
        admob.requestBannerAds();
        admob.initInterstitialAd();

        // Without this, onCreateOptionsMenu is never called and the search box is not added.
        setHasOptionsMenu(true);

        // New empty lists are created each time the view is built, so rows from an earlier view
        // are not kept.
        judul = new ArrayList<>();
        Image = new ArrayList<>();
        Duration = new ArrayList<>();
        IdVedeoYoutube = new ArrayList<>();

        progressBar = v.findViewById(R.id.progressBar2);
        // Tints the spinner with the app colour. The null check skips tinting when the bar has no
        // indeterminate drawable.
        if (progressBar.getIndeterminateDrawable() != null) {
            progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorPrimaryDark), PorterDuff.Mode.SRC_IN);
        }

        ListOfdataAdapter = new ArrayList<>();
        // The search view reports a query as soon as the menu restores it, before the list has
        // loaded, so the search finds an adapter from the start.
        recyclerViewadapter = new RecyclerViewAdapter(ListOfdataAdapter, getContext());

        recyclerView = v.findViewById(R.id.recyclerView1);
        // Lets the RecyclerView skip re-measuring itself when the adapter contents change.
        recyclerView.setHasFixedSize(true);
        layoutManagerOfrecyclerView = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManagerOfrecyclerView);

        // One queue per view, created here and cancelled and stopped in onDestroyView.
        requestQueue = Volley.newRequestQueue(getContext());

        // CEK MODE APLIKASI MENGGUNAKAN API PLAYLIST ATAU MODE MANUAL
        if (getContext().getString(R.string.MODE).equals("PLAYLIST"))
        {
            // Playlist mode: the first page comes from the API, and later pages come through the
            // scroll listener. Any MODE value other than the two checked here starts no load.
            JSON_GET_PLAYLIST();
        }
        else if (getContext().getString(R.string.MODE).equals("MANUAL"))
        {
            // Manual mode: links come from the asset, and there is no paging.
            JSON_LOKAL_CALL();
        }

        // Menambhakan Listener pada RecyclerView ketika item diclick
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {

            // onSingleTapUp returns true only for a completed single tap, so drags and scrolls
            // over a row do not open a video.
            GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {

                @Override public boolean onSingleTapUp(MotionEvent motionEvent) {

                    return true;
                }

            });

            // Receives every touch on the list. Each event is passed to the gesture detector so it
            // sees the full down and up sequence, and rowView records the row under the finger.
            @Override public boolean onInterceptTouchEvent(RecyclerView Recyclerview, MotionEvent motionEvent) {

                rowView = Recyclerview.findChildViewUnder(motionEvent.getX(), motionEvent.getY());

                if (rowView != null && gestureDetector.onTouchEvent(motionEvent)) {

                    // Jika admob sudah di load
                    if (admob.mInterstitialAd != null && admob.mInterstitialAd.isLoaded())
                    {
                        // The position is an adapter position, so it indexes the parallel lists,
                        // which search keeps aligned with the rows on screen.
                        RecyclerViewItemPosition = Recyclerview.getChildAdapterPosition(rowView);

                        Intent i = new Intent(getActivity(), Main2Activity.class);
                        i.putExtra("IMAGE",Image.get(RecyclerViewItemPosition));
                        i.putExtra("JUDUL",judul.get(RecyclerViewItemPosition));
                        i.putExtra("DURASI",Duration.get(RecyclerViewItemPosition));
                        i.putExtra("IDVIDEO",IdVedeoYoutube.get(RecyclerViewItemPosition));
                        // The detail screen is started first, and the loaded interstitial is shown
                        // after it.
                        getContext().startActivity(i);
                        admob.mInterstitialAd.show();

                    }
                    // Jika admob belum di load
                    else
                    {
                        // No ad is ready, so another load is started for a later tap while this
                        // tap opens the video without an ad.
                        admob.initInterstitialAd();

                        RecyclerViewItemPosition = Recyclerview.getChildAdapterPosition(rowView);

                        Intent i = new Intent(getActivity(), Main2Activity.class);
                        i.putExtra("IMAGE",Image.get(RecyclerViewItemPosition));
                        i.putExtra("JUDUL",judul.get(RecyclerViewItemPosition));
                        i.putExtra("DURASI",Duration.get(RecyclerViewItemPosition));
                        i.putExtra("IDVIDEO",IdVedeoYoutube.get(RecyclerViewItemPosition));
                        getContext().startActivity(i);
                    }



                }


                // Always false, so the RecyclerView keeps handling touches itself and scrolling is
                // unaffected by tap detection.
                return false;
            }

            // Left empty because onInterceptTouchEvent never claims the touch stream, so this is
            // not called for it.
            @Override public void onTouchEvent(RecyclerView Recyclerview, MotionEvent motionEvent) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean b) {

            }
        });

        // Menambhakan Listener pada RecyclerView ketika bergeser
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls can reach the end of the list, so upward scrolls skip the
                // check.
                if(dy > 0) //check for scroll down
                {
                    visibleItemCount = layoutManagerOfrecyclerView.getChildCount();
                    totalItemCount = layoutManagerOfrecyclerView.getItemCount();
                    pastVisiblesItems = layoutManagerOfrecyclerView.findFirstVisibleItemPosition();

                    if (loading)
                    {
                        // Example: 3 children visible, first visible position 7, 10 items in
                        // total: 3 + 7 = 10 >= 10, so the end has been reached.
                        if ( (visibleItemCount + pastVisiblesItems) >= totalItemCount)
                        {
                            // An empty token means the playlist has no further page, or the list
                            // came from the asset.
                            if (!NextToken.equals("")) // Jika Masih ada NextToken berlanjut
                            {
                                // Closes the gate before the request is queued, so further scroll
                                // events cannot send a duplicate page request.
                                loading = false;

                                progressBar.setVisibility(View.VISIBLE);

                                // The new page's video responses count from zero against the new
                                // jsonArrayItem length.
                                success = 0;
                                Log.d("JSON","Last Item Wow !");
                                Log.d("JSON","ADA TOKEN= "+NextToken);

                                // Same playlistItems query as the first page, but with the saved
                                // token and eight items per page instead of ten.
                                StringRequest nextPageRequest = new StringRequest(Request.Method.GET,
                                        "https://www.googleapis.com/youtube/v3/playlistItems?pageToken="+NextToken+"&part=snippet&playlistId="+getContext().getString(R.string.ID_PLAYLIST_YOUTUBE)+"&key="+getContext().getString(R.string.API_KEY)+"&maxResults=8",
                                        new Response.Listener<String>() {
                                            @Override
                                            public void onResponse(String response) {
                                                try {
                                                    JSONObject Jobject = new JSONObject(response);

                                                    // Replaced before the video requests are sent, so
                                                    // their completion check compares against this
                                                    // page's size.
                                                    jsonArrayItem = new JSONArray();
                                                    jsonArrayItem = Jobject.getJSONArray("items");


                                                    // The raw text is checked for the key before it is
                                                    // read, so a last page without a token takes the
                                                    // else branch instead of throwing.
                                                    if (response.contains("nextPageToken")) // Jika ada Next token berlanjut
                                                    {
                                                        NextToken = Jobject.getString("nextPageToken");
                                                        loading = true;
                                                    }
                                                    else
                                                    {
                                                        NextToken = "";
                                                    }

                                                    for (int i = 0; i < jsonArrayItem.length(); i++) {
                                                        JSONObject JO = jsonArrayItem.getJSONObject(i);

                                                        JSONObject jObjectSnippet = JO.getJSONObject("snippet");
                                                        JSONObject jObjectResourceId = jObjectSnippet.getJSONObject("resourceId");

                                                        // The value is not kept; the title shown comes from
                                                        // the videos request below.
                                                        jObjectSnippet.getString("title");
                                                        final String VideoId = jObjectResourceId.getString("videoId");

                                                        // A second request per video fetches snippet and
                                                        // contentDetails, which hold the title and the ISO
                                                        // 8601 duration.
                                                        StringRequest videoRequest = new StringRequest(Request.Method.GET,
                                                                "https://www.googleapis.com/youtube/v3/videos?id="+VideoId+"&key="+getContext().getString(R.string.API_KEY)+"&part=snippet,contentDetails",
                                                                new Response.Listener<String>() {
                                                                    @Override
                                                                    public void onResponse(String response) {
                                                                        // Counted before parsing, so a response that fails
                                                                        // to parse still counts toward the page total.
                                                                        success++;

                                                                        // SET DATA FOR LIST ARRAYLIST
                                                                        DataAdapter dataAdapter = new DataAdapter();

                                                                        try {
                                                                            JSONObject JsonOBJ = new JSONObject(response);

                                                                            JSONArray arr = JsonOBJ.getJSONArray("items");

                                                                            // The request names one id, so only the first item
                                                                            // is read.
                                                                            JSONObject jObjectSnippet = arr.getJSONObject(0).getJSONObject("snippet");
                                                                            JSONObject jObjectContentDetails = arr.getJSONObject(0).getJSONObject("contentDetails");

                                                                            String title = jObjectSnippet.getString("title");
                                                                            String duration = jObjectContentDetails.getString("duration");

                                                                            dataAdapter.setJudul(title);
                                                                            dataAdapter.setDuration(convertDuration(duration));
                                                                            // The thumbnail URL is built from the video id
                                                                            // alone, with no extra request.
                                                                            dataAdapter.setImage("https://i.ytimg.com/vi/"+VideoId+"/0.jpg");
                                                                            dataAdapter.setIdVideo(VideoId);

                                                                            // Rows are appended in the order responses arrive.
                                                                            // The queue runs several requests at once, so that
                                                                            // order need not match the playlist order.
                                                                            judul.add(title);
                                                                            Image.add("https://i.ytimg.com/vi/"+VideoId+"/0.jpg");
                                                                            Duration.add(convertDuration(duration));
                                                                            IdVedeoYoutube.add(VideoId);

                                                                            ListOfdataAdapter.add(dataAdapter);

                                                                        } catch (JSONException e) {
                                                                            e.printStackTrace();
                                                                        }

                                                                        // Example: a page of 8 items refreshes the list
                                                                        // after the 8th counted response, whatever order
                                                                        // they arrived in.
                                                                        if (success == jsonArrayItem.length())
                                                                        {
                                                                            recyclerViewadapter.notifyDataSetChanged();
                                                                            // The adapter is handed the full list, including
                                                                            // rows from earlier pages, so any active search
                                                                            // filter is dropped, from the parallel lists too.
                                                                            resetParallelLists();
                                                                            recyclerViewadapter.setFilter(ListOfdataAdapter);
                                                                            progressBar.setVisibility(View.INVISIBLE);
                                                                        }

                                                                    }
                                                                },
                                                                new Response.ErrorListener() {
                                                                    @Override
                                                                    public void onErrorResponse(VolleyError error) {
                                                                        // The error is shown as a toast. success is not
                                                                        // incremented here.
                                                                        Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_LONG).show();
                                                                    }
                                                                }
                                                        ){
                                                        };
                                                        // Volley neither stores nor reuses a cached copy, so
                                                        // every load fetches fresh data.
                                                        videoRequest.setShouldCache(false);
                                                        requestQueue.add(videoRequest);

                                                    }

                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        },
                                        new Response.ErrorListener() {
                                            @Override
                                            public void onErrorResponse(VolleyError error) {
                                                Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_LONG).show();
                                                // The page did not come, so the next scroll to the end
                                                // asks for it again.
                                                loading = true;
                                                progressBar.setVisibility(View.INVISIBLE);
                                            }
                                        }
                                ){
                                };
                                // Sent without caching, like every request on this screen.
                                nextPageRequest.setShouldCache(false);
                                requestQueue.add(nextPageRequest);
                            }
                        }
                    }
                }
            }
        });



        return v;
    }

    /**
     * Reads the whole data.json asset into one buffer sized by available(), decodes it and hands
     * the parsed array to ParseJSonResponse. On an IOException or JSONException only the stack
     * trace is printed, and the list stays empty.
     */
    private void JSON_LOKAL_CALL() {
        JSONku = null;

        InputStream is;
        try {
            is = getContext().getAssets().open("data.json");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            // The asset bytes are decoded as UTF-8.
            JSONku = new String(buffer, "UTF-8");

            try {
                // The asset must hold a top-level JSON array whose objects carry a "url" field.
                jsonArray = new JSONArray(JSONku);


                ParseJSonResponse(jsonArray);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends one video request per asset entry, all queued in the loop, with results arriving later
     * on the main thread. Each response appends a row. Once success reaches the array length, for
     * example 3 after three responses for three entries, a new adapter is built over the full
     * list.
     */
    private void ParseJSonResponse(final JSONArray search_results) {
        success = 0;
        progressBar.setVisibility(View.VISIBLE);
        // LOOPING UNTUK MENGAMBIL SEMUA YOUTUBE URL
        for (int i = 0; i < search_results.length(); i++) {
            try {
                // A missing "url" field skips that entry. It sends no request, so the catch below
                // counts it toward search_results.length(), which the completion check waits for.
                final String youtubeURL = search_results.getJSONObject(i).getString("url");

                // Logs the extracted id, which is "error" when the link matched no known form.
                Log.d("JSON", getYouTubeId(youtubeURL)+"");

                // Asks for statistics and status as well, but only snippet and contentDetails are
                // read from the reply.
                StringRequest videoRequest = new StringRequest(Request.Method.GET,
                        "https://www.googleapis.com/youtube/v3/videos?id="+ getYouTubeId(youtubeURL) +"&key="+getContext().getString(R.string.API_KEY)+"&part=snippet,contentDetails,statistics,status",
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                success++;

                                // SET DATA FOR LIST ARRAYLIST
                                DataAdapter dataAdapter = new DataAdapter();

                                try {
                                    JSONObject JsonOBJ = new JSONObject(response);

                                    JSONArray arr = JsonOBJ.getJSONArray("items");

                                    JSONObject jObjectSnippet = arr.getJSONObject(0).getJSONObject("snippet");
                                    JSONObject jObjectContentDetails = arr.getJSONObject(0).getJSONObject("contentDetails");

                                    final String title = jObjectSnippet.getString("title");
                                    String duration = jObjectContentDetails.getString("duration");

                                    Log.d("JSON",""+title);
                                    Log.d("JSON",""+convertDuration(duration));

                                    dataAdapter.setJudul(title);
                                    dataAdapter.setDuration(convertDuration(duration));
                                    // getYouTubeId is run again on the same link each time and
                                    // returns the same id.
                                    dataAdapter.setImage("https://i.ytimg.com/vi/"+getYouTubeId(youtubeURL)+"/0.jpg");
                                    dataAdapter.setIdVideo(getYouTubeId(youtubeURL));

                                    judul.add(title);
                                    Image.add("https://i.ytimg.com/vi/"+getYouTubeId(youtubeURL)+"/0.jpg");
                                    Duration.add(convertDuration(duration));
                                    IdVedeoYoutube.add(getYouTubeId(youtubeURL));

                                    ListOfdataAdapter.add(dataAdapter);

                                    Log.d("JSON",""+String.valueOf(success));

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // A new adapter over every loaded row replaces any earlier one,
                                // which is why the parallel lists are rebuilt just before.
                                if (success == search_results.length())
                                {
                                    resetParallelLists();
                                    recyclerViewadapter = new RecyclerViewAdapter(ListOfdataAdapter, getContext());
                                    recyclerView.setAdapter(recyclerViewadapter);
                                    progressBar.setVisibility(View.INVISIBLE);
                                }

                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // The error is shown as a toast. success is not incremented, so
                                // the completion check counts only arrived responses and skipped
                                // entries.
                                Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }
                ){
                };
                videoRequest.setShouldCache(false);
                requestQueue.add(videoRequest);

            } catch (JSONException e) {
                success++;
                e.printStackTrace();
            }

        }
        // Only marks that every request has been queued; responses are handled later in their
        // callbacks.
        Log.d("JSON", "SELESAI");
        // Empty, so the scroll listener never pages in manual mode.
        NextToken = "";
    }


    private String getYouTubeId (String youTubeUrl) {
        String pattern = "(?<=youtu.be/|watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*";

        // The pattern is compiled again on every call.
        Pattern compiledPattern = Pattern.compile(pattern);
        Matcher matcher = compiledPattern.matcher(youTubeUrl);

        // find takes the first place in the link where the pattern matches.
        if (matcher.find()) {
            return matcher.group();
        } else {
            return "error";
        }
    }

    /**
     * Loads the first playlist page of up to ten items, stores its next-page token, then sends one
     * video request per item. Once every item has been counted, it builds the adapter. loading is
     * not changed here, so paging stays open from its initial true value.
     */
    private void JSON_GET_PLAYLIST()
    {
        // Emptied before the URL is built, so pageToken is sent empty and the first page is
        // returned.
        NextToken = "";

        progressBar.setVisibility(View.VISIBLE);

        success = 0;

        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                "https://www.googleapis.com/youtube/v3/playlistItems?pageToken="+NextToken+"&part=snippet&playlistId="+getContext().getString(R.string.ID_PLAYLIST_YOUTUBE)+"&key="+getContext().getString(R.string.API_KEY)+"&maxResults=10",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject Jobject = new JSONObject(response);

                            jsonArrayItem = new JSONArray();
                            jsonArrayItem = Jobject.getJSONArray("items");

                            // Sets NextToken, which the scroll listener reads to decide whether
                            // another page exists.
                            if (response.contains("nextPageToken")) // Jika ada Next token berlanjut
                            {
                                NextToken = Jobject.getString("nextPageToken");
                            }
                            else
                            {
                                NextToken = "";
                            }

                            for (int i = 0; i < jsonArrayItem.length(); i++) {
                                JSONObject JO = jsonArrayItem.getJSONObject(i);

                                JSONObject jObjectSnippet = JO.getJSONObject("snippet");
                                JSONObject jObjectResourceId = jObjectSnippet.getJSONObject("resourceId");

                                jObjectSnippet.getString("title");
                                final String VideoId = jObjectResourceId.getString("videoId");

                                StringRequest videoRequest = new StringRequest(Request.Method.GET,
                                        "https://www.googleapis.com/youtube/v3/videos?id="+VideoId+"&key="+getContext().getString(R.string.API_KEY)+"&part=snippet,contentDetails",
                                        new Response.Listener<String>() {
                                            @Override
                                            public void onResponse(String response) {
                                                success++;

                                                // SET DATA FOR LIST ARRAYLIST
                                                DataAdapter dataAdapter = new DataAdapter();

                                                try {
                                                    JSONObject JsonOBJ = new JSONObject(response);

                                                    JSONArray arr = JsonOBJ.getJSONArray("items");

                                                    JSONObject jObjectSnippet = arr.getJSONObject(0).getJSONObject("snippet");
                                                    JSONObject jObjectContentDetails = arr.getJSONObject(0).getJSONObject("contentDetails");

                                                    String title = jObjectSnippet.getString("title");
                                                    String duration = jObjectContentDetails.getString("duration");

                                                    dataAdapter.setJudul(title);
                                                    dataAdapter.setDuration(convertDuration(duration));
                                                    dataAdapter.setImage("https://i.ytimg.com/vi/"+VideoId+"/0.jpg");
                                                    dataAdapter.setIdVideo(VideoId);

                                                    judul.add(title);
                                                    Image.add("https://i.ytimg.com/vi/"+VideoId+"/0.jpg");
                                                    Duration.add(convertDuration(duration));
                                                    IdVedeoYoutube.add(VideoId);

                                                    ListOfdataAdapter.add(dataAdapter);

                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }


                                                // Example: a first page of 10 items installs the
                                                // adapter after the 10th counted response.
                                                if (success == jsonArrayItem.length())
                                                {
                                                    // A new adapter is created for the first page. Later
                                                    // pages reuse it through notifyDataSetChanged. It
                                                    // shows every row, as the parallel lists then do,
                                                    // whatever was searched meanwhile.
                                                    resetParallelLists();
                                                    recyclerViewadapter = new RecyclerViewAdapter(ListOfdataAdapter, getContext());
                                                    recyclerView.setAdapter(recyclerViewadapter);
                                                    progressBar.setVisibility(View.INVISIBLE);
                                                }

                                            }
                                        },
                                        new Response.ErrorListener() {
                                            @Override
                                            public void onErrorResponse(VolleyError error) {
                                                Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_LONG).show();
                                            }
                                        }
                                ){
                                };
                                videoRequest.setShouldCache(false);
                                requestQueue.add(videoRequest);

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The error is shown as a toast. The list stays empty and the progress bar
                        // stays visible.
                        Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
        ){
        };
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }


    /**
     * Refills the four parallel lists with every row of ListOfdataAdapter, in its order, for when
     * the adapter is handed that full list.
     */
    private void resetParallelLists() {
        judul.clear();
        Image.clear();
        Duration.clear();
        IdVedeoYoutube.clear();
        // Order follows ListOfdataAdapter, which is the order the adapter shows once it holds the
        // full list, so position p maps to index p.
        for (DataAdapter data : ListOfdataAdapter) {
            judul.add(data.getJudul());
            Image.add(data.getImage());
            Duration.add(data.getDuration());
            IdVedeoYoutube.add(data.getIdVideo());
        }
    }

    /**
     * Turns an ISO 8601 duration such as PT1H5M3S into clock text. "PT1H5M3S" becomes "1:05:03",
     * "PT2M" becomes "2:00" and "PT45S" becomes "0:45". Minutes are padded to two digits only when
     * hours are present, and seconds always are.
     */
    public String convertDuration(String duration) {

        // Expects the text to start with the two characters P and T, as in PT4M13S.
        String output = duration.substring(2); //start at index 2: skip the P and T
        String secondsS = "", minutesS = "", hoursS = "";
        int pos = 0;

        pos = output.indexOf("H");

        if (pos > -1) {
            hoursS = output.substring(0, pos);
            // The remainder still starts with "H", and replace removes it, so "1H5M3S" leaves
            // "5M3S".
            output = output.substring(pos);
            output = output.replace("H", "");
        }

        pos = output.indexOf("M");

        if (pos > -1) {
            minutesS = output.substring(0, pos);
            output = output.substring(pos);
            output = output.replace("M", "");
            // "PT1H5M" gives minutes "05" and so "1:05:00", while "PT5M" keeps "5" and gives
            // "5:00".
            if (hoursS.length() > 0 && minutesS.length() == 1) { //pad leading zero for minutes

                minutesS = "0" + minutesS;
            }
        } else {
            if (hoursS.length() > 0) {
                minutesS = "00"; //full hour, 0 minutes
            } else minutesS = "0"; //no hour, no minutes
        }

        pos = output.indexOf("S");

        if (pos > -1) {

            secondsS = output.substring(0, pos);

            output = output.substring(pos);

            output = output.replace("S", "");

            // "PT3S" yields seconds "03", so the text reads "0:03".
            if (secondsS.length() == 1) { //pad leading zero for seconds

                secondsS = "0" + secondsS;
            }
        } else { //complete minute, 0 seconds

            secondsS = "00";
        }

        // The hours field is added only when the duration had an H part.
        if (hoursS.length() > 0) {
            return hoursS + ":" + minutesS + ":" + secondsS;
        } else {
            return minutesS + ":" + secondsS;
        }
    }

    /**
     * Adds the menu and wires its search box, which filters the rows while the user types.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main, menu);

        MenuItem item = menu.findItem(R.id.action_search);
        // The action view is read through MenuItemCompat and cast to the support SearchView.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(item);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false lets SearchView do its default submit handling, since filtering
                // already happens on each keystroke.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Matching is a case-insensitive substring test on the title. An empty query
                // matches every title, so all rows come back.
                newText = newText.toLowerCase();
                List<DataAdapter> newList = new ArrayList<>();

                // The parallel lists are cleared and refilled with only the matching rows, in
                // newList order, so a tap at position p reads the row shown there. For example,
                // titles Alpha, Beta and Alpine with "al" leave Alpha at 0 and Alpine at 1.
                judul.clear();
                Image.clear();
                Duration.clear();
                IdVedeoYoutube.clear();

                for (DataAdapter data : ListOfdataAdapter) {
                    String name = data.getJudul().toLowerCase();
                    if (name.contains(newText)) {
                        newList.add(data);
                        judul.add(data.getJudul());
                        Image.add(data.getImage());
                        Duration.add(data.getDuration());
                        IdVedeoYoutube.add(data.getIdVideo());
                    }
                }
                // The adapter shows the filtered list, while ListOfdataAdapter keeps every row.
                recyclerViewadapter.setFilter(newList);
                return true;

            }
        });
        super.onCreateOptionsMenu(menu, inflater);

    }


    /**
     * Row under the latest touch, written by the list's touch listener.
     */
    View rowView;

    /**
     * The host activity must implement OnFragmentInteractionListener, or attaching throws a
     * RuntimeException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference to the host once the fragment is detached.
        mListener = null;
    }

    /**
     * Cancels every queued or running request, since the filter matches all of them, then stops
     * the queue's threads. onCreateView builds a new queue if the view is created again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A response still on its way would reach a fragment that has left its activity.
        requestQueue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
        // Stops this queue's dispatcher threads after the cancellation.
        requestQueue.stop();
    }

    /**
     * Refreshes the host's drawer and requests a new banner on every return to this screen.
     */
    @Override
    public void onResume() {
        super.onResume();

        ((MainActivity) getActivity()).setMenudrawer();
        admob.requestBannerAds();
        // The listener is set again on each resume, so closing an interstitial always preloads the
        // next one. admob already exists here because onCreateView runs before onResume; its
        // interstitial does not when the interstitial id is empty.
        if (admob.mInterstitialAd != null) {
            admob.mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();

                    admob.initInterstitialAd();
                }
            });
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Called with a Uri by whatever part of the app reports fragment events to the host
         * activity.
         */
        void onFragmentInteraction(Uri uri);
    }
}
