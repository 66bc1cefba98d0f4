// Stand-in for the Meta Audience Network SDK: small local behaviour for tests (not the vendor's code)
package com.facebook.ads;

// Builder and config in one, shared by every ad type.
public final class AdLoadConfig<L extends AdListener> {
    L listener;

    AdLoadConfig() {
    }

    public AdLoadConfig<L> withAdListener(L listener) {
        this.listener = listener;
        return this;
    }

    public AdLoadConfig<L> build() {
        return this;
    }
}
