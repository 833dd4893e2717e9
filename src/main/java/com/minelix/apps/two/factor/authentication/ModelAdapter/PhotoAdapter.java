/*
 * Shows images from a list of Uris, loading each one with Glide, and reports each tap with the row
 * position to one optional listener.
 */
package com.minelix.apps.two.factor.authentication.ModelAdapter;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.minelix.apps.two.factor.authentication.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.LanguageViewHolder> {
    Activity mactivity;
    ArrayList<Uri> uriArrayList;

    public PhotoAdapter(Activity context, ArrayList<Uri> uriArrayList) {
        this.mactivity = context;
        this.uriArrayList = uriArrayList;
    }


    /**
     * Null until setClickListener is called; taps made before then are dropped.
     */
    ItemClickListener clickListener;

    public void setClickListener(ItemClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public LanguageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LanguageViewHolder(this.mactivity.getLayoutInflater().inflate(R.layout.item_photos, parent, false));
    }

    @Override
    public void onBindViewHolder(LanguageViewHolder holder, int position) {
        // Glide gets the application context, so the load is not tied to the activity's lifecycle.
        // Loading into a recycled holder's ImageView replaces the earlier request for that view.
        Glide.with(mactivity.getApplicationContext()).load(uriArrayList.get(position)).into(holder.imgGallery);
    }

    @Override
    public int getItemCount() {
        return uriArrayList.size();
    }

    public interface ItemClickListener {
        void onClick(View view, int i);
    }

    public class LanguageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView imgGallery;

        public LanguageViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            imgGallery = itemView.findViewById(R.id.imgGallery);
        }

        @Override
        public void onClick(View v) {
            if (PhotoAdapter.this.clickListener != null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row is being
                // removed or before layout, and it is passed to the listener as is.
                PhotoAdapter.this.clickListener.onClick(v, getAdapterPosition());
            }
        }
    }
}
