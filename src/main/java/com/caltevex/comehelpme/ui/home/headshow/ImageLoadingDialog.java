package com.caltevex.comehelpme.ui.home.headshow;

import android.app.Dialog;
import android.content.Context;

import com.caltevex.comehelpme.R;

/**
 * "正在加载" dialog shown while the viewer loads its picture.
 */
public class ImageLoadingDialog extends Dialog {

    public ImageLoadingDialog(Context context) {
        super(context, R.style.NobackDialog);
        setContentView(R.layout.dialog_image_loading);
    }
}
