/*
 * Each test gets a fresh GameApp on a headless libGDX that is set up once per JVM, with GameState
 * reset and the platform listener writing its calls as short strings into calls. Helpers turn
 * stage points into screen touches on the input multiplexer that the game screen installs. Others
 * step the board one frame at a time and find actors among a group's direct children. Gdx,
 * GameState, SoundManager and the sounds map are static, so a change one test makes there is seen
 * by the next unless startGame resets it.
 */
package com.game;

import static org.junit.Assert.assertEquals;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.HeadlessFileHandle;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.game.core.GameApp;
import com.game.data.GameState;
import com.game.media.SoundManager;
import com.game.nav.GameBoard;
import com.game.screens.GameScreen;
import com.game.widget.SwapPiece;
import com.solvezo.codeapi.Listener;
import java.io.File;
import java.io.IOException;
import java.nio.IntBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Before;

/**
 * Runs the game headless on the test thread: GL is a mock, the window is 960x640, input keeps
 * its processor, sounds are mocks kept by file name,
 * preferences live in a temporary folder, and the platform listener records its calls.
 */
public abstract class GameTestSupport {
    /**
     * Static like Gdx itself, so its entries outlive a test; a later load of the same file name
     * replaces that entry's mock.
     */
    protected static final Map<String, Sound> sounds = new HashMap<>();
    protected final List<String> calls = new ArrayList<>();
    protected GameApp app;

    @Before
    public void startGame() throws IOException {
        // Gdx.app stays set after the first start, so the headless backend is built only once.
        if (Gdx.app == null) startHeadless();
        // GameState is static, so each test starts again from these values: not logged in, level
        // 1, score 0.
        GameState.loggedIn = false;
        GameState.username = GameState.scoreKey = "Findball_123";
        GameState.score = 0;
        GameState.level = 1;
        GameState.loginState = 1;
        GameState.gamesPlayed = 0;
        app = new GameApp(new Listener() {
            public void notifyFinish() { calls.add("finish"); }
            public void notifyMessage(String screen) { calls.add("message " + screen); }
            public void notifyScore(int network) { calls.add("score " + network); }
            public void notifyLevel(int network) { calls.add("level " + network); }
            public void notifyStart() { calls.add("start"); }
            public void notifyPause() { calls.add("pause"); }
        });
        app.create();
        // The manager is one instance for the whole run, so a test that turned sound off would
        // otherwise silence the next test.
        SoundManager.getInstance().setSoundEnabled(true);
    }

    /** Renders until loading is done and the game screen is shown, as the first frames do. */
    protected GameBoard loadGameScreen() {
        while (!(app.getScreen() instanceof GameScreen)) app.render();
        return board();
    }

    protected GameBoard board() {
        // Expects the game screen to install an InputMultiplexer whose second processor is the
        // board.
        return (GameBoard) input().getProcessors().get(1);
    }

    protected InputMultiplexer input() {
        return (InputMultiplexer) Gdx.input.getInputProcessor();
    }

    /** Touches down at a point of the 960x640 stage, as a window of that size reports it. */
    protected boolean press(float x, float y) {
        // Screen y runs down from the top while stage y runs up, so a stage point at y 300 becomes
        // screen y 340; pointer and button are both 0.
        return input().touchDown((int) x, (int) (640 - y), 0, 0);
    }

    protected void release(float x, float y) {
        input().touchUp((int) x, (int) (640 - y), 0, 0);
    }

    protected void tap(float x, float y) {
        press(x, y);
        release(x, y);
    }

    protected static Vector2 centre(Actor actor) {
        return actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
    }

    protected void tap(Actor actor) {
        Vector2 centre = centre(actor);
        tap(centre.x, centre.y);
    }

    protected void act(int frames) {
        // Each step advances the board by 1/60 s, so act(60) is one second of play.
        for (int i = 0; i < frames; i++) board().act(1 / 60f);
    }

