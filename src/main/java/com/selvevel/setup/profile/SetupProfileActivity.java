/*
 * Runs the three-step profile setup wizard and saves the result to the server. Each step fragment
 * reports its edits through the listener callbacks, which write into the shared current User. The
 * footer buttons drive navigation: next() checks the visible step's required fields, then pushes
 * the following step. A picked photo is uploaded before leaving step 2. On step 3, next() sends
 * the whole user through editUser and moves on to scale setup. The fragments stack mirrors the
 * FragmentManager back stack, and its size selects the highlighted progress dot.
 */
package com.selvevel.setup.profile;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.selvevel.R;
import com.selvevel.base.BaseActivity;
import com.selvevel.managers.UserManager;
import com.selvevel.models.PhotoUrl;
import com.selvevel.models.User;
import com.selvevel.net.APICallback;
import com.selvevel.net.RetrofitAPI;
import com.selvevel.setup.scale.SetupScaleActivity;
import com.selvevel.utils.SelvevelBitmapUtils;
import com.selvevel.utils.DialogsUtils;
import com.selvevel.views.HeightRulerView;
import com.google.gson.Gson;

import java.io.File;
import java.util.List;
import java.util.Stack;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class SetupProfileActivity extends BaseActivity implements SetupProfileStep1Fragment.OnUpdateUserBirthDateListener, SetupProfileStep1Fragment.OnUserNameUpdateListener,
        SetupProfileStep2Fragment.OnUpdateUserGenderListener, SetupProfileStep2Fragment.OnUpdateUserProfilePictureListener,
        SetupProfileStep2Fragment.OnClickCameraListener, HeightRulerView.OnUpdateUserHeightListener {

    @BindView(R.id.setupContent)
    FrameLayout setupContent;

    @BindView(R.id.setupFooterView)
    LinearLayout setupFooterView;

    @BindView(R.id.leftTextView)
    TextView leftTextView;

    @BindView(R.id.rightTextView)
    TextView rightTextView;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindViews({R.id.dotProgress1ImageView, R.id.dotProgress2ImageView, R.id.dotProgress3ImageView})
    List<ImageView> dotProgressImageViews;

    /**
     * The top of this stack is the visible step. Its size minus one is the step index, from 0 to
     * 2, which updateProgressDot uses.
     */
    private Stack<Fragment> fragments;
    /**
     * This is the UserManager's current user object, changed in place by each callback and
     * serialised as a whole on the last step.
     */
    User user;
    /**
     * Set while the photo upload is in flight, so repeated next() calls return early instead of
     * starting a second upload.
     */
    private boolean uploadingProfilePhoto;
    /**
     * Holds the photo picked in step 2, which waits here until next() uploads it. After the upload
     * finishes it is deleted and cleared.
     */
    private File imageFile;

    public static void start(Context context) {
        Intent starter = new Intent(context, SetupProfileActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup_profile);
        user = UserManager.INSTANCE.getCurrentUser();

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.setup_profile_title));
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }

        fragments = new Stack<>();

        // Step 1 is pushed on the back stack like every other step, which is why back() treats a
        // count of 1 as the first screen.
        launchNewFragment(SetupProfileStep1Fragment.newInstance(this, this));
        updateProgressDot();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked. On a grant, the action the user asked for is
        // retried on step 2 if that step is still on top.
        if (requestCode == CAMERA_PERMISSION_REQUEST_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (fragments.peek() instanceof SetupProfileStep2Fragment)
                ((SetupProfileStep2Fragment) fragments.peek()).launchCameraIntent();
        } else if (requestCode == GALLERY_PERMISSION_REQUEST_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (fragments.peek() instanceof SetupProfileStep2Fragment)
                ((SetupProfileStep2Fragment) fragments.peek()).launchGalleryIntent();
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key and the left footer button share the same step-by-step logic.
        back();
    }

    private void launchNewFragment(Fragment fragment) {
        // replace() plus addToBackStack() adds one back stack entry per step, which keeps the
        // entry count equal to the fragments stack size.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.setupContent, fragment)
                .addToBackStack(fragment.getClass().getName())
                .commit();
        fragments.push(fragment);
    }

    private void updateProgressDot() {
        for (int i = 0; i < dotProgressImageViews.size(); i++) {
            ImageView imageView = dotProgressImageViews.get(i);
            // For example, after step 2 is pushed the stack size is 2, so only the dot at index 1
            // is selected.
            imageView.setSelected(i == fragments.size() - 1);
        }
    }

    private void modifyViewForUk() {
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.uk_blue));
    }

    @OnClick(R.id.leftTextView)
    public void back() {
        FragmentManager fm = getSupportFragmentManager();
        // A count of 1 means only step 1 is showing. Popping it would leave the container empty,
        // so the activity finishes instead.
        if (fm.getBackStackEntryCount() > 1) {
            fm.popBackStack();
            // The mirror stack is popped together with the FragmentManager, so peek() keeps
            // returning the visible step.
            fragments.pop();
            updateProgressDot();
        } else {
            finish();
        }
    }

    @OnClick(R.id.rightTextView)
    public void next() {
        // Step 1 checks, in order, that a name is set, that a birth date is set and that the user
        // is 18 or older. The first failed check shows its message and the wizard stays on step 1.
        if (fragments.peek() instanceof SetupProfileStep1Fragment) {
            if (user.getName() == null || user.getName().isEmpty()) {
                DialogsUtils.showSnackBar(findViewById(android.R.id.content), getString(R.string.set_user_name), 0);
            } else if (!user.birthDateIsSet()) {
                DialogsUtils.showSnackBar(findViewById(android.R.id.content), getString(R.string.set_date_of_birth), 0);
            } else if (!user.olderThan18()) {
                DialogsUtils.showSnackBar(findViewById(android.R.id.content), getString(R.string.older_than_18), 0);
            } else {
                launchNewFragment(SetupProfileStep2Fragment.newInstance(this, this, this));
                updateProgressDot();
            }
        } else if (fragments.peek() instanceof SetupProfileStep2Fragment) {
            // Step 2 requires only a gender. A photo is optional and is uploaded only if one was
            // picked.
            if (!user.genderIsSet()) {
                DialogsUtils.showSnackBar(findViewById(android.R.id.content), getString(R.string.select_a_gender), 0);
            } else {
                if (uploadingProfilePhoto) {
                    return;
                }

                if (imageFile != null) {
                    RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), imageFile);
                    MultipartBody multipartBody = new MultipartBody.Builder()
                            .setType(MultipartBody.FORM)
                            .addFormDataPart("image", String.valueOf(System.currentTimeMillis() / 1000L), requestBody)
                            .build();

                    DialogsUtils.showProgressDialog(this, getString(R.string.uploading_photo));
                    uploadingProfilePhoto = true;
                    RetrofitAPI.getService().uploadImage(multipartBody).enqueue(new APICallback<PhotoUrl>() {
                        @Override
                        public void onSuccess(PhotoUrl photoUrl) {
                            DialogsUtils.hideProgressDialog();
                            uploadingProfilePhoto = false;
                            // A response without a URL is treated as an error, and the wizard
                            // stays on step 2.
                            if (photoUrl == null || photoUrl.url == null) {
                                DialogsUtils.showSnackBar(findViewById(android.R.id.content), getString(R.string.default_error));
                            } else {
                                user.setProfileImage(photoUrl.url);
                                launchNewFragment(SetupProfileStep3Fragment.newInstance(SetupProfileActivity.this));
                                updateProgressDot();

                            }

                            // The local photo is deleted on success and on failure alike. After a
                            // failed upload, imageFile is null, so pressing next again skips the
                            // upload and goes to step 3 without a photo.
                            SelvevelBitmapUtils.deletePhoto(imageFile);
                            imageFile = null;
                        }

                        @Override
                        public void onApiError(String code, String error, boolean isError) {
                            DialogsUtils.hideProgressDialog();
                            uploadingProfilePhoto = false;
                            DialogsUtils.showSnackBar(findViewById(android.R.id.content), error);

                            SelvevelBitmapUtils.deletePhoto(imageFile);
                            imageFile = null;
                        }
                    });
                } else {
                    launchNewFragment(SetupProfileStep3Fragment.newInstance(this));
                    updateProgressDot();
                }
            }
        } else {
            // Any step other than 1 or 2 is step 3. The whole user is sent as JSON along with the
            // current user id and token.
            DialogsUtils.showProgressDialog(this, getString(R.string.updating_profile));
            String userJson = new Gson().toJson(user, User.class);
            RetrofitAPI.getService().editUser(UserManager.INSTANCE.getCurrentUserId(), userJson, UserManager.INSTANCE.getToken()).enqueue(new APICallback<User>() {
                @Override
                public void onSuccess(User user) {
                    DialogsUtils.hideProgressDialog();
                    // The server's copy of the user replaces the local one. This activity is not
                    // finished here; it only starts scale setup.
                    UserManager.INSTANCE.setCurrentUser(user, false);
                    SetupScaleActivity.start(SetupProfileActivity.this);
                }

                @Override
                public void onApiError(String code, String error, boolean isError) {
                    DialogsUtils.hideProgressDialog();
                    DialogsUtils.showSnackBar(findViewById(android.R.id.content), error);
                }
            });
        }
    }

    @Override
    public void onUpdateUserBirthDate(String birthDate) {
        user.setBirthDate(birthDate);
    }

    @Override
    public void onUpdateUserGender(boolean isMale) {
        user.setMale(isMale);
    }

    @Override
    public void onUpdateUserHeight(float height, String unitToUse) {
        // The height ruler always reports the value and its unit together, so both are stored at
        // once.
        user.setHeight(height);
        user.setUnit(unitToUse);
    }

    @Override
    public void onUpdateUserProfilePicture(File file) {
        // This overload only keeps the file for a later upload, while the String overload below
        // sets the user's image path directly.
        this.imageFile = file;
    }

    @Override
    public void onUpdateUserProfilePicture(String pictureUrl) {
        user.setImagePath(pictureUrl);
    }

    @Override
    public void onClickCamera() {
        // If the permission check fails, the camera is not opened here. It opens later from
        // onRequestPermissionsResult if the user grants access.
        if (areCameraPermissionsGranted() && fragments.peek() instanceof SetupProfileStep2Fragment) {
            ((SetupProfileStep2Fragment) fragments.peek()).launchCameraIntent();
        }
    }

    @Override
    public void onClickGallery() {
        if (areGalleryPermissionsGranted() && fragments.peek() instanceof SetupProfileStep2Fragment) {
            ((SetupProfileStep2Fragment) fragments.peek()).launchGalleryIntent();
        }
    }

    @Override
    public void setUserName(String userName) {
        user.setUserName(userName);
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.johnson_blue;
    }
}
