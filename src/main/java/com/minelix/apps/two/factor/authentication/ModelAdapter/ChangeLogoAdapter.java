/*
 * Lists ImageModel pictures, loading each with Glide, and hands the tapped one to a
 * RecyclerOnclick listener. The caller builds it with a list, registers the listener through
 * ClickOnAdpsItems before any tap can land, and may swap the list with filterAppnameList.
 */
package com.minelix.apps.two.factor.authentication.ModelAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.minelix.apps.two.factor.authentication.Model.ImageModel;
import com.minelix.apps.two.factor.authentication.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class ChangeLogoAdapter extends RecyclerView.Adapter<ChangeLogoAdapter.ViewHolder> {
    Context context;
    ArrayList<ImageModel> modelArrayList;
    RecyclerOnclick recyclerOnclick;

    /**
     * Single callback that receives the ImageModel the user tapped.
     */
    public interface RecyclerOnclick {
        void ClickOnImageGuide(ImageModel imageModel);
    }

    public void ClickOnAdpsItems(RecyclerOnclick recylerViewclick) {
        recyclerOnclick = recylerViewclick;
    }

    /**
     * Keeps the passed list itself, not a copy, and notifyDataSetChanged rebinds every row because
     * no per-item change is reported.
     */
    public void filterAppnameList(ArrayList<ImageModel> filteredlist) {
        modelArrayList = filteredlist;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_app_icons;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_app_icons = itemView.findViewById(R.id.iv_app_icons);
        }
    }

    public ChangeLogoAdapter(Context context, ArrayList<ImageModel> modelArrayList) {
        this.context = context;
        this.modelArrayList = modelArrayList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_logolist, viewGroup, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, int i) {
        // A null entry skips binding, so a recycled holder keeps the image and click listener from
        // its previous row.
        if (modelArrayList.get(i) != null && !modelArrayList.isEmpty()) {
            try {
                // Any exception while building the Glide request is swallowed so one bad entry
                // does not stop the rest of the bind.
                Glide.with(context)
                        .asDrawable()
                        .load(modelArrayList.get(i).getDrawable())
                        .into(viewHolder.iv_app_icons);
            } catch (Exception e) {
            }
            try {
                viewHolder.iv_app_icons.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickOnAppIconslistner(viewHolder, v);
                    }
                });

            } catch (Exception e) {
            }
        }

    }

    /**
     * Looks up the item by getAdapterPosition at tap time rather than by the bind index, so the
     * right item is sent after the list shifts.
     */
    public void clickOnAppIconslistner(ViewHolder holder, View v) {

        recyclerOnclick.ClickOnImageGuide(modelArrayList.get(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return modelArrayList.size();
    }
}
