/*
 * Runs the game's start menu. onCreate reads the screen size, places the menu images scaled from a
 * 480x800 design, loads the sound effects, then starts the Chartboost session and adds a hidden
 * quit dialog. A single touch listener shows pressed artwork when a finger goes down. When it
 * lifts, the listener restores the artwork and opens free play, timed challenge or high scores,
 * shows more apps, or submits a score. The back key shows the quit dialog unless Chartboost
 * handles it first. The leaderboard path turns the stored best free-play time into a score and
 * passes it to Scoreloop once the user accepts its terms.
 */
package com.zalmeno.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zalmeno.audio.AudioController;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.flurry.android.FlurryAgent;
import com.scoreloop.client.android.core.model.Continuation;
import com.scoreloop.client.android.ui.LeaderboardsScreenActivity;
import com.scoreloop.client.android.ui.ScoreloopManagerSingleton;
import com.umeng.analytics.MobclickAgent;

public class MainActivity extends Activity {
	/**
	 * Static, so it is shared with other screens. It is created in initSoundEffects, and the touch
	 * listener plays sound 4 through it on every press.
	 */
	public static AudioController mAudioController;
	public static final int HANDLER_SUBMIT_SCORE	=	100000;
	private WindowManager windowManager;
	private RelativeLayout chooseMenu;
	private RelativeLayout.LayoutParams p;

	private static final String PREFS_NAME = "MyPrefsFile";
	private Chartboost cb;
	
	private RelativeLayout loadingLayout;
	/**
	 * Set only by activeQuitDialogView and cleared only by deactiveQuitDialogView, so it tells
	 * whether the quit dialog is on screen.
	 */
	private boolean loadingLayoutLoaded				= false;
	
	private RelativeLayout quitDialogLayout;
	private boolean quitDialogLayoutLoaded			= false;
	
	private RelativeLayout chooseMenu_freeplay;
	private RelativeLayout chooseMenu_timedchallenge;
	private RelativeLayout chooseMenu_highscores;

	private int screenWidth;
	private int screenHeight;
	private float scalex;
	private float scaley;

	private final int FREE_PLAY = 100;
	private final int TIME_CHALLENGE = 200;

	private final int FLAG = 1000;
	private final int FRUITS = 1001;
	private final int TOTALMIX = 1002;

	private final int EASY = 10000;
	private final int MEDIUM = 10001;
	private final int HARD = 10002;

	private int MODE = 0;
	private int TYPE = 0;
	private int DIFFICULTY = 0;

	//设计图上的大小乘以屏幕缩放倍率
	public int DEFAULT_TITLE_WIDTH = 444;
	public int DEFAULT_TITLE_HEIGHT = 117;
	public int DEFAULT_TITLE_X = 18;
	public int DEFAULT_TITLE_Y = 20;
	
	public int DEFAULT_FREEPLAY_WIDTH = 221;
	public int DEFAULT_FREEPLAY_HEIGHT = 91;
	public int DEFAULT_FREEPLAY_X = 130;
	public int DEFAULT_FREEPLAY_Y = 250;
	
	public int DEFAULT_TIMECHALLENGE_WIDTH = 221;
	public int DEFAULT_TIMECHALLENGE_HEIGHT = 91;
	public int DEFAULT_TIMECHALLENGE_X = 130;
	public int DEFAULT_TIMECHALLENGE_Y = 350;
	
	public int DEFAULT_MORE_Y = 450;
	
	public int DEFAULT_HIGHSCORE_WIDTH = 88;
	public int DEFAULT_HIGHSCORE_HEIGHT = 88;
	public int DEFAULT_HIGHSCORE_X = 130;
	public int DEFAULT_HIGHSCORE_Y = 550;
	
	public int DEFAULT_LEADERBOARD_WIDTH = 88;
	public int DEFAULT_LEADERBOARD_HEIGHT = 88;
	public int DEFAULT_LEADERBOARD_X = 263;
	public int DEFAULT_LEADERBOARD_Y = 550;
	
	private ImageView image[] = new ImageView[4];
	private ImageView free_play;
	private ImageView time_challenge;
	private ImageView high_score;
	private ImageView leader_board;
	private ImageView more;
	
