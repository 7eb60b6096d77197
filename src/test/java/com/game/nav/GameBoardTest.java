/*
 * Plays whole rounds on the headless board through simulated taps. It checks level, score, stored
 * points, the result dialog and the platform calls. signIn fills GameState as a login on the given
 * network would. playRound drives one round from the rising pieces to a pick and returns the
 * result dialog that a miss leaves among the board's children, or null.
 */
package com.game.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.game.GameTestSupport;
import com.game.data.GameState;
import com.game.util.PointStore;
import com.game.widget.SwapPiece;
import com.game.widget.TextureButton;
import java.util.List;
import org.junit.Test;

public class GameBoardTest extends GameTestSupport {

    @Test
    public void pickingTheBallRaisesLevelAndScore() {
        GameState.loggedIn = true;
        GameBoard board = loadGameScreen();

        playRound(true);

        assertEquals(2, GameState.level);
        // Starting from level 1 and score 0, one picked ball is expected to leave level 2 and
        // score 2.
        assertEquals(2, GameState.score);
        assertTrue(texts(board.getRoot()).containsAll(List.of("Level:2", "Score: 2")));
        assertFalse(board.effects.isEmpty());
    }

    @Test
    public void aMissShowsTheResultAndStoresTheScore() {
        signIn(2);
        // The stored 4 is the old score that the dialog must show beside the new one.
        PointStore.savePoint("player_2", "4");
        loadGameScreen();
        GameState.score = 9;

        ResultDialog dialog = playRound(false);

        assertTrue(dialog.isVisible());
        assertEquals("9", PointStore.loadPoint("player_2"));
        assertTrue(texts(dialog).containsAll(List.of("Username:         player", "Score Old:         4")));
        assertEquals("start", calls.get(calls.size() - 1));
    }

    @Test
    public void resultButtonsShareRetryAndClose() {
        signIn(2);
        GameBoard board = loadGameScreen();
        playRound(true);
        ResultDialog dialog = playRound(false);
        act(300);
        Array<TextureButton> buttons = find(dialog, TextureButton.class);

        calls.clear();
        tap(buttons.get(0));
        // The share button is expected to pass the login network, here 2, to notifyLevel before
        // the share message.
        assertEquals(List.of("level 2", "message SCREEN_END_SHARE"), calls);

        tap(buttons.get(1));
        assertFalse(dialog.isVisible());
        assertEquals(1, GameState.level);
        assertEquals(0, GameState.score);
        assertEquals("message SCREEN_END_REPLAY", calls.get(calls.size() - 1));
        assertEquals(3, find(board.getRoot(), SwapPiece.class).size);

        dialog = playRound(false);
        act(300);
        tap(find(dialog, TextureButton.class).get(2));
        assertFalse(dialog.isVisible());
        assertBoardStartsOnTap();
    }

    @Test
    public void theSwapBudgetIsLevelTimesFiveHalvedPlusFive() {
        GameState.loggedIn = true;
        loadGameScreen();
        GameState.level = 3;

        playRound(true);

        // At level 3 the budget is 3 * 5 = 15, halved in integer terms to 7, plus 5, which gives
        // 12 plays of sound 5.
        verify(sounds.get("5.wav"), times(12)).play();
    }

    @Test
    public void loginStateZeroStoresUnderTheSharedKeyAndHidesTheName() {
        signIn(0);
        loadGameScreen();
        GameState.score = 6;

        ResultDialog dialog = playRound(false);

        // With loginState 0 the score goes under the key that startGame first gave scoreKey, not
        // under player_0, and label 1 of the dialog is hidden.
        assertEquals("6", PointStore.loadPoint("Findball_123"));
        assertEquals("0", PointStore.loadPoint("player_0"));
        assertFalse(find(dialog, Label.class).get(1).isVisible());
    }

    private void signIn(int network) {
        GameState.loggedIn = true;
        GameState.username = "player";
        GameState.scoreKey = "player_" + network;
        GameState.loginState = network;
    }

    /**
     * Lets the pieces rise, starts the round with a tap, lets the swaps run out and picks the piece
     * with or without the ball; returns the result dialog that a miss opens.
     */
    private ResultDialog playRound(boolean pickBall) {
        GameBoard board = board();
        act(80);
        tap(480, 300);
        // 1500 frames are 25 s of board time, which is expected to let every swap finish.
        act(1500);
        for (SwapPiece piece : find(board.getRoot(), SwapPiece.class)) {
            if (piece.hasBall() == pickBall) {
                tap(piece.getHome().x, piece.getHome().y);
                break;
            }
        }
        // One more frame lets the pick take effect before the dialog is looked up.
        act(1);
        Array<ResultDialog> dialogs = find(board.getRoot(), ResultDialog.class);
        return dialogs.isEmpty() ? null : dialogs.peek();
    }
}
