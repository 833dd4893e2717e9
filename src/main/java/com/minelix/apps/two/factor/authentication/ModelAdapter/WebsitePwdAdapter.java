/*
 * Shows a list of saved website entries in a RecyclerView and handles opening and deleting them.
 * The adapter keeps the caller's list reference rather than a copy, so removals made here are
 * visible to the caller and the caller's changes are visible here. Tapping a row opens
 * WebsitePwdActivity in details mode for that entry's id, then tries to show an interstitial ad. A
 * long press asks for confirmation; on Yes, reloadAdapter deletes the entry through
 * PwdDatabaseService, removes it from the list and notifies the RecyclerView.
 */
package com.minelix.apps.two.factor.authentication.ModelAdapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.minelix.apps.two.factor.authentication.Model.Website;
import com.minelix.apps.two.factor.authentication.R;
import com.minelix.apps.two.factor.authentication.UIScreen.HomeActivity;
import com.minelix.apps.two.factor.authentication.UIScreen.WebsitePwdActivity;
import com.minelix.apps.two.factor.authentication.passwordmanager.DateManager;
import com.minelix.apps.two.factor.authentication.passwordmanager.PwdDatabaseService;

import java.util.List;

public class WebsitePwdAdapter extends RecyclerView.Adapter<WebsitePwdAdapter.ViewHolder> {
    private Activity activity;
    private List<Website> websiteList;
    private PwdDatabaseService pwdDatabaseService;

    public WebsitePwdAdapter(Activity activity, List<Website> websiteList, PwdDatabaseService pwdDatabaseService) {
        this.activity = activity;
        this.websiteList = websiteList;
        this.pwdDatabaseService = pwdDatabaseService;
        // Logs the list size at error level; a null list fails here with NullPointerException.
        Log.e("===xx=", "===" + websiteList.size());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_websites_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Website website = websiteList.get(position);
        // The first character of the name becomes the letter avatar; an empty name throws
        // StringIndexOutOfBoundsException.
        char firstLetter = website.getName().charAt(0);
        holder.txtImage.setText(String.valueOf(firstLetter));
        holder.txtName.setText(website.getName());
        holder.txtDescription.setText(website.getDescription());
        holder.txtDate.setText(DateManager.getFormattedDate(website.getDate()));
        holder.relWebsiteItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the type details and the entry id are passed, not the Website object
                // itself.
                Intent intent = new Intent(activity, WebsitePwdActivity.class);
                intent.putExtra("type", "details");
                intent.putExtra("id", website.getId());
                activity.startActivity(intent);
                // The activity is started before the ad call, and any exception from that call,
                // including a null adMob_class, is ignored, so navigation is unaffected.
                try {
                    HomeActivity.adMob_class.Show_Inter(activity);
                } catch (Exception e) {
                }
            }
        });
        holder.relWebsiteItem.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View view) {
                // The bound position goes stale once earlier items are removed
                int adapterPosition = holder.getAdapterPosition();
                // NO_POSITION means the holder is no longer tied to an item, e.g. during removal,
                // so no dialog is shown.
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    makeSureDelete(adapterPosition);
                }
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return websiteList.size();
    }

    /**
     * pos must be a valid index. The database delete reads the entry before it leaves the list,
     * and notifyItemRemoved animates the removal without rebinding the rows below, which is why
     * their long-press handlers look up the current position.
     */
    public void reloadAdapter(int pos) {
        pwdDatabaseService.deleteWebsite(websiteList.get(pos));
        websiteList.remove(pos);
        notifyItemRemoved(pos);
    }


    public void makeSureDelete(final int pos) {
        // The dialog is cancelable, so back or an outside tap dismisses it like No, and only Yes
        // deletes; pos stays fixed from when the dialog opened.
        new AlertDialog.Builder(activity).setMessage(R.string.delete_website).setTitle(R.string.app_name).setCancelable(true).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                reloadAdapter(pos);
            }
        }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        }).create().show();
    }

    /**
     * Caches the row's views once per inflated item so that binding avoids repeated findViewById
     * calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtName, txtDescription, txtImage, txtDate;
        private RelativeLayout relWebsiteItem;


        public ViewHolder(View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.txt_name);
            txtDescription = itemView.findViewById(R.id.txt_description);
            txtImage = itemView.findViewById(R.id.txt_image);
            txtDate = itemView.findViewById(R.id.txt_date);
            relWebsiteItem = itemView.findViewById(R.id.rel_website_item);
        }

    }
}
