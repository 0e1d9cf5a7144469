/*
 * Shows the signed-in user's profile, goal weight and earned badges. onViewCreated builds the
 * badge grid and its adapter once. Every onResume then reloads the profile from UserManager and
 * asks the server for the badge list, whose response fills that adapter. Tapping the options text
 * opens a menu that leads to profile editing or settings. Tapping the goal weight area opens
 * goal-weight setup when a body weight is known, and tapping an achieved badge shows its details.
 */
package com.selvevel.dashboard;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selvevel.R;
import com.selvevel.account.EditProfileActivity;
import com.selvevel.account.SettingsActivity;
import com.selvevel.base.BaseFragment;
import com.selvevel.managers.UserManager;
import com.selvevel.models.Badge;
import com.selvevel.models.GoalWeight;
import com.selvevel.models.ListResponse;
import com.selvevel.models.User;
import com.selvevel.net.APICallback;
import com.selvevel.net.RetrofitAPI;
import com.selvevel.setup.scale.GoalWeightActivity;
import com.selvevel.utils.DialogsUtils;
import com.selvevel.utils.NumberUtils;
import com.selvevel.utils.UnitsUtils;
import com.selvevel.views.BadgeDetailDialogFragment;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;
import java.util.Locale;

public class AccountFragment extends BaseFragment implements BadgesGridAdapter.OnBadgeClickListener {

  private static final String LOG_TAG = "Account";
  private static final int ANDROID_CODE = 0;   // we want only badges for Android

  /**
   * Number of badge columns in the grid's GridLayoutManager.
   */
  public static final int GRID_COLUMNS = 4;

  @BindView(R.id.profileImageView)
  CircleImageView profileImageView;

  @BindView(R.id.nameAgeTextView)
  TextView nameAgeTextView;

  @BindView(R.id.genderHeightTextView)
  TextView genderHeightTextView;

  @BindView(R.id.optionsTextView)
  TextView optionsTextView;

  @BindView(R.id.badgesTitleTextView)
  TextView badgesTitleTextView;

  @BindView(R.id.goalWeightTextView)
  TextView goalWeightTextView;

  @BindView(R.id.goalWeightUnitTextView)
  TextView goalWeightUnitTextView;

  @BindView(R.id.badgeGridView)
  RecyclerView badgeGridView;

  // objects
  User user;
  BadgesGridAdapter badgesGridAdapter;


  public static AccountFragment newInstance() {
    return new AccountFragment();
  }

  @Override
  protected int getFragmentLayout() {
    return R.layout.fragment_account;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Assigned before delegating, so any use of the inherited TAG while the base class creates the
    // view already sees this value.
    TAG = "AccountFragment";
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Built here, before onResume, because getBadges hands its results to badgesGridAdapter and
    // needs it to be non-null.
    setupBadges();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Both run on every resume, so returning from the profile, settings or goal-weight screens
    // shows fresh data.
    loadUser();
    getBadges();
  }

  private void loadUser() {
    user = UserManager.INSTANCE.getCurrentUser();
    // The gender icon is the whole image when no profile URL exists, and the placeholder while a
    // URL loads.
    int drawable = user.isMale() ? R.drawable.ic_male_off : R.drawable.ic_female_off;
    if (TextUtils.isEmpty(user.getProfileImage())) {
      Picasso.with(getContext()).load(drawable).into(profileImageView);
    } else {
      Picasso.with(getContext()).load(user.getProfileImage()).placeholder(drawable).into
                (profileImageView);
    }
    // Shows the name, a comma and the age. For example, age 34 gives the name followed by ", 34".
    nameAgeTextView.setText(String.format(Locale.getDefault(), "%s, %d", user.getName(), user.getAge()));
    String gender = user.isMale() ? getString(R.string.male) : getString(R.string.female);
    genderHeightTextView.setText(String.format(Locale.getDefault(), "%s %s",
            gender, user.getHeightString()));

    // set the goal weight and units
    GoalWeight goalWeight = UserManager.INSTANCE.getGoalWeight();
    if (goalWeight != null) {
      // A unit string other than these three cases leaves both text views showing whatever they
      // showed before.
      switch (user.getUnit()) {

        case "IMPERIAL":
          // The stored target is in kilograms; it is converted to pounds and rounded to the
          // nearest whole number.
          goalWeightTextView.setText(String.valueOf(Math.round(UnitsUtils.kgToLbs(goalWeight.targetWeight))));
          goalWeightUnitTextView.setText(getString(R.string.lbs));
          break;

        case "STONE":
          // Whole stones come from truncating this value with the int cast, and NumberUtils turns
          // the leftover into pounds. Both go into a string resource that carries its own unit
          // labels, so the separate unit view is cleared.
          float stones = UnitsUtils.kgToStone(goalWeight.targetWeight);
          float pounds = NumberUtils.extractPoundsRemainderFromStones(stones);
          String formattedStones = getResources().getString(R.string.formatted_st_lbs_value,
                  (int) stones,
                  pounds);
          goalWeightTextView.setText(formattedStones);
          goalWeightUnitTextView.setText("");
          break;

        case "METRIC":
          goalWeightTextView.setText(String.valueOf(Math.round(goalWeight.targetWeight)));
          goalWeightUnitTextView.setText(getString(R.string.kg));
      }

    } else {
      // With no goal weight set, a dash placeholder is shown and no unit.
      goalWeightTextView.setText(R.string.double_em_dash);
      goalWeightUnitTextView.setText("");
    }
  }

