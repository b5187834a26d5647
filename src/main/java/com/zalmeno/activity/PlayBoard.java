/*
 * Lays out a grid of face-down cards for a pair-matching game, spreads pairs of picture indices
 * randomly over the slots, and runs the flip-and-compare turn. The constructor measures the
 * screen, derives the card size and each slot's offset from a 480x800 base layout, loads bitmaps
 * into the activity's shared arrays, deals the pairs into imageId and adds one ImageView per slot.
 * A click flips a card in two rotation stages. The find state records the first and second pick,
 * then a delayed message either removes a matched pair or turns a missed pair face down again.
 * Each removed pair lowers count, and the last one posts MSG_WIN to the handler the caller
 * supplied.
 */
package com.zalmeno.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalmeno.audio.AudioController;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Random;

public class PlayBoard extends RelativeLayout {
	private Context context;
	/**
	 * Drawable ids of the face pictures; initBitmap decodes entry i into mPlayActivity.bmp[i],
	 * which imageId values index, so it needs at least imageNum entries.
	 */
	private ArrayList<Integer> imageResource = new ArrayList<Integer>();
	private Resources res;
	private int imageNum;
	private int totalSize;
	private int horizontal;		//橫 columns
	private int vertical;		//縱 rows
	
	/**
	 * For each slot, the index into mPlayActivity.bmp of its face; after initBoard each value
	 * 0..imageNum-1 sits in exactly two slots.
	 */
	private int [] imageId;
	
	/**
	 * Each card's view id is its slot index, which is how the click listener finds the slot.
	 */
	private ImageView [] gameImage;
	private int gridWidth = 40;
	/**
	 * Top-left offset of each slot in row-major order, filled once in the constructor and reused
	 * by every createBoard.
	 */
	private ArrayList<coordinate> margins = new ArrayList<coordinate>();
	
	private int screenWidth;
	private int screenHeight;
	private float scalex;
	private float scaley;
	
	private WindowManager windowManager;
	
	private PlayActivity mPlayActivity;
	
	private final int[] DIFFAULT_CARD_WIDTH = {96,94,73};		//card widths for 3, 4 and 6 columns
	private final int[] DIFFAULT_MARGIN_X = {38,24,9};
	private final int[] DIFFAULT_MARGIN_Y = {130,130,130};
	
	private final int MSG_ANIM = 1000;
	private final int MSG_DISAPPEARE = 1001;
	private final int MSG_WIN = 1002;
	
	//global variable
	private Handler winHandler = new Handler();
	/**
	 * Turn state (NONE, ONE, PAIR or MISS); index1 and index2 are the slots of the first and
	 * second pick, and count is the number of pairs still on the board.
	 */
	private int find = 0;
	private int index1;
	private int index2;
	private int count; 
	
	//constant
	private final int NONE = 0;
	private final int ONE = 1;
	private final int PAIR = 2 ;
	private final int MISS = 3;
	
    //-----------------button listener
	private OnClickListener listener = new OnClickListener() {
		@Override
        public void onClick(View v) {
			// Clicks do nothing once the game is lost.
			if(PlayActivity.isLose()==false) {
				AudioController.playSound(1, false);
				int index = v.getId();
				
				// A third click while a result is still pending cancels the delayed message and
				// applies its result now, so the new card starts a fresh turn.
				if(find==PAIR){			//total match
					handler.removeMessages(MSG_DISAPPEARE);
					disappeare(index1, index2);
					find = NONE;
				}
				else if(find==MISS){	//total miss
					handler.removeMessages(MSG_ANIM);
					find = NONE;
					animition(index1, index2);
				}
 	        	// Stops the same card being taken as both picks; animition makes it clickable
 	        	// again after a miss.
 	        	gameImage[index].setClickable(false);
				// Turns to 90 degrees (edge-on); DisplayNextView then calls SwapViews, which shows
				// the face and finishes the turn to 180.
				applyRotation(index,0, 90, CLOCKWISE);
				zalmeno(index);
			}
        }
    };
	/**
	 * Applies a turn's result 500 ms after the second pick, so the player sees both faces first.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.what){
				case MSG_ANIM:
					animition(index1, index2);
					find = NONE;
					break;
				case MSG_DISAPPEARE:
					disappeare(index1, index2);
					find = NONE;
					break;
			}
		}
	};
	
	/**
	 * horizontal is expected to be 3, 4 or 6, the only column counts getGridWidth and getMargins
	 * handle; totalSize should be even, e.g. 4x3 gives 12 slots and 6 pairs.
	 */
	public PlayBoard(Context context, int horizontal, int vertical, ArrayList<Integer> imageSource, Handler winHandler,PlayActivity mPlayActivity) {
		super(context);
		this.context = context;
		this.horizontal = horizontal;
		this.vertical = vertical;
		this.imageResource = imageSource;
		this.winHandler = winHandler;
		this.mPlayActivity = mPlayActivity;
		
		totalSize = horizontal * vertical;
		count = totalSize/2;
		imageNum = totalSize/2;
		imageId = new int[totalSize];
		gameImage = new ImageView[totalSize];
		
		System.gc();
		
		// Order matters: scalex must be set before stretch is used, gridWidth before getMargins,
		// and the back bitmap loaded before createBoard shows it.
		initScreen();
		getGridWidth();
		getMargins();

		initBitmap();
		initBoard();
		createBoard();
	}
	