	/**
	 * SharedPreferences key for the best free-play time in milliseconds, which submitScore reads.
	 */
	private final String FreePlayH1 = "FP1";
	private final String TimeChallengeH1 = "TC1";
	private int highScore = 0;

	private SharedPreferences settings;
	
	/**
	 * Every should* query returns true, so interstitials and the more-apps page may be requested
	 * and shown at any time, including the first session. The did* callbacks ignore every event.
	 */
	private ChartboostDelegate chartBoostDelegate = new ChartboostDelegate() {
		
		@Override
		public boolean shouldRequestMoreApps() {
			return true;
		}
		
		@Override
		public boolean shouldRequestInterstitialsInFirstSession() {
			return true;
		}
		
		@Override
		public boolean shouldRequestInterstitial(String location) {
			return true;
		}
		
		@Override
		public boolean shouldDisplayMoreApps() {
			return true;
		}
		
		@Override
		public boolean shouldDisplayLoadingViewForMoreApps() {
			return true;
		}
		
		@Override
		public boolean shouldDisplayInterstitial(String location) {
			return true;
		}
		
		@Override
		public void didShowMoreApps() {
		}
		
		@Override
		public void didShowInterstitial(String location) {
		}
		
		@Override
		public void didFailToLoadMoreApps() {
		}
		
		@Override
		public void didFailToLoadInterstitial(String location) {
		}
		
		@Override
		public void didDismissMoreApps() {
		}
		
		@Override
		public void didDismissInterstitial(String location) {
		}
		
		@Override
		public void didClickMoreApps() {
		}
		
		@Override
		public void didClickInterstitial(String location) {
		}
		
		@Override
		public void didCloseMoreApps() {
		}
		
		@Override
		public void didCloseInterstitial(String location) {
		}
		
		@Override
		public void didCacheMoreApps() {
		}
		
		@Override
		public void didCacheInterstitial(String location) {
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main);
		
		// initScreen must run before initView, because stretchX and stretchY depend on the scale
		// factors it computes.
		initScreen();
		initView();
		initSoundEffects();
		
		//添加broadcast advertisement
		addAds();
	}
	
	/**
	 * 增加Chartboost广告
	 */
	private void addAds() {
		cb = Chartboost.sharedChartboost();

		String appId = "YOUR_CHARTBOOST_APP_ID";
		String appSignature = "YOUR_CHARTBOOST_APP_SIGNATURE";
		// The delegate is registered here, before startSession, so that it answers the should*
		// queries for the interstitial requested just below.
		cb.onCreate(this, appId, appSignature, chartBoostDelegate);
		cb.startSession();
		cb.showInterstitial();
		// Caches the more-apps page so that later showMoreApps calls, from the More button or the
		// quit dialog, have content ready.
		cb.cacheMoreApps();
		
		//增加退出界面
		initQuitLayout();
	}
	
