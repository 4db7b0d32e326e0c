/*
 * Builds a notice dialog in the NobackDialog style. The Builder collects title, message and image
 * through chained setters. create() then inflates the layout, fills it and wires the top-right
 * image to dismiss the dialog. Values set after create() do not reach a dialog already made.
 */
package com.caltevex.comehelpme.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevex.comehelpme.R;

/**
 * Notice dialog with a title, a message and an image at the top right that closes it.
 */
public class AlertDialog extends Dialog {

    public AlertDialog(Context context) {
        super(context, R.style.NobackDialog);
    }

    public static class Builder {
        private Context context;
        private String title;
        private String message;
        /**
         * Drawable resource id of the close image; 0, the default, keeps the image given in the
         * layout.
         */
        private int rightImage;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setRightImage(int rightImage) {
            this.rightImage = rightImage;
            return this;
        }

        /**
         * Each call inflates a new view and dialog; the caller must show the returned dialog
         * itself.
         */
        public AlertDialog create() {
            final AlertDialog dialog = new AlertDialog(context);
            View view = View.inflate(context, R.layout.dialog_alert_view, null);
            ((TextView) view.findViewById(R.id.alert_title)).setText(title);
            ((TextView) view.findViewById(R.id.alert_message)).setText(message);
            ImageView close = (ImageView) view.findViewById(R.id.alert_right_image);
            if (rightImage != 0) {
                close.setImageResource(rightImage);
            }
            // The image dismisses the dialog whether or not a custom image was set.
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setContentView(view);
            return dialog;
        }
    }
}
