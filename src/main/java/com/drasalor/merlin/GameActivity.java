package com.drasalor.merlin;

import android.app.Activity;
import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import java.util.Random;

/**
 * What the six games share: their layout, the "info" and "sound" extras the menu passes, the info
 * dialog, and the keys btnzero to btnten with their lights and notes. Each game holds its rules.
 */
public abstract class GameActivity extends Activity implements View.OnClickListener {
	static final int[] KEYS = {R.id.btnzero, R.id.btnone, R.id.btntwo, R.id.btnthree, R.id.btnfour,
			R.id.btnfive, R.id.btnsix, R.id.btnseven, R.id.btneight, R.id.btnnine, R.id.btnten};
	private static final int[] NOTES = {R.raw.key_0, R.raw.key_1, R.raw.key_2, R.raw.key_3, R.raw.key_4,
			R.raw.key_5, R.raw.key_6, R.raw.key_7, R.raw.key_8, R.raw.key_9, R.raw.key_10};
	
	// Deals the cards, codes, tunes and patterns of all games; tests set a known one.
	static Random sRandom = new Random();
	
	private Button[] mKeys = new Button[KEYS.length];
	private int sound;
	
	/**
	 * Shows the layout, numbers and wires the keys it holds (all unlit) and, when info is 1, the
	 * game's info dialog.
	 */
	protected void onCreate(Bundle savedInstanceState, int layout, int title, int message) {
		super.onCreate(savedInstanceState);
		setContentView(layout);
		
		sound = getIntent().getIntExtra(PreferenceConstants.PREFERENCE_SOUND, 1);
		
		for (int key = 0; key < KEYS.length; key++) {
			mKeys[key] = findViewById(KEYS[key]);
			if (mKeys[key] != null) {
				mKeys[key].setText(String.valueOf(key));
				mKeys[key].setOnClickListener(this);
			}
		}
		clear();
		
		if (getIntent().getIntExtra(PreferenceConstants.PREFERENCE_INFO, 1) == 1) {
			new AlertDialog.Builder(this).setTitle(title).setMessage(message)
					.setPositiveButton(R.string.game_ok, null).show();
		}
	}
	
	/**
	 * Hands a key's tap to the game; games with other buttons handle those first.
	 */
	public void onClick(View v) {
		for (int key = 0; key < KEYS.length; key++) {
			if (KEYS[key] == v.getId()) {
				onKey(key);
			}
		}
	}
	
	protected abstract void onKey(int key);
	
	protected void light(int key, int drawable) {
		mKeys[key].setBackgroundResource(drawable);
	}
	
	/**
	 * Unlights every key of the layout.
	 */
	protected void clear() {
		for (int key = 0; key < KEYS.length; key++) {
			if (mKeys[key] != null) {
				light(key, R.drawable.button_off);
			}
		}
	}
	
	protected void note(int key) {
		play(NOTES[key]);
	}
	
	protected void play(int raw) {
		if (sound == 1) {
			MediaPlayer player = MediaPlayer.create(this, raw);
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				public void onCompletion(MediaPlayer done) {
					done.release();
				}
			});
			player.start();
		}
	}
	
	protected void toast(CharSequence text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
	
	protected void toast(int text) {
		toast(getText(text));
	}
}