	public void disableImage(){
		for(int i=0 ; i < totalSize ; i++){
			if(gameImage[i] != null)
				gameImage[i].setEnabled(false);
		}
	}
	
	/**
	 * Keeps the sizes and margins already computed and deals a new shuffle from the given
	 * pictures.
	 */
	public void recreatePlayBoard(ArrayList<Integer> imageSource){
		this.imageResource = imageSource;
		count = imageNum;
		// A result still queued from the old board would act on the new one.
		handler.removeMessages(MSG_ANIM);
		handler.removeMessages(MSG_DISAPPEARE);
		removeAllViews();
		initBitmap();
		initBoard();
		createBoard();
		find = NONE;
	}
	
	/** Init image resource */
	private void initBitmap(){
        res = this.getResources();
        // One back bitmap shared by every card and by SwapViews when a card turns back.
        mPlayActivity.bmpbg = BitmapFactory.decodeResource(res,R.drawable.card);
		
		System.out.println("imageSource:   "+imageResource.size());
		for(int i=0;i<imageResource.size();i++){
			try {
				WeakReference<Bitmap> weakReference = new WeakReference<Bitmap>
									(BitmapFactory.decodeResource(res, imageResource.get(i)));
				mPlayActivity.bmp[i] = weakReference.get();
			} catch (OutOfMemoryError e){
				System.gc();
				WeakReference<Bitmap> weakReference = new WeakReference<Bitmap>
									(BitmapFactory.decodeResource(res, imageResource.get(i)));
				mPlayActivity.bmp[i] = weakReference.get();
			}
		}
	}
	
	
/** Init Screen */
	private void initScreen(){
		windowManager = ((Activity)context).getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        screenWidth = display.getWidth();    
        screenHeight = display.getHeight();
       
        
        // E.g. a 720-pixel-wide screen gives scalex 1.5.
        scalex = screenWidth/480.0f;		//480 and 800 is the base size of non-scaling background
        scaley = screenHeight/800.0f;
	}
	
	/**
	 * E.g. 4 columns at scalex 1.5 give 94*1.5 = 141-pixel square cards.
	 */
	private void getGridWidth(){
		if(horizontal == 3)
			gridWidth = stretch(DIFFAULT_CARD_WIDTH[0]);
		else if(horizontal == 4)
			gridWidth = stretch(DIFFAULT_CARD_WIDTH[1]);
		else if(horizontal == 6)
			gridWidth = stretch(DIFFAULT_CARD_WIDTH[2]);
	}


