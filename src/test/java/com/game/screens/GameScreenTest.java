/*
 * Drives the game from the menu through loading to the board and checks what the player meets
 * there. That covers the login dialog, the pause and sound toggles, the close button's pressed
 * look and the back keys. Platform calls are read from calls, and sounds from the mocks that
 * GameTestSupport keeps by file name. The pause test also records every SpriteBatch built during
 * loading, so it can check what the last one draws.
 */
package com.game.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.AdditionalAnswers.delegatesTo;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.inOrder;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.withSettings;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.game.GameTestSupport;
import com.game.core.GameApp;
import com.game.media.SoundManager;
import com.game.nav.GameBoard;
import com.game.nav.LoginDialog;
import com.game.nav.MenuStage;
import com.game.widget.SwapPiece;
import com.game.widget.TextureButton;
import com.game.widget.ToggleButton;
import java.util.List;
import org.junit.Test;
import org.mockito.InOrder;
import org.mockito.MockedConstruction;

public class GameScreenTest extends GameTestSupport {

    @Test
    public void startLoadsTheAssetsAndOpensTheBoardWithTheLoginDialog() {
        GameBoard board = loadGameScreen();

        LoginDialog dialog = (LoginDialog) GameApp.getInstance().navigator;
        assertSame(board, dialog.getStage());
        assertTrue(dialog.isVisible());
        assertTrue(texts(board.getRoot()).containsAll(List.of("Login", "Level:1", "Score: 0")));
        assertEquals(3, find(board.getRoot(), SwapPiece.class).size);
        // Reaching the board makes exactly one platform call.
        assertEquals(List.of("message SCREEN_PLAY"), calls);
        verify(sounds.get("1.wav")).play();
    }

    @Test
    public void loginButtonsReachThePlatformAndSignInClosesTheDialog() {
        GameBoard board = loadGameScreen();
        act(100);
        LoginDialog dialog = (LoginDialog) GameApp.getInstance().navigator;

        tap(find(dialog, TextureButton.class).get(1));
        // Login button 1 is expected to call notifyScore with network 2 and then report the login
        // screen.
        assertEquals(List.of("message SCREEN_PLAY", "score 2", "message SCREEN_LOGIN_TWITTER"), calls);

        // show2 is expected to hide the dialog and leave the board ready to start on a tap.
        dialog.show2();
        assertFalse(dialog.isVisible());
        assertBoardStartsOnTap();
    }

    @Test
    public void closeButtonDimsWhilePressedAndTheUserIconReopensTheDialog() {
        GameBoard board = loadGameScreen();
        act(100);
        LoginDialog dialog = (LoginDialog) GameApp.getInstance().navigator;
        TextureButton close = find(dialog, TextureButton.class).get(2);
        Vector2 at = centre(close);

        assertTrue(press(at.x, at.y));
        // While the button is held its red channel drops from 1 to 0.8; the release brings it back
        // and closes the dialog.
        assertEquals(0.8f, close.getColor().r, 0);
        assertDrawKeepsBatchColour(close, 1);
        release(at.x, at.y);
        assertEquals(1f, close.getColor().r, 0);
        assertFalse(dialog.isVisible());
        assertBoardStartsOnTap();

        tap(board.getUserIcon());
        // The user icon builds a new dialog instead of showing the closed one again.
        assertNotSame(dialog, GameApp.getInstance().navigator);
        assertTrue(GameApp.getInstance().navigator.isVisible());
    }

    @Test
    public void pauseToggleStopsTheBoardAndShowsTheOverlayMidBoardUntilToggledAgain() {
        SpriteBatch real = new SpriteBatch();
        // Every SpriteBatch made inside the block is a mock that forwards to one actual
        // SpriteBatch made before the block, and the mocks record their calls for verification.
        try (MockedConstruction<SpriteBatch> batches = mockConstruction(SpriteBatch.class, withSettings().defaultAnswer(delegatesTo(real)))) {
            GameBoard board = loadGameScreen();
            GameScreen screen = (GameScreen) app.getScreen();
            ToggleButton pause = find(board.getRoot(), ToggleButton.class).get(0);
            // Takes the last batch built during loading as the one that draws the pause overlay.
            SpriteBatch overlay = batches.constructed().get(batches.constructed().size() - 1);
            TextureRegion pauseRegion = GameApp.getInstance().findGameRegion("pause");

            tap(pause);
            screen.render(1);
            // While paused, the navigator is expected at y 800, above the top of the 640-high
            // stage.
            assertEquals(800, GameApp.getInstance().navigator.getY(), 0);
            InOrder order = inOrder(overlay);
            order.verify(overlay).setProjectionMatrix(board.getCamera().combined);
            // The pause image is centred on the stage middle 480,320 with integer halving, so a
            // region 100 wide would be drawn from x 430.
            order.verify(overlay).draw(pauseRegion, 480 - pauseRegion.getRegionWidth() / 2, 320 - pauseRegion.getRegionHeight() / 2);

            tap(pause);
            screen.render(1);
            assertTrue(GameApp.getInstance().navigator.getY() < 800);
        }
    }

    @Test
    public void soundToggleFlipsTheSettingAndSilencesPlay() {
        GameBoard board = loadGameScreen();
        ToggleButton sound = find(board.getRoot(), ToggleButton.class).get(1);
        Sound tap = sounds.get("2.wav");

        tap(sound);
        assertFalse(SoundManager.getInstance().isSoundEnabled());
        assertDrawKeepsBatchColour(sound, 0.5f);
        // Forgets earlier plays of sound 2, so never() checks only the call below.
        clearInvocations(tap);
        SoundManager.getInstance().play(2);
        verify(tap, never()).play();

        tap(sound);
        assertTrue(SoundManager.getInstance().isSoundEnabled());
        SoundManager.getInstance().play(2);
        verify(tap).play();
    }

    @Test
    public void backIsSwallowedWhileLoadingAndEscapeOnTheBoardFinishes() {
        assertTrue(Gdx.input.getInputProcessor() instanceof MenuStage);
        // Before loading finishes, the menu stage handles input and consumes BACK without any
        // platform call.
        assertTrue(Gdx.input.getInputProcessor().keyDown(Input.Keys.BACK));

        loadGameScreen();
        // ESCAPE goes to the board's multiplexer, must be consumed and must reach notifyFinish.
        assertTrue(input().keyDown(Input.Keys.ESCAPE));
        assertEquals(List.of("message SCREEN_PLAY", "finish"), calls);
    }
}
