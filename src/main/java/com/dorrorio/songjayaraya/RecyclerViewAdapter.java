package com.dorrorio.songjayaraya;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of both lists: title, duration and the thumbnail, loaded with Volley.
 */
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

    private List<DataAdapter> dataAdapters;
    private Context context;
    /**
     * One for every list and the video screen of an application, made with its first thumbnail, so
     * the app runs one request queue for them.
     */
    private static ImageLoader imageLoader;
    private static Context imageLoaderApplication;

    public RecyclerViewAdapter(List<DataAdapter> getDataAdapter, Context context) {
        dataAdapters = getDataAdapter;
        this.context = context;
    }

    /**
     * The application's ImageLoader, with no memory cache of its own. A host that starts the app
     * again in the same process, with a new application, gets a new one.
     */
    static ImageLoader imageLoader(Context context) {
        Context application = context.getApplicationContext();
        if (imageLoaderApplication != application) {
            imageLoaderApplication = application;
            imageLoader = new ImageLoader(Volley.newRequestQueue(application), new ImageLoader.ImageCache() {
                @Override
                public Bitmap getBitmap(String url) {
                    return null;
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                }
            });
        }
        return imageLoader;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_items, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DataAdapter dataAdapter = dataAdapters.get(position);

        holder.textViewJudul.setText(dataAdapter.getJudul());
        holder.textViewDuration.setText(dataAdapter.getDuration());
        holder.imageViewThumbnail.setImageUrl(dataAdapter.getImage(), imageLoader(context));
    }

    @Override
    public int getItemCount() {
        return dataAdapters.size();
    }

    /**
     * Shows exactly the given rows, in their order. The adapter keeps its own copy, so neither the
     * given list nor the one it was built with is changed.
     */
    public void setFilter(List<DataAdapter> newList) {
        dataAdapters = new ArrayList<>(newList);
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView textViewJudul;
        TextView textViewDuration;
        NetworkImageView imageViewThumbnail;

        ViewHolder(View itemView) {
            super(itemView);

            textViewJudul = itemView.findViewById(R.id.textViewJudul);
            textViewDuration = itemView.findViewById(R.id.textViewDuration);
            imageViewThumbnail = itemView.findViewById(R.id.imageViewThumbnail);
        }
    }
}
