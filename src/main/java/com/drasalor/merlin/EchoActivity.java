package com.drasalor.merlin;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * btnechoplay plays a tune on keys 0 to 10; the player echoes it. Each tune echoed makes the next
 * one a note longer.
 */
public class EchoActivity extends GameActivity {
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final List<Integer> mTune = new ArrayList<Integer>();
	// The next note the player must echo; -1 until the tune has been played.
	private int mNext;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		onCreate(savedInstanceState, R.layout.echo, R.string.echo_game, R.string.echo_game_info);
		findViewById(R.id.btnechoplay).setOnClickListener(this);
		newTune(3);
	}
	
	private void newTune(int length) {
		mTune.clear();
		while (mTune.size() < length) {
			mTune.add(sRandom.nextInt(11));
		}
		mNext = -1;
	}
	
	/**
	 * Lights the key and plays its note after the delay, and unlights it 400 ms later.
	 */
	private void flash(final int key, final int drawable, long delay) {
		mHandler.postDelayed(new Runnable() {
			public void run() {
				light(key, drawable);
				note(key);
			}
		}, delay);
		mHandler.postDelayed(new Runnable() {
			public void run() {
				light(key, R.drawable.button_off);
			}
		}, delay + 400);
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnechoplay) {
			for (int n = 0; n < mTune.size(); n++) {
				flash(mTune.get(n), R.drawable.button_ai, n * 600);
			}
			mNext = 0;
		} else {
			super.onClick(v);
		}
	}
	
	@Override
	protected void onKey(int key) {
		if (mNext < 0) {
			return;
		}
		if (key != mTune.get(mNext)) {
			play(R.raw.error);
			mNext = 0;
			return;
		}
		flash(key, R.drawable.button_on, 0);
		if (++mNext == mTune.size()) {
			toast(R.string.echo_win);
			newTune(mTune.size() + 1);
		}
	}
}