  /**
   * Setup the Badge grid and layout manager.
   */
  private void setupBadges() {
    RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getActivity(), GRID_COLUMNS);
    badgeGridView.setLayoutManager(layoutManager);
    badgesGridAdapter = new BadgesGridAdapter(getContext(), this);
    badgeGridView.setAdapter(badgesGridAdapter);
    int spacing = getResources().getDimensionPixelSize(R.dimen.grid_spacing);
    // Spacing between cells, in pixels, taken from a dimension resource.
    badgeGridView.addItemDecoration(new GridItemDirection(spacing));
  }

  /**
   * Load the current user's badges into the grid.
   */
  public void getBadges() {
    // Reads the user again from UserManager instead of the user field, so it does not depend on
    // loadUser having run.
    long userId = UserManager.INSTANCE.getCurrentUser().getUserId();
    String token = UserManager.INSTANCE.getToken();
    // The request runs asynchronously. On success the adapter's badges are replaced. On an API
    // error the grid keeps what it showed and only a warning is logged.
    RetrofitAPI.getService().getUserBadges(userId, ANDROID_CODE, token).enqueue(new APICallback<ListResponse<Badge>>() {
      @Override
      public void onSuccess(ListResponse<Badge> res) {
        List<Badge> badgeList = res.objects;
        badgesGridAdapter.setBadges(badgeList);
      }

      @Override
      public void onApiError(String code, String message, boolean isNetworkAvailable) {
        Log.w(LOG_TAG, code + " " + message);
      }
    });
  }

  @OnClick(R.id.optionsTextView)
  public void showOptions() {
    PopupMenu popup = new PopupMenu(getActivity(), optionsTextView);
    popup.getMenuInflater().inflate(R.menu.account_options, popup.getMenu());
    popup.show();
    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
      @Override
      public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
          case R.id.action_edit_profile:
            EditProfileActivity.start(getActivity());
            return true;

          case R.id.action_settings:
            SettingsActivity.start(getActivity());
            return true;

          default:
            return false;
        }
      }
    });
  }

  @OnClick(R.id.goalWeightLayout)
  public void changeGoalWeight() {
    // Goal weight can be edited only once a body weight is recorded. A stored value of exactly 0f
    // is treated as none, and the user sees an explanatory alert instead.
    if (UserManager.INSTANCE.getCurrentBodyWeight() != 0f) {
      GoalWeightActivity.startFromAccount(getActivity());
    } else {
      DialogsUtils.showAlertDialog(getActivity(),
              getString(R.string.sorry),
              getString(R.string.set_up_goal_weight_error), null);
    }
  }

  @Override
  public void onBadgeClick(Badge badge) {
    // Only achieved badges, marked by isAchieved equal to 1, open the detail dialog; taps on other
    // badges do nothing.
    if (badge.isAchieved == 1) {
      BadgeDetailDialogFragment.newInstance(badge)
              .show(getFragmentManager(), "BadgeDetailDialogFragment");
    }
  }
}
