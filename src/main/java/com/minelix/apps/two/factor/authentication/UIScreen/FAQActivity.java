/*
 * Shows a scrollable FAQ screen. It builds ten question and answer pairs from string resources and
 * shows them in a RecyclerView through FAQAdapter. The back image and the toolbar's up navigation
 * both go through onBackPressed, which also finishes the activity.
 */
package com.minelix.apps.two.factor.authentication.UIScreen;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minelix.apps.two.factor.authentication.MainUtils.AppController;
import com.minelix.apps.two.factor.authentication.MainUtils.Constant;
import com.minelix.apps.two.factor.authentication.Model.FAQModel;
import com.minelix.apps.two.factor.authentication.ModelAdapter.FAQAdapter;
import com.minelix.apps.two.factor.authentication.R;

import java.util.ArrayList;

public class FAQActivity extends AppCompatActivity {
    private RecyclerView rv_faq;
    private FAQAdapter faqAdapter;
    ImageView imgBack;
    ArrayList<FAQModel> arrayList;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Language and screenshot settings are applied before super.onCreate and before the layout
        // is inflated.
        Constant.setLanguage(this);
        Constant.setScreenShotFlag(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faqactivity);
        AppController.getInstance().firebaseEvent(getClass().getSimpleName());
        rv_faq = findViewById(R.id.rv_faq);
        imgBack = findViewById(R.id.img_back);
        imgBack.setOnClickListener(view -> onBackPressed());
        FAQRecyclerView();


    }

    /**
     * Items are added in the order the list shows them. The answers for questions three, five and
     * eight each join two string resources with a newline.
     */
    private void FAQRecyclerView() {
        arrayList = new ArrayList<>();
        arrayList.add(new FAQModel(getResources().getString(R.string.faq_question_one), getString(R.string.faq_answer_one)));
        arrayList.add(new FAQModel(getResources().getString(R.string.faq_question_two), getResources().getString(R.string.faq_answer_two)));
        arrayList.add(new FAQModel(getResources().getString(R.string.faq_question_three), getResources().getString(R.string.faq_answer_three_one) + "\n" + getResources().getString(R.string.faq_answer_three_two)));
        arrayList.add(new FAQModel(getResources().getString(R.string.faq_question_four), getResources().getString(R.string.faq_answer_four)));
        arrayList.add(new FAQModel(getResources().getString(R.string.faq_question_five), getResources().getString(R.string.faq_answer_five_one) + "\n" + getResources().getString(R.string.faq_answer_five_two)));
        arrayList.add(new FAQModel(getResources().getString(R.string.faq_question_six), getResources().getString(R.string.faq_answer_six)));
        arrayList.add(new FAQModel(getResources().getString(R.string.faq_question_seven), getString(R.string.faq_answer_seven)));
        arrayList.add(new FAQModel(getResources().getString(R.string.faq_question_eight), getResources().getString(R.string.faq_answer_eight_one) + "\n" + getResources().getString(R.string.faq_answer_eight_two)));
        arrayList.add(new FAQModel(getResources().getString(R.string.faq_question_nine), getResources().getString(R.string.faq_answer_nine)));
        arrayList.add(new FAQModel(getResources().getString(R.string.faq_question_ten), getResources().getString(R.string.faq_answer_ten)));
        // The list is fixed once built, so declaring a fixed size lets the RecyclerView skip
        // re-measuring itself when the adapter reports changes.
        rv_faq.setHasFixedSize(true);
        rv_faq.setLayoutManager(new LinearLayoutManager(this));
        faqAdapter = new FAQAdapter(this, arrayList);
        rv_faq.setAdapter(faqAdapter);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
