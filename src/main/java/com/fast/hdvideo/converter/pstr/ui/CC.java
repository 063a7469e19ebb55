package com.fast.hdvideo.converter.pstr.ui;

import android.util.Log;

import com.fast.hdvideo.converter.pstr.MoreAppData;

import java.util.ArrayList;
import java.util.Random;

public class CC {
	public static final String BASE_URL=System.getProperty("catalog.url", "https://store.example/catalog/");
	/**
	 * Starts true on each process start and is cleared by MoreApps once a fetch is started.
	 */
	public static boolean shouldFetch=true;
	public static final String TAG_ARRAY="frontlink";
	public static final String TAG_KEY_CATEGORY="categoryName";
	public static final String TAG_VALUE_CATEGORY="Sample Studio";
	public static  boolean flag1=true;
	public static  boolean flag2=true;
	public static int startAd=0;
	public static int minBig=7;
	public static int maxBig=8;
	public static boolean gcmflag=true;
	/**
	 * Null until the first successful response; shared by every MoreApps instance in the process.
	 */
	public static ArrayList<MoreAppData> liveMoreAppDatas = null;


	/**
	 * Returns a value from min to max inclusive, e.g. min 7, max 8 gives 7 or 8; needs max >= min.
	 */
	public static int randInt(int min, int max) {

		// NOTE: Usually this should be a field rather than a method
		// variable so that it is not re-seeded every call.
		Random rand = new Random();

		// nextInt is normally exclusive of the top value,
		// so add 1 to make it inclusive
		int randomNum = rand.nextInt((max - min) + 1) + min;
		Log.d(" random value", ""+randomNum);
		return randomNum;
	}
}
