/*
 * Runs the game screen full-screen: it inflates the main layout holding the game canvas and an ad
 * banner, seeds the canvas high score from preferences, and loads a click sound into a SoundPool.
 * Lifecycle callbacks drive the canvas. Resume restarts it and its looping music. Pause stops them
 * and then runs the stop path, which halts the canvas and stores the score if it beats the saved
 * high score. Each callback looks the canvas up again by id instead of relying on the field.
 */
package com.blogspot.lorraria.tankdefence;

import android.app.Activity;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.airpush.android.Airpush;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

public class TankDefence extends Activity {
	MyCanvas mycanvas;
	ImageButton bHelp;
	LayoutInflater factory;
	View mainview, helpview;
	TextView tHiScore;
    boolean isHelpCalledFromMenu = false;
    AudioClip acClick;
    boolean isClickPlayed = false;
    SoundPool sp;
    int clickSound;
    
    
    

    /** Called when the activity is first created. */
    @Override

    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The no-title feature has to be requested before setContentView below, or the platform
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN); //for full screen
       
        factory = LayoutInflater.from(this);

		new Airpush(
				  getApplicationContext(), "YOUR_AIRPUSH_APP_ID", "YOUR_AIRPUSH_API_KEY", false, true, true
				 );
       
        mainview =factory.inflate(R.layout.main, null);
        setContentView(mainview);
        
        // Makes the root view focusable and focused so it receives key input.
        mainview.setFocusable(true);
        mainview.setFocusableInTouchMode(true);
        mainview.requestFocus();


        // This is the same preferences file and "hiscore" key that saveHighScore writes; 0 is the
        // value on a first run.
        SharedPreferences hiscoresettings = getSharedPreferences((String) null, Activity.MODE_PRIVATE);
        mycanvas = findViewById(R.id.mycanvas);
        mycanvas.hiscore = hiscoresettings.getInt("hiscore", 0);
        
        // Create an ad.
        AdRequest adRequest = new AdRequest();
      
        AdView adView = findViewById(R.id.adView);

        // Start loading the ad in the background.
        adView.loadAd(adRequest);

        // Allows up to 8 simultaneous streams on the music stream; the last argument is the
        // converter quality, and 0 is the default.
        sp = new SoundPool(8,AudioManager.STREAM_MUSIC,0);
        // Keeps the sample id, because later play calls on sp need it.
        clickSound=sp.load(this,R.raw.click,1);
        

    }
    
    public void saveHighScore(){
    	mycanvas = findViewById(R.id.mycanvas);
        if (mycanvas != null) {
          
            // Writes only on a strictly higher score: 120 over a stored 100 saves 120, while a tie
            // leaves 100.
            if (mycanvas.score > mycanvas.hiscore) {
                SharedPreferences mPrefHiScore = getSharedPreferences((String) null, Activity.MODE_PRIVATE);
                SharedPreferences.Editor edHiScore = mPrefHiScore.edit();
                edHiScore.putInt("hiscore", mycanvas.score);
                edHiScore.commit();
            }
    }
    }
    
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	if (keyCode==KeyEvent.KEYCODE_BACK  || keyCode==KeyEvent.KEYCODE_HOME){
    	mycanvas = findViewById(R.id.mycanvas);
    	if (mycanvas != null) {
    		// Pauses the canvas and stops its room timer before cleanUp; any exception from the
    		// timer chain is swallowed so that cleanUp still runs.
    		mycanvas.isPaused=true;
    		try{
    		mycanvas.gameEngineRoom.roomTimer.stop();}
    		catch (Exception e) {
				// the room timer may not be running
			}
    		mycanvas.cleanUp();
    		
    		
    	}
    	}
    	// The key still goes to the superclass, so back keeps its default behaviour of finishing
    	// the activity.
    	return super.onKeyDown(keyCode, event);

    }
    
    
    @Override
    protected void onStop() {
        super.onStop();
        mycanvas = findViewById(R.id.mycanvas);
        if (mycanvas != null) {
            // Halts the canvas first, then stores the high score.
            mycanvas.halt();
        }
        saveHighScore();

    }

    @Override
    protected void onPause() {
        super.onPause();
        mycanvas = findViewById(R.id.mycanvas);

        if (mycanvas != null) {
            // An exception from the canvas or its music skips every later step, including the
            // score save in onStop.
            try{
        	mycanvas.pause();
            mycanvas.acLoopmusic.stop();
            mycanvas.isTimerStarted=false;
            onStop();}
            catch(Exception e) {
				// pausing is best effort
			}
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        
        // The click clip is built once, on the first resume.
        if(acClick==null){
        	acClick=new AudioClip(getBaseContext(), R.raw.click);
        	}
        mycanvas = findViewById(R.id.mycanvas);
        if (mycanvas != null) {
            mycanvas.resume();
            // Undoes onPause by restarting the loop music and setting the timer flag again.
            mycanvas.acLoopmusic.play();
            mycanvas.isTimerStarted=true;
            mainview.setFocusable(true);
            mainview.setFocusableInTouchMode(true);
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the loaded click sample; sp is always set in onCreate, so it is non-null here.
        sp.release();
    }
}
