/*
 * Renders guide steps as numbered rows, hiding the header, description or image block when its
 * ModelDataItem string is null or empty, and loading images with Picasso. Tapping a step image
 * opens a full-screen dialog with a zoomable PhotoView of the same image and a close button. The
 * Dialog passed in is dismissed on every bind, so it closes as soon as the first row binds.
 */
package com.minelix.apps.two.factor.authentication.ModelAdapter;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.minelix.apps.two.factor.authentication.Model.GudeDetailsModel.ModelDataItem;
import com.minelix.apps.two.factor.authentication.R;
import com.github.chrisbanes.photoview.PhotoView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class GuideListAdapter extends RecyclerView.Adapter<GuideListAdapter.SocialListViewHolder> {

    Activity activity;
    ArrayList<ModelDataItem> guideArrayList;
    /**
     * Owned by the caller; it must be non-null because every bind calls dismiss on it.
     */
    Dialog dialog;

    public class SocialListViewHolder extends RecyclerView.ViewHolder {
        TextView GuideHeaderTxt;
        TextView GuideNumberTxt;
        TextView GuideDescTxt;
        ImageView AuthGuideImg;
        LinearLayout GuideLinLayout;

        public SocialListViewHolder(@NonNull View itemView) {
            super(itemView);
            GuideHeaderTxt = itemView.findViewById(R.id.txtGuideHeader);
            GuideNumberTxt = itemView.findViewById(R.id.txtGuideNumber);
            GuideDescTxt = itemView.findViewById(R.id.txtGuideDesc);
            AuthGuideImg = itemView.findViewById(R.id.imgAuthGuide);
            GuideLinLayout = itemView.findViewById(R.id.linGuide);
        }

    }

    public GuideListAdapter(Activity activity, ArrayList<ModelDataItem> guideArrayList, Dialog dialog) {
        this.activity = activity;
        this.guideArrayList = guideArrayList;
        this.dialog = dialog;
    }

    @NonNull
    @Override
    public SocialListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = activity.getLayoutInflater().inflate(R.layout.list_item_guide, parent, false);
        return new SocialListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SocialListViewHolder holder, int position) {
        // Numbers come from the position, not the data: position 0 shows 1, position 4 shows 5.
        holder.GuideNumberTxt.setText(String.valueOf(position + 1));
        // Null and empty both hide the header; the else branch shows it again because a recycled
        // holder may have had it hidden.
        if (guideArrayList.get(position).getStep_title() == null || guideArrayList.get(position).getStep_title().equals("")) {
            holder.GuideHeaderTxt.setVisibility(View.GONE);
        } else {
            holder.GuideHeaderTxt.setVisibility(View.VISIBLE);
            holder.GuideHeaderTxt.setText(guideArrayList.get(position).getStep_title());
        }

        if (guideArrayList.get(position).getSub_title() == null || guideArrayList.get(position).getSub_title().equals("")) {
            holder.GuideDescTxt.setVisibility(View.GONE);
        } else {
            holder.GuideDescTxt.setVisibility(View.VISIBLE);
            holder.GuideDescTxt.setText(guideArrayList.get(position).getSub_title());
        }
        // Any exception here hides the whole image block and logs the trace, so the step still
        // shows its text.
        try {
            if (guideArrayList.get(position).getImages() == null || guideArrayList.get(position).getImages().equals("")) {
                holder.GuideLinLayout.setVisibility(View.GONE);
            } else {
                holder.GuideLinLayout.setVisibility(View.VISIBLE);
                // Picasso loads asynchronously, so a failed download after this call never reaches
                // the catch below.
                Picasso.with(activity).load(guideArrayList.get(position).getImages()).into(holder.AuthGuideImg);
            }
        } catch (Exception e) {
            holder.GuideLinLayout.setVisibility(View.GONE);
            e.printStackTrace();
        }
        dialog.dismiss();
        // The listener captures the bound position, so the viewer shows the image this row was
        // bound with.
        holder.AuthGuideImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This local dialog shadows the field, so imgClose dismisses only the viewer,
                // never the dialog given to the constructor.
                final Dialog dialog = new Dialog(activity, R.style.FullScreenDialog);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dailog_guide_img);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Cancelable, so the Back button closes the viewer as well as imgClose.
                dialog.setCancelable(true);

                ImageView imgClose = dialog.findViewById(R.id.imgClose);
                PhotoView imageView = dialog.findViewById(R.id.photoView);
                // Loads the same image string again into the zoomable view; Picasso may serve it
                // from its cache if the row already fetched it.
                Picasso.with(activity).load(guideArrayList.get(position).getImages()).into(imageView);
                imgClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();

            }
        });

    }

    @Override
    public int getItemCount() {
        return guideArrayList.size();
    }

}
