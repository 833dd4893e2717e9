/*
 * Shows rows built from string lists where index 0 is a heading, 1 a logo image URL and 2 a
 * website text, and loads the logos with Picasso. Tapping a row logs an analytics event through
 * AppController and opens AppGuideDetailsScreen with the heading as the "heading" extra. filter
 * swaps in a new set of rows and redraws all of them.
 */
package com.minelix.apps.two.factor.authentication.ModelAdapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.minelix.apps.two.factor.authentication.AppCommon.AppGuideDetailsScreen;
import com.minelix.apps.two.factor.authentication.MainUtils.AppController;
import com.minelix.apps.two.factor.authentication.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SocialListAdapter extends RecyclerView.Adapter<SocialListAdapter.SocialListViewHolder> {
    Activity _activity;
    /**
     * Every inner list must hold at least three entries, since binding reads indexes 0, 1 and 2
     * without checking the size.
     */
    ArrayList<ArrayList<String>> social_ArrayList;

    public SocialListAdapter(Activity activity, ArrayList<ArrayList<String>> strings) {
        _activity = activity;
        social_ArrayList = strings;
    }

    @Override
    public SocialListAdapter.SocialListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = _activity.getLayoutInflater().inflate(R.layout.list_item_social, parent, false);

        SocialListViewHolder vh = new SocialListViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final SocialListViewHolder holder, final int position) {

        // The URL must be non-null because equals is called on it. An empty URL hides the logo
        // with GONE, which removes it from the layout.
        if (!social_ArrayList.get(position).get(1).equals("")) {
            // a recycled holder may have had its logo hidden
            holder.LogoImg.setVisibility(View.VISIBLE);
            Picasso.with(_activity).load(social_ArrayList.get(position).get(1)).into(holder.LogoImg);
        } else {
            holder.LogoImg.setVisibility(View.GONE);
        }
        if (!social_ArrayList.get(position).get(0).equals("") || social_ArrayList.get(position).get(0) != null) {
            holder.HeadingTxt.setText(social_ArrayList.get(position).get(0));
        } else {
            holder.HeadingTxt.setText("");
        }
        if (!social_ArrayList.get(position).get(2).equals("") || social_ArrayList.get(position).get(2) != null) {
            holder.WebSiteTxt.setText(social_ArrayList.get(position).get(2));
        } else {
            holder.WebSiteTxt.setText("");
        }

        holder.mainRelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event label joins "SocialList", the heading and "clicked" with underscores,
                // so a heading "Mail" logs "SocialList_Mail_clicked". "19" and the class's simple
                // name are passed as the other two arguments. The row is found through the
                // position captured at bind time.
                AppController.getInstance().clickLogFirebaseEvent("19", SocialListAdapter.class.getSimpleName(), "SocialList" + "_" + social_ArrayList.get(position).get(0) + "_clicked");
                Intent intent = new Intent(_activity, AppGuideDetailsScreen.class);
                intent.putExtra("heading", social_ArrayList.get(position).get(0));
                _activity.startActivity(intent);
            }
        });
    }

    /**
     * Copies the given rows into a fresh outer list, so later changes to the caller's outer list
     * do not affect the adapter, though the inner lists are still shared. It then redraws all
     * rows.
     */
    public void filter(ArrayList<ArrayList<String>> socialArrayList) {
        social_ArrayList = new ArrayList<>();
        social_ArrayList.addAll(socialArrayList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return social_ArrayList.size();
    }

    public class SocialListViewHolder extends RecyclerView.ViewHolder {
        ImageView LogoImg;
        TextView HeadingTxt, WebSiteTxt;
        RelativeLayout mainRelLayout;

        public SocialListViewHolder(View v) {
            super(v);

            LogoImg = v.findViewById(R.id.LogoImg);
            HeadingTxt = v.findViewById(R.id.HeadingTxt);
            WebSiteTxt = v.findViewById(R.id.WebSiteTxt);
            mainRelLayout = v.findViewById(R.id.mainRelLayout);
        }

    }
}