	/**
	 * Inflates the quit dialog and lays it over the whole main content with an opaque background,
	 * starting invisible. Each of its three buttons acts only on ACTION_UP. Each listener returns
	 * true to take the whole gesture, so touches do not pass to the menu underneath.
	 */
	private void initQuitLayout() {
		//增加quit confirm dialog layout
		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A null root is passed because the layout params come from the addContentView call below.
		quitDialogLayout = (RelativeLayout)inflater.inflate(R.layout.quitdialog, null);
		addContentView(quitDialogLayout, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		quitDialogLayout.setBackgroundColor(0xFF80D7E5);
		quitDialogLayout.setVisibility(View.INVISIBLE);
		
		View btn_quit_no_View = quitDialogLayout.findViewById(R.id.btn_quit_no);
		btn_quit_no_View.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()) {
					case MotionEvent.ACTION_UP:
						deactiveQuitDialogView();
						break;
				}
				return true;// 消息反应结束
			}
		});
		
		View btn_quit_yes_View = quitDialogLayout.findViewById(R.id.btn_quit_yes);
		btn_quit_yes_View.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()) {
					case MotionEvent.ACTION_UP:
						trueQuit();
						break;
				}
				return true;// 消息反应结束
			}
		});
		
		View btn_quit_more_View = quitDialogLayout.findViewById(R.id.btn_quit_moregame);
		btn_quit_more_View.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()) {
					case MotionEvent.ACTION_UP:
						cb.showMoreApps();
						break;
				}
				return true;// 消息反应结束
			}
		});
	}
	
	private void deactiveQuitDialogView() {
		// The flag guard makes repeated taps on No harmless, since only the first one hides the
		// dialog and clears the flag.
		if (quitDialogLayoutLoaded && quitDialogLayout != null) {
			quitDialogLayout.setVisibility(View.GONE);
			quitDialogLayoutLoaded = false;
		}
	}
	
	private void activeQuitDialogView() {
		// No guard is needed: pressing back again while the dialog is open just sets the same
		// state.
		quitDialogLayout.setVisibility(View.VISIBLE);
		quitDialogLayoutLoaded = true;
	}
	
	private void trueQuit() {
		this.finish();
	}

	private void initScreen() {
		windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		// Ratios to the 480x800 design size. For example, a 720x1280 screen gives scalex 1.5 and
		// scaley 1.6.
		scalex = (float)screenWidth/480;
		scaley = (float)screenHeight/800;
	}

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			}
		}
	};

	/**
	 * The listener returns false, so the view still gets its normal touch and click handling. DOWN
	 * swaps in the pressed drawable. UP restores the normal drawable and then starts the chosen
	 * action.
	 */
	private View.OnTouchListener touchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {

			case MotionEvent.ACTION_DOWN:
				mAudioController.playSound(4, false);
				switch (v.getId()) {
				case R.id.freeplay:
					free_play.setBackgroundResource(R.drawable.x_free_play);
					break;
				case R.id.timechallenge:
					time_challenge.setBackgroundResource(R.drawable.x_timed_challenge);
					break;
				case R.id.highscores:
					high_score.setBackgroundResource(R.drawable.x_high_scores);
					break;
				case R.id.leaderboard:
					leader_board.setBackgroundResource(R.drawable.x_leader);
					break;
				case R.id.more:
					more.setBackgroundResource(R.drawable.button_more_press);
					break;
				}
				break;
			case MotionEvent.ACTION_UP:
				Log.w("candymemorytouch-----------------", "---view.getId():"+v.getId()+" more:"+R.id.more+" free:"+R.id.freeplay);
				switch (v.getId()) {
				case R.id.more:
					Log.w("candymemorytouch-----------------", "---more");
					more.setBackgroundResource(R.drawable.button_more);
					cb.showMoreApps();
					break;
				case R.id.freeplay:
					free_play.setBackgroundResource(R.drawable.free_play);
					Intent it = new Intent(MainActivity.this,
							FreePlayMenuActivity.class);
					startActivity(it);
					break;
				case R.id.timechallenge:
					time_challenge.setBackgroundResource(R.drawable.timed_challenge);
					Intent it2 = new Intent(MainActivity.this,
							TimeChallengeMenuActivity.class);
					startActivity(it2);
					break;
				case R.id.highscores:
					high_score.setBackgroundResource(R.drawable.high_scores);
					Intent it3 = new Intent(MainActivity.this, HighScores.class);
					startActivity(it3);
					break;
				case R.id.leaderboard:
					leader_board.setBackgroundResource(R.drawable.leader);
					// Works out the score from stored preferences and goes on to the Scoreloop
					// leaderboard.
					submitScore();
					break;
				}
				DisAbleButton();
				break;
			}
			return false;// 消息反应结束
		}
	};

	private void initView() {
		free_play = (ImageView) findViewById(R.id.freeplay);
		free_play.setOnClickListener(listener);
		free_play.setOnTouchListener(touchListener);
		// Each view gets its own LayoutParams object; p is only reused as a variable. Its left and
		// top margins place the image at the scaled design position.
		p = new RelativeLayout.LayoutParams(stretchX(DEFAULT_FREEPLAY_WIDTH), stretchY(DEFAULT_FREEPLAY_HEIGHT));
		p.setMargins(stretchX(DEFAULT_FREEPLAY_X), stretchY(DEFAULT_FREEPLAY_Y), 0, 0);
		free_play.setLayoutParams(p);
		
		ImageView title = (ImageView) findViewById(R.id.title);
		p = new RelativeLayout.LayoutParams(stretchX(DEFAULT_TITLE_WIDTH), stretchY(DEFAULT_TITLE_HEIGHT));
		p.setMargins(stretchX(DEFAULT_TITLE_X), stretchY(DEFAULT_TITLE_Y), 0, 0);
		title.setLayoutParams(p);
		
		more = (ImageView) findViewById(R.id.more);
		more.setOnClickListener(listener);
		more.setOnTouchListener(touchListener);
		// The More button reuses the free-play width, height and x position, and differs only in
		// its y of 450.
		p = new RelativeLayout.LayoutParams(stretchX(DEFAULT_FREEPLAY_WIDTH), stretchY(DEFAULT_FREEPLAY_HEIGHT));
		p.setMargins(stretchX(DEFAULT_FREEPLAY_X), stretchY(DEFAULT_MORE_Y), 0, 0);
		more.setLayoutParams(p);

		time_challenge = (ImageView) findViewById(R.id.timechallenge);
		if (time_challenge == null) Log.w("heo","time_challenge == null");
		time_challenge.setOnClickListener(listener);
		time_challenge.setOnTouchListener(touchListener);
		p = new RelativeLayout.LayoutParams(stretchX(DEFAULT_TIMECHALLENGE_WIDTH), stretchY(DEFAULT_TIMECHALLENGE_HEIGHT));
		p.setMargins(stretchX(DEFAULT_TIMECHALLENGE_X), stretchY(DEFAULT_TIMECHALLENGE_Y), 0, 0);
		time_challenge.setLayoutParams(p);

		high_score = (ImageView) findViewById(R.id.highscores);
		high_score.setOnClickListener(listener);
		high_score.setOnTouchListener(touchListener);
		p = new RelativeLayout.LayoutParams(stretchX(DEFAULT_HIGHSCORE_WIDTH), stretchY(DEFAULT_HIGHSCORE_HEIGHT));
		p.setMargins(stretchX(DEFAULT_HIGHSCORE_X), stretchY(DEFAULT_HIGHSCORE_Y), 0, 0);
		high_score.setLayoutParams(p);

		leader_board = (ImageView) findViewById(R.id.leaderboard);
		leader_board.setOnClickListener(listener);
		leader_board.setOnTouchListener(touchListener);
		p = new RelativeLayout.LayoutParams(stretchX(DEFAULT_LEADERBOARD_WIDTH), stretchY(DEFAULT_LEADERBOARD_HEIGHT));
		p.setMargins(stretchX(DEFAULT_LEADERBOARD_X), stretchY(DEFAULT_LEADERBOARD_Y), 0, 0);
		leader_board.setLayoutParams(p);

	}
	
	private int stretchX(int x){
		// The cast truncates toward zero. For example, 221 * 1.5 = 331.5 becomes 331 pixels.
		return (int) (x*scalex);
	}
	
	private int stretchY(int y){
		return (int) (y*scaley);
	}

	private void initSoundEffects() {
		// 设置音量键控制音频流
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		mAudioController = new AudioController(this);
		// Sound ids are matched by position to asset names. Id 4 is button.ogg, which the touch
		// listener plays.
		mAudioController.loadSounds(new int[]{1,2,3,4,5}, new String[]{"click.ogg","success.wav","fail.ogg","button.ogg","gone.ogg"});
	}

	private void DisAbleButton() {
	}

	private void EnableButton() {
	}

	@Override
	protected void onDestroy() {
		// The Chartboost instance is released before the views are torn down.
		cb.onDestroy(this);
		System.out.println("***************Destroy!");
		// Starting at the root view R.id.main, this clears every background's callback and removes
		// all child views, so drawables no longer refer back to this activity. The System.gc call
		// that follows is only a hint to the runtime.
		unbindDrawables(findViewById(R.id.main));
		System.gc();
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back press is reported as handled, so the activity does not finish on it. The user
		// leaves only through the dialog's Yes button. All other keys go to the default handling.
		boolean handled = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// When Chartboost does not consume the back press, which shows as a false return, the
			// quit dialog is shown instead.
			if (!cb.onBackPressed()) {
				//让用户决定退出
				activeQuitDialogView();
			}
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Paired with MobclickAgent.onResume in onResume so that Umeng can measure session time.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		EnableButton();
		
		//增加umeng应用统计支持
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with cb.onStop in onStop. Flurry starts a session every time the activity becomes
		// visible.
		cb.onStart(this);
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	protected void onStop() {
		super.onStop();
		cb.onStop(this);
	}

	/**
	 * Children are cleaned first, depth first, and each group is emptied only after its loop
	 * finishes. Removing children inside the loop would shift the indices being walked.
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

	/**
	 * Returns false when there is no active network or background data is turned off in settings.
	 * Otherwise it returns true.
	 */
	public boolean checkNetwork() {
		ConnectivityManager mConnectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		TelephonyManager mTelephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		NetworkInfo info = mConnectivity.getActiveNetworkInfo();
		if (info == null || !mConnectivity.getBackgroundDataSetting()) {
			return false;
		}
		return true;
	}
	
	
    public void submitScore() {
    	// Best times live in the private MyPrefsFile preferences.
    	settings = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    	// 存储的最佳用时（毫秒）换算为分数
    	long tmp = settings.getLong(FreePlayH1, PlayActivity.NO_TIME);
    	// NO_TIME (5999000 ms) is the default returned when no free-play record is stored, and it
    	// maps to a score of zero.
    	if (tmp == PlayActivity.NO_TIME) {
    		highScore = 0;
    	} else {
    		// Converts milliseconds to whole seconds, dropping the remainder.
    		tmp = tmp / 1000;

    		// Shorter times give higher scores. For example, a stored 40000 ms becomes 40 s, and
    		// 2000000 / 40 = 50000.
    		highScore = (int) (2000000L / tmp);
    	}
    	
    	toLeaderBoard();
    }
    
	private void toLeaderBoard() {
		// The score is submitted only when the callback value is non-null and true. If the terms
		// are declined or the check fails, nothing happens.
		ScoreloopManagerSingleton.get().askUserToAcceptTermsOfService(this,
				new Continuation<Boolean>() {					
					@Override
					public void withValue(Boolean value, Exception error) {
						if (value != null && value.booleanValue()) {
							Double scoreResult = (double)highScore;
							// Reports the score as a Double with mode 0, then opens the
							// leaderboard screen, passing mode 0 as an extra.
							ScoreloopManagerSingleton.get().onGamePlayEnded(scoreResult, 0);
							Intent intent = new Intent(MainActivity.this, LeaderboardsScreenActivity.class);
							intent.putExtra("mode", 0);
							startActivity(intent);
						}
					}
		});
	}
	
	/**
	 * Shared with SubmitScoreTask, which clears isSubmitScore once it finishes.
	 */
	boolean isSubmitScore = false;
	ProgressDialog mInitDialog = null;
	SubmitScoreTask mSubmitScoreTask = null;
	boolean beforeSubmitFirst = true;
	
	/**
	 * submitScoreIntenal runs on a background thread. onPostExecute runs on the UI thread: it
	 * closes the progress dialog if one is showing, and otherwise shows a failure toast and calls
	 * EnableButton.
	 */
	private class SubmitScoreTask extends AsyncTask<Integer, String, Integer> {
		
		@Override
		public void onPreExecute() {
		}
		
		@Override
		protected Integer doInBackground(Integer... params) {
			return submitScoreIntenal();
		}
		
		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			if (mInitDialog != null && mInitDialog.isShowing()) {
				mInitDialog.dismiss();
			} else {
				Toast.makeText(getBaseContext(), "Submit Score Failed.", Toast.LENGTH_SHORT).show();
				EnableButton();
			}
			isSubmitScore = false;
			
		}
	}
	
	public int submitScoreIntenal() {
		// Always returns 1, whatever the state.
		return 1;
	}

}
