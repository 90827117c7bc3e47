// Stand-in for the image library's controller contract: what a drawee view should show.
package com.facebook.drawee.interfaces;

import android.net.Uri;

public interface DraweeController {
    Uri getUri();
}
