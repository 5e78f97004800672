package br.mp.mpt.pardal;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
