/*
 * Wraps an editable name field and its underline view in a vertical layout it inflates itself; the
 * name is set and read back as text.
 */
package com.selvevel.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvevel.R;

/**
 * The user's name as an editable field with its underline.
 */
public class ProfileNameView extends LinearLayout {

    @BindView(R.id.nameEditText)
    EditText nameEditText;
    @BindView(R.id.nameLine)
    View nameLine;

    public ProfileNameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(getContext(), R.layout.view_profile_name, this);
        ButterKnife.bind(this);
    }

    public void setName(String name) {
        nameEditText.setText(name);
    }

    public String getName() {
        // Leading and trailing spaces are dropped, so an entry of only spaces reads as an empty
        // string.
        return nameEditText.getText().toString().trim();
    }
}
