// Stand-in for Material's Snackbar: a bar with a message and one action at the bottom of the screen,
// shown until its action is tapped.
package com.google.android.material.snackbar;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Snackbar {
    public static final int LENGTH_INDEFINITE = -2;

    private final ViewGroup screen;
    private final LinearLayout bar;
    private final Button action;

    private Snackbar(View anchor, CharSequence text) {
        // Always the content frame, where Material searches up from the anchor for a suitable
        // parent.
        screen = anchor.getRootView().findViewById(android.R.id.content);
        bar = new LinearLayout(anchor.getContext());
        bar.setBackgroundColor(0xFF323232);
        TextView message = new TextView(anchor.getContext());
        message.setText(text);
        message.setTextColor(Color.WHITE);
        bar.addView(message, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        action = new Button(anchor.getContext());
        action.setVisibility(View.GONE);
        bar.addView(action);
    }

    /** Only LENGTH_INDEFINITE is used: the bar stays until its action is tapped. */
    public static Snackbar make(View anchor, CharSequence text, int duration) {
        // The duration is ignored; Material hides the bar itself after LENGTH_SHORT or
        // LENGTH_LONG.
        return new Snackbar(anchor, text);
    }

    public Snackbar setAction(CharSequence text, View.OnClickListener listener) {
        action.setText(text);
        action.setVisibility(View.VISIBLE);
        action.setOnClickListener(view -> {
            listener.onClick(view);
            screen.removeView(bar);
        });
        return this;
    }

    public Snackbar setActionTextColor(int color) {
        action.setTextColor(color);
        return this;
    }

    public void show() {
        screen.addView(bar, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }
}
