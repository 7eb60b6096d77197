/*
 * Runs one find-the-ball round as a scene2d stage driven by a BoardState machine. WAIT_START waits
 * for a touch that lowers the three pieces. STARTING performs one swap each time every piece
 * reports WAIT_SWAP, until the level's swap limit is reached. CLOSE then waits for a touch on a
 * piece, and CHECK scores the pick. A hit raises GameState.level and score and loops back to
 * WAIT_START; a miss enters END_GAME and slides in a ResultDialog whose buttons call reset().
 * LOGIN and END_GAME freeze the machine, and GameScreen sets LOGIN while its login dialog is open.
 */
package com.game.nav;

import com.game.data.GameState;
import com.game.widget.SwapPiece;
import com.game.core.GameApp;
import com.game.media.ParticlePlayer;
import com.game.media.SoundManager;
import com.game.ui.OverlayPanel;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import java.util.Random;

/**
 * Main board: three pieces, one with the ball. The pieces drop and shuffle, then the player picks
 * one. A hit starts the next level; a miss ends the round.
 */
public final class GameBoard extends GameStage {

    /**
     * While true, act() blinks the hint; touching the board in WAIT_START clears it, and a hit or
     * reset() sets it again.
     */
    private boolean hintVisible = true;
    /**
     * Frame counter for the blink: 1 to 90 shows the hint, 91 jumps to -50 and hides it, and the
     * negative values keep it hidden until the count climbs back to 0, so about 90 visible frames
     * alternate with 50 hidden ones.
     */
    private int hintTimer = 0;

    /**
     * LOGIN and END_GAME stop all game logic in act() and all board touches; the other four are
     * visited in the order WAIT_START, STARTING, CLOSE, CHECK.
     */
    public enum BoardState {
        LOGIN, END_GAME, CLOSE, WAIT_START, STARTING, CHECK;

    }
    private BoardState state;

    private Image background, topBar;
    private Label levelLabel, scoreLabel, usernameLabel, hintLabel;
    private Image userIcon;
    /**
     * The dialog from the latest miss; kept so the next miss can clear and detach it before
     * creating another.
     */
    private ResultDialog endDialog;

    private Random random;
    /**
     * Three pieces after spawnTiles(); the swap choice in act() relies on the indices 0, 1 and 2.
     */
    private SwapPiece[] tiles;
    /**
     * Piece touched in CLOSE; act() reads it in CHECK.
     */
    private SwapPiece selectedTile;
    private TextureRegion bongRegion, hatRegion, ballRegion;
    /**
     * Reused buffers for converting touch positions in the CLOSE branch, so that branch allocates
     * no vector per tap.
     */
    private Vector2 touchPoint = new Vector2(), stagePoint = new Vector2();
    /**
     * Swaps done in the current level; act() compares it with the level's limit, and it returns to
     * 0 on a hit or reset().
     */
    private int swapCount = 0;

    /**
     * Shared with every SwapPiece and filled by spawnEffect(); draw() renders each entry on top of
     * the stage.
     */
    public Array<ParticlePlayer> effects;

    public GameBoard(Skin skin) {
        super();
        //init
        background = new Image(GameApp.getInstance().findLoadingRegion("bg_play"));
        topBar = new Image(GameApp.getInstance().findGameRegion("thanh ngang_play"));

        // The top bar sits near the top of the board, with labels at y 590 above it; touchDown()
        // ignores touches from y 550 up.
        topBar.setPosition(0, 575);

        this.addActor(background);
        this.addActor(topBar);

        //for effects
        effects = new Array<ParticlePlayer>();

        //4 labels
        levelLabel = new Label("Level:" + GameState.level, skin);
        scoreLabel = new Label("Score: " + GameState.score, skin);
        userIcon = new Image(GameApp.getInstance().findGameRegion("user"));
        usernameLabel = new Label(""+GameState.username, skin);
        hintLabel = new Label("Press and Key!\n Click here start game!", skin.get("title", Label.LabelStyle.class));

        usernameLabel.setWidth(220);
        usernameLabel.setEllipsis(true);

        hintLabel.setWidth(450);
        hintLabel.setEllipsis(true);
        hintLabel.setAlignment(Align.center);

        levelLabel.setPosition(450, 590);
        scoreLabel.setPosition(650, 590);
        userIcon.setPosition(150, 590);
        usernameLabel.setPosition(200, 590);
        hintLabel.setPosition(250, 150);
        hintLabel.setScale(2.0f);

        // The hint label is not added here; spawnTiles() adds it after the pieces so it is drawn
        // over them.
        this.addActor(levelLabel);
        this.addActor(scoreLabel);
        this.addActor(userIcon);
        this.addActor(usernameLabel);

        //for swap
        random = new Random();

        //first
        hatRegion = GameApp.getInstance().findGameRegion("hat up");
        bongRegion = GameApp.getInstance().findGameRegion("bong_do");
        ballRegion = GameApp.getInstance().findGameRegion("ball");

        // Building the pieces also puts the board in WAIT_START and adds the hint label.
        spawnTiles(hatRegion, bongRegion, ballRegion);

        // When logged in, act() replaces this text with the username every frame.
        if (!GameState.loggedIn){
            usernameLabel.setText("Login");
        }
    }

