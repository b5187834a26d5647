package com.zalmeno.activity;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
