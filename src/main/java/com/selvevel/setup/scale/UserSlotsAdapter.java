/*
 * Lists user slots in a RecyclerView, one row per list entry, and highlights the row at
 * selectedPosition. A null entry is an empty slot labelled by its number. A user with id 0 shows a
 * name and can always be tapped. Any other user also loads a profile photo through Picasso and can
 * be tapped only when the adapter was built with no selection (-1), which it treats as "all slots
 * taken". Row taps go to the listener with the entry and its bind-time position.
 */
package com.selvevel.setup.scale;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvevel.R;
import com.selvevel.models.User;
import com.squareup.picasso.Picasso;

import java.util.List;

public class UserSlotsAdapter extends RecyclerView.Adapter<UserSlotsAdapter.UserSlotViewHolder> {

  /**
   * The list is stored as given, not copied, so later changes to it need notify calls to show up.
   */
  private List<User> userSlots;
  private OnUserSlotClickListener listener;
  private int selectedPosition;
  private boolean allSlotsTaken;

  public UserSlotsAdapter(List<User> userSlots, int positionSelected, OnUserSlotClickListener listener) {
    this.userSlots = userSlots;
    this.listener = listener;
    this.selectedPosition = positionSelected;

    // allSlotsTaken is derived only here, so later calls to setSelectedPosition never change which
    // rows are enabled.
    if (selectedPosition == -1) {
      allSlotsTaken = true;
    }
  }

  @Override
  public UserSlotViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user, parent, false);
    return new UserSlotViewHolder(view);
  }

  @Override
  public void onBindViewHolder(UserSlotViewHolder holder, final int position) {
    final User user = userSlots.get(position);
    boolean isSelected = position == selectedPosition;

    holder.loadData(user, allSlotsTaken, isSelected, position);

    if (listener != null) {
      // The click handler captures the user and position at bind time; a row reports those values
      // until it is bound again.
      holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          listener.onUserSlotClick(user, position);
        }
      });
    }
  }

  @Override
  public int getItemCount() {
    return userSlots.size();
  }

  /**
   * Rebinds the old row to clear its highlight and then the new row to show it; for example, going
   * from 2 to 5 refreshes rows 2 and 5. When the old value is negative, only the new row is
   * refreshed.
   */
  public void setSelectedPosition(int position) {
    if (selectedPosition >= 0) {
      notifyItemChanged(selectedPosition);
    }
    selectedPosition = position;
    notifyItemChanged(selectedPosition);
  }

  public static class UserSlotViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.userNameTextView)
    TextView userNameTextView;
    @BindView(R.id.profileImageView)
    ImageView profileImageView;

    public UserSlotViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }

    public void loadData(User user, boolean allSlotsTaken, boolean isSelected, int position) {
      // A recycled row may still show, or be loading, the photo of the user it showed before.
      Picasso.with(itemView.getContext()).cancelRequest(profileImageView);
      // Clearing the image means empty slots and photo-less users do not show a previous row's
      // picture.
      profileImageView.setImageDrawable(null);
      if (user == null) {
        // The label is 1-based: position 0 shows slot 1.
        userNameTextView.setText(itemView.getContext().getString(R.string.slot_number_format, position + 1));
        itemView.setEnabled(true);
      } else if (user.getUserId() == 0) {
        userNameTextView.setText(user.getName());
        itemView.setEnabled(true);
      } else {
        Context context = itemView.getContext();
        userNameTextView.setText(user.getName());
        // With no profile image URL, the image stays cleared from above.
        if (!TextUtils.isEmpty(user.getProfileImage())) {
          Picasso.with(context).load(user.getProfileImage()).into(profileImageView);
        }
        // A stored user can be tapped only when the adapter started with no selection.
        itemView.setEnabled(allSlotsTaken);
      }

      // Selection is set on both the row and its text, so selector-based backgrounds and text
      // colors can both react to it.
      itemView.setSelected(isSelected);
      userNameTextView.setSelected(isSelected);
    }
  }

  public interface OnUserSlotClickListener {
    void onUserSlotClick(User user, int position);
  }
}
