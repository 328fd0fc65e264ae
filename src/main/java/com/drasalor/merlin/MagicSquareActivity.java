package com.drasalor.merlin;

import android.os.Bundle;

/**
 * Keys 1 to 9 as a 3x3 square, 1 2 3 on top. Each key turns over a set of keys; the square is
 * made when all are lit but 5.
 */
public class MagicSquareActivity extends GameActivity {
	// Bit k stands for key k. A corner key turns over its 2x2 corner, a side key its side, 5 itself
	// and 2, 4, 6, 8.
	private static final int[] TOGGLES = {0, 0x036, 0x00e, 0x06c, 0x092, 0x174, 0x248, 0x1b0, 0x380, 0x360};
	private static final int GOAL = 0x3de;
	
	private int mLit;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		onCreate(savedInstanceState, R.layout.magicsquare, R.string.magicsquare_game, R.string.magicsquare_game_info);
		newRound();
	}
	
	private void newRound() {
		do {
			mLit = sRandom.nextInt(512) << 1;
		} while (mLit == GOAL);
		show();
	}
	
	private void show() {
		for (int key = 1; key <= 9; key++) {
			light(key, (mLit & 1 << key) != 0 ? R.drawable.button_on : R.drawable.button_off);
		}
	}
	
	@Override
	protected void onKey(int key) {
		note(key);
		mLit ^= TOGGLES[key];
		show();
		if (mLit == GOAL) {
			toast(R.string.magic_square_win);
			newRound();
		}
	}
}
