/*
 * Shows the timed-challenge difficulty menu with three image buttons placed by scaling a 480x800
 * base layout to the screen. onCreate enables the buttons, computes the scale factors, then sizes,
 * places and wires each button. The touch listener plays a sound and swaps each button's pressed
 * and released artwork, while the click listener starts PlayActivity with mode TIME_CHALLENGE and
 * the chosen difficulty and closes this menu. On destroy it detaches background callbacks and
 * empties the view tree under R.id.main.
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

public class TimeChallengeMenuActivity extends Activity {
	
	/**
	 * Codes sent to PlayActivity as the "mode" and "type" intent extras.
	 */
	private final int FREE_PLAY = 100;
	private final int TIME_CHALLENGE = 200;
	private final int FLAG = 1000;
	private final int FRUITS = 1001;
	private final int TOTALMIX = 1002;
	
	private final int EASY = 10000;
	private final int MEDIUM = 10001;
	private final int HARD = 10002;
	
//------------------- Stretching-----------------------
	public int DEFAULT_TITLE_WIDTH = 368;
	public int DEFAULT_TITLE_HEIGHT = 139;
	public int DEFAULT_TITLE_X = 58;
	public int DEFAULT_TITLE_Y = 195;	
	
	public int DEFAULT_BACK_WIDTH = 160;
	public int DEFAULT_BACK_HEIGHT = 66;
	public int DEFAULT_BACK_X = 291;
	public int DEFAULT_BACK_Y = 135;
	
	public int DEFAULT_FREEPLAY_TITLE_WIDTH = 368;
	public int DEFAULT_FREEPLAY_TITLE_HEIGHT = 139;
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
	
//------------------- view -----------------------
	private RelativeLayout chooseMenu_timedchallenge;

//------------------- screen -----------------------
	private int screenWidth;
	private int screenHeight;
	private float scalex;
	private float scaley;
	
	private WindowManager windowManager;
	
	
//----------------------------------Difficulty Button Listener-------------------------------------- 
	View.OnClickListener timeOnClickListener = new View.OnClickListener() {		//choose difficulty level button
		@Override
        public void onClick(View v) {
			// Each case starts PlayActivity by class name and then finishes, so going back from
			// the game does not land on this menu.
			switch (v.getId()) {
	        case R.id.easy:
	        	Intent intent_easy = new Intent(Intent.ACTION_VIEW);
				intent_easy.putExtra("mode", TIME_CHALLENGE);
				intent_easy.putExtra("type", EASY);
				intent_easy.setClassName("com.zalmeno.activity", "com.zalmeno.activity.PlayActivity");
				startActivity(intent_easy);
				TimeChallengeMenuActivity.this.finish();
	            break;
	        case R.id.medium:
	        	Intent intent_medium = new Intent(Intent.ACTION_VIEW);
				intent_medium.putExtra("mode", TIME_CHALLENGE);
				intent_medium.putExtra("type", MEDIUM);
				intent_medium.setClassName("com.zalmeno.activity", "com.zalmeno.activity.PlayActivity");
				startActivity(intent_medium);
				TimeChallengeMenuActivity.this.finish();
	            break;
	        case R.id.hard: 
	        	Intent intent_hard = new Intent(Intent.ACTION_VIEW);
				intent_hard.putExtra("mode", TIME_CHALLENGE);
				intent_hard.putExtra("type", HARD);
				intent_hard.setClassName("com.zalmeno.activity", "com.zalmeno.activity.PlayActivity");
				startActivity(intent_hard);
				TimeChallengeMenuActivity.this.finish();
	            break;
	        }
    	}
    };

//----------------------------------Difficulty Button Touch Listener-------------------------------------- 
    View.OnTouchListener timeOnTouchListener = new View.OnTouchListener() {
    	@Override
    	public boolean onTouch(View v, MotionEvent event) {
    		// ACTION_DOWN shows the pressed artwork and plays a sound; ACTION_UP restores the
    		// normal artwork.
    		switch (event.getAction()) {
    		case MotionEvent.ACTION_DOWN:
    			AudioController.playSound(4, false);
    			switch (v.getId()) {
    			case R.id.easy:
    				v.setBackgroundResource(R.drawable.x_easy);
    				break;
    			case R.id.medium:
    				v.setBackgroundResource(R.drawable.x_medium);
    				break;
    			case R.id.hard:
    				v.setBackgroundResource(R.drawable.x_hard);
    				break;
    			}
    			break;
    			
    		case MotionEvent.ACTION_UP:
    			switch (v.getId()) {
    			case R.id.easy:
    				v.setBackgroundResource(R.drawable.easy);
    				break;
    			case R.id.medium:
    				v.setBackgroundResource(R.drawable.medium);
    				break;
    			case R.id.hard:
    				v.setBackgroundResource(R.drawable.hard);
    				break;
    			}
    			break;
    		}
    		// Returning false leaves the event to the view, so the click listener still fires.
    		return false;
    	}
	};
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.timedchallenge);
		
		// initScreen has to run before initTimeView, whose sizes use the scale factors.
		EnableButton();
		initScreen();					//get scale value
		initTimeView();					//set Time view
	}
	
	
