/*
 * Each key tap lights that key with button_on and plays its note; keys stay lit, since nothing
 * here clears them.
 */
package com.drasalor.merlin;

import android.os.Bundle;

/**
 * Keys 0 to 10 each light and play their note.
 */
public class MusicMachineActivity extends GameActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		onCreate(savedInstanceState, R.layout.musicmachine, R.string.musicmach_game, R.string.musicmach_game_info);
	}
	
	@Override
	protected void onKey(int key) {
		light(key, R.drawable.button_on);
		note(key);
	}
}
