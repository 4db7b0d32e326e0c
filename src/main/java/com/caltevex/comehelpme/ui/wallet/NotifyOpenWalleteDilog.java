/*
 * Shows a prompt with an open button and a close image. The open button sets RESULT_OK before
 * finishing, while close finishes without setting a result. A caller that started this screen for
 * a result therefore gets the default RESULT_CANCELED on close and can tell the two apart.
 */
package com.caltevex.comehelpme.ui.wallet;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.caltevex.comehelpme.BaseActivity;
import com.caltevex.comehelpme.R;

public class NotifyOpenWalleteDilog extends BaseActivity implements View.OnClickListener {

    private Button mBtnOpen;

    private ImageView mImageClose;

    /**
     * Both views share this listener, and the view id tells them apart.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_notify_open:

                setResult(Activity.RESULT_OK);

                finish();
                break;
            case R.id.img_notify_helper_close:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notify_open_wallete_by_helper);

        mBtnOpen = (Button) findViewById(R.id.btn_notify_open);
        mBtnOpen.setOnClickListener(this);
        mImageClose = (ImageView) findViewById(R.id.img_notify_helper_close);
        mImageClose.setOnClickListener(this);

    }
}