    /**
     * Builds three new pieces at x = 150, 460 and 770, exactly one with the ball. Resets level
     * to 1, returns to WAIT_START and raises all pieces.
     */
    private void spawnTiles(TextureRegion hatRegion, TextureRegion bongRegion, TextureRegion ballRegion){
        // A new array each time; reset() has already removed the old pieces from the stage.
        tiles = new SwapPiece[3];
        //spawn
        tiles[0] = new SwapPiece(effects, hatRegion, bongRegion, ballRegion, new Vector2(150, 250));
        tiles[1] = new SwapPiece(effects, hatRegion, bongRegion, ballRegion, new Vector2(460, 250));
        tiles[2] = new SwapPiece(effects, hatRegion, bongRegion, ballRegion, new Vector2(770, 250));

        //add to stage
        for (SwapPiece tile: tiles)
            this.addActor(tile);

        //set ball
        // Gives 0, 1 or 2.
        int randomTile = random.nextInt(tiles.length);
        //set ball random 0/1/2
        for (int i = 0; i < tiles.length; i++) {
            // Exactly one piece gets the ball; for example, randomTile 2 sets tiles[2] and clears
            // tiles[0] and tiles[1].
            if (randomTile == i) {
                tiles[randomTile].setHasBall(true);
            }
            else {
                tiles[i].setHasBall(false);
            }
        }

        GameState.level = 1;
        state = BoardState.WAIT_START;
        SoundManager.getInstance().play(3);

        for (SwapPiece tile: tiles) tile.startMoveUp();

        // Removing and then re-adding moves the hint to the end of the stage's children, so it
        // draws above the pieces just added.
        hintLabel.remove();
        this.addActor(hintLabel);
    }

    /**
     * Throws away the current pieces and starts over from level 1 with score 0; both ResultDialog
     * buttons call it. Pending actions are cleared before removal so the old pieces stop moving.
     */
    public void reset() {
        for (int i = 0; i < tiles.length; i++) {
            tiles[i].clearActions();
            tiles[i].remove();
            tiles[i] = null;
        }

        // Clears the round counters before spawnTiles() sets WAIT_START, so the next round counts
        // swaps from 0 and shows the hint.
        swapCount = 0;
        hintVisible = true;

        spawnTiles(hatRegion, bongRegion, ballRegion);
        GameState.level = 1;
        // The score is reset only here; spawnTiles() resets the level but not the score.
        GameState.score = 0;

        levelLabel.setText("Level: "+GameState.level);
        scoreLabel.setText("Score: "+GameState.score);
    }

    @Override
    public void draw() {
        super.draw();
        // super.draw() has already ended the stage batch, so it is opened again to render the
        // particle effects over everything else.
        getBatch().begin();
        if (effects != null && effects.size > 0) {
            for (int i = 0; i < effects.size; i++) {
                effects.get(i).render(getBatch());
            }
        }
        getBatch().end();
    }

