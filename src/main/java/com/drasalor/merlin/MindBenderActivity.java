package com.drasalor.merlin;

import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The game picks a code of 3 different digits; the player guesses it on keys 0 to 9 and btnok.
 */
public class MindBenderActivity extends GameActivity {
	private final List<Integer> mCode = new ArrayList<Integer>();
	private final List<Integer> mGuess = new ArrayList<Integer>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		onCreate(savedInstanceState, R.layout.mindbender, R.string.mindbender_game, R.string.mindbender_game_info);
		findViewById(R.id.btnok).setOnClickListener(this);
		newCode();
	}
	
	private void newCode() {
		mCode.clear();
		while (mCode.size() < 3) {
			int digit = sRandom.nextInt(10);
			if (!mCode.contains(digit)) {
				mCode.add(digit);
			}
		}
	}
	
	@Override
	protected void onKey(int key) {
		if (mGuess.size() == 3) {
			return;
		}
		if (mGuess.isEmpty()) {
			clear();
		}
		mGuess.add(key);
		light(key, R.drawable.button_on);
		note(key);
	}
	
	/**
	 * btnok answers the guess on keys 1, 2, 3: one button_on for each digit in its place, then one
	 * button_ai for each right digit in a wrong place.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() != R.id.btnok) {
			super.onClick(v);
		} else if (mGuess.size() < 3) {
			play(R.raw.error);
		} else {
			int placed = 0;
			int misplaced = 0;
			for (int n = 0; n < 3; n++) {
				if (mGuess.get(n).equals(mCode.get(n))) {
					placed++;
				} else if (mCode.contains(mGuess.get(n))) {
					misplaced++;
				}
			}
			mGuess.clear();
			clear();
			for (int key = 1; key <= placed + misplaced; key++) {
				light(key, key <= placed ? R.drawable.button_on : R.drawable.button_ai);
			}
			if (placed == 3) {
				toast(R.string.mindbender_win);
				newCode();
			}
		}
	}
}
