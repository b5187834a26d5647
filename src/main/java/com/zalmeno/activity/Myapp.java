/*
 * Decodes every banner and food drawable once, when the application starts, into the static bmp
 * array so any screen can reuse them.
 */
package com.zalmeno.activity;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class Myapp extends Application{
	public static Bitmap[] bmp=new Bitmap[42]; //存放banner和食物的bitmap，banner总数18，食物总数24
	public static Bitmap bmpbg;
	private static final  int numImage=42;    //图片总数
	private int numBanner=18,numFood=24;
	
	@Override
	public void onCreate()
	{
		int i;
		for(i=0;i<numBanner;i++)
		{
			String name="banner"+i;
			int ID=getResources().getIdentifier(name, "drawable", "com.zalmeno.activity"); 
			bmp[i]=BitmapFactory.decodeResource(getResources(), ID);
		}
		// Food images go after the banners. For example, food0 goes to bmp[18] and food23 to
		// bmp[41].
		for(i=0;i<numFood;i++)
		{
			String name="food"+i;
			int ID=getResources().getIdentifier(name, "drawable", "com.zalmeno.activity"); 
			bmp[i+numBanner]=BitmapFactory.decodeResource(getResources(), ID);
		}
	}
}
