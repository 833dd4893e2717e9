/*
 * Binds a list of ad entries to grid cells built from ads_griditem, showing each app's name and
 * icon. Icons are fetched through the shared Volley ImageLoader into a NetworkImageView. Tapping
 * the icon opens the app's store page, while tapping elsewhere on the cell passes the adapter
 * position to the optional ItemClickListener.
 */
package com.minelix.apps.two.factor.authentication.MainUtils.AdsGridServiceUtils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.minelix.apps.two.factor.authentication.MainUtils.AppController;
import com.minelix.apps.two.factor.authentication.R;

import java.util.ArrayList;

public class MyRecyclerViewAdapter extends RecyclerView.Adapter<MyRecyclerViewAdapter.ViewHolder> {

    Context mContext;
    private ArrayList<AdsDataGetSet> mData;
    private LayoutInflater mInflater;
    private MyRecyclerViewAdapter.ItemClickListener mClickListener;

    // data is passed into the constructor
    public MyRecyclerViewAdapter(Context context, ArrayList<AdsDataGetSet> data) {
        mInflater = LayoutInflater.from(context);
        this.mContext = context;
        // The list is kept by reference, not copied; after changing it the caller must notify the
        // adapter so that rows and getItemCount stay in step.
        this.mData = data;
    }

    // inflates the row layout from xml when needed
    @Override
    public MyRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.ads_griditem, parent, false);
        return new MyRecyclerViewAdapter.ViewHolder(view);
    }

    // binds the data to the views in each row
    @Override
    public void onBindViewHolder(MyRecyclerViewAdapter.ViewHolder holder, int position) {
        // Final so the icon click handler captures this cell's entry rather than looking up a
        // position later.
        final AdsDataGetSet adData = mData.get(position);
        holder.myTextView.setText(adData.getApp_name());
        ImageLoader imageLoader = AppController.getInstance().getImageLoader();

        // The loader requests the icon URL and fills the view when it arrives; a recycled cell
        // switches to the new URL.
        holder.appImageView.setImageUrl(adData.getApp_icon(), imageLoader);
        // A click listener on the icon consumes taps there, so the row listener in ViewHolder only
        // sees taps outside the icon.
        holder.appImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String package_name =adData.getPackage_name();
                // Without a store app the web listing opens instead.
                try {
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("" + "market://details?id=" + package_name + "&&referrer=com.minelix.apps.two.factor.authentication")));
                } catch (ActivityNotFoundException e) {
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + package_name)));
                }
            }
        });
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView myTextView;
        NetworkImageView appImageView;

        ViewHolder(View itemView) {
            super(itemView);
            myTextView = itemView.findViewById(R.id.txt_grid_appname);
            appImageView = itemView.findViewById(R.id.appicon);
            // The whole cell forwards its clicks to onClick below, which reports them only when a
            // listener has been set.
            itemView.setOnClickListener(this);
        }


        @Override
        public void onClick(View view) {
            // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the item is being
            // removed, so listeners should check for -1 before indexing the data.
            if (mClickListener != null) mClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    // allows clicks events to be caught
    public void setClickListener(MyRecyclerViewAdapter.ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }


    // implemented to respond to click events
    public interface ItemClickListener {

        void onItemClick(View view, int position);
    }
}