/** Init Screen */	
	private void initScreen(){
		windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        screenWidth = display.getWidth(); 
        screenHeight = display.getHeight();
        
        // E.g. a 720x1280 screen gives scalex 1.5 and scaley 1.6.
        scalex = screenWidth/480.0f;		//480 and 800.0f is the base size of non-scaling background
        scaley = screenHeight/800.0f;
	}
	/**
	 * stretchX scales widths and left margins, stretchY heights and top margins; both truncate to
	 * whole pixels.
	 */
	private int stretchX(int x){
    	return (int)(x*scalex);
    }
    private int stretchY(int y){
    	return (int)(y*scaley);
    }
    
    private void initTimeView(){
		chooseMenu_timedchallenge = (RelativeLayout) findViewById(R.id.timechallenge);	//loading the view
		
		ImageView easy = (ImageView) findViewById(R.id.easy);		
		easy.setOnClickListener(timeOnClickListener);				//set easy button listener
		easy.setOnTouchListener(timeOnTouchListener);
		// At 720x1280 the easy button is 331x145 with margins 195 and 400.
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(stretchX(DEFAULT_FLAG_WIDTH), stretchY(DEFAULT_FLAG_HEIGHT));
    	p.setMargins(stretchX(DEFAULT_FLAG_X), stretchY(DEFAULT_FLAG_Y), 0, 0);
    	easy.setLayoutParams(p);

		ImageView medium = (ImageView) findViewById(R.id.medium);		
		medium.setOnClickListener(timeOnClickListener);				//set medium button listener
		medium.setOnTouchListener(timeOnTouchListener);
    	RelativeLayout.LayoutParams p1 = new RelativeLayout.LayoutParams(stretchX(DEFAULT_FRUITS_WIDTH), stretchY(DEFAULT_FRUITS_HEIGHT));
    	p1.setMargins(stretchX(DEFAULT_FRUITS_X), stretchY(DEFAULT_FRUITS_Y), 0, 0);
    	medium.setLayoutParams(p1);
    	
    	ImageView hard = (ImageView) findViewById(R.id.hard);
		hard.setOnClickListener(timeOnClickListener);				//set hard button listener
		hard.setOnTouchListener(timeOnTouchListener);
		RelativeLayout.LayoutParams p2 = new RelativeLayout.LayoutParams(stretchX(DEFAULT_TOTALMIX_WIDTH), stretchY(DEFAULT_TOTALMIX_HEIGHT));
    	p2.setMargins(stretchX(DEFAULT_TOTALMIX_X), stretchY(DEFAULT_TOTALMIX_Y), 0, 0);
    	hard.setLayoutParams(p2);
	}
  			
	/**
	 * Disables all three difficulty buttons; EnableButton turns them back on.
	 */
	private void DisAbleButton(){
			findViewById(R.id.easy).setEnabled(false);
			findViewById(R.id.medium).setEnabled(false);
			findViewById(R.id.hard).setEnabled(false);
	}
	private void EnableButton(){
			findViewById(R.id.easy).setEnabled(true);
			findViewById(R.id.medium).setEnabled(true);
			findViewById(R.id.hard).setEnabled(true);
	}
	
	/** Slides the menu up out of view, then finishes */
	private void menuAnimitionGone(RelativeLayout menu){
		// Slides the menu up by a full screen height over one second; the activity finishes when
		// the animation ends.
		TranslateAnimation vAnimation = new TranslateAnimation(0,0,0,-screenHeight);
		vAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
		vAnimation.setDuration(1000);
		vAnimation.setAnimationListener(new Animation.AnimationListener(){
			@Override
			public void onAnimationStart(Animation animation) {}
	
				@Override
				public void onAnimationRepeat(Animation animation) {}
				public void onAnimationEnd(Animation animation) {
					TimeChallengeMenuActivity.this.finish();
				}
			});
			menu.setAnimation(vAnimation);
			// The attached animation still plays as the view is hidden.
			menu.setVisibility(View.GONE);
		}		
	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.out.println("***************Destroy!");
		// Walks the layout from R.id.main, clearing background callbacks and removing children.
		unbindDrawables(findViewById(R.id.main));
		System.gc();
	}
	@Override
	protected void onStart() {
		super.onStart();
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	/**
	 * Recurses into children before removeAllViews, since getChildAt needs them still attached;
	 * views that are not ViewGroups only have their background callback cleared.
	 */
	private void unbindDrawables(View view) {
	    if (view.getBackground() != null) {
	        view.getBackground().setCallback(null);
	    }
	    if (view instanceof ViewGroup) {
	        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
	            unbindDrawables(((ViewGroup) view).getChildAt(i));
	        }
	        ((ViewGroup) view).removeAllViews();
	    }
	}  			

 
}
