package com.lib.exoplayer.cast;

import android.content.Context;

import java.util.List;

import p6.c_2;
import p6.h_2;
import p6.t_2;

public class CastOptionsProvider implements h_2 {
    @Override
    public c_2 getCastOptions(Context context) {
        // The options are built around one fixed receiver string.
        return (new c_2.a_2())
                .c("CC1AD845")
                .a();
    }

    @Override
    public List<t_2> getAdditionalSessionProviders(Context context) {
        // Null adds no session providers besides the default one.
        return null;
    }
}
