/*
 * Shows the height ruler for step three and gives it a listener for height changes. The listener
 * comes from newInstance or, if still null at attach, from the host context. onViewCreated passes
 * it to the ruler after the binding has set heightRulerView.
 */
package com.selvevel.setup.profile;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.selvevel.R;
import com.selvevel.base.BaseFragment;
import com.selvevel.views.HeightRulerView;

public class SetupProfileStep3Fragment extends BaseFragment {
    @BindView(R.id.heightRulerView)
    HeightRulerView heightRulerView;

    /**
     * Held until the view exists, because the ruler is only bound after view creation. A fragment
     * the system recreates takes the hosting activity.
     */
    private HeightRulerView.OnUpdateUserHeightListener listener;

    public static SetupProfileStep3Fragment newInstance(HeightRulerView.OnUpdateUserHeightListener listener) {
        SetupProfileStep3Fragment fragment = new SetupProfileStep3Fragment();
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the ruler's listener interface, or this cast throws
        // ClassCastException.
        if (listener == null) {
            listener = (HeightRulerView.OnUpdateUserHeightListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TAG = "SetupProfileStep3Fragment";
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs on every view creation, so a new ruler always gets the same listener.
        heightRulerView.setListener(listener);
    }

    @Override
    protected int getFragmentLayout() {
        // This layout must contain heightRulerView, which the binding requires.
        return R.layout.fragment_setup_profile_step3;
    }
}
