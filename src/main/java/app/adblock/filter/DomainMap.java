/*
 * Domain table for rule conditions: a SimpleArrayMap from domain string to Boolean that answers
 * host lookups by walking from the full host toward shorter dotted suffixes, and exposes its
 * entries by index through RuleMatcher.
 */
package app.adblock.filter;

import androidx.collection.SimpleArrayMap;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

public final class DomainMap extends SimpleArrayMap<String, Boolean> implements RuleMatcher {
    public boolean matchAll;


    public DomainMap(int capacity) {
        super(capacity);
    }

    // Tries the domain and its dotted suffixes first, then the domain itself
    @Override
    public final Boolean lookup(String domain) {
        // For "ads.example.com" the keys tried are "ads.example.com", then "example.com"; the
        // first stored key wins, so a more specific entry overrides its parent, the last label
        // alone ("com") is never consulted, and a dotless host is looked up as is.
        String suffix = domain;
        while (StringsKt.contains(suffix, '.', false)) {
            Boolean included = getOrDefault(suffix, null);
            if (included != null) return included;
            suffix = StringsKt.substringAfter(suffix, '.', suffix);
        }
        return this.getOrDefault(domain, null);
    }

    @Override public String domainAt(int index) {
        String key = keyAt(index);
        Intrinsics.checkNotNullExpressionValue(key, "keyAt(index)");
        return key;
    }

    @Override public boolean isMatchAll() {
        return matchAll;
    }

    @Override public int getSize() {
        // Valid indexes for domainAt and getValue run from 0 to mSize - 1.
        return size();
    }

    @Override public boolean getValue(int index) {
        Boolean value = valueAt(index);
        Intrinsics.checkNotNullExpressionValue(value, "valueAt(index)");
        return value;
    }
}
