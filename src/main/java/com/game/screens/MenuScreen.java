/*
 * Loading screen: it resets the shared Progress, starts asset loading, and sets up the sound
 * manager and the UI skin that later screens read from GameApp. It then draws a full-screen
 * background while render() keeps advancing the load.
 */
package com.game.screens;

import com.game.core.GameApp;
import com.game.data.Progress;
import com.game.media.SoundManager;
import com.game.nav.MenuStage;
import com.game.util.Globals;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public final class MenuScreen extends BaseScreen {

    private MenuStage stage;
    private Image background;

    public MenuScreen() {
        //state
        Globals.progress = new Progress();
        GameApp.getInstance().loadInitialAssets();
        // creates the shared sound manager before initializing it
        SoundManager.getInstance();
        SoundManager.initialize();
        // Loaded once here; GameScreen passes this skin to GameBoard, and ResultDialog reads its
        // title style.
        GameApp.getInstance().skin = new Skin(Gdx.files.internal("skin/uiskin.json"));

        //UI
        background = new Image(GameApp.getInstance().findLoadingRegion("bg_play"));
        stage = new MenuStage() {
            public boolean keyDown(int keyCode) {
                // Back and Escape are swallowed so they do nothing on this screen.
                if (keyCode == Input.Keys.BACK || keyCode == Input.Keys.ESCAPE) {
                    return true;
                }
                return super.keyDown(keyCode);
            }
        };

        //build
        background.setFillParent(true);
        stage.addActor(background);
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        // Called every frame, so asset loading proceeds while the background is shown.
        GameApp.getInstance().updateLoading();
        stage.draw();
    }

    @Override
    public void show() {
        super.show();
        Gdx.input.setInputProcessor(stage);
        Gdx.input.setCatchBackKey(true);
    }

    @Override
    public void dispose() {
        super.dispose();
        stage.dispose();
        background = null;
    }
}