	private void getMargins(){
		if(horizontal == 3){
			// Width left after two side margins and three cards, split into two gaps; at 480 wide:
			// (480-76-288)/2 = 58.
			int padding_X = (screenWidth -stretch(DIFFAULT_MARGIN_X[0])*2 -stretch(DIFFAULT_CARD_WIDTH[0])*3)/2;
			for(int i=0 ; i<totalSize ; i++){
				// Slot i goes in column i % horizontal and row i / horizontal.
				int margin_X = stretch(DIFFAULT_MARGIN_X[0]) + (gridWidth + padding_X)*(i % horizontal);
				int margin_Y = stretch(DIFFAULT_MARGIN_Y[0]) + (gridWidth + padding_X)*(i / horizontal);
				margins.add(new coordinate(margin_X, margin_Y));
			}
		}
		else if(horizontal == 4){
			boolean HDevice = false;
			int padding_X = (screenWidth -stretch(DIFFAULT_MARGIN_X[1])*2 -stretch(DIFFAULT_CARD_WIDTH[1])*4)/3;
			
			// The spaced layout is used for 4 rows or screens taller than 1.4 times their width
			// (480x800 is 1.67); otherwise rows are fitted to the height.
			if(vertical == 4) HDevice = true;
			if((float)screenHeight/screenWidth > 1.4) HDevice = true;
			
			if(HDevice){
				for(int i=0 ; i<totalSize ; i++){
					int margin_X = stretch(DIFFAULT_MARGIN_X[1]) + (gridWidth + padding_X)*(i % horizontal);
					int margin_Y = stretch(DIFFAULT_MARGIN_Y[1]) + (gridWidth + padding_X)*(i / horizontal);
					margins.add(new coordinate(margin_X, margin_Y));
				}
			}
			else{
				// Space per row left below the top margin; at 480x640 with 5 rows: (640-130-470)/5
				// = 8, and X_anchor = (480-376-24)/2 = 40 centres the grid.
				int padding_Y = (screenHeight- stretch(DIFFAULT_MARGIN_Y[1]) - vertical*stretch(DIFFAULT_CARD_WIDTH[1]))/vertical;
				int X_anchor = (screenWidth - gridWidth*4 - padding_Y*3)/2;
				for(int i=0 ; i<totalSize ; i++){
					int margin_X = X_anchor + (gridWidth + padding_Y)*(i % horizontal);
					int margin_Y = stretch(100) + (gridWidth + padding_Y)*(i / horizontal);
					margins.add(new coordinate(margin_X, margin_Y));
				}
			}
		}
		else if(horizontal == 6){
			// At 480 wide: (480-18-438)/5 = 4 after integer division.
			int padding_X = (screenWidth -stretch(DIFFAULT_MARGIN_X[2])*2 -stretch(DIFFAULT_CARD_WIDTH[2])*6)/5;
			for(int i=0 ; i<totalSize ; i++){
				int margin_X = stretch(DIFFAULT_MARGIN_X[2]) + (gridWidth + padding_X)*(i % horizontal);
				int margin_Y = stretch(DIFFAULT_MARGIN_Y[2]) + (gridWidth + padding_X)*(i / horizontal);
				margins.add(new coordinate(margin_X, margin_Y));
			}
		}
	}
    	
    /**
     * Scales by the width ratio for both axes and truncates to whole pixels.
     */
    private int stretch(int x){
    	return (int)(x*scalex);
    }
    
  //--------------init the board 
 	private void initBoard() {
 		// For each kind i, twice picks a random position among the slots still empty (dummy) and
 		// puts i there.
 		int i;
 		int j;
 		int index;
 		int count;
 		int dummy = -1;
 		int leftNum = 0;
 		
 		for(i = 0; i < totalSize; i++)
 			imageId[i] = dummy;
 		
 		// Seeding from uptime gives a different deal on each board.
 		long now = SystemClock.uptimeMillis();
 		leftNum = totalSize - 1;
 		Random rand = new Random(now);
 		for(i = 0; i < imageNum; i++) {		//every two present one kind
 			index = (int)(rand.nextDouble() * leftNum);
 			count = 0;
 			for(j=0; j < totalSize; j++) {
 				// Walks the slots counting only empty ones; the index-th empty slot takes kind i,
 				// e.g. with slots [0,-1,-1,0] and index 1 the kind goes to slot 2.
 				if(imageId[j] == dummy && count == index) {
 					imageId[j] = i;
 					leftNum--;
 					break;
 				}
 				else if(imageId[j] == dummy){
 					count++;
 				}
 			}
 			
 			index = (int) (rand.nextDouble() * leftNum);
 			count = 0;
 			for(j = 0; j < totalSize; j++) {
 				if(imageId[j] == -1 && count == index) {
 					imageId[j] = i;
 					leftNum--;
 					break;
 				}
 				else if(imageId[j] == -1) 
 					count++;
 			}
 		}
 	}
 	

	/** create the cards */	
	public void createBoard(){
        // Each card starts showing the back.
        for(int i = 0 ; i < totalSize ; i++){
        	gameImage[i] = new ImageView(context);
        	gameImage[i].setImageBitmap(mPlayActivity.bmpbg);
        	gameImage[i].setId(i);
        	
        	RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(gridWidth, gridWidth);
        	p.setMargins(margins.get(i).x, margins.get(i).y, 0, 0);
        	gameImage[i].setLayoutParams(p);

		    gameImage[i].setOnClickListener(listener);
		    addView(gameImage[i]);
        }
        // A new board starts with no card picked.
        find = NONE;
	}
	