    /**
     * Counts every swap since the board was built; reset() does not clear it.
     */
    int totalSwaps = 0;
    /**
     * Advances the state machine once per frame; GameScreen skips this call while paused, which
     * also freezes the hint blink and the swap sequence.
     */
    @Override
    public void act(float delta) {
        super.act(delta);

        // Keeps the name label in step with a login completed elsewhere.
        if (GameState.loggedIn) {
            usernameLabel.setText(""+GameState.username);
        }

        // Login and result dialogs freeze the board: the hint blink and all transitions wait until
        // the state is changed back.
        if ((state == BoardState.LOGIN) || (state == BoardState.END_GAME))
            return;

        if (hintVisible) {
            hintTimer++;

            // Negative counts fall through both branches, leaving the label hidden until the count
            // reaches 0.
            if (hintTimer <= 90 && hintTimer >= 0) {
                hintLabel.setVisible(true);
            } else if (hintTimer == 91) {
                hintTimer = -50;
                hintLabel.setVisible(false);
           }
        } else {
            hintLabel.setVisible(false);
        }

        // WAIT_START ends only once every piece reports WAIT_SWAP.
        if (state == BoardState.WAIT_START) {
            if (allTilesWaiting()) {
                state = BoardState.STARTING;
            }
        } else if (state == BoardState.CHECK) {
            // The pick is judged on the next frame, without waiting for the pieces raised in
            // touchDown() to finish.
            if (selectedTile != null) {
                if (selectedTile.hasBall()) {
                    //correct
                    SoundManager.getInstance().play(3);
                    spawnEffect(selectedTile.getX(), selectedTile.getY());

                    hintVisible = true;
                    hintTimer = 0;
                    // The level rises before scoring, so the first hit moves to level 2 and adds
                    // 2, the next adds 3, and so on.
                    GameState.level++;
                    GameState.score += GameState.level;

                    levelLabel.setText("Level:" + GameState.level);
                    scoreLabel.setText("Score: " + GameState.score);

                    swapCount = 0;
                    // Back to WAIT_START without new pieces: the same three keep the ball, and the
                    // next tap lowers them again once all report CLOSE.
                    state = BoardState.WAIT_START;

                } else {
                    //wrong
                    if (endDialog != null) {
                        endDialog.clear();
                        endDialog.clearActions();
                        endDialog.remove();
                        endDialog = null;
                    }

                    state = BoardState.END_GAME;
                    endDialog = new ResultDialog(this);
                    // Starts above the view and slides down to y 0 over 3.5 seconds with circle
                    // easing, while its colour is tinted toward red over 6 seconds.
                    endDialog.setPosition(0, 800);
                    endDialog.show();
                    this.addActor(endDialog);
                    endDialog.addAction(Actions.parallel(Actions.delay(2.5f), Actions.moveTo(0, 0, 3.5f, Interpolation.circle), Actions.color(Color.RED, 6)));
                    endDialog.setCloseListener(new OverlayPanel.CloseListener() {
                        @Override
                        public void onClose() {
                        }
                    });
                }
            }
        } else if (state == BoardState.STARTING) {
            // Each swap waits until all three pieces report WAIT_SWAP, so the swaps run one after
            // another.
            if (allTilesWaiting()) {
                // Integer arithmetic: level 1 allows 1*5/2+5 = 7 swaps, level 2 allows 10, level 3
                // allows 12.
                boolean outOfSwaps = swapCount == GameState.level * 5 / 2 + 5;
                if (outOfSwaps) {
                    // With the swaps done, the board waits in CLOSE for the player to touch a
                    // piece.
                    state = BoardState.CLOSE;
                    SoundManager.getInstance().stopAll();

                } else {
                    SoundManager.getInstance().play(5);
                    SoundManager.getInstance().play(6);
                    System.out.println("countSwap: " + swapCount);
                    swapCount++;

                    // k picks the piece that stays put and the other two trade places; for
                    // example, k = 1 swaps tiles[0] and tiles[2].
                    int k = random.nextInt(tiles.length);
                    // The still piece is pushed to z-index 1 before swapTiles() layers the moving
                    // pair at 1 and 3.
                    tiles[k].setZIndex(1);

                    if (k == 0) {
                           swapTiles(tiles[1], tiles[2]);
                    } else if (k == 1) {
                           swapTiles(tiles[0], tiles[2]);
                    } else if (k == 2) {
                           swapTiles(tiles[0], tiles[1]);
                    }
                }
            }
        }
    }

    /**
     * Applies the visibility at once; while false, act() keeps the hint hidden, and once true the
     * blink resumes from the current timer value.
     */
    public void setHintVisible(boolean visible) {
        this.hintVisible = visible;
        if (hintVisible) {
            hintLabel.setVisible(true);
        } else {
            hintLabel.setVisible(false);
        }
    }

