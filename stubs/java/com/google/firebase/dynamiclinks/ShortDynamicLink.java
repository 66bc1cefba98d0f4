// Stand-in for Firebase Dynamic Links: builds short links locally (not the vendor's code)
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public interface ShortDynamicLink {
    Uri getShortLink();
}
