/*
 * Shows one colour swatch per FontColorModel and ticks the swatch whose position equals the index
 * stored under SelectedColorPos, read through AdMobDataSaved with
 * CustomizeTokenTextActivity.ColorSelectPos as the default. Taps report the view, the layout
 * position and the strBindType tag to OnItemOneClickListener. Nothing in the adapter writes the
 * stored index, so the caller must save it and rebind rows for the tick to move.
 */
package com.minelix.apps.two.factor.authentication.ModelAdapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.minelix.apps.two.factor.authentication.MainUtils.AdMobDataSaved;
import com.minelix.apps.two.factor.authentication.Model.FontColorModel;
import com.minelix.apps.two.factor.authentication.OnClickInterfaceListener.OnItemOneClickListener;
import com.minelix.apps.two.factor.authentication.R;
import com.minelix.apps.two.factor.authentication.UIScreen.CustomizeTokenTextActivity;

import java.util.ArrayList;

public class FontColorAdapter extends RecyclerView.Adapter<FontColorAdapter.ItemViewHolder> {

    private OnItemOneClickListener onItemOneClickListener;
    private ArrayList<FontColorModel> fontColorModelArrayList;
    private Context context;
    AdMobDataSaved adMobDataSaved;
    /**
     * Passed back unchanged with each click; FontFamilyAdapter does the same with its own tag, so
     * one listener serving both can branch on it.
     */
    String strBindType;

    public FontColorAdapter(Context context, ArrayList<FontColorModel> fontColorModelArrayList, OnItemOneClickListener onItemOneClickListener, String strBindType) {
        this.context = context;
        this.fontColorModelArrayList = fontColorModelArrayList;
        this.onItemOneClickListener = onItemOneClickListener;
        this.strBindType = strBindType;
        // Built once per adapter and read on every bind to find the ticked position.
        adMobDataSaved = new AdMobDataSaved(context);
    }

    @Override
    public int getItemCount() {
        return fontColorModelArrayList.size();
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {

        // Color.parseColor throws IllegalArgumentException on a code it cannot read, so every
        // entry must be a hex string such as #ff0000.
        holder.cardTextColor.setCardBackgroundColor(Color.parseColor(fontColorModelArrayList.get(position).getColorCode()));
        // Read on each bind, so a newly saved index shows only after rows rebind; a stored 3 ticks
        // the fourth swatch alone.
        if (adMobDataSaved.getIntSharedPreferences("SelectedColorPos", CustomizeTokenTextActivity.ColorSelectPos) == position) {

            // White takes the black tick so the tick stays visible; the match is exact, so #FFFFFF
            // gets the white tick.
            if (fontColorModelArrayList.get(position).getColorCode().equals("#ffffff")) {
                holder.imgSelectedColor.setVisibility(View.VISIBLE);
                holder.imgSelectedColor.setImageResource(R.drawable.ic_check_black);
                holder.llColorRound.setBackground(ContextCompat.getDrawable(context, R.drawable.round_selected_color));
            } else {
                holder.imgSelectedColor.setVisibility(View.VISIBLE);
                holder.imgSelectedColor.setImageResource(R.drawable.ic_check_white);
                holder.llColorRound.setBackground(ContextCompat.getDrawable(context, R.drawable.round_selected_color));
            }

        } else {
            // Clears both the tick and the ring because a recycled holder may still carry them
            // from a ticked position.
            holder.imgSelectedColor.setVisibility(View.GONE);
            holder.llColorRound.setBackground(null);
        }

    }


    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_color_layout, parent, false));
    }


    /**
     * Defers to the base adapter, which returns NO_ID (-1).
     */
    @Override
    public long getItemId(int i) {
        return super.getItemId(i);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        CardView cardTextColor;
        ImageView imgSelectedColor;
        LinearLayout llColorRound;


        public ItemViewHolder(View itemView) {
            super(itemView);
            cardTextColor = itemView.findViewById(R.id.card_text_color);
            imgSelectedColor = itemView.findViewById(R.id.img_selected_color);
            llColorRound = itemView.findViewById(R.id.ll_color_round);

            cardTextColor.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // getLayoutPosition gives the position as drawn, which can differ from the adapter
            // position while an update is pending.
            onItemOneClickListener.OnClick(v, getLayoutPosition(), strBindType);
        }
    }
}
