package com.lordanix.czb.ProcessManage;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
