package com.caltevex.comehelpme.transferee.view.image;

/**
 * Package-private rotate callback that reports the degree with its originating touch point.
 */
interface OnRotateListener {
    /**
     * Interface definition for a callback to be invoked when a view has been get a rotate event.
     *
     * @param rotate The current rotate degree.
     * @param fromX The x coordinate of the originating touch point.
     * @param fromY The y coordinate of the originating touch point.
     */
    void onRotate(float rotate, float fromX, float fromY);
}
