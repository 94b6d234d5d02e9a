/*
 * Holds a single black TextView as its first child, so callers can read the message with
 * getChildAt(0). show replaces the text and makes the layout visible.
 */
package com.telbero.android.lib.view.custom.layer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Shows a message over the content; a tap hides it again.
 */
public class SGInterjectionOverlay extends FrameLayout {

	private final TextView messageView;

	public SGInterjectionOverlay(Context context, AttributeSet attrs) {
		super(context, attrs);
		messageView = new TextView(context);
		messageView.setTextColor(Color.BLACK);
		addView(messageView);
		// A click anywhere on the layout sets it to GONE. The text stays until the next show.
		setOnClickListener(view -> setVisibility(GONE));
	}

	public void show(String message) {
		messageView.setText(message);
		setVisibility(VISIBLE);
	}
}
