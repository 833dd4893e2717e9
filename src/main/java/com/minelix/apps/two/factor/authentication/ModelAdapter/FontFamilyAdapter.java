/*
 * Lists font options, drawing each row's fixed sample label in its FontFamilyModel font and
 * highlighting the row whose index equals SelectedFontStyle in preferences, defaulting to
 * CustomizeTokenTextActivity.FontSelectPos. A tap on the label sends the layout position and the
 * strBindType tag to OnItemOneClickListener; saving the new index and rebinding are left to the
 * caller.
 */
package com.minelix.apps.two.factor.authentication.ModelAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.minelix.apps.two.factor.authentication.MainUtils.AdMobDataSaved;
import com.minelix.apps.two.factor.authentication.Model.FontFamilyModel;
import com.minelix.apps.two.factor.authentication.OnClickInterfaceListener.OnItemOneClickListener;
import com.minelix.apps.two.factor.authentication.R;
import com.minelix.apps.two.factor.authentication.UIScreen.CustomizeTokenTextActivity;

import java.util.ArrayList;

public class FontFamilyAdapter extends RecyclerView.Adapter<FontFamilyAdapter.ItemViewHolder> {

    private OnItemOneClickListener onItemOneClickListener;
    private ArrayList<FontFamilyModel> fontFamilyModelArrayList;
    private Context context;
    AdMobDataSaved adMobDataSaved;
    String strBindType;

    public FontFamilyAdapter(Context context, ArrayList<FontFamilyModel> fontFamilyModelArrayList, OnItemOneClickListener onItemOneClickListener, String strBindType) {
        this.context = context;
        this.fontFamilyModelArrayList = fontFamilyModelArrayList;
        this.onItemOneClickListener = onItemOneClickListener;
        this.strBindType = strBindType;
        adMobDataSaved = new AdMobDataSaved(context);
    }

    @Override
    public int getItemCount() {
        return fontFamilyModelArrayList.size();
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {

        // ResourcesCompat.getFont throws Resources.NotFoundException if typeFace is not a valid
        // resource id; since every row shows the same label, rows differ only by typeface.
        holder.txtTextStyle.setTypeface(ResourcesCompat.getFont(context, fontFamilyModelArrayList.get(position).getTypeFace()));
        holder.txtTextStyle.setText("Font Style");
        // Example: with 2 saved, only the third row gets bg_selected_font; with nothing saved,
        // FontSelectPos decides.
        if (adMobDataSaved.getIntSharedPreferences("SelectedFontStyle", CustomizeTokenTextActivity.FontSelectPos) == position) {
            holder.relFontFamily.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_selected_font));
        } else {
            // Set explicitly so a recycled holder drops a highlight from the row it showed before.
            holder.relFontFamily.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_font_style_layout, parent, false));
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView txtTextStyle;
        RelativeLayout relFontFamily;


        public ItemViewHolder(View itemView) {
            super(itemView);
            txtTextStyle = itemView.findViewById(R.id.txt_text_style);
            relFontFamily = itemView.findViewById(R.id.rel_font_family);

            // The tap target is the text view, not the RelativeLayout around it.
            txtTextStyle.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // Layout position is the row as drawn; the tag lets a listener shared with
            // FontColorAdapter tell font taps from colour taps.
            onItemOneClickListener.OnClick(v, getLayoutPosition(), strBindType);
        }
    }
}
