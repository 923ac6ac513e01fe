/*
 * Shows one magazine's images in a two-column grid and downloads a chosen image to the Megazin
 * folder on external storage before opening the gallery. Pages are fetched by an offset that grows
 * by 10: init sends the request, and onResponse parses the reply and then either creates the
 * adapter or appends to it, depending on isload. The scroll listener keeps advancing the offset
 * until it reaches the total that the server reports. Every page received is also kept in
 * loadedMagazineItems, so grid positions map to items. A click passes the chosen item through
 * GlobalState fields, and DownloadImage reads its download URL from them.
 */
package com.qualatia.collage_maker_kana.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;
import com.google.gson.Gson;
import com.qualatia.collage_maker_kana.R;
import com.qualatia.collage_maker_kana.adapter.SingleCategoryAdapter;
import com.qualatia.collage_maker_kana.extra.EndlessRecyclerViewScrollListener;
import com.qualatia.collage_maker_kana.extra.GlobalState;
import com.qualatia.collage_maker_kana.model.MagazineDatum;
import com.qualatia.collage_maker_kana.model.MagazineItem;
import com.qualatia.collage_maker_kana.webservice.WebCallType;
import com.qualatia.collage_maker_kana.webservice.WebRequest;
import com.qualatia.collage_maker_kana.webservice.WebResponseListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts both as the grid's item-click listener and as the WebResponseListener that receives the
 * results of the requests init sends.
 */
