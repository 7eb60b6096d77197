/*
 * Keeps the running game in a static instance set by the constructor, so getInstance returns the
 * last GameApp built. create opens the menu screen. loadInitialAssets loads the loading atlas at
 * once and queues the game atlas and the particle effect. updateLoading, called again and again,
 * opens the game screen once that queue is done. The region lookups need their atlas first:
 * findLoadingRegion after loadInitialAssets, and findGameRegion only after updateLoading has
 * opened the game screen. Each notify method passes its argument unchanged to the listener.
 */
package com.game.core;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.game.screens.GameScreen;
import com.game.screens.MenuScreen;
import com.game.ui.OverlayPanel;
import com.solvezo.codeapi.Listener;

/**
 * The game: owns the assets, the skin and the open login dialog, and hands the game's calls on to
 * the platform listener that the launcher gives it.
 */
public class GameApp extends Game {
    private static final String LOADING_ATLAS = "images/loading.atlas";
    private static final String GAME_ATLAS = "images/game.atlas";
    private static final String EFFECT = "effects/hit.p";

    private static GameApp instance;

    public Skin skin;
    public ParticleEffect particles;
    public OverlayPanel navigator;

    private final Listener listener;
    private AssetManager assets;
    private TextureAtlas loadingAtlas, gameAtlas;

    public GameApp(Listener listener) {
        this.listener = listener;
        instance = this;
    }

    public static GameApp getInstance() {
        return instance;
    }

    @Override
    public void create() {
        setScreen(new MenuScreen());
    }

    /** Loads the loading screen's atlas at once and queues the game's assets. */
    public void loadInitialAssets() {
        assets = new AssetManager();
        assets.load(LOADING_ATLAS, TextureAtlas.class);
        // finishLoading blocks until the loading atlas is in, so the loading screen can draw from
        // it at once; the rest then loads step by step.
        assets.finishLoading();
        loadingAtlas = assets.get(LOADING_ATLAS, TextureAtlas.class);
        assets.load(GAME_ATLAS, TextureAtlas.class);
        assets.load(EFFECT, ParticleEffect.class);
    }

    /** Advances loading by one step; once everything is loaded the game screen opens. */
    public void updateLoading() {
        // update loads a slice of the queue and returns true only when everything queued is
        // loaded; assets is null until loadInitialAssets has run.
        if (assets.update()) {
            gameAtlas = assets.get(GAME_ATLAS, TextureAtlas.class);
            particles = assets.get(EFFECT, ParticleEffect.class);
            setScreen(new GameScreen());
        }
    }

    public TextureRegion findLoadingRegion(String name) {
        return loadingAtlas.findRegion(name);
    }

    public TextureRegion findGameRegion(String name) {
        return gameAtlas.findRegion(name);
    }

    public void notifyFinish() {
        listener.notifyFinish();
    }

    public void notifyMessage(String screen) {
        listener.notifyMessage(screen);
    }

    public void notifyScore(int network) {
        listener.notifyScore(network);
    }

    public void notifyLevel(int network) {
        listener.notifyLevel(network);
    }

    public void notifyStart() {
        listener.notifyStart();
    }

    public void notifyPause() {
        listener.notifyPause();
    }
}
