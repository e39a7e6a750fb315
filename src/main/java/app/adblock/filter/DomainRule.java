/*
 * Single-domain condition that presents one domain and its allowSubdomains flag as a one-entry
 * RuleMatcher, so callers can treat it like a DomainMap of size one.
 */
package app.adblock.filter;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

public final class DomainRule implements RuleMatcher {
    public final boolean allowSubdomains;
    public final String domain;

    @Override
    public final Boolean lookup(String host) {
        // The leading dot keeps "example.com" from matching "badexample.com" while still matching
        // "ads.example.com"; a match returns allowSubdomains, a miss returns null.
        if (Intrinsics.areEqual(this.domain, host) || StringsKt.endsWith(host, '.' + this.domain, false)) {
            return Boolean.valueOf(this.allowSubdomains);
        }
        return null;
    }

    @Override
    public final String domainAt(int index) {
        // Only index 0 exists; any other index throws IndexOutOfBoundsException.
        if (index == 0) {
            return this.domain;
        }
        throw new IndexOutOfBoundsException();
    }

    @Override
    public final int getSize() {
        return 1;
    }

    @Override
    public final boolean isMatchAll() {
        return this.allowSubdomains;
    }

    @Override
    public final boolean getValue(int index) {
        if (index == 0) {
            return this.allowSubdomains;
        }
        throw new IndexOutOfBoundsException();
    }

    public DomainRule(boolean allowSubdomains, String domain) {
        Intrinsics.checkNotNullParameter(domain, "domain");
        this.allowSubdomains = allowSubdomains;
        this.domain = domain;
    }
}