    /** Lets the pieces finish rising, taps the board and expects every piece to drop. */
    protected void assertBoardStartsOnTap() {
        // 80 frames at 1/60 s are about 1.3 s; the point 480,300 lies near the middle of the
        // 960x640 stage.
        act(80);
        tap(480, 300);
        for (SwapPiece piece : find(board().getRoot(), SwapPiece.class)) {
            assertEquals(SwapPiece.MoveState.MOVE_DOWN, piece.getState());
        }
    }

    /** Draws the actor on the board's batch and expects the batch's white to be back after it. */
    protected void assertDrawKeepsBatchColour(Actor actor, float parentAlpha) {
        Batch batch = board().getBatch();
        batch.setColor(Color.WHITE);
        batch.begin();
        actor.draw(batch, parentAlpha);
        batch.end();
        // Color equality compares all four components, so any tint or alpha left on the batch
        // fails here.
        assertEquals(Color.WHITE, batch.getColor());
    }

    /**
     * Looks only at the group's direct children, not deeper, and keeps them in child order.
     */
    protected static <T extends Actor> Array<T> find(Group group, Class<T> type) {
        Array<T> found = new Array<>();
        for (Actor actor : group.getChildren()) {
            if (type.isInstance(actor)) found.add(type.cast(actor));
        }
        return found;
    }

    protected static List<String> texts(Group group) {
        List<String> texts = new ArrayList<>();
        for (Label label : find(group, Label.class)) texts.add(label.getText().toString());
        return texts;
    }

    private static void startHeadless() throws IOException {
        File prefs = Files.createTempDirectory("prefs").toFile();
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        // A negative rate means the headless loop never calls render, so frames happen only when a
        // test calls app.render or act.
        config.updatesPerSecond = -1;
        new HeadlessApplication(new ApplicationAdapter() {}, config) {
            @Override
            public Preferences getPreferences(String name) {
                // Every preferences name maps to a file in the temporary folder, so stored scores
                // never reach the machine's real preferences.
                return new HeadlessPreferences(new HeadlessFileHandle(new File(prefs, name), FileType.Absolute));
            }
        };
        // Fixed sizes, so code that measures the window sees 960x640.
        Gdx.graphics = new MockGraphics() {
            @Override
            public int getWidth() {
                return 960;
            }

            @Override
            public int getHeight() {
                return 640;
            }
        };
        // Keeps the processor the game sets, so tests can read it back and send events to it.
        Gdx.input = new MockInput() {
            private InputProcessor processor;

            @Override
            public void setInputProcessor(InputProcessor processor) {
                this.processor = processor;
            }

            @Override
            public InputProcessor getInputProcessor() {
                return processor;
            }
        };
        GL20 gl = mock(GL20.class);
        // ShaderProgram treats a zero handle as failure, so shader and program creation both
        // return 1.
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        when(gl.glCreateProgram()).thenReturn(1);
        // Argument 1 is the queried parameter and argument 2 is the buffer to fill.
        doAnswer(i -> writeStatus(i.getArgument(1), i.getArgument(2))).when(gl).glGetShaderiv(anyInt(), anyInt(), any());
        doAnswer(i -> writeStatus(i.getArgument(1), i.getArgument(2))).when(gl).glGetProgramiv(anyInt(), anyInt(), any());
        Gdx.gl = Gdx.gl20 = gl;
        Audio audio = mock(Audio.class);
        // Each new sound is a fresh mock stored under its file name, such as 5.wav for
        // sounds/5.wav.
        when(audio.newSound(any())).thenAnswer(i -> {
            Sound sound = mock(Sound.class);
            sounds.put(((FileHandle) i.getArgument(0)).name(), sound);
            return sound;
        });
        Gdx.audio = audio;
    }

    private static Object writeStatus(int pname, IntBuffer params) {
        // Compile and link status read 1, so shaders build; every other query, such as log length,
        // reads 0.
        params.put(0, pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
        return null;
    }
}
