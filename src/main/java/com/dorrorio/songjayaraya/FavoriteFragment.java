/*
 * Shows saved favorites in a RecyclerView with a search filter and opens a tapped row in
 * Main2Activity, also showing an interstitial ad when one is loaded. Rows come from
 * DatabaseHandler.getAllItem and are copied into DataAdapter objects for the adapter. They are
 * also copied into four parallel lists that the tap handler reads by adapter position. Searching
 * rebuilds those lists to match the filtered rows. onResume reloads everything from the database,
 * so changes made elsewhere appear when the fragment returns.
 */
package com.dorrorio.songjayaraya;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class FavoriteFragment extends Fragment {
    private OnFragmentInteractionListener mListener;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private AdMob admob;
    private AdView mAdView;
    private String mParam1;
    private String mParam2;
    RecyclerView recyclerViewFavorite;
    RecyclerViewAdapter recyclerViewadapter;
    View rowView;
    DatabaseHandler db;

    LinearLayoutManager layoutManagerOfrecyclerView;
    /**
     * Parallel lists: index i of each holds a field of the row at adapter position i, so all four
     * are added to and cleared together.
     */
    ArrayList<String> judul,Image,Duration,IdVedeoYoutube;

    /**
     * Adapter position of the last tapped row, used to pick entries from the parallel lists.
     */
    int RecyclerViewItemPosition ;

    /**
     * Full unfiltered list from the database. Search filters from this list, while the parallel
     * lists may hold fewer entries when a query is active.
     */
    List<DataAdapter> ListOfdataAdapter;

    public FavoriteFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_favorite, container, false);

        ((MainActivity) getActivity()).setActionBarTitle("Favorite");

        mAdView = view.findViewById(R.id.adView);
        // The constructor sets the banner's visibility from its id and starts an interstitial
        // load.
        admob = new AdMob(getContext(), mAdView);
        admob.requestBannerAds();
        admob.initInterstitialAd();
        // Without this, onCreateOptionsMenu is not called and the search view never appears.
        setHasOptionsMenu(true);

        judul = new ArrayList<>();
        Image = new ArrayList<>();
        Duration = new ArrayList<>();
        IdVedeoYoutube = new ArrayList<>();
        ListOfdataAdapter = new ArrayList<DataAdapter>();

        recyclerViewFavorite = view.findViewById(R.id.recyclerViewFavorite);

        recyclerViewFavorite.setHasFixedSize(true);

        layoutManagerOfrecyclerView = new LinearLayoutManager(getContext());
        recyclerViewFavorite.setLayoutManager(layoutManagerOfrecyclerView);

        db = new DatabaseHandler(getContext());
        ListOfdataAdapter.clear();

        // Each database Item is copied into a DataAdapter and into the parallel lists at the same
        // index, which keeps them aligned.
        for (Item cn : db.getAllItem()) {
            DataAdapter dataAdapter = new DataAdapter();

            dataAdapter.setJudul(cn.getJudul());
            dataAdapter.setDuration(cn.getDuration());
            dataAdapter.setImage(cn.getImage());
            dataAdapter.setIdVideo(cn.getIdVideo());

            judul.add(cn.getJudul());
            Duration.add(cn.getDuration());
            Image.add(cn.getImage());
            IdVedeoYoutube.add(cn.getIdVideo());

            ListOfdataAdapter.add(dataAdapter);

        }
        recyclerViewadapter = new RecyclerViewAdapter(ListOfdataAdapter, getContext());

        recyclerViewFavorite.setAdapter(recyclerViewadapter);

        recyclerViewFavorite.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {

            // onSingleTapUp returning true means only the up event of a tap passes the check
            // below, not a down event or a scroll.
            GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {

                @Override public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

            });

            @Override
            public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

                // findChildViewUnder returns null when the touch is not over a row, and nothing
                // happens then.
                rowView = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());

                if (rowView != null && gestureDetector.onTouchEvent(motionEvent)) {
                    // Both branches open the same row in Main2Activity. When an interstitial is
                    // loaded it is also shown; otherwise a new one is built and loaded for the
                    // next tap.
                    if (admob.mInterstitialAd != null && admob.mInterstitialAd.isLoaded()) {

                        // This position indexes the parallel lists, which onQueryTextChange
                        // rebuilds in the same order as the list it passes to setFilter.
                        RecyclerViewItemPosition = recyclerView.getChildAdapterPosition(rowView);

                        Intent intent = new Intent(getActivity(), Main2Activity.class);
                        intent.putExtra("IMAGE", Image.get(RecyclerViewItemPosition));
                        intent.putExtra("JUDUL", judul.get(RecyclerViewItemPosition));
                        intent.putExtra("DURASI", Duration.get(RecyclerViewItemPosition));
                        intent.putExtra("IDVIDEO",IdVedeoYoutube.get(RecyclerViewItemPosition));
                        getContext().startActivity(intent);

                        admob.mInterstitialAd.show();

                    } else {

                        admob.initInterstitialAd();
                        RecyclerViewItemPosition = recyclerView.getChildAdapterPosition(rowView);

                        Intent intent = new Intent(getActivity(), Main2Activity.class);
                        intent.putExtra("IMAGE", Image.get(RecyclerViewItemPosition));
                        intent.putExtra("JUDUL", judul.get(RecyclerViewItemPosition));
                        intent.putExtra("DURASI", Duration.get(RecyclerViewItemPosition));
                        intent.putExtra("IDVIDEO",IdVedeoYoutube.get(RecyclerViewItemPosition));
                        getContext().startActivity(intent);
                    }
                }

                // Returning false never claims the touch, so the RecyclerView still scrolls
                // normally and the tap is handled here only as a side effect.
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean b) {

            }

        });

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.main, menu);
        // Retrieve the SearchView and filter the list as the query changes
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Matching ignores case because both the query and the titles are lowercased, so
                // "rock" matches "Rock Song". An empty query matches every title, since
                // contains("") is true.
                newText = newText.toLowerCase();
                ArrayList<DataAdapter> newList = new ArrayList<>();

                // The lists are refilled with only the matching rows, so tap positions in the
                // filtered view point at the right entries.
                judul.clear();
                Image.clear();
                Duration.clear();
                IdVedeoYoutube.clear();

                for (DataAdapter dataAdapter : ListOfdataAdapter) {
                    String name = dataAdapter.getJudul().toLowerCase();
                    if (name.contains(newText)){
                        newList.add(dataAdapter);

                        judul.add(dataAdapter.getJudul());
                        Duration.add(dataAdapter.getDuration());
                        Image.add(dataAdapter.getImage());
                        IdVedeoYoutube.add(dataAdapter.getIdVideo());
                    }
                }
                // ListOfdataAdapter itself is left unchanged, so clearing the query brings every
                // row back.
                recyclerViewadapter.setFilter(newList);

                return true;
            }
        });
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement OnFragmentInteractionListener or attaching throws. mListener is
        // set only between onAttach and onDetach.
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
        mListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).setMenudrawer();
        admob.requestBannerAds();
        // An interstitial can be shown only once, so a new one is loaded after each close. There is
        // none when the interstitial id is empty.
        if (admob.mInterstitialAd != null) {
            admob.mInterstitialAd.setAdListener(new AdListener(){
                @Override
                public void onAdClosed(){
                    super.onAdClosed();
                    admob.initInterstitialAd();
                }
            });
        }
        // The master list and all four parallel lists are cleared before refilling, so rows are
        // not duplicated on each resume.
        db = new DatabaseHandler(getContext());
        ListOfdataAdapter.clear();
        judul.clear();
        Image.clear();
        Duration.clear();
        IdVedeoYoutube.clear();

        for (Item cn : db.getAllItem()) {
            DataAdapter dataAdapter = new DataAdapter();

            dataAdapter.setJudul(cn.getJudul());
            dataAdapter.setDuration(cn.getDuration());
            dataAdapter.setImage(cn.getImage());
            dataAdapter.setIdVideo(cn.getIdVideo());

            judul.add(cn.getJudul());
            Duration.add(cn.getDuration());
            Image.add(cn.getImage());
            IdVedeoYoutube.add(cn.getIdVideo());

            ListOfdataAdapter.add(dataAdapter);

        }
        // A new adapter with the full list replaces the old one, dropping any filter set through
        // setFilter.
        recyclerViewadapter = new RecyclerViewAdapter(ListOfdataAdapter, getContext());

        recyclerViewFavorite.setAdapter(recyclerViewadapter);
    }
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
