/*
 * Shows the free-play menu with three image buttons (flag, fruits, total mix), sizing and placing
 * each from fixed coordinates for a 480x800 layout scaled to the real display. onCreate enables
 * the buttons and then computes the scale factors in initScreen, which must run before
 * initFreePlayView uses them through stretchX and stretchY. Pressing a button swaps its background
 * and plays a sound, and releasing it restores the normal image. The click then starts
 * PlayActivity with the free-play mode and the chosen type before closing this menu. On destroy,
 * background drawables are detached and the view tree under R.id.main is emptied.
 */
package com.zalmeno.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalmeno.audio.AudioController;

public class FreePlayMenuActivity extends Activity {

	/**
	 * Codes sent under the "mode" extra; only FREE_PLAY is sent from this menu.
	 */
	private final int FREE_PLAY = 100;
	private final int TIME_CHALLENGE = 200;
	
	/**
	 * Codes sent under the "type" extra, one for each menu entry in freeClickListener.
	 */
	private final int FLAG = 1000;
	private final int FRUITS = 1001;
	private final int TOTALMIX = 1002;
	
	private final int EASY = 10000;
	private final int MEDIUM = 10001;
	private final int HARD = 10002;
	
	private RelativeLayout chooseMenu_freeplay;
	
	//屏幕常量初始化
	private int screenWidth;
	private int screenHeight;
	private WindowManager windowManager; 
	  
	//拉伸系数，主要用于适配不同分辨率的设备
	private float scalex;
	private float scaley;
	
	/**
	 * Default sizes and positions are in pixels of a 480x800 reference screen; stretchX and
	 * stretchY convert them to the device size.
	 */
	public int DEFAULT_TITLE_WIDTH = 221;
	public int DEFAULT_TITLE_HEIGHT = 139; 
	public int DEFAULT_TITLE_X = 58;
	public int DEFAULT_TITLE_Y = 195;
	
	public int DEFAULT_BACK_WIDTH = 160;
	public int DEFAULT_BACK_HEIGHT = 66;
	public int DEFAULT_BACK_X = 291;
	public int DEFAULT_BACK_Y = 135;
	
	public int DEFAULT_FREEPLAY_TITLE_WIDTH = 221;    
	public int DEFAULT_FREEPLAY_TITLE_HEIGHT = 91;      
	public int DEFAULT_FREEPLAY_TITLE_X = 58;
	public int DEFAULT_FREEPLAY_TITLE_Y = 195;
	
	public int DEFAULT_FLAG_WIDTH = 221;    
	public int DEFAULT_FLAG_HEIGHT = 91;      
	public int DEFAULT_FLAG_X = 130;
	public int DEFAULT_FLAG_Y = 250;
	
	public int DEFAULT_FRUITS_WIDTH = 221;    
	public int DEFAULT_FRUITS_HEIGHT = 91;      
	public int DEFAULT_FRUITS_X = 130;
	public int DEFAULT_FRUITS_Y = 350;
	
