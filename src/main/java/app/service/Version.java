/*
 * Holds a version made of dot-separated decimal numbers and orders versions numerically, part by
 * part, treating missing trailing parts as zero. parse goes through a shared cache of up to 20
 * instances, so repeated strings reuse one object, while the constructor can still be called
 * directly. equals follows compareTo, and hashCode normalizes the parts so that versions which
 * compare equal also hash alike.
 */
package app.service;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.google.common.util.concurrent.UncheckedExecutionException;

import com.google.common.base.Preconditions;
import com.google.common.base.Strings;

import java.util.concurrent.ExecutionException;

public final class Version implements Comparable<Version> {
    public static final LoadingCache<String, Version> CACHE = CacheBuilder.newBuilder()
            .maximumSize(20)
            .build(new CacheLoader<String, Version>() {
                @Override
                public Version load(String version) {
                    return new Version(version);
                }
            });

    public final String value;

    public static Version parse(String version) {
        try {
            // The loader throws no checked exception, so an invalid string surfaces as Guava's
            // UncheckedExecutionException wrapping the IllegalArgumentException.
            return CACHE.get(version);
        } catch (ExecutionException ex) {
            throw new UncheckedExecutionException(ex.getCause());
        }
    }

    public Version(String value) {
        Preconditions.checkNotNull(value, "Version must not be null.");
        // Requires one or more digit groups joined by single dots. "1.2.3" passes, while "1.",
        // ".1" and "1..2" are rejected.
        if (!value.matches("[0-9]+(\\.[0-9]+)*")) {
            throw new IllegalArgumentException(Strings.lenientFormat("Invalid version format '%s'", value));
        }
        this.value = value;
    }

    @Override
    public int compareTo(Version that) {
        // null sorts below every version.
        if (that == null) {
            return 1;
        }
        String[] thisParts = this.value.split("\\.");
        String[] thatParts = that.value.split("\\.");
        // Missing parts count as 0 and parts compare as integers. "1.10" against "1.9" compares 10
        // with 9 and returns 1, and "1.2" against "1.2.0" returns 0.
        int length = Math.max(thisParts.length, thatParts.length);
        for (int i = 0; i < length; i++) {
            int thisPart = i < thisParts.length ?
                    Integer.parseInt(thisParts[i]) : 0;
            int thatPart = i < thatParts.length ?
                    Integer.parseInt(thatParts[i]) : 0;
            if (thisPart < thatPart) {
                return -1;
            }
            if (thisPart > thatPart) {
                return 1;
            }
        }
        return 0;
    }

    @Override
    public boolean equals(Object that) {
        if (this == that) {
            return true;
        }
        if (that == null) {
            return false;
        }
        if (this.getClass() != that.getClass()) {
            return false;
        }
        return this.compareTo((Version) that) == 0;
    }

    @Override
    public int hashCode() {
        // Trailing zero parts and leading zeros are ignored so the hash agrees with equals.
        String[] parts = value.split("\\.");
        int end = parts.length;
        // For "1.02.0" the trailing "0" is dropped and "02" is stripped to "2", which gives the
        // same hash as "1.2". The lookahead keeps one digit, so "00" becomes "0".
        while (end > 0 && parts[end - 1].matches("0+")) {
            end--;
        }
        int hash = 1;
        for (int i = 0; i < end; i++) {
            hash = 31 * hash + parts[i].replaceFirst("^0+(?=.)", "").hashCode();
        }
        return hash;
    }

    @Override
    public String toString() {
        return value;
    }
}
