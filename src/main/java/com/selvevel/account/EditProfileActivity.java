/*
 * Lets the user edit name, birth date, gender, height and profile photo, then saves them all at
 * once. Opening the screen fills the gender spinner and copies the current user from UserManager
 * into the views, heightInCentimeters and profileImageURL. Touches on the name or gender, opening
 * the birth date picker, and any successful returning activity call updateActionBar(true), which
 * rebuilds the menu so onPrepareOptionsMenu shows the check item. The check item leads through a
 * confirm dialog to updateProfile, which writes the views back into the current user and sends it
 * to the server. Photos are uploaded right after capture or selection, and only the returned URL
 * is kept until the profile is saved.
 */
package com.selvevel.account;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.selvevel.R;
import com.selvevel.base.BaseActivity;
import com.selvevel.managers.UserManager;
import com.selvevel.models.PhotoUrl;
import com.selvevel.models.User;
import com.selvevel.net.APICallback;
import com.selvevel.net.RetrofitAPI;
import com.selvevel.utils.BitmapUtils;
import com.selvevel.utils.SelvevelBitmapUtils;
import com.selvevel.utils.DialogsUtils;
import com.selvevel.utils.IntentUtils;
import com.selvevel.utils.UnitsUtils;
import com.selvevel.views.ProfileNameView;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class EditProfileActivity extends BaseActivity {
  private static final String LOG_TAG = "EditProfileActivity";
  /**
   * Menu item id added and removed by onPrepareOptionsMenu and matched in onOptionsItemSelected.
   */
  public static final int MENU_FINISH = 2;
  /**
   * Positions in the gender_array adapter; updateProfile treats any position other than
   * GENDER_MALE_INDEX as female.
   */
  public static final int GENDER_MALE_INDEX = 0;
  public static final int GENDER_FEMALE_INDEX = 1;

  /**
   * Request codes for the camera and gallery intents, told apart in onActivityResult.
   */
  private static final int TAKE_PHOTO_REQUEST_CODE = 45;
  private static final int GALLERY_REQUEST_CODE = 46;

  @BindView(R.id.profileScrollView) ScrollView scrollView;
  @BindView(R.id.toolbar) Toolbar toolbar;
  @BindView(R.id.profileImageView) ImageView profileImageView;
  @BindView(R.id.editPhotoTextView) TextView editPhotoTextView;
  @BindView(R.id.nameView) ProfileNameView profileNameView;
  @BindView(R.id.dateBirthTextView) TextView dateBirthTextView;
  @BindView(R.id.genderSpinner) Spinner genderSpinner;
  @BindView(R.id.heightTextView) TextView heightTextView;

  /**
   * Height the profile will be saved with: set from the user on load and from EditHeightActivity's
   * result.
   */
  private float heightInCentimeters;
  /**
   * Downsized copy of the last picked photo. It is the file being uploaded and is deleted in each
   * upload callback here.
   */
  private File downsizedImageFile;
  /**
   * File the camera writes to, returned by IntentUtils when the camera intent is launched and read
   * back in onActivityResult.
   */
  private File outputFile;
  private BottomSheetDialog bottomSheetDialog;
  private DatePickerDialog datePickerDialog;
  /**
   * URL sent as the profile image on save: the user's existing URL, replaced after each successful
   * upload.
   */
  private String profileImageURL;
  /**
   * Controls whether the check item is in the menu; once set, nothing on this screen resets it to
   * false.
   */
  private boolean isProfileModified = false;

  public static void start(Context context) {
    context.startActivity(new Intent(context, EditProfileActivity.class));
  }

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_edit_profile);
    setSupportActionBar(toolbar);

    if (getSupportActionBar() != null) {
      getSupportActionBar().setTitle(getString(R.string.edit_profile));
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    configureUI();
  }

  @Override protected void onDestroy() {
    // The photo sheet is only hidden after a choice; its window goes with this screen.
    if (bottomSheetDialog != null) {
      bottomSheetDialog.dismiss();
    }
    super.onDestroy();
  }

  @Override public boolean onPrepareOptionsMenu(Menu menu) {
    // Runs after each supportInvalidateOptionsMenu from updateActionBar, so the check item appears
    // as soon as an edit is detected.
    if (isProfileModified) {
      menu.add(0, MENU_FINISH, 0, "").setIcon(R.drawable.material_icons_whitecheck)
          .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    } else {
      menu.removeItem(MENU_FINISH);
    }
    return true;
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case MENU_FINISH:
        confirmUpdateProfile();
        return true;
      case android.R.id.home:
        // Up leaves without saving and without a confirmation.
        finish();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Any successful return counts as an edit, including a height result, so the check item is
    // shown even if the value is the same.
    if (resultCode == RESULT_OK) {
      updateActionBar(true);
      if (requestCode == TAKE_PHOTO_REQUEST_CODE) {
        // outputFile must still be the one set by launchCameraIntent. The bitmap is read from it
        // and written to a new file named with the current time in milliseconds, and that file is
        // uploaded.
        Bitmap bitmap = SelvevelBitmapUtils.getBitmapFromCameraURI(outputFile,
            SelvevelBitmapUtils.getUriForFile(this, outputFile), getContentResolver());
        downsizedImageFile = BitmapUtils.saveBitmapToFile(bitmap,
            "SelvevelImage" + System.currentTimeMillis());
        uploadPicture(downsizedImageFile);
      } else if (requestCode == GALLERY_REQUEST_CODE) {
        Bitmap bitmap = BitmapUtils.getBitmapFromCameraURI(this, data.getData(),
            getContentResolver());
        downsizedImageFile = BitmapUtils.saveBitmapToFile(bitmap,
            "SelvevelImage" + System.currentTimeMillis());
        uploadPicture(downsizedImageFile);
      } else if (requestCode == EditHeightActivity.REQUEST_CODE) {
        // -1 is the fallback when the extra is absent; setHeightTextView ignores it and keeps the
        // current height.
        setHeightTextView(data.getFloatExtra(EditHeightActivity.HEIGHT_RESULT, -1));
      }
    }
  }

  @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    // Only the first grant result is checked. On a grant, the intent that matches the request code
    // is launched, and a denial does nothing.
    if (requestCode == CAMERA_PERMISSION_REQUEST_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
      launchCameraIntent();
    } else if (requestCode == GALLERY_PERMISSION_REQUEST_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
      launchGalleryIntent();
    }
  }

  private void updateProfile() {
    // Position 0 gives male; every other position, including no selection, gives female.
    int gender = genderSpinner.getSelectedItemPosition();
    boolean isMale;

    if (gender == GENDER_MALE_INDEX) {
      isMale = true;
    } else {
      isMale = false;
    }

    // Each view's value is set on the user returned by UserManager. That user is then serialized
    // whole with Gson and sent as a JSON string together with the user id and token.
    UserManager.INSTANCE.getCurrentUser().setProfileImage(profileImageURL);
    UserManager.INSTANCE.getCurrentUser().setName(profileNameView.getName());
    UserManager.INSTANCE.getCurrentUser().setBirthDate(dateBirthTextView.getText().toString());
    UserManager.INSTANCE.getCurrentUser().setMale(isMale);
    UserManager.INSTANCE.getCurrentUser().setHeight(heightInCentimeters);

    Gson gson = new Gson();
    String userJson = gson.toJson(UserManager.INSTANCE.getCurrentUser(), User.class);

    DialogsUtils.showProgressDialog(this, getString(R.string.updating_profile));
    RetrofitAPI.getService()
        .editUser(UserManager.INSTANCE.getCurrentUserId(), userJson, UserManager.INSTANCE.getToken())
        .enqueue(new APICallback<User>() {
          @Override public void onSuccess(User data) {
            // The server's copy of the user replaces the local one before the screen closes.
            DialogsUtils.hideProgressDialog();
            UserManager.INSTANCE.setCurrentUser(data, false);
            finish();
          }

          @Override
          public void onApiError(String errorCode, String errorMessage, boolean showRetry) {
            // On failure the screen stays open and shows the server's message.
            DialogsUtils.hideProgressDialog();
            DialogsUtils.showSnackBar(findViewById(android.R.id.content), errorMessage);
          }
        });
  }

  private void uploadPicture(File file) {
    // The part is named image, and its filename is the current time in whole seconds; for example,
    // 12345 ms gives 12.
    RequestBody fileRequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);

    MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
        .addFormDataPart("image", String.valueOf(System.currentTimeMillis() / 1000),
            fileRequestBody)
        .build();

    DialogsUtils.showProgressDialog(this, getString(R.string.uploading_photo));
    RetrofitAPI.getService().uploadImage(body).enqueue(new APICallback<PhotoUrl>() {
      @Override public void onSuccess(PhotoUrl data) {
        DialogsUtils.hideProgressDialog();
        // A response without a URL counts as failure: the previous profileImageURL is kept and an
        // error is shown.
        if (data != null && data.url != null) {
          // Store data.
          profileImageURL = data.url;

          // Show the uploaded image.
          Picasso.with(EditProfileActivity.this).load(profileImageURL).into(profileImageView);

          // Delete temp file.
          SelvevelBitmapUtils.deletePhoto(downsizedImageFile);
        } else {
          DialogsUtils.showSnackBar(findViewById(android.R.id.content),
              getString(R.string.default_error));
          SelvevelBitmapUtils.deletePhoto(downsizedImageFile);
        }
      }

      @Override
      public void onApiError(String errorCode, String errorMessage, boolean showRetry) {
        DialogsUtils.hideProgressDialog();
        DialogsUtils.showSnackBar(findViewById(android.R.id.content), errorMessage);
        SelvevelBitmapUtils.deletePhoto(downsizedImageFile);
      }
    });
  }

  private void launchGalleryIntent() {
    IntentUtils.launchGalleryIntent(this, GALLERY_REQUEST_CODE);
    // The sheet is hidden rather than dismissed, so the same dialog can be shown again; onDestroy
    // dismisses it.
    if (bottomSheetDialog != null) {
      bottomSheetDialog.hide();
    }
  }

  public void launchCameraIntent() {
    outputFile = IntentUtils.launchCameraIntent(this, TAKE_PHOTO_REQUEST_CODE);
    if (bottomSheetDialog != null) {
      bottomSheetDialog.hide();
    }
  }

  @OnClick({ R.id.editPhotoTextView, R.id.profileImageView }) public void changePhoto() {
    @SuppressLint("InflateParams") final View bottomSheet =
        View.inflate(this, R.layout.view_profile_picture_bottom_sheet, null);

    // The dialog is built once, on the first tap, and is afterwards shown again rather than
    // recreated.
    if (bottomSheetDialog == null) {
      bottomSheetDialog = new BottomSheetDialog(this);
      bottomSheetDialog.setContentView(bottomSheet);
    }

    bottomSheet.findViewById(R.id.cameraTextView).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        // Launches at once when permission is already granted; otherwise the launch happens, if at
        // all, in onRequestPermissionsResult.
        if (areCameraPermissionsGranted()) {
          launchCameraIntent();
        }
      }
    });

    bottomSheet.findViewById(R.id.galleryTextView).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        if (areGalleryPermissionsGranted()) {
          launchGalleryIntent();
        }
      }
    });

    runOnUiThread(new Runnable() {
      @Override public void run() {
        bottomSheetDialog.show();
      }
    });
  }

  /**
   * Returning false leaves the touch unconsumed, so the name field still handles it normally.
   */
  @OnTouch(R.id.nameEditText) public boolean editName() {
    updateActionBar(true);
    return false;
  }

  /**
   * As with the name field, returning false lets the spinner still open.
   */
  @OnTouch(R.id.genderSpinner) public boolean changeGender() {
    updateActionBar(true);
    return false;
  }

  @OnClick(R.id.birthDateView) public void editBirthDate() {
    updateActionBar(true);

    // The dialog was built in configureDatePicker during onCreate, so it starts at the user's
    // stored birth date, or at today if that date failed to parse.
    datePickerDialog.show();
  }

  @OnClick(R.id.heightView) public void editHeight() {
    // The result comes back in onActivityResult under EditHeightActivity.REQUEST_CODE.
    EditHeightActivity.startFromEditProfile(this);
  }

  private void confirmUpdateProfile() {
    // The first listener saves; the second closes the screen without saving.
    DialogsUtils.showConfirmAlertDialog(this, new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog, int which) {
        updateProfile();
      }
    }, new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog, int which) {
        finish();
      }
    });
  }

  private void configureUI() {
    ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.gender_array,
        R.layout.gender_spinner_item);
    genderSpinner.setAdapter(adapter);

    loadUserInfo();
  }

  private void loadUserInfo() {
    User user = UserManager.INSTANCE.getCurrentUser();

    profileNameView.setName(user.getName());
    dateBirthTextView.setText(user.getBirthDate());
    configureDatePicker(user.getBirthDate());
    // Kept separately from the text so that an unchanged height is sent back as the same number on
    // save.
    heightInCentimeters = user.getHeight();
    heightTextView.setText(user.getHeightString());

    int defaultImage;
    int genderPosition;

    // The gender picks the default avatar. It is the whole image when the user has none, and the
    // placeholder while a stored URL loads.
    if (user.isMale()) {
      defaultImage = R.drawable.ic_male_off;
    } else {
      defaultImage = R.drawable.ic_female_off;
    }

    if (user.isMale()) {
      genderPosition = GENDER_MALE_INDEX;
    } else {
      genderPosition = GENDER_FEMALE_INDEX;
    }

    genderSpinner.setSelection(genderPosition);

    if (TextUtils.isEmpty(user.getProfileImage())) {
      Picasso.with(this).load(defaultImage).into(profileImageView);
    } else {
      Picasso.with(this)
          .load(user.getProfileImage())
          .placeholder(defaultImage)
          .into(profileImageView);
      // Keeping the existing URL means saving without a new photo resends it unchanged.
      profileImageURL = user.getProfileImage();
    }
  }

  private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
    @Override public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
      // As month will start from 0.
      String dateBirth = String.format(Locale.US, "%s/%s/%s", month + 1, dayOfMonth, year);
      dateBirthTextView.setText(dateBirth);
    }
  };

  private void configureDatePicker(String date) {
    SimpleDateFormat dateFormat =
        new SimpleDateFormat("M/d/yyyy", Locale.US);
    // If parsing fails, the calendar keeps the current date, so the picker opens on today.
    Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
    try {
      calendar.setTime(dateFormat.parse(date));
    } catch (ParseException e) {
      // Use default.
      Log.w(LOG_TAG, "Exception while parsing date " + e.getMessage());
    }
    datePickerDialog = new DatePickerDialog(this, R.style.DialogTheme,
        datePickerListener, calendar.get(Calendar.YEAR),
        calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

    // Not cancelable, so back presses and outside taps do not close the dialog.
    datePickerDialog.setCancelable(false);
    datePickerDialog.setTitle(getString(R.string.date_birth_select));
  }

  private void updateActionBar(boolean isModified) {
    isProfileModified = isModified;
    supportInvalidateOptionsMenu();
  }

  private void setHeightTextView(float heightInCentimeters) {
    // -1 means no height came back. Any other value is stored and shown in the user's unit: meters
    // when metric, feet and inches otherwise.
    if (heightInCentimeters != -1) {
      this.heightInCentimeters = heightInCentimeters;
      String heightText;

      if (UserManager.INSTANCE.getCurrentUser().isMetric()) {
        heightText = UnitsUtils.centimetersToMeters(heightInCentimeters);
      } else {
        heightText = UnitsUtils.centimetersToFeetAndInches(heightInCentimeters);
      }
      heightTextView.setText(heightText);
    }
  }

  @Override protected int getStatusBarColor() {
    return R.color.johnson_blue;
  }
}
