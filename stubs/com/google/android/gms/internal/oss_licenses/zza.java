package com.google.android.gms.internal.oss_licenses;

import java.io.Serializable;

/** Stand-in for the licences library's licence entry: a name and where its text lies in res/raw/third_party_licenses. */
public class zza implements Serializable {
    public final String name;
    public final int offset;
    public final int length;

    public zza(String name, int offset, int length) {
        this.name = name;
        this.offset = offset;
        this.length = length;
    }

    @Override
    public String toString() {
        return name;
    }
}
