package com.selvevel.dashboard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;

import com.selvevel.R;
import com.selvevel.base.BaseActivity;
import com.selvevel.managers.ScaleManager;
import com.selvevel.models.Scale;
import com.selvevel.utils.DialogsUtils;
import com.google.gson.Gson;

/**
 * Lets the user rename a scale and save it.
 */

public class EditScaleActivity extends BaseActivity {

    /**
     * Extra key for the scale being edited. The scale travels as a Gson JSON string.
     */
    private static final String SCALE_KEY = "SCALE_KEY";
    private Scale scale;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.scaleNameEditText)
    EditText scaleNameEditText;
    @BindView(R.id.scaleImageView)
    ImageView scaleImageView;

    /**
     * The scale is passed as JSON, so this screen edits a separate copy. Changes reach storage
     * only through saveScale.
     */
    public static void start(Context context, Scale scale) {
        Intent intent = new Intent(context, EditScaleActivity.class);
        intent.putExtra(SCALE_KEY, new Gson().toJson(scale, Scale.class));
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_scale);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.edit_device));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Rebuilds the Scale from the JSON written by start().
            scale = new Gson().fromJson(extras.getString(SCALE_KEY, ""), Scale.class);

            scaleNameEditText.setText(scale.getName());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.edit_scale, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_save:
                saveScale();
                return true;
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * An empty name shows a snackbar and keeps the screen open. Otherwise the renamed scale is
     * stored and the screen closes. A name of only spaces counts as non-empty.
     */
    public void saveScale() {
        String name = scaleNameEditText.getText().toString();
        if (name.length() == 0) {
            // android.R.id.content is the activity's root content view, used here to anchor the
            // snackbar.
            DialogsUtils.showSnackBar(findViewById(android.R.id.content), getString(R.string.name_cannot_be_empty), Snackbar.LENGTH_LONG);
            return;
        }
        scale.setName(name);
        ScaleManager.INSTANCE.saveScale(this, scale);
        finish();
    }


    private void modifyViewForUk() {
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.uk_blue));
        scaleImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.gpc_scale_uk));
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.blue_status_bar;
    }
}
