// Stand-in for com.like's LikeButton (no registry serves that library): a plain view, since the
// project only declares a field of it; the constructors let a layout hold one.
package com.like;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LikeButton extends ImageView {

    public LikeButton(Context context) {
        super(context);
    }

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
