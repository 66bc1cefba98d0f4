// Stand-in for Firebase Dynamic Links: builds short links locally (not the vendor's code)
package com.google.firebase.dynamiclinks;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DynamicLink {
    private DynamicLink() {
    }

    public static class Builder {
        private Uri link;
        private String domainUriPrefix;
        private AndroidParameters androidParameters;

        Builder() {
        }

        public Builder setLink(Uri link) {
            this.link = link;
            return this;
        }

        public Builder setDomainUriPrefix(String domainUriPrefix) {
            this.domainUriPrefix = domainUriPrefix;
            return this;
        }

        public Builder setAndroidParameters(AndroidParameters androidParameters) {
            // The Android parameters are only stored and never reach the short link, whereas
            // Firebase adds them to the link it shortens.
            this.androidParameters = androidParameters;
            return this;
        }

        // The short code is derived from the long link, so the same link always gets the same short link.
        public Task<ShortDynamicLink> buildShortDynamicLink() {
            Uri prefix = domainUriPrefix == null ? null : Uri.parse(domainUriPrefix);
            if (prefix == null || prefix.getHost() == null
                    || !("http".equalsIgnoreCase(prefix.getScheme()) || "https".equalsIgnoreCase(prefix.getScheme()))) {
                return Tasks.forException(new IllegalArgumentException("Invalid domain URI prefix: " + domainUriPrefix));
            }
            if (link == null) {
                return Tasks.forException(new IllegalArgumentException("No link set"));
            }
            // Firebase gets the short link from its servers; here the code is the link's hash in
            // base 36, and no request is made.
            String code = Integer.toString(link.toString().hashCode() & 0x7fffffff, 36);
            Uri shortLink = Uri.parse(domainUriPrefix.replaceAll("/+$", "") + "/" + code);
            return Tasks.forResult(() -> shortLink);
        }
    }

    public static class AndroidParameters {
        private AndroidParameters() {
        }

        public static class Builder {
            public AndroidParameters build() {
                return new AndroidParameters();
            }
        }
    }
}
