/*
 * Shows the scale's user slots in a two-column grid and writes the chosen slot to the scale. On
 * creation it turns ScaleManager's slot map into a list in slot order and preselects the first
 * empty slot. Taps then change the choice, and an occupied choice is remembered so that next can
 * ask before overwriting it. After saving, it clears the cached slots and returns RESULT_OK to the
 * activity that started it for a result.
 */
package com.selvevel.setup.scale;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selvevel.R;
import com.selvevel.base.BaseActivity;
import com.selvevel.managers.ScaleManager;
import com.selvevel.models.User;
import com.selvevel.utils.DialogsUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Activity with user slots view for initial setup of the scale. Allows selected slot
 * to be overwritten if necessary.
 */
public class SelectUserSlotActivity extends BaseActivity {

    private static final int NUM_COLUMNS = 2;

    @BindView(R.id.userSlotsRecyclerView) RecyclerView userSlotsRecyclerView;
    @BindView(R.id.selectSlotTitleTextView) TextView selectSlotTitleTextView;
    @BindView(R.id.nextButton) Button nextButton;

    private UserSlotsAdapter userSlotsAdapter;

    /**
     * Slot numbers start at 1; 0 means no slot is chosen, and next rejects that.
     */
    private int selectedSlot = 0;
    /**
     * Holds the occupant of the tapped slot, or null when that slot is empty or nothing has been
     * tapped.
     */
    private User userToOverwrite;

    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, SelectUserSlotActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_user_slot);

        Map<Integer, User> userSlots = ScaleManager.INSTANCE.getUserSlotsMap();

        List<User> userSlotsList = new ArrayList<>();

        // Assumes the keys run from 1 to the map size; a missing key adds null, which appears as
        // an empty slot. For example, slots 1 to 3 holding A, nothing and B give the list [A,
        // null, B].
        for (int i = 1; i <= userSlots.size(); i++)
            userSlotsList.add(userSlots.get(i));

        // Update the selected slot to be the first user "empty" slot
        int firstEmptyPosition = -1;
        // In that example, slot 2 is the first null, giving adapter position 1 and selectedSlot 2.
        // When every slot is full, the position stays -1 and selectedSlot stays 0.
        for (int slot = 1; slot <= userSlots.size(); slot++)
            if (userSlots.get(slot) == null) {
                firstEmptyPosition = slot - 1;
                selectedSlot = slot;
                break;
            }

        //Setup UserSlots RecyclerViews
        userSlotsRecyclerView.setLayoutManager(new GridLayoutManager(this, NUM_COLUMNS));
        userSlotsRecyclerView.setHasFixedSize(true);
        userSlotsAdapter = new UserSlotsAdapter(userSlotsList, firstEmptyPosition, new UserSlotsAdapter.OnUserSlotClickListener() {
            @Override
            public void onUserSlotClick(User user, int position) {
                // Adapter positions are 0-based while slots are 1-based, so position 0 is slot 1.
                selectedSlot = position + 1; //because slots start at 1
                userSlotsAdapter.setSelectedPosition(position);
                userToOverwrite = user; //if null, no user in slot
            }
        });
        userSlotsRecyclerView.setAdapter(userSlotsAdapter);
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.white_status_bar;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true shows the options menu even though no items are added to it.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showOverwriteDialog() {
        DialogsUtils.showAlertDialog(this, getString(R.string.overwrite_warning), getString(R.string.overwrite_warning_message), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                updateSlot();
            }
        });
    }

    private void updateSlot() {
        // The slot is written to the scale before the cached slot map is cleared, and RESULT_OK
        // tells the caller that setup can continue.
        ScaleManager.INSTANCE.saveUserSlotToScale(this, selectedSlot);
        ScaleManager.INSTANCE.clearUserSlots();
        setResult(RESULT_OK);
        finish();
    }

    private void modifyViewForUk() {
        nextButton.setBackgroundColor(ContextCompat.getColor(this, R.color.uk_blue));
        selectSlotTitleTextView.setTextColor(
                ContextCompat.getColor(this, R.color.uk_blue));
    }


// Click Listeners --------------------------------------------------------------------------------

    @OnClick(R.id.nextButton)
    public void next() {
        // With no slot chosen, a snackbar asks for one. A chosen occupied slot needs confirmation
        // first, while an empty one is saved at once.
        if (selectedSlot > 0) {
            if (userToOverwrite != null)
                showOverwriteDialog();
            else
                updateSlot();
        } else
            DialogsUtils.showSnackBar(findViewById(android.R.id.content), getString(R.string.user_slot_required_error));
    }
}
