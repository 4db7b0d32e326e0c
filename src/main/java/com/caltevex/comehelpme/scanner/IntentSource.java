package com.caltevex.comehelpme.scanner;

/** Enumerates the possible sources of barcode search intents. */
enum IntentSource {
  NATIVE_APP_INTENT,
  PRODUCT_SEARCH_LINK,
  ZXING_LINK,
  NONE
}
