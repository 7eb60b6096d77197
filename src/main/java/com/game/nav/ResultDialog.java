/*
 * Builds the end-of-round panel that GameBoard shows after a miss. On construction it reads the
 * previously stored score, overwrites it with GameState.score, fills the labels and counts the
 * game in GameState.gamesPlayed. GameState.loginState picks the storage key and decides which
 * platform notifications show() and the share button send. Retry and close both call back into the
 * owning GameBoard's reset(), which puts the board back in WAIT_START.
 */
package com.game.nav;

import com.game.data.GameState;
import com.game.widget.TextureButton;
import com.game.core.GameApp;
import com.game.media.SoundManager;
import com.game.ui.OverlayPanel;
import com.game.ui.Pressable;
import com.game.ui.TapListener;
import com.game.util.PointStore;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public final class ResultDialog extends OverlayPanel implements TapListener {

    /**
     * Board that created the dialog; the retry and close buttons reset it.
     */
    private GameBoard owner;

    private Image background;
    private Label titleLabel;

    private Label usernameLabel, scoreLabel, oldScoreLabel;

    private TextureButton shareButton, retryButton, closeButton;

    public ResultDialog(GameBoard owner) {
        this.owner = owner;
        titleLabel = new Label("Score", GameApp.getInstance().skin.get("title", Label.LabelStyle.class));

        usernameLabel = new Label("Username: ", GameApp.getInstance().skin);
        scoreLabel = new Label("Score: ", GameApp.getInstance().skin);
        oldScoreLabel = new Label("Score Old: ", GameApp.getInstance().skin);

        // loginState 0 uses a fixed storage key and hides the username; 1 and 2 use
        // GameState.scoreKey. Any other value leaves the default label texts and saves nothing.
        if (GameState.loginState == 0){
            // The old value is read before the save, so Score Old shows the previously stored
            // score rather than this round's.
            String oldScore = PointStore.loadPoint("Findball_123");
            PointStore.savePoint("Findball_123",""+ GameState.score);

            usernameLabel.setText("Username:         " + GameState.username);
            scoreLabel.setText("Score:                " + GameState.score);
            oldScoreLabel.setText("Score Old:         " + oldScore);
            usernameLabel.setVisible(false);
        }
        else if (GameState.loginState == 1 || GameState.loginState == 2){

            String oldScore = PointStore.loadPoint(GameState.scoreKey);
            PointStore.savePoint(GameState.scoreKey,""+ GameState.score);

            usernameLabel.setText("Username:         " + GameState.username);
            scoreLabel.setText("Score:              " + GameState.score);
            oldScoreLabel.setText("Score Old:         " + oldScore);
        }

        usernameLabel.setEllipsis(true);
        usernameLabel.setWidth(500);

        usernameLabel.setPosition(230, 350);
        scoreLabel.setPosition(230, 290);
        oldScoreLabel.setPosition(230, 230);

        closeButton = new TextureButton(GameApp.getInstance().findGameRegion("btn_close"));
        shareButton = new TextureButton(GameApp.getInstance().findGameRegion("btn_share_normal"));
        retryButton = new TextureButton(GameApp.getInstance().findGameRegion("btn_tryagain_normal"));

        background = new Image(GameApp.getInstance().findGameRegion("bg_alert"));

        // Layout is centred on the point (480, 320), the middle of the 960x640 world, using each
        // image's own size.
        background.setPosition((480 - background.getWidth() / 2), (320 - background.getHeight() / 2));
        titleLabel.setPosition((480 - titleLabel.getWidth() / 2), (320 + background.getHeight() / 2) - 70);
        // Share is placed a retry-button width plus 20 units left of centre, and retry 20 units
        // right of centre.
        shareButton.setPosition((480 - retryButton.getWidth()) - 20, 110);
        retryButton.setPosition(500, 110);
        // Close goes in the panel's top-right corner, 75 units in from both edges.
        closeButton.setPosition((480 + background.getWidth() / 2) - 75, (320 + background.getHeight() / 2) - 75);

        closeButton.setListener(this);
        retryButton.setListener(this);
        shareButton.setListener(this);

        this.addActor(background);
        this.addActor(titleLabel);
        this.addActor(usernameLabel);
        this.addActor(scoreLabel);
        this.addActor(oldScoreLabel);
        this.addActor(shareButton);
        this.addActor(retryButton);
        this.addActor(closeButton);

        // Counted on every construction, that is once per miss; show() reads it when loginState is
        // 1.
        GameState.gamesPlayed++;
    }

    @Override
    public void show() {
        super.show();
        SoundManager.getInstance().play(4);

        // With loginState 1 the calls alternate: the first dialog (gamesPlayed 1) sends
        // notifyPause(), the second sends notifyStart(), and so on. States 0 and 2 always send
        // notifyStart().
        if (GameState.loginState == 1) {
            if (GameState.gamesPlayed % 2 == 0) {
                GameApp.getInstance().notifyStart();
            } else {
                GameApp.getInstance().notifyPause();
            }
        } else if (GameState.loginState == 2) {
            GameApp.getInstance().notifyStart();
        } else if (GameState.loginState == 0) {

            GameApp.getInstance().notifyStart();
        }
    }

    @Override
    public void onTap(Pressable obj) {
        // Retry relies on reset() to put the board back in WAIT_START before the dialog hides.
        if (obj == retryButton) {
            owner.reset();
            hide();
            GameApp.getInstance().notifyMessage("SCREEN_END_REPLAY");
        } else if (obj == shareButton) {
            // Share does not close the dialog; it only reports a level number (1 for loginState 0
            // or 1, 2 for loginState 2) and a message to GameApp.
            if (GameState.loginState == 1 || GameState.loginState == 0) {
                GameApp.getInstance().notifyLevel(1);
            } else if (GameState.loginState == 2) {
                GameApp.getInstance().notifyLevel(2);
            }

            GameApp.getInstance().notifyMessage("SCREEN_END_SHARE");
        } else if (obj == closeButton) {
            // Close hides the panel without detaching it; GameBoard detaches it on the next miss.
            setVisible(false);
            owner.setState(GameBoard.BoardState.WAIT_START);
            owner.reset();
        }
    }
}
