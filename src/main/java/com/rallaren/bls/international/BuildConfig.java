package com.rallaren.bls.international;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
