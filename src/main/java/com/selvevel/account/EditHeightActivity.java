/*
 * Lets the user pick a height on a ruler view and hands it back in centimeters. The ruler reports
 * each change through onUpdateUserHeight, which only stores the value. The value leaves the screen
 * when the toolbar's up button calls finishWithHeight, which returns it as a float under
 * HEIGHT_RESULT with RESULT_OK. Callers that need the value start the screen through
 * startFromEditProfile, so the result reaches their onActivityResult under REQUEST_CODE.
 */
package com.selvevel.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.BindView;

import com.selvevel.R;
import com.selvevel.base.BaseActivity;
import com.selvevel.managers.UserManager;
import com.selvevel.views.HeightRulerView;

/**
 * Handles the height selection for a user.
 *
 * Provides the user's height in metric for easier calculation purposes
 */
public class EditHeightActivity extends BaseActivity implements HeightRulerView.OnUpdateUserHeightListener {
  public static final int REQUEST_CODE = 1000;
  public static final String HEIGHT_RESULT = "HEIGHT_RESULT";
  public static final String REMOVE_RULER_TOGGLE = "REMOVE_RULER_TOGGLE";

  @BindView(R.id.toolbar) Toolbar toolbar;
  @BindView(R.id.heightRulerView) HeightRulerView heightRulerView;

  private float heightInCentimeters;

  /**
   * Starts the screen without asking for a result, so the chosen height is not delivered to the
   * caller.
   */
  public static void start(Context context) {
    context.startActivity(new Intent(context, EditHeightActivity.class));
  }

  public static void startFromEditProfile(Activity activity) {
    Intent intent = new Intent(activity, EditHeightActivity.class);
    intent.putExtra(REMOVE_RULER_TOGGLE, true);
    activity.startActivityForResult(intent, REQUEST_CODE);
  }

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_edit_height);
    setSupportActionBar(toolbar);

    if (getSupportActionBar() != null) {
      getSupportActionBar().setTitle(getString(R.string.edit_height));
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    heightRulerView.setListener(this);

    Bundle bundle = getIntent().getExtras();
    // Only the edit-profile path sets REMOVE_RULER_TOGGLE; in that case the ruler unit is set from
    // the current user's metric flag.
    if (bundle != null && bundle.getBoolean(REMOVE_RULER_TOGGLE)) {
      heightRulerView.setRulerUnit(UserManager.INSTANCE.getCurrentUser().isMetric());
    }
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        finishWithHeight();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  @Override public void onUpdateUserHeight(float heightInCentimeters, String unit) {
    // The unit string is ignored, and the field stays 0 until the ruler first reports a height.
    this.heightInCentimeters = heightInCentimeters;
  }

  private void finishWithHeight() {
    Intent intent = new Intent();
    intent.putExtra(HEIGHT_RESULT, heightInCentimeters);
    setResult(RESULT_OK, intent);
    finish();
  }

  @Override protected int getStatusBarColor() {
    return R.color.johnson_blue;
  }
}
