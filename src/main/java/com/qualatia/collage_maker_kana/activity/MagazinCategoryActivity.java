/*
 * Loads the list of magazine categories from a web service and shows it in a vertical
 * RecyclerView. Tapping a row opens MegazinDataShowActivity with that category's id. onCreate
 * wires up the views and calls init, which starts the request with this activity as the listener.
 * onResponse parses the reply and builds the adapter. magazineLists, set in onResponse, is the
 * same list onItemClick reads, and rows only exist once it is set.
 */
package com.qualatia.collage_maker_kana.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.gson.Gson;
import com.qualatia.collage_maker_kana.R;
import com.qualatia.collage_maker_kana.adapter.CategoryMagazineAdapter;
import com.qualatia.collage_maker_kana.model.MagazineCategory;
import com.qualatia.collage_maker_kana.model.MagazineList;
import com.qualatia.collage_maker_kana.webservice.WebCallType;
import com.qualatia.collage_maker_kana.webservice.WebRequest;
import com.qualatia.collage_maker_kana.webservice.WebResponseListener;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MagazinCategoryActivity extends AppCompatActivity implements CategoryMagazineAdapter.OnMagazineClick, WebResponseListener {
    public RecyclerView rv_cat_list;
    public ImageView img_back;
    public LinearLayout relative_no_internet;
    public TextView img_try_again;
    public SpinKitView loadding;
    Gson gson;
    WebRequest webRequest;
    List<MagazineList> magazineLists;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_magazin_category);

        webRequest = new WebRequest(this);
        gson = new Gson();
        rv_cat_list = findViewById(R.id.recyclerviews_data);
        rv_cat_list.setHasFixedSize(true);
        rv_cat_list.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        img_back=findViewById(R.id.img_back);
        relative_no_internet = findViewById(R.id.relative_no_internet);
        img_try_again = findViewById(R.id.img_try_again);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        init();

    }

    @Override
    public void onItemClick(int item) {

        String categoryId;
        // item is the adapter position. The adapter was built from this same list, so a position
        // maps straight to an index here.
        categoryId = magazineLists.get(item).getId();
        Intent it = new Intent(MagazinCategoryActivity.this, MegazinDataShowActivity.class);
        it.putExtra("id", categoryId);
        startActivity(it);
    }


    public void init() {
        //Call WebService
        webRequest.GET_METHOD("http://services.collage-api.example/collage/getmagazine_category", this, null, WebCallType.GET_MAGAZINE, false);
    }

    @Override
    public void onResponse(Object resultObj, WebCallType callType) {
        if (callType == WebCallType.GET_MAGAZINE) {
                try {
                    if (resultObj != null) {
                        // The reply is parsed twice: once as JSON only to read status, then by
                        // Gson into the model. Only status "1" fills the list. Any other status,
                        // or a missing status field (a caught JSONException), leaves the screen
                        // empty.
                        JSONObject reply = new JSONObject(resultObj.toString());
                        String status = reply.getString("status");
                        if (status.equals("1")) {
                            MagazineCategory magazineCategory = gson.fromJson(resultObj.toString(), MagazineCategory.class);
                            magazineLists = magazineCategory.getData();

                            CategoryMagazineAdapter categoryAdapter = new CategoryMagazineAdapter(MagazinCategoryActivity.this, magazineLists, this);
                            rv_cat_list.setAdapter(categoryAdapter);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
        }
    }

    @Override
    public void onError(String call) {

    }
}
