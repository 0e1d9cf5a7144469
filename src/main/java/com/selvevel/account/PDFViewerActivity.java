/*
 * Shows one PDF from the app's assets with the caller's link name as the toolbar title and an up
 * arrow that closes the screen. Callers use start, which packs the asset file name and the title
 * into intent extras that onCreate reads back.
 */
package com.selvevel.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvevel.R;
import com.selvevel.base.BaseActivity;
import com.github.barteksc.pdfviewer.PDFView;

public class PDFViewerActivity extends BaseActivity {

    /**
     * Extra keys written by start and read in onCreate. LINK_NAME holds the same string as
     * WebViewActivity's key of that name.
     */
    public static final String OPEN_FILE = "OPEN_FILE";
    public static final String LINK_NAME = "LINK_NAME";
    @BindView(R.id.pdfView)
    PDFView pdfView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    public static void start(Context context, String openFile, String linkName) {
        Intent starter = new Intent(context, PDFViewerActivity.class);
        starter.putExtra(OPEN_FILE, openFile);
        starter.putExtra(LINK_NAME, linkName);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdfviewer);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            String title = getIntent().getStringExtra(LINK_NAME);
            getSupportActionBar().setTitle(title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // The name is resolved against the app's assets, not as a URL or file path. Page swiping
        // is switched on before load starts rendering.
        String fileName = getIntent().getStringExtra(OPEN_FILE);
        pdfView.fromAsset(fileName)
                .enableSwipe(true)
                .load();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow only closes this screen, which returns to whatever started
            // it.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.johnson_blue;
    }
}
