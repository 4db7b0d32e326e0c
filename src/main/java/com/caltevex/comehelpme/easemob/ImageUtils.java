package com.caltevex.comehelpme.easemob;

import com.caltevex.comehelpme.app.Config;

import java.io.File;

/**
 * Local files of chat images: Config.PATH/chat/image/ holds each image under its file name, and
 * its thumbnail under "th" + the file name.
 */
public class ImageUtils {

    private static String imageDir() {
        File dir = new File(Config.PATH + "chat/image/");
        dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }

    /** Local file of the full image with that address or path. */
    public static String getImagePath(String remoteUrl) {
        return imageDir() + remoteUrl.substring(remoteUrl.lastIndexOf("/") + 1);
    }

    /** Local file of the thumbnail with that address or path. */
    public static String getThumbnailImagePath(String thumbRemoteUrl) {
        return imageDir() + "th" + thumbRemoteUrl.substring(thumbRemoteUrl.lastIndexOf("/") + 1);
    }
}
