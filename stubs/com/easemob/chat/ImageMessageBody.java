// Stand-in for the Easemob 2.x SDK's ImageMessageBody: a picture message (see FileMessageBody).
package com.easemob.chat;

import java.io.File;

public class ImageMessageBody extends FileMessageBody {
    public ImageMessageBody(File image) {
        super(image);
    }

    /** The picture itself serves as its thumbnail. */
    public String getThumbnailUrl() {
        return mRemoteUrl;
    }

    /** Files here need no access secret. */
    public String getSecret() {
        return null;
    }
}
