/*
 * Lists stored website passwords in a one-column grid and opens the website editor for new
 * entries. onCreateView binds the views and creates the PwdDatabaseService kept in a field. It
 * also does a first fetch to set the empty-state panel and wires the add button to
 * openCreateWebsiteScreen. On every onResume, loadWebsitesFromDb fetches again with that same
 * service, toggles the empty panel and installs a fresh WebsitePwdAdapter, so entries added in the
 * editor appear when the user returns.
 */
package com.minelix.apps.two.factor.authentication.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minelix.apps.two.factor.authentication.Model.Website;
import com.minelix.apps.two.factor.authentication.ModelAdapter.WebsitePwdAdapter;
import com.minelix.apps.two.factor.authentication.R;
import com.minelix.apps.two.factor.authentication.UIScreen.WebsitePwdActivity;
import com.minelix.apps.two.factor.authentication.passwordmanager.PwdDatabaseService;

import java.util.ArrayList;
import java.util.List;

public class WebsitePwdFragment extends Fragment {
    private PwdDatabaseService pwdDatabaseService;
    private RecyclerView rvWebsiteList;
    private ImageView imgAddWebsite;
    private RelativeLayout relNoPassword;
    private RecyclerView.Adapter websiteAdapter;
    private List<Website> websiteList = new ArrayList<>();


    /**
     * This is an instance method, not a static one, so a caller needs an existing fragment to get
     * a new one; the new fragment carries an empty argument Bundle.
     */
    public WebsitePwdFragment init() {
        WebsitePwdFragment myFragment = new WebsitePwdFragment();
        Bundle args = new Bundle();
        myFragment.setArguments(args);
        return myFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_website, container, false);


        imgAddWebsite = v.findViewById(R.id.img_add_website);
        rvWebsiteList = v.findViewById(R.id.rv_website_list);
        relNoPassword = v.findViewById(R.id.rel_no_passwords);


        // The service is created once per view. loadWebsitesFromDb uses it without a check,
        // which works because onResume always follows onCreateView.
        pwdDatabaseService = new PwdDatabaseService(getActivity());
        // This first fetch only decides whether the empty panel shows; the list gets no adapter
        // until onResume runs loadWebsitesFromDb.
        websiteList = pwdDatabaseService.getAll();
        if (websiteList.size() == 0) {
            relNoPassword.setVisibility(View.VISIBLE);
        } else {
            relNoPassword.setVisibility(View.GONE);
        }
        // A span count of 1 lays the grid out as a single column, like a vertical list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(),1);
        rvWebsiteList.setLayoutManager(gridLayoutManager);

        rvWebsiteList.setHasFixedSize(true);


        imgAddWebsite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCreateWebsiteScreen();
            }
        });
        return v;
    }

    /**
     * Each call replaces websiteList with the service's result and installs a new adapter rather
     * than notifying the old one. An empty result shows the empty panel, and any entries hide it.
     */
    private void loadWebsitesFromDb() {
        websiteList.clear();
        websiteList = pwdDatabaseService.getAll();
        if (websiteList.size() == 0) {
            relNoPassword.setVisibility(View.VISIBLE);
        } else {
            relNoPassword.setVisibility(View.GONE);
        }
        websiteAdapter = new WebsitePwdAdapter(getActivity(), websiteList,pwdDatabaseService);
        rvWebsiteList.setAdapter(websiteAdapter);

    }

    public void openCreateWebsiteScreen(){
        Intent intent = new Intent(getActivity(), WebsitePwdActivity.class);
        // The extra "type" with value "create" is passed to WebsitePwdActivity.
        intent.putExtra("type", "create");
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadWebsitesFromDb();
    }
}
