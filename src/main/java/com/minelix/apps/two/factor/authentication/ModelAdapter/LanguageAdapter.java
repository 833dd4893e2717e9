/*
 * Shows a list of languages, each row with a name, an icon and a selection mark, and forwards row
 * taps to one optional listener. The mark appears only on the row whose position equals the int
 * stored under "pos" in SpUtil, or LanguageScreen.LanguageSelectPos when nothing is stored. The
 * listener receives the tapped row's own views so it can update them directly.
 */
package com.minelix.apps.two.factor.authentication.ModelAdapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.minelix.apps.two.factor.authentication.AppCommon.LanguageScreen;
import com.minelix.apps.two.factor.authentication.MainUtils.SpUtil;
import com.minelix.apps.two.factor.authentication.Model.LanguageModel;
import com.minelix.apps.two.factor.authentication.R;

import java.util.ArrayList;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder> {
    Activity activity;
    ArrayList<LanguageModel> languageArrayList;

    public LanguageAdapter(Activity context, ArrayList<LanguageModel> languageModelArrayList) {
        this.activity = context;
        this.languageArrayList = languageModelArrayList;
    }


    /**
     * Null until setClickListener is called; taps are ignored while it is null.
     */
    ItemClickListener clickListener;

    public void setClickListener(ItemClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public LanguageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LanguageViewHolder languageViewHolder = new LanguageViewHolder(this.activity.getLayoutInflater().inflate(R.layout.language_item, parent, false));
        return languageViewHolder;
    }

    @Override
    public void onBindViewHolder(LanguageViewHolder holder, int position) {
        holder.textLanguage.setText(this.languageArrayList.get(position).getLanguageName());
        holder.imgIconLanguage.setImageResource(this.languageArrayList.get(position).getLanguageIcon());
        // Both branches are needed because holders are recycled and may still show an old mark.
        // INVISIBLE rather than GONE keeps the mark's space, so the rows stay aligned. For
        // example, with "pos" stored as 2, only the third row shows the mark.
        if (position == SpUtil.getInstance().getInt("pos", LanguageScreen.LanguageSelectPos)) {
            holder.imgSelectLang.setVisibility(View.VISIBLE);
        } else {
            holder.imgSelectLang.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return languageArrayList.size();
    }

    public interface ItemClickListener {
        void onClick(View view, int i, ImageView imgSelectLang, TextView textLanguage, ImageView imgIconLanguage);
    }

    public class LanguageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView textLanguage;
        ImageView imgSelectLang, imgIconLanguage;

        public LanguageViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            textLanguage = itemView.findViewById(R.id.textLanguage);
            imgIconLanguage = itemView.findViewById(R.id.imgIconLanguage);
            imgSelectLang = itemView.findViewById(R.id.imgSelectLang);
        }

        @Override
        public void onClick(View v) {
            // The position is read at tap time and can be RecyclerView.NO_POSITION (-1) while the
            // row is being removed; it is passed on unchanged.
            if (LanguageAdapter.this.clickListener != null)
                LanguageAdapter.this.clickListener.onClick(v, getAdapterPosition(), imgSelectLang, textLanguage,imgIconLanguage);
        }
    }
}
