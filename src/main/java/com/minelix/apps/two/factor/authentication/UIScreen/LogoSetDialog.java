/*
 * Shows a bottom dialog with a five-column grid of the app's "imge_" drawables and a search box
 * that filters them by name. onCreate scans the drawables on a background thread and builds the
 * grid with an empty adapter; the scan result is then posted back to the main thread, where it
 * becomes the master list and the grid's contents. Typing calls filterbyName, which narrows that
 * master list into the adapter, and clearing the text restores the full list. A tapped icon goes
 * to the callback set through ClickIt, and the dialog then closes.
 */
package com.minelix.apps.two.factor.authentication.UIScreen;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minelix.apps.two.factor.authentication.Model.ImageModel;
import com.minelix.apps.two.factor.authentication.ModelAdapter.ChangeLogoAdapter;
import com.minelix.apps.two.factor.authentication.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LogoSetDialog extends Dialog {
    /**
     * Grid adapter, created in setRecycleAdp; every filter result and the finished scan are pushed
     * into it through filterAppnameList.
     */
    private ChangeLogoAdapter editImagesAdp;
    private EditText edt_search;
    private ExecutorService executor;
    /**
     * Master list of every found icon; it is empty until the background scan finishes, and filters
     * always read from it, never from the adapter.
     */
    private ArrayList<ImageModel> imageModels;
    private ImageView iv_clear;
    private ImageView iv_close;
    private RecyclerView recycle_icon;
    /**
     * Receiver of the chosen icon; it must be set through ClickIt before the user can tap an icon,
     * because the tap handler calls it without a null check.
     */
    RecyclerOnItemsclick recyclerOnItemsclick;

    public interface RecyclerOnItemsclick {
        void ClickGuide(ImageModel imageModel);
    }

    public LogoSetDialog(Context context) {
        super(context);
    }

    public void ClickIt(RecyclerOnItemsclick recyclerOnItemsclick) {
        this.recyclerOnItemsclick = recyclerOnItemsclick;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_changeicon);
        // The dialog spans the width and sits at the bottom.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        this.executor = Executors.newSingleThreadExecutor();
        this.imageModels = new ArrayList<>();
        this.recycle_icon = (RecyclerView) findViewById(R.id.recycle_icon);
        this.edt_search = (EditText) findViewById(R.id.edt_search);
        this.iv_clear = (ImageView) findViewById(R.id.iv_clear);
        this.iv_close = (ImageView) findViewById(R.id.img_close_icon);
        // The drawable scan runs on a single background thread into its own list, which becomes
        // imageModels, for the grid and the search, on the main thread once the scan is done.
        this.executor.execute(new Runnable() {
            public void run() {
                ArrayList<ImageModel> found = LogoSetDialog.this.getImagesFromDrawable();
                // The posted block runs on the main thread only after onCreate has returned, so
                // editImagesAdp, which setRecycleAdp assigns below, already exists when it is
                // used.
                LogoSetDialog.this.recycle_icon.post(() -> {
                    LogoSetDialog.this.imageModels = found;
                    LogoSetDialog.this.editImagesAdp.filterAppnameList(found);
                });
            }
        });
        // shutdown lets the queued scan run to the end, accepts no further tasks, and lets the
        // worker thread stop once the scan finishes.
        this.executor.shutdown();
        setRecycleAdp();
    }

    private void setRecycleAdp() {
        this.recycle_icon.setHasFixedSize(true);
        this.recycle_icon.setLayoutManager(new GridLayoutManager(getContext(), 5));
        this.editImagesAdp = new ChangeLogoAdapter(getContext(), new ArrayList<>());
        this.recycle_icon.setAdapter(this.editImagesAdp);
        this.editImagesAdp.ClickOnAdpsItems(new ChangeLogoAdapter.RecyclerOnclick() {
            public void ClickOnImageGuide(ImageModel imageModel) {
                if (imageModel != null) {
                    LogoSetDialog.this.recyclerOnItemsclick.ClickGuide(imageModel);
                    // Clearing the text fires onTextChanged with empty text, which resets the grid
                    // to the full list and hides the clear icon and the keyboard.
                    LogoSetDialog.this.edt_search.setText("");
                    LogoSetDialog.this.dismiss();
                }
            }
        });
        this.iv_close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                LogoSetDialog.this.edt_search.setText("");
                LogoSetDialog.this.dismiss();
            }
        });
        this.edt_search.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text means the search was cleared, so the full master list is shown again
                // instead of an empty filter.
                if (s == null || s.equals("") || s.length() <= 0) {
                    LogoSetDialog.this.iv_clear.setVisibility(View.GONE);
                    LogoSetDialog.this.edt_search.clearFocus();
                    ((InputMethodManager) LogoSetDialog.this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(LogoSetDialog.this.edt_search.getWindowToken(), 0);
                    LogoSetDialog.this.editImagesAdp.filterAppnameList(LogoSetDialog.this.imageModels);
                    return;
                }
                LogoSetDialog.this.filterbyName(s.toString());
                LogoSetDialog.this.iv_clear.setVisibility(View.VISIBLE);
            }
        });
        this.iv_clear.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Only the text is cleared here; the empty-text branch of onTextChanged does the
                // rest of the reset.
                LogoSetDialog.this.edt_search.setText("");
            }
        });
    }

    /**
     * Reads R.drawable by reflection and returns every field whose name starts with "imge_".
     * subSequence(0, 5) throws for names shorter than five characters. The catch skips those
     * fields, and it also skips any drawable that fails to load.
     */
    public ArrayList<ImageModel> getImagesFromDrawable() {
        ArrayList<ImageModel> found = new ArrayList<>();
        Field[] drawables = R.drawable.class.getFields();
        for (Field field : drawables) {
            try {
                if (field.getName().subSequence(0, 5).equals("imge_")) {
                    ImageModel imageModel = new ImageModel();
                    imageModel.setImageName(field.getName());
                    imageModel.setDrawable(getContext().getResources().getDrawable(field.getInt(null)));
                    found.add(imageModel);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return found;
    }

    /**
     * Matching is a case-insensitive substring test on the full field name, prefix included. For
     * example "BAN" matches "imge_bank", and "imge" matches every icon. Before the scan finishes
     * the master list is empty, so nothing is pushed to the adapter.
     */
    public void filterbyName(String searchtext) {
        ArrayList<ImageModel> temp = new ArrayList<>();
        if (this.imageModels != null && !this.imageModels.isEmpty()) {
            for (ImageModel imageModel : this.imageModels) {
                if (imageModel.getImageName().toLowerCase().contains(searchtext.toLowerCase())) {
                    temp.add(imageModel);
                }
            }
            if (temp.isEmpty()) {
                this.editImagesAdp.filterAppnameList(temp);
            } else {
                this.editImagesAdp.filterAppnameList(temp);
            }
        }
    }
}
