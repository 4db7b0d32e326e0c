/*
 * ImageView subclass that adds nothing; both constructors pass their arguments up.
 */
package com.caltevex.comehelpme.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class IImageView extends ImageView {

    public IImageView(Context context) {
        super(context);
    }

    public IImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
