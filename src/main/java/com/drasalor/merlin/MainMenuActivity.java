/*
 * Main menu that starts one of six game activities and lets the player switch an info flag on or
 * off. Each game button's click handler, while mPaused is false, builds an Intent carrying the
 * info and sound flags and fades the tapped button out with the shared mFadeOutAnimation. A
 * StartActivityAfterAnimation listener then starts the activity and applies a fade transition when
 * that animation ends. mPaused gates every click: it is true from onCreate until onResume, and is
 * set again by onPause and right after a launch click. On the first resume the game buttons slide
 * in staggered, and the echo button's slide ends by playing a startup sound.
 */
package com.drasalor.merlin;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;

public class MainMenuActivity extends Activity {
    private View mbtnecho;
	private View mbtnmagic;
	private View mbtnmind;
	private View mbtnmusic;
	private View mbtnblackjack;
	private View mBackground;
	private View mbtntictac;
	private View mbtninfo;
	private View mbtninfooff;
	
	/**
	 * Flags copied into every launch Intent as extras; info is switched between 1 and 0 by the two
	 * info buttons, while sound stays 1 in this class.
	 */
	private int sound;
	private int info;
	/**
	 * Counts launch clicks; each game handler increments it once.
	 */
	private int gamesplayed = 0;
	public static final int SUPPORT_DIALOG = 0;
	private float width, height;
	private int lastad = 0;
	private int adrandom;
	private int max = 10;
	private int min = 1;
	private Animation mButtonFlickerAnimation;
	private Animation mFadeOutAnimation;
	private Animation mAlternateFadeOutAnimation;
	private Animation animAlpha;
	private Animation mFadeInAnimation;
	private MediaPlayer mpinit;
    /**
     * While true, all click handlers return without doing anything.
     */
    private boolean mPaused;
    /**
     * Separates the first onResume after creation, which runs the slide-in, from later resumes
     * after returning from a game.
     */
    private boolean mJustCreated;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.mainmenu);
        
        // Starts blocked so taps are ignored until onResume clears the flag.
        mPaused = true;
        
        mbtnmagic = findViewById(R.id.btnmagic);
        mbtnmagic.setOnClickListener(sbtnmagic);
        
        mbtnecho = findViewById(R.id.btnecho);
        mbtnecho.setOnClickListener(sbtnecho);
        
        mbtnblackjack = findViewById(R.id.btnblackjack);
        mbtnblackjack.setOnClickListener(sbtnblackjack);
        
        mbtnmind = findViewById(R.id.btnmind);
        mbtnmind.setOnClickListener(sbtnmind);
        
        mbtnmusic = findViewById(R.id.btnmusic);
        mbtnmusic.setOnClickListener(sbtnmusic);
        
        mbtntictac = findViewById(R.id.btntictac);
        mbtntictac.setOnClickListener(sbtntictac);
        
        mbtninfo = findViewById(R.id.btninfo);
    	mbtninfo.setOnClickListener(sbtninfo);
    	
    	mbtninfooff = findViewById(R.id.btninfooff);
    	mbtninfooff.setOnClickListener(sbtninfooff);
        
        mBackground = findViewById(R.id.background);
        
    	sound = 1;
    	info = 1;
      
      	mButtonFlickerAnimation = AnimationUtils.loadAnimation(this, R.anim.button_flicker);
    	mFadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_out);
    	mAlternateFadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_out);
    	mFadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
    	// Created once here and released in onDestroy; PlaySoundAfterAnimation starts it.
    	mpinit = MediaPlayer.create(this, R.raw.mpinit);
    	
        mJustCreated = true;
	}
		
		@Override
	    protected void onPause() {
			super.onPause();
			
			mPaused = true;
		}
		
	    @Override
	    protected void onResume() {
	    	super.onResume();					
	        
	    	mPaused = false;
	    	
		    mButtonFlickerAnimation.setAnimationListener(null);
	        if (mBackground != null) {
	            mBackground.clearAnimation();
	        }
			
			// Slide-in offsets: echo 0, magic 300, mind 600, music 900, blackjack 1200 and tictac
			// 1500 ms, so the last button starts moving 1.5 s after the first.
			if (mJustCreated) {
				if (mbtnecho != null) {
					Animation anim = AnimationUtils.loadAnimation(this, R.anim.button_slide);
					// Only the echo animation, which has no offset, gets a listener, so the sound
					// plays once, when the first button finishes sliding.
					anim.setAnimationListener(new PlaySoundAfterAnimation());
					mbtnecho.startAnimation(anim);
				}
					
				if (mbtnmagic != null) {
					Animation anim = AnimationUtils.loadAnimation(this, R.anim.button_slide);
					anim.setStartOffset(300);
					mbtnmagic.startAnimation(anim);
				}
				
				if (mbtnmind != null) {
					Animation anim = AnimationUtils.loadAnimation(this, R.anim.button_slide);
					anim.setStartOffset(600);
					mbtnmind.startAnimation(anim);
				}
				
				if (mbtnmusic != null) {
					Animation anim = AnimationUtils.loadAnimation(this, R.anim.button_slide);
					anim.setStartOffset(900);
					mbtnmusic.startAnimation(anim);
				}
				
				if (mbtnblackjack != null) {
					Animation anim = AnimationUtils.loadAnimation(this, R.anim.button_slide);
					anim.setStartOffset(1200);
					mbtnblackjack.startAnimation(anim);
				}
				
				if (mbtntictac != null) {
					Animation anim = AnimationUtils.loadAnimation(this, R.anim.button_slide);
					anim.setStartOffset(1500);
					mbtntictac.startAnimation(anim);
				}

				// Cleared so that coming back from a game does not replay the slide-in.
				mJustCreated = false;
			} else {
				// Clear all animations
				mbtnecho.clearAnimation();
				// Removes any animation still attached to a button, such as the fade-out started
				// by the launch click.
				mbtnmagic.clearAnimation();
				mbtnmind.clearAnimation();
				mbtnmusic.clearAnimation();
				mbtnblackjack.clearAnimation();
				mbtntictac.clearAnimation();
			}
	    	
		}
		
		@Override
		protected void onDestroy() {
			super.onDestroy();
			
			// Frees the player created in onCreate.
			mpinit.release();
		}
	    
	    /**
	     * Plays the startup sound when the animation it is attached to finishes.
	     */
	    protected class PlaySoundAfterAnimation implements Animation.AnimationListener {
	    	@Override
	    	public void onAnimationStart(Animation animation) {}

	    	@Override
	    	public void onAnimationEnd(Animation animation) {						
	    		mpinit.start();
	    	}

	    	@Override
	    	public void onAnimationRepeat(Animation animation) {}
	    }
		
	    /**
	     * Holds a prepared Intent and starts it only when the fade-out finishes, so the button's
	     * fade is seen before the game appears.
	     */
	    protected class StartActivityAfterAnimation implements Animation.AnimationListener {
	        private Intent mIntent;
	
	        StartActivityAfterAnimation(Intent intent) {
	            mIntent = intent;
	        }
	
	        @Override
			public void onAnimationEnd(Animation animation) {
	            startActivity(mIntent);
	            // Null when the reflective lookup in UIConstants failed, in which case the
	            // platform's default transition is kept.
	            if (UIConstants.mOverridePendingTransition != null) {
		            try {
		            	// Invoked with this activity as receiver; either exception is only logged,
		            	// because the activity has already been started.
		            	UIConstants.mOverridePendingTransition.invoke(MainMenuActivity.this, R.anim.activity_fade_in, R.anim.activity_fade_out);
		            } catch (InvocationTargetException ite) {
		            	DebugLog.d("Activity Transition", "Invocation Target Exception");
		            } catch (IllegalAccessException ie) {
		            	DebugLog.d("Activity Transition", "Illegal Access Exception");
		            }
	            }
	
	        }
	
	        @Override
			public void onAnimationRepeat(Animation animation) {}
	
	        @Override
			public void onAnimationStart(Animation animation) {}
	    }
	    
	    /**
	     * Game handlers share one pattern: add extras, start the fade, attach the launch listener,
	     * count the click and then block further clicks.
	     */
	    private View.OnClickListener sbtnmagic = new View.OnClickListener() {
	    	public void onClick(View v) {
				if (!mPaused) {			
					Intent i = new Intent(getBaseContext(), MagicSquareActivity.class);    
			    	i.putExtra(PreferenceConstants.PREFERENCE_INFO, info);
			        i.putExtra(PreferenceConstants.PREFERENCE_SOUND, sound);

			    	v.startAnimation(mFadeOutAnimation);
			        
			        // mFadeOutAnimation is shared by all game buttons, so this replaces the
			        // listener left by any earlier click; the Intent of the latest click is the
			        // one started.
			        mFadeOutAnimation.setAnimationListener(new StartActivityAfterAnimation(i));
			        
			        gamesplayed++;
			        
			        // Keeps a second tap during the fade from launching again; onResume clears it
			        // when the player comes back.
			        mPaused = true;
				}
			}
	    };
	    
	    private View.OnClickListener sbtnecho = new View.OnClickListener() {
	    	public void onClick(View v) {
				if (!mPaused) {						
					Intent i = new Intent(getBaseContext(), EchoActivity.class);    
			    	i.putExtra(PreferenceConstants.PREFERENCE_INFO, info);
			        i.putExtra(PreferenceConstants.PREFERENCE_SOUND, sound);

			    	v.startAnimation(mFadeOutAnimation);
			        
			        mFadeOutAnimation.setAnimationListener(new StartActivityAfterAnimation(i));
			        
					gamesplayed++;
					
			        mPaused = true;
				}
			}
	    };
	    
	    private View.OnClickListener sbtnblackjack = new View.OnClickListener() {
	    	public void onClick(View v) {			
				if (!mPaused) {
					Intent i = new Intent(getBaseContext(), BlackjackActivity.class);    
			    	i.putExtra(PreferenceConstants.PREFERENCE_INFO, info);
			        i.putExtra(PreferenceConstants.PREFERENCE_SOUND, sound);

			    	v.startAnimation(mFadeOutAnimation);
		        
			        mFadeOutAnimation.setAnimationListener(new StartActivityAfterAnimation(i));
		        
			        gamesplayed++;
		        
					mPaused = true;
				}
			}
	    };
	    
	    private View.OnClickListener sbtnmind = new View.OnClickListener() {
	    	public void onClick(View v) {			
				if (!mPaused) {
					Intent i = new Intent(getBaseContext(), MindBenderActivity.class);    
			    	i.putExtra(PreferenceConstants.PREFERENCE_INFO, info);
			        i.putExtra(PreferenceConstants.PREFERENCE_SOUND, sound);

			    	v.startAnimation(mFadeOutAnimation);
		        
			        mFadeOutAnimation.setAnimationListener(new StartActivityAfterAnimation(i));
		        
			        gamesplayed++;
		        
					mPaused = true;
				}
			}
	    };
	    
	    private View.OnClickListener sbtnmusic = new View.OnClickListener() {
	    	public void onClick(View v) {			
				if (!mPaused) {
					Intent i = new Intent(getBaseContext(), MusicMachineActivity.class);    
			    	i.putExtra(PreferenceConstants.PREFERENCE_INFO, info);
			        i.putExtra(PreferenceConstants.PREFERENCE_SOUND, sound);

			    	v.startAnimation(mFadeOutAnimation);
		        
			        mFadeOutAnimation.setAnimationListener(new StartActivityAfterAnimation(i));
		        
					gamesplayed++;
		        
					mPaused = true;
				}
			}
	    };
	    
	    private View.OnClickListener sbtntictac = new View.OnClickListener() {
	    	public void onClick(View v) {
				if (!mPaused) {			
					Intent i = new Intent(getBaseContext(), TicTacToeActivity.class);    
					// Copies every extra from the Intent that opened this menu first, so the info
					// and sound values put next overwrite any same-named keys.
					i.putExtras(getIntent());
					i.putExtra(PreferenceConstants.PREFERENCE_INFO, info);
					i.putExtra(PreferenceConstants.PREFERENCE_SOUND, sound);

					v.startAnimation(mFadeOutAnimation);
			        
			        mFadeOutAnimation.setAnimationListener(new StartActivityAfterAnimation(i));
			       
					gamesplayed++;
			        
					mPaused = true;
				}
			}
	    };
	    
	    /**
	     * Turns info off: shows a toast, sets info to 0 for later launches and hides this button.
	     */
	    private View.OnClickListener sbtninfo = new View.OnClickListener() {
	    	public void onClick(View v) {
				if (!mPaused) {
					Toast.makeText(MainMenuActivity.this, R.string.info_off, Toast.LENGTH_SHORT).show();
					info=0;
					mbtninfo.setVisibility(View.INVISIBLE);
				}
			}
	    };
	    
	    /**
	     * Turns info back on: sets info to 1 and makes the info button visible again.
	     */
	    private View.OnClickListener sbtninfooff = new View.OnClickListener() {
			public void onClick(View v) {
				if (!mPaused) {
					Toast.makeText(MainMenuActivity.this, R.string.info_on, Toast.LENGTH_SHORT).show();
					info=1;
					mbtninfo.setVisibility(View.VISIBLE);
				}
		    }
	    };
}
