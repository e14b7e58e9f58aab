package com.jalvilia.e456.app.customer;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