    /**
     * Touches in LOGIN and END_GAME go straight to the actors, which include the dialogs.
     * Otherwise only touches with x > 0 and 0 < y < 550 drive the board, leaving the top bar to
     * its own actors.
     */
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        if ((state == BoardState.LOGIN) || (state == BoardState.END_GAME)) {
            return super.touchDown(screenX, screenY, pointer, button);
        }

        Vector2 stageCoords = screenToStageCoordinates(new Vector2(screenX, screenY));
        if (stageCoords.x > 0 && stageCoords.y > 0 && stageCoords.y < 550) {
            // Start tap: the pieces are lowered only when all three report CLOSE, so earlier taps
            // just hide the hint and play a sound.
            if (state == BoardState.WAIT_START) {
                hintVisible = false;
                hintTimer = 0;
                SoundManager.getInstance().play(2);

                boolean isAllTilesReady = true;
                for (SwapPiece tile: tiles) {
                    if (tile.getState() != SwapPiece.MoveState.CLOSE) {
                        isAllTilesReady = false;
                        break;
                    }
                }

                if (isAllTilesReady) {
                    for (SwapPiece tile: tiles) tile.startMoveDown();
                }

            } else if (state == BoardState.CLOSE) {
                SoundManager.getInstance().play(2);

                touchPoint.set(screenX, screenY);
                stagePoint.set(screenToStageCoordinates(touchPoint));
                spawnEffect(stagePoint.x, stagePoint.y);

                // Picks the topmost touchable actor at the point; only a SwapPiece counts as a
                // choice, so taps on empty space leave the board in CLOSE.
                Actor a = this.hit(stagePoint.x, stagePoint.y, true);
                if (a != null && (a instanceof SwapPiece)) {
                    selectedTile = (SwapPiece) a;
                    state = BoardState.CHECK;
                    for (SwapPiece tile: tiles) {
                        tile.startMoveUp();
                    }
                }
            }
        }

        // Both paths also pass the touch to the stage, so buttons and listeners on the board still
        // receive it.
        return super.touchDown(screenX, screenY, pointer, button);
    }

    /**
     * True only when every piece reports WAIT_SWAP; act() uses it to gate both the start of
     * swapping and each single swap.
     */
    private boolean allTilesWaiting() {
        boolean result = true;
        for (SwapPiece tile: tiles) {
            if (tile.getState() != SwapPiece.MoveState.WAIT_SWAP) {
                result = false;
                break;
            }
        }
        return result;
    }

    /**
     * Sends two pieces to each other's home positions, copying both homes first so each target is
     * its own vector. Speed grows by 5 per level: 11 at level 1, 16 at level 2. A random flag
     * decides which piece is layered on top (z 3) and gives the pair opposite directions.
     */
    private void swapTiles(SwapPiece a, SwapPiece b) {
        Vector2 loc1 = a.getHome().cpy();
        Vector2 loc2 = b.getHome().cpy();
        totalSwaps++;

        float speed = (GameState.level * 5) + 6;
        boolean left = random.nextBoolean();

        if (left) {
            a.setZIndex(1);
            b.setZIndex(3);
        } else {
            a.setZIndex(3);
            b.setZIndex(1);
        }

        a.startSwap(loc2, speed, left);
        b.startSwap(loc1, speed, !left);
    }

    @Override
    public boolean keyDown(int keyCode) {
        // Back and Escape are consumed and reported to GameApp through notifyFinish(); other keys
        // go to the stage.
        if (keyCode == Input.Keys.BACK || keyCode == Input.Keys.ESCAPE) {
            GameApp.getInstance().notifyFinish();
            return true;
        }
        return super.keyDown(keyCode);
    }

    /**
     * Each effect starts at once and is appended to the shared list that draw() renders.
     */
    private void spawnEffect(float x, float y) {
        ParticlePlayer particlePlayer = new ParticlePlayer(GameApp.getInstance().particles);
        particlePlayer.playAt(x, y);
        effects.add(particlePlayer);
    }

    /**
     * Used by GameScreen around its login dialog and by ResultDialog's close button.
     */
    public void setState(BoardState state) {
        this.state = state;
    }

    public Image getUserIcon() {
        return userIcon;
    }

    public Label getUsernameLabel() {
        return usernameLabel;
    }

}
