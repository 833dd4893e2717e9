/*
 * Binds FAQModel text into rows whose answer panel opens and closes on a tap of the question area.
 * Each tap reads the panel's current visibility and animates toward the other state over 500 ms:
 * the answer text fades, the arrow turns to 180 or back to 0 degrees, and the panel scales
 * vertically.
 */
package com.minelix.apps.two.factor.authentication.ModelAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.minelix.apps.two.factor.authentication.Model.FAQModel;
import com.minelix.apps.two.factor.authentication.R;

import java.util.ArrayList;

/**
 * Expandable question and answer rows. Open or closed state lives only in the answer panel's
 * visibility, not in FAQModel, so every bind shows its question closed.
 */
public class FAQAdapter extends RecyclerView.Adapter<FAQAdapter.ViewHolder> {

    Context context;
    ArrayList<FAQModel> faqModelArrayList;

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView question, answer;
        RelativeLayout constraint_question;
        RelativeLayout constraint_answer;
        ImageView arrow_click;

        public ViewHolder(View itemView) {
            super(itemView);
            question = itemView.findViewById(R.id.question);
            answer = itemView.findViewById(R.id.answer);
            constraint_question = itemView.findViewById(R.id.constraint_question);
            constraint_answer = itemView.findViewById(R.id.constraint_answer);
            arrow_click = itemView.findViewById(R.id.arrow_click);
        }
    }

    public FAQAdapter(Context context, ArrayList<FAQModel> faqModelArrayList) {
        this.context = context;
        this.faqModelArrayList = faqModelArrayList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_faq, viewGroup, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (faqModelArrayList != null) {
            holder.question.setText(faqModelArrayList.get(position).getQuestion());
            holder.answer.setText(faqModelArrayList.get(position).getAnswer());
            // A recycled holder may still be open from the question it showed before.
            holder.constraint_answer.setVisibility(View.GONE);
            holder.arrow_click.setRotation(0);
            // Set on every bind, replacing the listener from the previous row, and it closes over
            // this holder so it always acts on the views it was bound with.
            holder.constraint_question.setOnClickListener(view -> {
                // Collapse: visibility turns GONE only in the fade's end action, so the panel
                // stays in the layout while the text fades out.
                if (holder.constraint_answer.getVisibility() == View.VISIBLE) {
                    holder.arrow_click.animate().rotation(0).setDuration(500);
                    holder.answer.animate().alpha(0).setDuration(500).withEndAction(() -> holder.constraint_answer.setVisibility(View.GONE));
                    // Y scale runs from 1 to 0 with width untouched; with no pivot given,
                    // ScaleAnimation pivots at the top-left corner, so the panel shrinks toward
                    // its top.
                    ScaleAnimation scale = new ScaleAnimation(1, 1, 1, 0);
                    scale.setDuration(500);
                    holder. constraint_answer.setAnimation(scale);
                } else {
                    // Alpha is forced to 0 first because a freshly bound answer sits at 1, and
                    // animating from 1 to 1 would show no fade.
                    holder.answer.setAlpha(0);
                    holder.answer.animate().alpha(1).setDuration(500);
                    holder.arrow_click.animate().rotation(180).setDuration(500);
                    // Shown at once, unlike the collapse, so the fade-in and the 0 to 1 vertical
                    // scale run on a panel that is already laid out.
                    holder.constraint_answer.setVisibility(View.VISIBLE);
                    ScaleAnimation scale = new ScaleAnimation(1, 1, 0, 1);
                    scale.setDuration(500);
                    holder.constraint_answer.setAnimation(scale);
                }
            });
        }

    }

    @Override
    public int getItemCount() {

        return faqModelArrayList.size();
    }

}
