package com.drasalor.merlin;

import android.os.Bundle;
import android.view.View;

/**
 * Blackjack 13 against the game. A card is 1 to 10, shown by lighting its key: the player's
 * button_on, the game's button_ai.
 */
public class BlackjackActivity extends GameActivity {
	private int mPlayer;
	private int mGame;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		onCreate(savedInstanceState, R.layout.blackjack, R.string.blackjack_game, R.string.blackjack_game_info);
		findViewById(R.id.btnhit).setOnClickListener(this);
		findViewById(R.id.btnstay).setOnClickListener(this);
		deal();
	}
	
	private void deal() {
		clear();
		mPlayer = card(R.drawable.button_on);
		mGame = card(R.drawable.button_ai);
	}
	
	private int card(int drawable) {
		int card = 1 + sRandom.nextInt(10);
		light(card, drawable);
		return card;
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnhit) {
			mPlayer += card(R.drawable.button_on);
			toast(getString(R.string.points_default, mPlayer));
			if (mPlayer > 13) {
				toast(R.string.black_win2);
				deal();
			}
		} else if (v.getId() == R.id.btnstay) {
			while (mGame < mPlayer) {
				mGame += card(R.drawable.button_ai);
			}
			// The game stops at the player's total or above, so it only loses by going over 13.
			if (mGame > 13) {
				toast(mPlayer == 13 ? R.string.black_win_13 : R.string.black_win);
			} else if (mGame == mPlayer) {
				toast(R.string.black_tie);
			} else {
				toast(R.string.black_win2);
			}
			deal();
		}
	}
	
	@Override
	protected void onKey(int key) {
		// The keys only show the cards.
	}
}
