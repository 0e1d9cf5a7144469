package com.selvevel;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvevel.intro.IntroActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The README's start command: starts the API stand-in, launches the launcher activity under
 * Robolectric and prints the texts its screen shows. Not part of the test run; it asserts nothing.
 */
public class StartExample extends AppTestSupport {

    @Test
    public void start() {
        IntroActivity activity = Robolectric.buildActivity(IntroActivity.class).setup().get();
        System.out.println("== " + activity.getClass().getSimpleName() + " (API stand-in at " + server.getBaseUrl() + ")");
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
