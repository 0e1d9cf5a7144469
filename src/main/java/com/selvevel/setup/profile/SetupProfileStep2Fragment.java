/*
 * Runs the second setup screen, where the user picks a gender and a profile picture and the host
 * is told of each choice through listeners. newInstance or onAttach supplies the current user and
 * the listeners, and onViewCreated restores the gender selection and any stored image. Tapping the
 * picture opens a bottom sheet whose rows call the host. launchCameraIntent and
 * launchGalleryIntent start the pickers and hide the sheet. onActivityResult decodes the returned
 * image, saves it under a new name, shows it and passes that file to the picture listener. The
 * camera's output file survives recreation through the saved state.
 */
package com.selvevel.setup.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selvevel.R;
import com.selvevel.base.BaseFragment;
import com.selvevel.managers.UserManager;
import com.selvevel.models.User;
import com.selvevel.utils.BitmapUtils;
import com.selvevel.utils.SelvevelBitmapUtils;
import com.selvevel.utils.IntentUtils;
import com.squareup.picasso.Picasso;

import java.io.File;

public class SetupProfileStep2Fragment extends BaseFragment {
    // OnClicks for Camera and Gallery
    interface OnClickCameraListener {
        /**
         * Called from the sheet's camera row, and only when a listener is set; the fragment does
         * not start the camera on its own.
         */
        void onClickCamera();

        void onClickGallery();
    }

    // Listener for updating user's gender
    interface OnUpdateUserGenderListener {
        /**
         * True for male. It fires on each view creation as well as on each gender tap.
         */
        void onUpdateUserGender(boolean isMale);
    }

    // Listener for updating user's profile picture
    interface OnUpdateUserProfilePictureListener {
        /**
         * onActivityResult calls this File overload with the saved, downsized copy of the picked
         * image.
         */
        void onUpdateUserProfilePicture(File imageFile);

        void onUpdateUserProfilePicture(String imagePath);
    }

    /**
     * The request codes tell onActivityResult which picker returned, so the two values must
     * differ.
     */
    private static final int GALLERY_REQUEST_CODE = 46;
    private static final int TAKE_PHOTO_REQUEST_CODE = 45;

    @BindView(R.id.maleImageView)
    ImageView maleImageView;
    @BindView(R.id.maleTextView)
    TextView maleTextView;
    @BindView(R.id.femaleImageView)
    ImageView femaleImageView;
    @BindView(R.id.femaleTextView)
    TextView femaleTextView;
    @BindView(R.id.profileImageView)
    ImageView profileImageView;
    @BindView(R.id.cameraIconImageView)
    ImageView cameraIconImageView;
    @BindView(R.id.genderQuestionTextView)
    TextView genderQuestionTextView;
    @BindView(R.id.uploadPictureTitleTextView)
    TextView uploadPictureTitleTextView;

    private User user;
    private BottomSheetDialog bottomSheetDialog;
    /**
     * Bundle key under which outputFile is saved and restored.
     */
    private static final String OUTPUT_FILE = "OUTPUT_FILE";

    /**
     * Set by launchCameraIntent, kept in the saved state, and read when the camera result arrives.
     */
    private File outputFile;
    private OnUpdateUserGenderListener onUpdateUserGenderListener;
    private OnUpdateUserProfilePictureListener onUpdateUserProfilePictureListener;
    private OnClickCameraListener onClickCameraListener;
    /**
     * Holds the most recently saved image; each successful result replaces it.
     */
    private File downsizedImageFile;

