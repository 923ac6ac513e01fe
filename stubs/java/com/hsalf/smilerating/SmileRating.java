/*
 * The faces are text glyphs recoloured on selection, not the library's drawn, animated smileys; a
 * tap reports the index and whether that face was already selected.
 */
package com.hsalf.smilerating;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the SmileRating view, which is not served: a row of five smileys, from terrible (0)
 * to great (4). Tapping one selects it and reports it to the listener.
 */
public class SmileRating extends LinearLayout {

    private static final String[] FACES = {":'(", ":(", ":|", ":)", ":D"};

    private OnSmileySelectionListener listener;
    private int selected = -1;

    public SmileRating(Context context) {
        this(context, null);
    }

    public SmileRating(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < FACES.length; i++) {
            final int smiley = i;
            TextView face = new TextView(context);
            face.setText(FACES[i]);
            face.setTextSize(24);
            face.setGravity(Gravity.CENTER);
            face.setTextColor(Color.DKGRAY);
            face.setOnClickListener(v -> select(smiley));
            addView(face, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private void select(int smiley) {
        boolean reselected = smiley == selected;
        selected = smiley;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == smiley ? Color.rgb(255, 160, 0) : Color.DKGRAY);
        }
        if (listener != null) {
            listener.onSmileySelected(smiley, reselected);
        }
    }

    public void setOnSmileySelectionListener(OnSmileySelectionListener listener) {
        this.listener = listener;
    }

    public interface OnSmileySelectionListener {
        void onSmileySelected(int smiley, boolean reselected);
    }
}
