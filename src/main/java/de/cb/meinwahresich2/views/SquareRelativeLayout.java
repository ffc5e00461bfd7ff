/*
 * A LinearLayout that is measured as a square sized from its height. The height spec is passed for
 * both sides, so the width always ends up the same as the height, whatever width the parent
 * offers.
 */
package de.cb.meinwahresich2.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SquareRelativeLayout extends LinearLayout{
    public SquareRelativeLayout(Context context) {
        super(context);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // heightMeasureSpec fuer beide Seiten, damit die Breite genauso gross ist wie die Hoehe
        super.onMeasure(heightMeasureSpec, heightMeasureSpec);
    }
}
