package com.selvevel.base;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.synetia.managers.AnalyticsManager;

/**
 * Base for the app's fragments: inflates the subclass's layout, binds its views and logs the
 * screen view. Subclasses set TAG, the name that screen analytics looks up, before this runs.
 */
public abstract class BaseFragment extends Fragment {

    public String TAG = "BaseFragment";

    private Unbinder unbinder;

    @LayoutRes
    protected abstract int getFragmentLayout();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getFragmentLayout(), container, false);
        unbinder = ButterKnife.bind(this, view);
        AnalyticsManager.INSTANCE.track(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
