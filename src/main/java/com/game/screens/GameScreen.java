/*
 * Hosts the play screen by wrapping a GameBoard stage and adding pause and sound toggles to it. It
 * opens a login dialog when the player is not logged in, or when the player taps the name or the
 * user icon. Each frame it advances the board unless paused, draws it, and overlays a centred
 * pause image while paused. The login dialog is kept in GameApp.navigator so only one exists at a
 * time. Opening it puts the board in LOGIN, and closing it returns the board to WAIT_START with
 * the hint showing.
 */
package com.game.screens;

import com.game.data.GameState;
import com.game.widget.ToggleButton;
import com.game.core.GameApp;
import com.game.media.SoundManager;
import com.game.nav.GameBoard;
import com.game.nav.LoginDialog;
import com.game.ui.OverlayPanel;
import com.game.ui.Pressable;
import com.game.ui.SelectionListener;
import com.game.ui.StageInputProcessor;
import com.game.ui.TapListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class GameScreen extends BaseScreen implements SelectionListener, TapListener {
    /**
     * Set to the most recently built screen in the constructor.
     */
    public static GameScreen instance;
    private GameBoard stage;
    private SpriteBatch batch;
    private boolean paused = false;
    /**
     * Nonzero while paused: the toggle sets -1 on pause and 0 on resume, and render() draws the
     * pause image only when it is nonzero.
     */
    private int pauseFrames = 0;
    private TextureRegion pauseRegion = GameApp.getInstance().findGameRegion("pause");
    private ToggleButton soundButton = new ToggleButton(GameApp.getInstance().findGameRegion("btn_sound off"), GameApp.getInstance().findGameRegion("btn_sound on"));
    private ToggleButton playButton = new ToggleButton(GameApp.getInstance().findGameRegion("btn_play"), GameApp.getInstance().findGameRegion("btn_pause"));

    public GameScreen() {
        playButton.setPosition(50, 585);
        soundButton.setPosition(850, 580);
        // The toggles are children of the board stage, so they are drawn and receive input with
        // it.
        stage = new GameBoard(GameApp.getInstance().skin);
        stage.addActor(playButton);
        stage.addActor(soundButton);

        playButton.setListener(this);
        soundButton.setListener(this);

        batch = new SpriteBatch();
        instance = this;

        // Opening login at construction puts the board in LOGIN before any frame runs.
        if (!GameState.loggedIn) showLogin();

        stage.getUsernameLabel().addListener(new ClickListener() {
            public void clicked(InputEvent e, float x, float y) {
                super.clicked(e, x, y);
                showLogin();
            }
        });

        stage.getUserIcon().addListener(new ClickListener() {
            public void clicked(InputEvent e, float x, float y) {
                super.clicked(e, x, y);
                showLogin();
            }
        });

        SoundManager.getInstance().play(1);
    }

    public void show() {
        super.show();

        // The StageInputProcessor sees each event before the stage itself.
        InputMultiplexer inputMultiplexer = new InputMultiplexer();
        inputMultiplexer.addProcessor(new StageInputProcessor(stage));
        inputMultiplexer.addProcessor(stage);

        Gdx.input.setInputProcessor(inputMultiplexer);
        // Catching Back lets GameBoard.keyDown() handle it instead of the system.
        Gdx.input.setCatchBackKey(true);
        GameApp.getInstance().notifyMessage("SCREEN_PLAY");
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        // While paused the board is still drawn, but act() is skipped, so the swaps, action-driven
        // piece moves and the hint blink all stop.
        if (!paused) stage.act(delta);
        stage.draw();

        if (paused) {
            if (pauseFrames != 0) {
                // Drawn with the stage's camera, centred on the 960x640 world.
                batch.setProjectionMatrix(stage.getCamera().combined);
                batch.begin();
                batch.draw(pauseRegion, (480 - pauseRegion.getRegionWidth() / 2), (320 - pauseRegion.getRegionHeight() / 2));
                batch.end();
            }
        }
    }

    @Override
    public void onTap(Pressable obj) {
        // Plain taps only play the click sound.
        SoundManager.getInstance().play(2);
    }

    @Override
    public void onToggle(Pressable obj, boolean on) {
        SoundManager.getInstance().play(2);

        // Pausing flips the screen's own flag; the on value only updates the button's look.
        if (obj == playButton) {
            playButton.setOn(on);
            if (paused) {
                paused = false;
                pauseFrames = 0;
            } else {
                paused = true;
                pauseFrames = -1;
            }
        } else if (obj == soundButton) {
            // Flips the sound manager's enabled flag; the toggle's on value is not used here.
            if (SoundManager.getInstance().isSoundEnabled()) {
                SoundManager.getInstance().setSoundEnabled(false);
            } else {
                SoundManager.getInstance().setSoundEnabled(true);
            }
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        stage.dispose();
        batch.dispose();
        playButton = null;
        soundButton = null;
    }

    /**
     * Replaces any login dialog already stored in GameApp.navigator, so repeated taps on the name
     * never stack dialogs.
     */
    private void showLogin() {
        if (GameApp.getInstance().navigator != null) {
            GameApp.getInstance().navigator.clear();
            GameApp.getInstance().navigator.clearActions();
            GameApp.getInstance().navigator.remove();
            GameApp.getInstance().navigator = null;
        }
        // LOGIN freezes the board's act() and touch logic until the close listener sets
        // WAIT_START.
        stage.setState(GameBoard.BoardState.LOGIN);
        stage.setHintVisible(false);
        GameApp.getInstance().navigator = new LoginDialog(stage);
        // Starts above the view and slides to y 0 over 1.5 seconds, while tinting toward red over
        // 6 seconds.
        GameApp.getInstance().navigator.setPosition(0, 800);
        GameApp.getInstance().navigator.show();
        stage.addActor(GameApp.getInstance().navigator);
        GameApp.getInstance().navigator.addAction(Actions.parallel(Actions.delay(1.5f), Actions.moveTo(0, 0, 1.5f, Interpolation.circle), Actions.color(Color.RED, 6)));
        GameApp.getInstance().navigator.setCloseListener(new OverlayPanel.CloseListener() {
            public void onClose() {
                System.err.println("CLose Login");
                // Closing always returns to WAIT_START, whatever state the board had before the
                // dialog opened.
                stage.setState(GameBoard.BoardState.WAIT_START);
                stage.setHintVisible(true);
            }
        });
    }
}