    public static SetupProfileStep2Fragment newInstance(OnUpdateUserGenderListener onUpdateUserGenderListener,
                                                        OnUpdateUserProfilePictureListener onUpdateUserProfilePictureListener,
                                                        OnClickCameraListener onClickCameraListener) {
        SetupProfileStep2Fragment fragment = new SetupProfileStep2Fragment();
        // As in onAttach, a non-null user marks the fields as already supplied.
        fragment.user = UserManager.INSTANCE.getCurrentUser();
        fragment.onUpdateUserGenderListener = onUpdateUserGenderListener;
        fragment.onUpdateUserProfilePictureListener = onUpdateUserProfilePictureListener;
        fragment.onClickCameraListener = onClickCameraListener;
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A fragment the system recreates comes back without newInstance: the user is the
        // current one and the listeners are the hosting activity.
        if (user == null) {
            user = UserManager.INSTANCE.getCurrentUser();
            onUpdateUserGenderListener = (OnUpdateUserGenderListener) context;
            onUpdateUserProfilePictureListener = (OnUpdateUserProfilePictureListener) context;
            onClickCameraListener = (OnClickCameraListener) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera result can arrive after the fragment is recreated, so outputFile must be
        // restored here before onActivityResult reads it.
        if (savedInstanceState != null) {
            outputFile = (File) savedInstanceState.getSerializable(OUTPUT_FILE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // File is Serializable; null is stored when no photo has been started.
        outState.putSerializable(OUTPUT_FILE, outputFile);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TAG = "SetupProfileStep2Fragment";
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // An unset gender defaults to female. Both select methods call the gender listener without
        // a null check, so newInstance or onAttach must set one. The listener is notified on every
        // view creation.
        if (user.genderIsSet()) {
            if (user.isMale()) {
                selectMale();
            } else {
                selectFemale();
            }
        } else {
            selectFemale();
        }

        // The camera icon is hidden once any picture is shown.
        if (!TextUtils.isEmpty(user.getProfileImage())) {
            Picasso.with(getContext()).load(user.getProfileImage()).into(profileImageView);
            cameraIconImageView.setVisibility(View.GONE);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        File file;
        Bitmap bitmap;

        // A result that is not OK, such as a cancel, leaves the picture, the file and the
        // listeners untouched.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == TAKE_PHOTO_REQUEST_CODE) {
                // Reads the file chosen in launchCameraIntent or restored in onCreate, and decodes
                // the photo from it.
                Uri imgUri = SelvevelBitmapUtils.getUriForFile(getContext(), outputFile);
                bitmap = SelvevelBitmapUtils.getBitmapFromCameraURI(outputFile, imgUri, getActivity().getContentResolver());
                // The current time in milliseconds in the name makes every result a new file,
                // rather than one that overwrites the last.
                File path = BitmapUtils.saveBitmapToFile(bitmap, "SelvevelImage" + System.currentTimeMillis());
                downsizedImageFile = path;
                Picasso.with(getContext()).load(path).into(profileImageView);
                cameraIconImageView.setVisibility(View.GONE);

                if (onUpdateUserProfilePictureListener != null) {
                    onUpdateUserProfilePictureListener.onUpdateUserProfilePicture(downsizedImageFile);
                }
            } else if (requestCode == GALLERY_REQUEST_CODE) {
                // The gallery returns its choice as the intent's data Uri, which is read through
                // the content resolver.
                bitmap = BitmapUtils.getBitmapFromCameraURI(getActivity(), data.getData(), getActivity().getContentResolver());
                file = BitmapUtils.saveBitmapToFile(bitmap, "SelvevelImage" + System.currentTimeMillis());
                downsizedImageFile = file;
                Picasso.with(getContext()).load(file).into(profileImageView);
                cameraIconImageView.setVisibility(View.GONE);

                if (onUpdateUserProfilePictureListener != null) {
                    onUpdateUserProfilePictureListener.onUpdateUserProfilePicture(downsizedImageFile);
                }
            }
        }
    }

    /**
     * hide keeps the sheet instance, so selectProfilePicture can show it again; it is dismissed
     * with the fragment.
     */
    public void launchGalleryIntent() {
        IntentUtils.launchGalleryIntent(this, GALLERY_REQUEST_CODE);
        if (bottomSheetDialog != null) {
            bottomSheetDialog.hide();
        }
    }

    public void launchCameraIntent() {
        // Replaced on every launch, so the result handler reads the target of the latest camera
        // launch.
        outputFile = IntentUtils.launchCameraIntent(this, TAKE_PHOTO_REQUEST_CODE);
        if (bottomSheetDialog != null) {
            bottomSheetDialog.hide();
        }
    }

    /**
     * Updates the view in UK context.
     */
    private void modifyViewForUk() {
        genderQuestionTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.uk_blue));
        uploadPictureTitleTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.uk_blue));

        String imagePath = user.getImagePath();
        if (!TextUtils.isEmpty(imagePath)) {
            Uri fileUri = Uri.parse(imagePath);
            Picasso.with(getContext()).load(new File(fileUri.getPath())).into(profileImageView);
            cameraIconImageView.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.femaleView)
    public void selectFemale() {
        // Both the image and the label are marked, so their selected states switch together. The
        // listener is called even if the gender did not change.
        maleImageView.setSelected(false);
        maleTextView.setSelected(false);
        femaleImageView.setSelected(true);
        femaleTextView.setSelected(true);
        onUpdateUserGenderListener.onUpdateUserGender(false);
    }

    @OnClick(R.id.maleView)
    public void selectMale() {
        maleImageView.setSelected(true);
        maleTextView.setSelected(true);
        femaleImageView.setSelected(false);
        femaleTextView.setSelected(false);
        onUpdateUserGenderListener.onUpdateUserGender(true);
    }

    @OnClick(R.id.profileImageView)
    public void selectProfilePicture() {
        // The dialog and its content view are created on the first tap only; later taps show the
        // same sheet again.
        View bottomSheetView = getLayoutInflater().inflate(R.layout.view_profile_picture_bottom_sheet, null);

        if (bottomSheetDialog == null) {
            bottomSheetDialog = new BottomSheetDialog(getContext());
            bottomSheetDialog.setContentView(bottomSheetView);
        }
        bottomSheetView.findViewById(R.id.cameraTextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickCameraListener != null) {
                    onClickCameraListener.onClickCamera();
                }
            }
        });

        bottomSheetView.findViewById(R.id.galleryTextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickCameraListener != null) {
                    onClickCameraListener.onClickGallery();
                }
            }
        });
        // Also shows again a sheet that an earlier launch call only hid.
        bottomSheetDialog.show();
    }

    @Override
    public void onDestroy() {
        // Dismissed before super.onDestroy so that the dialog's window does not outlive the
        // fragment.
        if (bottomSheetDialog != null) {
            bottomSheetDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected int getFragmentLayout() {
        // This layout must hold all eight bound views, plus the femaleView and maleView click
        // targets.
        return R.layout.fragment_setup_profile_step2;
    }
}