	public int DEFAULT_TOTALMIX_WIDTH = 221;    
	public int DEFAULT_TOTALMIX_HEIGHT = 91;      
	public int DEFAULT_TOTALMIX_X = 130;
	public int DEFAULT_TOTALMIX_Y = 450;
	
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.freeplaymenu);				
		
		EnableButton();				
		initScreen();	
		initFreePlayView();		
	}
	
	private void initScreen(){
		windowManager = getWindowManager(); 
		Display display = windowManager.getDefaultDisplay(); 
		
		screenWidth = display.getWidth(); 
		screenHeight = display.getHeight(); 
		
		// These factors map the reference layout to the actual display, e.g. 720x1280 gives scalex
		// 1.5 and scaley 1.6.
		scalex = screenWidth / 480f; 
		scaley = screenHeight / 800f;
	}
	
	/**
	 * Casting truncates, so 221 at scale 1.5 becomes 331 rather than 331.5; widths and X offsets
	 * use scalex, heights and Y offsets use scaley.
	 */
	private int stretchX(int objWidth){
		return (int) (objWidth * scalex);
	}
	
	private int stretchY(int objHeight){
		return (int) (objHeight * scaley);
	}

	/*
	 *初始化的Button添加监听
	*/
	private void initFreePlayView(){
    	
    	chooseMenu_freeplay = (RelativeLayout)findViewById(R.id.freemenu);    	
    	
      	//free play flag
      	ImageView flag = (ImageView) findViewById(R.id.flag);
      	flag.setOnClickListener(freeClickListener);
      	flag.setOnTouchListener(freeOnTouchListener);
      	// Width and height are scaled, and the left and top margins place the view relative to the
      	// layout's corner, e.g. the flag at 720x1280 is 331x145 at (195, 400).
      	RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(stretchX(DEFAULT_FLAG_WIDTH), stretchY(DEFAULT_FLAG_HEIGHT));
      	p.setMargins(stretchX(DEFAULT_FLAG_X), stretchY(DEFAULT_FLAG_Y), 0, 0);
      	flag.setLayoutParams(p);
      	
      	//free play fruits
      	ImageView fruits = (ImageView) findViewById(R.id.fruits);
      	fruits.setOnClickListener(freeClickListener);
      	fruits.setOnTouchListener(freeOnTouchListener);
      	RelativeLayout.LayoutParams p1 = new RelativeLayout.LayoutParams(stretchX(DEFAULT_FRUITS_WIDTH), stretchY(DEFAULT_FRUITS_HEIGHT));
      	p1.setMargins(stretchX(DEFAULT_FRUITS_X), stretchY(DEFAULT_FRUITS_Y), 0, 0);
      	fruits.setLayoutParams(p1);
      	
      	//free play totalmix
      	ImageView totalmix = (ImageView) findViewById(R.id.totalmix);
      	totalmix.setOnClickListener(freeClickListener);
      	totalmix.setOnTouchListener(freeOnTouchListener);
      	RelativeLayout.LayoutParams p2 = new RelativeLayout.LayoutParams(stretchX(DEFAULT_TOTALMIX_WIDTH), stretchY(DEFAULT_TOTALMIX_HEIGHT));
      	p2.setMargins(stretchX(DEFAULT_TOTALMIX_X), stretchY(DEFAULT_TOTALMIX_Y), 0, 0);
      	totalmix.setLayoutParams(p2);
    }
	
	/*
	 *Button点击事件监听
	*/
	View.OnClickListener freeClickListener = new View.OnClickListener()
    { 	   
       public void onClick(View v) {
    	 
            // Each menu entry sends the same mode with a different type, then finishes so the menu
            // is not left beneath the game on the back stack.
            switch (v.getId()) 
            {
               case R.id.flag: {
                        
            	   Intent i = new Intent(Intent.ACTION_VIEW);
            	   i.putExtra("mode", FREE_PLAY);
            	   i.putExtra("type", FLAG);
            	   // The target activity is named explicitly by package and class, so the
            	   // ACTION_VIEW action plays no part in choosing it.
            	   i.setClassName("com.zalmeno.activity", "com.zalmeno.activity.PlayActivity");
            	   startActivity(i);
            	   finish();
            	
                }                
                break;
              
               case R.id.fruits: {
            	   
            	   Intent i = new Intent(Intent.ACTION_VIEW);
            	   i.putExtra("mode", FREE_PLAY);
            	   i.putExtra("type", FRUITS);
            	   i.setClassName("com.zalmeno.activity", "com.zalmeno.activity.PlayActivity");
            	   startActivity(i);
            	   finish();
            	}
            	
                break;
                
               case R.id.totalmix: {
            	   Intent i = new Intent(Intent.ACTION_VIEW);
            	   i.putExtra("mode", FREE_PLAY);
            	   i.putExtra("type", TOTALMIX);
            	   i.setClassName("com.zalmeno.activity", "com.zalmeno.activity.PlayActivity");
            	   startActivity(i);
            	   finish();
               }
                break;    

               default:
            	   break;
            }
         
       }
    };


     //Button点击时图标切换事件监听
	View.OnTouchListener freeOnTouchListener = new View.OnTouchListener()
    { 	       

		public boolean onTouch(View v, MotionEvent event) {
			 
			// Only press and release are handled; other actions leave the background unchanged.
			switch (event.getAction()) {
		    case MotionEvent.ACTION_DOWN: 
		    	
		    	// Plays a sound on every press, whichever view was touched.
		    	AudioController.playSound(4, false);
		       
		    	switch (v.getId()) {
		        
		           case R.id.flag: {
		        	   v.setBackgroundResource(R.drawable.x_flag);
		           }
	               break;
	               
		           case R.id.fruits: {
		        	   v.setBackgroundResource(R.drawable.x_fruits);
		           }
	               break;
	               
		           case R.id.totalmix :
		        	   v.setBackgroundResource(R.drawable.x_total_mix);
		        	   break;
	         
		           default:
		        	   break;
		        } 
		         
		         break;
		      
		    // Release restores the normal image for the same view.
		    case MotionEvent.ACTION_UP: 
		        
		    	 switch (v.getId()) {
			        
		           case R.id.flag: {
		        	   v.setBackgroundResource(R.drawable.flag);
		           }
	                break;
	               
		           case R.id.fruits: {
		        	   v.setBackgroundResource(R.drawable.fruits);
		           }
	                break;
	               
		           case R.id.totalmix :
		        	   v.setBackgroundResource(R.drawable.total_mix);
		        	   break;
	         
		           default:
		        	   break;
		        } 
		         break;
		}
		// Returning false leaves the event unconsumed, so the view's own handling still runs and
		// fires freeClickListener on release.
		return false;
			
		}
        
   };
      
  
    /**
     * Disables all three menu buttons; EnableButton is its counterpart.
     */
    private void DisAbleButton(){
        	
        findViewById(R.id.flag).setEnabled(false);
        findViewById(R.id.fruits).setEnabled(false);
        findViewById(R.id.totalmix).setEnabled(false);
   }
       
   /**
    * Called in onCreate after setContentView, since the views must exist for findViewById to find
    * them.
    */
   private void EnableButton(){
       findViewById(R.id.flag).setEnabled(true);
       findViewById(R.id.fruits).setEnabled(true); 
       findViewById(R.id.totalmix).setEnabled(true); 
       
   }

	private void menuAnimition(RelativeLayout menu){ //组件显示动画
		// Starts one screen height above its place and slides down to rest over 1000 ms, easing in
		// and out.
		TranslateAnimation   vAnimation = new TranslateAnimation(0, 0, -screenHeight,0);
		vAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
		vAnimation.setDuration(1000);		
		vAnimation.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
				
			}
			public void onAnimationRepeat(Animation animation) {
				
			}
			public void onAnimationEnd(Animation animation) {
			}
		});
		// The animation is attached before the menu is made visible so it plays as the view
		// appears.
		menu.setAnimation(vAnimation);		
		menu.setVisibility(View.VISIBLE);
	}
	
	  /*
		 *组件离开的动画效果
		*/
	private void menuAnimitionGone(RelativeLayout menu){ //组件离开消失动画
		// Slides the menu up by a full screen height over 1000 ms; the activity finishes only when
		// the animation ends.
		TranslateAnimation   vAnimation = new TranslateAnimation(0, 0, 0,-screenHeight);
		vAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
		vAnimation.setDuration(1000);		
		vAnimation.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
				
			}
			public void onAnimationRepeat(Animation animation) {
				
			}
			public void onAnimationEnd(Animation animation) {
				FreePlayMenuActivity.this.finish();
			}
		});	
		menu.setAnimation(vAnimation);		
		menu.setVisibility(View.GONE);
	}
	
	@Override 
	 protected  void  onDestroy() { 
	  super .onDestroy(); 
	  System.out.println("***************Destroy!");
	  // Detaches drawables from the whole tree under R.id.main before requesting garbage
	  // collection, so the view hierarchy can be released.
	  unbindDrawables(findViewById(R.id.main)); 
	  System.gc(); 
	 } 
	 
	 @Override
	protected void onStart() { 
	  super .onStart(); 
	
	 }
	 
	 @Override
	 protected void onStop() {
	  super.onStop();
	 }
	
	 private void unbindDrawables(View view) {
	  // Clearing the callback stops the background drawable from holding a reference back to its
	  // view.
	  if (view.getBackground() != null) { 
	   view.getBackground().setCallback( null );
	  }
	  if (view instanceof ViewGroup) {
	   // Children are unbound before removeAllViews, since once removed they could no longer be
	   // reached through getChildAt.
	   for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
	    unbindDrawables(((ViewGroup) view).getChildAt(i)); 
	   } 
	   ((ViewGroup) view).removeAllViews(); 
	  }
	 }
  
}