	/**
	 * First pick is stored; the second is compared with it and its result queued for 500 ms. PAIR
	 * and MISS are already reset to NONE by the listener before a new pick reaches here.
	 */
	private void zalmeno(int index){
		if(find == NONE){
			index1 = index;
			find = ONE;
		}
		else if(find == ONE){
			index2 = index;
			if(imageId[index1] == imageId[index2]){	//total match
				handler.sendEmptyMessageDelayed(MSG_DISAPPEARE, 500);
				find = PAIR;
			}
			else{									//total miss
				handler.sendEmptyMessageDelayed(MSG_ANIM, 500);
				find = MISS;
			}
		}
	}

	/**
	 * Turns both cards back from 180 to 90; SwapViews then shows the back and ends at 0.
	 */
	private void animition(int index1, int index2){
		gameImage[index1].setClickable(true);
		gameImage[index2].setClickable(true);
		applyRotation(index1,180, 90, ANTICLOCKWISE);
		applyRotation(index2,180, 90, ANTICLOCKWISE);
	}

	private void disappeare(int index1, int index2){
		AudioController.playSound(5, false);
		removeView(gameImage[index1]);
		removeView(gameImage[index2]);
		checkWin();
	}
	
	private void checkWin(){
		// With 6 pairs, the sixth removal brings count to 0 and sends MSG_WIN unless the game is
		// already lost.
		count--;
		
		if(PlayActivity.isLose()==false){
			if(count ==0){
				winHandler.sendEmptyMessage(MSG_WIN);
			}
		}
	}
	
	/** ===========================================rotate animation */

	private void applyRotation(int position, float start, float end, int direction) {
		// Find the center of the image
	    final float centerX = gridWidth / 2.0f;
	    final float centerY = gridWidth / 2.0f;

	    final Rotate3dAnimation rotation = new Rotate3dAnimation(start, end, centerX, centerY, 0.0f, true);
	    rotation.setDuration(100);
	    // Holds the card edge-on until SwapViews starts the second half.
	    rotation.setFillAfter(true);
	    rotation.setInterpolator(new AccelerateInterpolator());
	    rotation.setAnimationListener(new DisplayNextView(position,direction));

	    gameImage[position].startAnimation(rotation);
	}
	
	/**
	 * Carries the slot and direction to the end of the first half-turn.
	 */
	private final class DisplayNextView implements Animation.AnimationListener {
		private int index;
		private int direction;

		private DisplayNextView(int index, int direction){
			this.index = index;
			this.direction = direction;
		}
		public void onAnimationStart(Animation animation) {
		}

		public void onAnimationEnd(Animation animation) {
			SwapViews(gridWidth,direction,index);
		}

		public void onAnimationRepeat(Animation animation) {
		}
    }

	/**
	 * At the edge-on point, a positive direction shows the face and continues 90 to 180; otherwise
	 * it shows the back and returns 90 to 0.
	 */
	private void SwapViews(int x,int direction,int index){
		 final float centerX = x / 2.0f;
		 final float centerY = x / 2.0f;
		 Rotate3dAnimation rotation;
		
		 if (direction > 0) {
			 gameImage[index].setImageBitmap(mPlayActivity.bmp[imageId[index]]);
			 rotation = new Rotate3dAnimation(90, 180, centerX, centerY, 0.0f,false);
			 
		 } else {
			 gameImage[index].setImageBitmap(mPlayActivity.bmpbg);
			 rotation = new Rotate3dAnimation(90, 0, centerX, centerY, 0.0f,false);
		 }
		
		 rotation.setDuration(100);
		 rotation.setFillAfter(true);
		 rotation.setInterpolator(new DecelerateInterpolator());
		
		 gameImage[index].startAnimation(rotation);
	}
	/** ===========================================rotate animation */

	private class coordinate{
		public int x;
		public int y;
		public coordinate(int x,int y){
			this.x =x;
			this.y =y;
		}
	}

	/**
	 * Only the sign matters to SwapViews.
	 */
	private final int CLOCKWISE = 1;
	private final int ANTICLOCKWISE = -1;

}
