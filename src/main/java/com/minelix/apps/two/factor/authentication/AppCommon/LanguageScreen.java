/*
 * Shows a fixed list of fourteen languages and switches the app locale when one is tapped.
 * onCreate first reapplies the saved "lang" code, which defaults to "en". It then binds the views,
 * attaches the adapter and fills its list. A tap saves the chosen index under "pos" and the code
 * under "lang" through SpUtil, sets the default Locale and pushes the shared Configuration into
 * the base context's resources. Going back recreates the advanced screen, if an instance of it was
 * obtained.
 */
package com.minelix.apps.two.factor.authentication.AppCommon;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minelix.apps.two.factor.authentication.MainUtils.AppController;
import com.minelix.apps.two.factor.authentication.MainUtils.Constant;
import com.minelix.apps.two.factor.authentication.MainUtils.SpUtil;
import com.minelix.apps.two.factor.authentication.Model.LanguageModel;
import com.minelix.apps.two.factor.authentication.ModelAdapter.LanguageAdapter;
import com.minelix.apps.two.factor.authentication.R;
import com.minelix.apps.two.factor.authentication.UIScreen.AppAdvancedActivity;
import com.minelix.apps.two.factor.authentication.UIScreen.HomeActivity;

import java.util.ArrayList;
import java.util.Locale;

public class LanguageScreen extends AppCompatActivity implements LanguageAdapter.ItemClickListener {

    RecyclerView languageRecyclerView;
    ArrayList<LanguageModel> languageArrayList = new ArrayList<>();
    LanguageAdapter languageAdapter;
    /**
     * Static, so it outlives this screen; holds the index of the last tapped row, which is also
     * the value saved under "pos".
     */
    public static int LanguageSelectPos;
    ImageView toolbar_back;
    /**
     * Captured by setLanguage and changed again by ChangeLanguage, so setLanguage must run before
     * any tap or ChangeLanguage would find it null.
     */
    Configuration config;
    Locale locale;
    /**
     * Set to true only by ChangeLanguage after it applies a non-null code; nothing here resets it.
     */
    public static boolean isLanguageSelected;
    HomeActivity homeActivity;
    AppAdvancedActivity advancedActivity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Constant.setScreenShotFlag(this);
        setContentView(R.layout.activity_language);
        AppController.getInstance().firebaseEvent(getClass().getSimpleName());
        // onBackPressed only calls recreate on advancedActivity when it is not null.
        homeActivity = HomeActivity.getInstance();
        advancedActivity = AppAdvancedActivity.getInstance();
        // Runs before the other init steps because it sets config, which ChangeLanguage relies on.
        setLanguage();
        // Views must be bound before initData, which sets the adapter and the back listener on
        // them.
        initFindViewById();
        initData();
        // Fills languageArrayList after the adapter was created with it.
        initList();

    }

    private void initData() {
        languageAdapter = new LanguageAdapter(this,languageArrayList);
        languageRecyclerView.setAdapter(languageAdapter);
        languageAdapter.setClickListener(this);

        toolbar_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppController.getInstance().clickLogFirebaseEvent("Click_0", getClass().getSimpleName(), getClass().getSimpleName() + "_backBtnClick");
                onBackPressed();
            }
        });
    }

    private void initFindViewById() {
        languageRecyclerView = findViewById(R.id.languageRecyclerView);
        languageRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        toolbar_back = findViewById(R.id.toolbar_back);
    }

    private void initList() {
        // Row order defines the index saved under "pos": index 0 is English (US), index 2 is
        // Spanish and index 13 is Catalan.
        languageArrayList.add(new LanguageModel(R.drawable.flag_eng,"English (US)","en"));
        languageArrayList.add(new LanguageModel(R.drawable.flag_french,"française (French)","fr"));
        languageArrayList.add(new LanguageModel(R.drawable.flag_spanish,"Español (Spanish)","es"));
        languageArrayList.add(new LanguageModel(R.drawable.flag_portuese ,"Português (Portuguese)","pt"));
        languageArrayList.add(new LanguageModel(R.drawable.flag_russian, "Русский (Russian)","ru"));
        languageArrayList.add(new LanguageModel(R.drawable.flag_japanese, "日本 (Japanese)","ja"));
        languageArrayList.add(new LanguageModel(R.drawable.flag_chinese,"中国人 (Chinese)","zh"));
        languageArrayList.add(new LanguageModel(R.drawable.flag_german,"Deutsch (German)","de"));
        languageArrayList.add(new LanguageModel(R.drawable.flag_italian,"Italiana (Italian)","it"));
        languageArrayList.add(new LanguageModel(R.drawable.flag_korean, "한국인 (Korean)","ko"));
        languageArrayList.add(new LanguageModel(R.drawable.flag_sinhala, "සංහල (Sinhala)","si"));
        languageArrayList.add(new LanguageModel(R.drawable.flag_hindi,"हिंदी (Hindi)","hi"));
        languageArrayList.add(new LanguageModel(R.drawable.flag_bengali,"বাংলা (Bengali)","bn"));
        languageArrayList.add(new LanguageModel(R.drawable.flag_catalan,"català (Catalan)","ca"));
    }

    @Override
    public void onClick(View view, int position, ImageView viewImg, TextView tvName, ImageView imageRadioBtn) {
        // Records the tapped index in the static field, then rebinds every row, not just the
        // tapped one.
        LanguageSelectPos = position;
        languageAdapter.notifyDataSetChanged();

        // The stored "pos" still holds the previous choice here, because it is written only at the
        // end of this method; when nothing is stored yet, the fallback is the new position itself.
        if (languageAdapter.getItemId(position) == SpUtil.getInstance().getInt("pos", LanguageSelectPos)) {
            viewImg.setVisibility(View.VISIBLE);
        } else {
            viewImg.setVisibility(View.INVISIBLE);
        }
        // Example: tapping index 2 applies "es" and then saves "pos" as 2; "lang" is saved as "es"
        // inside ChangeLanguage.
        String langugaeCode = languageArrayList.get(position).getLanguageCode();
        ChangeLanguage(langugaeCode);
        SpUtil.getInstance().putInt("pos", LanguageSelectPos);
        Log.e("onClick", "onClick: "+languageArrayList.get(position).getLanguageCode());
    }

    @Override
    public void onBackPressed() {
        // Recreated before this screen finishes so the advanced screen rebuilds with the changed
        // locale; skipped when no instance was obtained in onCreate.
        if(advancedActivity!=null ) {
            advancedActivity.recreate();
        }
        super.onBackPressed();
    }

    public void ChangeLanguage(String langCode){
        // A null code leaves the locale, the preferences and isLanguageSelected untouched.
        if (langCode != null) {
            Locale locale = new Locale(langCode);
            // Changes both the process-wide default Locale and the config captured by setLanguage.
            Locale.setDefault(locale);
            config.locale = locale;

            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
            // Saved so that setLanguage restores this code the next time the screen opens.
            SpUtil.getInstance().putString("lang", langCode);
            isLanguageSelected = true;
        }

    }

    private void setLanguage(){
        config = getResources().getConfiguration();
        // Falls back to "en" when no language has been saved yet.
        String langCode = SpUtil.getInstance().getString("lang", "en");
        locale = new Locale(langCode);
        Locale.setDefault(locale);
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }
}
