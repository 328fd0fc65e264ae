package com.drasalor.merlin;

import android.os.Bundle;

import java.util.Arrays;

/**
 * Tic tac toe on keys 1 to 9, 1 2 3 on top: the player's squares button_on, the game's button_ai.
 */
public class TicTacToeActivity extends GameActivity {
	private static final int[][] LINES = {{1, 2, 3}, {4, 5, 6}, {7, 8, 9}, {1, 4, 7}, {2, 5, 8}, {3, 6, 9},
			{1, 5, 9}, {3, 5, 7}};
	private static final int[] PREFERRED = {5, 1, 3, 7, 9, 2, 4, 6, 8};
	private static final int PLAYER = 1;
	private static final int GAME = 2;
	
	// Who holds each square 1 to 9; 0 when free.
	private final int[] mBoard = new int[10];
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		onCreate(savedInstanceState, R.layout.tictac, R.string.tictactoe_game, R.string.tictactoe_game_info);
	}
	
	@Override
	protected void onKey(int key) {
		if (mBoard[key] != 0) {
			return;
		}
		mBoard[key] = PLAYER;
		light(key, R.drawable.button_on);
		note(key);
		if (ends(PLAYER, R.string.tictactoe_win)) {
			return;
		}
		
		int move = completing(GAME);
		if (move == 0) {
			move = completing(PLAYER);
		}
		if (move == 0) {
			move = free();
		}
		mBoard[move] = GAME;
		light(move, R.drawable.button_ai);
		ends(GAME, R.string.tictactoe_lose);
	}
	
	/**
	 * A free square that gives who a line, or 0.
	 */
	private int completing(int who) {
		for (int square = 1; square <= 9; square++) {
			if (mBoard[square] == 0) {
				mBoard[square] = who;
				boolean line = holdsLine(who);
				mBoard[square] = 0;
				if (line) {
					return square;
				}
			}
		}
		return 0;
	}
	
	/**
	 * The centre if free, else a free corner, else any free square; 0 on a full board.
	 */
	private int free() {
		for (int square : PREFERRED) {
			if (mBoard[square] == 0) {
				return square;
			}
		}
		return 0;
	}
	
	private boolean holdsLine(int who) {
		for (int[] line : LINES) {
			if (mBoard[line[0]] == who && mBoard[line[1]] == who && mBoard[line[2]] == who) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * After who's move: toasts message for who's line, or new_game for a full board, and starts a
	 * new game; false while the game goes on.
	 */
	private boolean ends(int who, int message) {
		if (holdsLine(who)) {
			toast(message);
		} else if (free() == 0) {
			toast(R.string.new_game);
		} else {
			return false;
		}
		Arrays.fill(mBoard, 0);
		clear();
		return true;
	}
}
