/*
 * Greets the current user by name and offers two ways on: connect a scale or skip to the
 * dashboard. onCreate sets the layout, builds the greeting and then opens a warning dialog that
 * can only be closed with its OK button. The annotated fields and click handlers are filled and
 * wired by the generated SetupScaleActivity_ViewBinding. The connect and skip handlers start the
 * next activity without finishing this one.
 */
package com.selvevel.setup.scale;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selvevel.R;
import com.selvevel.base.BaseActivity;
import com.selvevel.dashboard.DashboardActivity;
import com.selvevel.dashboard.ScaleConnectActivity;
import com.selvevel.managers.UserManager;

public class SetupScaleActivity extends BaseActivity {

  @BindView(R.id.connectButton)
  Button connectButton;
  @BindView(R.id.skipTextView)
  TextView skipTextView;
  @BindView(R.id.rootLayout)
  RelativeLayout rootLayout;
  @BindView(R.id.setupTitleTextView)
  TextView setupTitleTextView;
  @BindView(R.id.scaleImageView)
  ImageView scaleImageView;

  /**
   * Opens the screen with a plain intent that carries no extras.
   */
  public static void start(Context context) {
    Intent intent = new Intent(context, SetupScaleActivity.class);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_setup_scale_connect);

    // getCurrentUser() is dereferenced without a check, so a current user must already be set
    // before this screen is created.
    String name = UserManager.INSTANCE.getCurrentUser().getName();
    // A null or empty name falls back to the generic greeting; for example, "Ann" is formatted
    // into greeting_name, while "" selects greeting_null_name.
    String setupTitle = name == null || name.isEmpty() ? getString(R.string.greeting_null_name) : getString(R.string.greeting_name, name);

    setupTitleTextView.setText(setupTitle);

    // This runs on every onCreate, so the dialog appears again whenever the activity is recreated.
    showWarningDialog();
  }

  private void showWarningDialog(){
    final Dialog dialog = new Dialog(this);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    // With cancelable set to false, Back and taps outside the dialog do nothing, and only the OK
    // button's dismiss closes it.
    dialog.setCancelable(false);
    dialog.setContentView(R.layout.view_warning_dialog);
    dialog.findViewById(R.id.warningOkButton).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
      }
    });
    dialog.show();
  }

  private void modifyViewForUk(){
    rootLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_bg_scale_setup_uk));
    setupTitleTextView.setTextColor(ContextCompat.getColor(this, R.color.uk_blue));
    skipTextView.setTextColor(ContextCompat.getColor(this, R.color.uk_blue));
    connectButton.setBackgroundColor(ContextCompat.getColor(this, R.color.uk_blue));
    scaleImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_gpc_scale_uk));
  }

  @OnClick(R.id.connectButton)
  public void connect() {
    // This activity is not finished here, so it stays on the back stack under the scale connection
    // screen.
    ScaleConnectActivity.start(this, true);
  }

  @OnClick(R.id.skipTextView)
  public void skip() {
    // As with connect, this screen stays on the back stack beneath the dashboard.
    DashboardActivity.start(this);
  }

  @Override
  protected int getStatusBarColor(){
    // Returns a color resource id, not a resolved color value.
    return R.color.white_status_bar;
  }
}
