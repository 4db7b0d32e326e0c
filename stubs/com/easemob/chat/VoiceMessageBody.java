// Stand-in for the Easemob 2.x SDK's VoiceMessageBody: a voice recording and its length in seconds.
package com.easemob.chat;

import java.io.File;

public class VoiceMessageBody extends FileMessageBody {
    private final int mLength;

    public VoiceMessageBody(File voice, int length) {
        super(voice);
        mLength = length;
    }

    public int getLength() {
        return mLength;
    }
}
