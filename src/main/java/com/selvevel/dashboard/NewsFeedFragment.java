/*
 * Hosts the Appboy news feed: once the view exists, a fresh AppboyFeedFragment replaces whatever
 * is in the newsfeedContentView container of this fragment's layout.
 */
package com.selvevel.dashboard;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.appboy.ui.AppboyFeedFragment;
import com.selvevel.R;
import com.selvevel.base.BaseFragment;

public class NewsFeedFragment extends BaseFragment {

    public static NewsFeedFragment newInstance() {
        return new NewsFeedFragment();
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_newsfeed;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TAG = "NewsFeedFragment";
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        AppboyFeedFragment newsFeedFragment = new AppboyFeedFragment();
        // The transaction goes through the activity's fragment manager rather than a child
        // fragment manager, so the activity owns the feed fragment. commit is asynchronous and
        // takes effect after onViewCreated returns.
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.newsfeedContentView, newsFeedFragment).commit();
    }
}
