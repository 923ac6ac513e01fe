package com.qualatia.collage_maker_kana.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.qualatia.collage_maker_kana.R;

/** The screen the home's drawer button opens; its back arrow closes it. */
public class SettingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        findViewById(R.id.img_back).setOnClickListener(v -> finish());
    }
}