public class MegazinDataShowActivity extends AppCompatActivity implements SingleCategoryAdapter.OnSingleCatergoryClick, WebResponseListener {
    public Context appContext;
    public RecyclerView rv_single_category;
    public TextView txtHeader,txt_app_name,txt_check_connection,txt_down,txt_main_count;
    public ImageView img_back,img_color;
    /**
     * loadedMagazineItems holds every page received, in order, so an adapter position indexes into
     * it; magazineDatumList holds only the latest page.
     */
    List<MagazineDatum> magazineDatumList,loadedMagazineItems;
    SingleCategoryAdapter singleCategoryAdapter;
    Gson gson;
    WebRequest webRequest;
    public boolean isdownloaded = false;
    /**
     * id is the magazine id that goes into each request path; length is the server's total as a
     * string, overwritten by each reply.
     */
    String id = "0",length;
    public File megazinFolder;
    public ProgressBar progressBar;
    public Button button_check,button_cancel;
    /**
     * Tells onResponse whether a reply is a further page to append (true) or the first page, which
     * needs a new adapter (false).
     */
    boolean isload = false;
    public AlertDialog alertDialog;
    /**
     * Offset of the last requested page; it starts at 0 to match init("0").
     */
    int count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_magazin_data_show);
        webRequest = new WebRequest(this);
        gson = new Gson();
        loadedMagazineItems = new ArrayList<>();

        id = getIntent().getStringExtra("id");
        img_back = findViewById(R.id.img_back);
        rv_single_category =  findViewById(R.id.recycler_data);
        txt_app_name =  findViewById(R.id.txt_app_name);
        txt_check_connection =  findViewById(R.id.txt_check_connection);
        rv_single_category.setHasFixedSize(true);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        GridLayoutManager layout = new GridLayoutManager(this,2);
        rv_single_category.setLayoutManager(layout);
        txt_app_name.setText(getResources().getString(R.string.magazinec) + "(10)");

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rv_single_category.addOnScrollListener(new EndlessRecyclerViewScrollListener(layout) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                // Triggered only when new data needs to be appended to the list
                Toast.makeText(getApplicationContext(), "OnScroll called", Toast.LENGTH_SHORT).show();
                // isload is set before the request so that onResponse appends instead of replacing
                // the adapter.
                isload = true;
                count = count + 10;
                // Example with length "25": calls request offsets 10 and 20, and the third call
                // reaches 30 and stops loading.
                if (count < Integer.parseInt(length)) {
                    init(String.valueOf(count));
                    System.out.println("count: " + count);
                } else
                    isload = false;
                System.out.println("page: " + length);
                System.out.println("totalItemsCount: " + totalItemsCount);
            }

            ;
        });

        // First page at offset 0 with isload still false, so onResponse builds the adapter.
        init("0");
    }

    @Override
    public void onSingleCategoryItemClick(int position) {
        // These GlobalState fields are set before the name check, so they hold this item even if
        // the check rejects it.
        GlobalState.img_url_frame = loadedMagazineItems.get(position).getImgUrlPng();
        GlobalState.selectedPosition=position;
        GlobalState.selectedType=1;
        GlobalState.folderName = "mago";
        String fileName = loadedMagazineItems.get(position).getImgName() + ".png";
        // A file name whose resolved path leaves the Megazin folder, such as one containing "../",
        // makes the click do nothing.
        if (!isInsideFolder(new File(Environment.getExternalStorageDirectory(), "Megazin"), fileName)) {
            return;
        }
        String filepath = Environment.getExternalStorageDirectory() + "/Megazin/" + fileName;
        File fileWithinMyDir = new File(filepath);

        // An image already on disk opens the gallery directly; otherwise it is downloaded first.
        if (fileWithinMyDir.exists()) {
            Intent intent = new Intent(this,MegazinGalleryActivity.class);
            startActivity(intent);

        }else {
            new MegazinDataShowActivity.DownloadImage().execute(position);
            singleCategoryAdapter.notifyDataSetChanged();
        }

    }
    /**
     * Resolves both paths canonically and requires the file's path to start with the folder path
     * plus a separator; the separator keeps a sibling such as "Megazin2" from matching. An
     * IOException while resolving counts as outside.
     */
    private static boolean isInsideFolder(File folder, String name) {
        try {
            String base = folder.getCanonicalPath() + File.separator;
            return new File(folder, name).getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    public void init(String i) {
        // The path ends with the magazine id and the offset; for example, id "7" and offset "20"
        // end it with "/7/20".
        String constUrl = "http://services.collage-api.example/Collage_maker_qualatia/getmagazine_images/"+id+"/"+i;
        // The reply comes back through onResponse tagged GET_MAGAZINE_ITEM, or through onError.
        webRequest.GET_METHOD(constUrl, this, null, WebCallType.GET_MAGAZINE_ITEM,false);


    }

    /**
     * Shows a modal progress dialog, blocks its background thread until the download ends, and
     * afterwards lets the user open the gallery or dismiss the dialog.
     */
    public class DownloadImage extends AsyncTask<Integer, Void, Void> {
        /** Set when the download ends in an error. */
        boolean failed;
        protected void onPreExecute() {
            super.onPreExecute();
            AlertDialog.Builder alertadd = new AlertDialog.Builder(MegazinDataShowActivity.this, R.style.DialogTheme78);
            // Not cancelable, so only the dialog's buttons can close it; while downloading, cancel
            // only shows a toast.
            alertadd.setCancelable(false);
            LayoutInflater factory = getLayoutInflater();
            final View view = factory.inflate(R.layout.dialog_downloaded, null);
            txt_down = view.findViewById(R.id.txt_down);
            // Set to true once any download starts; nothing here resets it.
            isdownloaded = true;
            progressBar = view.findViewById(R.id.progressBar);
            txt_main_count = view.findViewById(R.id.txt_main_count);
            img_color = view.findViewById(R.id.img_color);
            button_check = view.findViewById(R.id.button_check);
            button_cancel = view.findViewById(R.id.button_cancel);

            button_check.setBackgroundResource(R.drawable.ad_pvm_nk);

            button_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Toast.makeText(MegazinDataShowActivity.this, "Please Wait Until Download Poster", Toast.LENGTH_SHORT).show();

                }
            });

            txt_main_count.setVisibility(View.GONE);

            alertadd.setView(view);
            alertDialog = alertadd.create();
            alertDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.show();


        }

        /**
         * This runs once the download has ended, as doInBackground waits for it. Its outcome is
         * shown after a fixed 2000 ms delay.
         */
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Progress goes to 100 and the bar is hidden whether or not the download
                    // failed; only the text differs.
                    progressBar.setProgress(100);
                    txt_down.setText(failed ? "Download Failed" : "SuccessFully Completed");
                    progressBar.setVisibility(View.GONE);
                    button_check.setBackgroundResource(R.drawable.ad_pvm_n);
                    button_check.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // After a failure the check button does nothing, and cancel is the
                            // only way out.
                            if (!failed) {
                                Intent intent = new Intent(MegazinDataShowActivity.this,MegazinGalleryActivity.class);
                                startActivity(intent);
                            }

                        }
                    });
                    button_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The dialog can be dismissed only from this point on.
                            alertDialog.dismiss();
                        }
                    });
                }
            }, 2000);



        }

        /**
         * Only urls[0] is used, as the position in loadedMagazineItems. The name is checked against
         * the folder again because this task can be started separately from the click handler.
         */
        protected Void doInBackground(Integer... urls) {
            Integer position = urls[0];
            String fileName = loadedMagazineItems.get(position).getImgName() + ".png";
            if (!isInsideFolder(new File(Environment.getExternalStorageDirectory(), "Megazin"), fileName)) {
                return null;
            }
            // startDownload is asynchronous, so doInBackground waits until the file is written to
            // Megazin/<imgName>.png or the download fails.
            final CountDownLatch finished = new CountDownLatch(1);
            // The source URL comes from GlobalState.img_url_frame, not from position, so this
            // relies on the click handler having set it for the same item just before execute.
            AndroidNetworking.download(GlobalState.img_url_frame,

                    Environment.getExternalStorageDirectory() + "/Megazin/",

                    fileName)

                    .setTag("downloadTest")

                    .setPriority(Priority.MEDIUM)

                    .build()

                    .setDownloadProgressListener(new DownloadProgressListener() {
                        // Byte progress is ignored; the bar only changes once the download has
                        // ended.
                        @Override
                        public void onProgress(long bytesDownloaded, long totalBytes) {

                        }
                    })

                    .startDownload(new DownloadListener() {
                        @Override
                        public void onDownloadComplete() {
                            // The list is refreshed when the file lands so item views can reflect
                            // the downloaded state.
                            singleCategoryAdapter.notifyDataSetChanged();
                            finished.countDown();


                        }

                        @Override
                        public void onError(ANError error) {
                            // Written on the networking callback thread; countDown happens before
                            // await returns, so doInBackground and onPostExecute see the value.
                            failed = true;
                            finished.countDown();
                        }
                    });
            try {
                finished.await();
            } catch (InterruptedException e) {
                // An interrupted wait counts as a failure, even though the download itself may
                // still finish.
                failed = true;
            }
            return null;
        }
    }

    @Override
    public void onResponse(Object response, WebCallType type) {
        if (response != null) {
            if (type == WebCallType.GET_MAGAZINE_ITEM) {
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    // getString throws JSONException if "status" or "length" is missing; the catch
                    // below then drops the whole page.
                    String status = jsonObject.getString("status");
                    // length is updated even when status is not "1", so the scroll limit follows
                    // the latest reply.
                    length = jsonObject.getString("length");
                    if (status.equals("1")) {

                        // The same text is parsed a second time, with Gson, into the typed page
                        // model.
                        MagazineItem page = gson.fromJson(response.toString(), MagazineItem.class);
                        magazineDatumList =page.getData();
                        // Added in both branches, so click positions keep matching
                        // loadedMagazineItems.
                        loadedMagazineItems.addAll(magazineDatumList);
                        if(isload){
                            // Captured before updateList, so the inserted range starts at the old
                            // end; for example, 10 items plus a 10-item page notifies a start of
                            // 10 and a count of 10.
                            int curSize = singleCategoryAdapter.getItemCount();
                            singleCategoryAdapter.updateList(magazineDatumList);
                            singleCategoryAdapter.notifyItemRangeInserted(curSize, magazineDatumList.size());
                        }else{
                            // The first page gets a new adapter holding only this page's list.
                            singleCategoryAdapter = new SingleCategoryAdapter(this, magazineDatumList, MegazinDataShowActivity.this);
                            rv_single_category.setAdapter(singleCategoryAdapter);
                        }


                    }


                } catch (JSONException e) {
                    // Malformed replies are only logged, and the grid keeps what it already had.
                    e.printStackTrace();
                }
            }


        }
    }

    /**
     * Web errors are ignored: no message is shown and isload keeps its value.
     */
    @Override
    public void onError(String error) {

    }


}
