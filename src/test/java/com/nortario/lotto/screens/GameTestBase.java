/*
 * Gives each test a new LottoGame with mocked platform services, on a headless application that is
 * started once and kept for later test classes. Time passes only through render(delta), and clicks
 * are fired straight at actors as touch down and touch up events. Actors are found by type and
 * text under the stage of the current screen. The card helpers read a card the way Player builds
 * it: a name label, then stacks of a mark image and a number label.
 */
package com.nortario.lotto.screens;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Array;
import com.nortario.lotto.AppOsInterface;
import com.nortario.lotto.LottoGame;
import com.nortario.lotto.game.Assets;
import java.nio.IntBuffer;
import java.util.function.Predicate;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;

/**
 * Runs LottoGame on the headless backend, driven from the test thread, with a GL that only answers
 * that shaders compile and link.
 */
public abstract class GameTestBase {
    protected static GL20 gl;
    protected LottoGame game;
    protected AppOsInterface aoi;
    protected Assets.GameStrings strings;

    @BeforeAll
    static void startBackend() {
        // Gdx.app stays set, so a later test class reuses this app and its mocked GL.
        if (Gdx.app != null) return;
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        // A negative rate means the backend runs no update loop of its own, leaving the test
        // thread to drive every frame.
        config.updatesPerSecond = -1;
        // Preferences go to a folder of the tests' own, apart from the game's real settings.
        config.preferencesDirectory = ".prefs/lotto-test/";
        new HeadlessApplication(new ApplicationAdapter() {}, config);
        // The mock answers 0 or nothing to every other GL call; the stubs below supply the handles
        // and status flags that shader and texture creation check.
        gl = mock(GL20.class);
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        when(gl.glCreateProgram()).thenReturn(1);
        when(gl.glGenTexture()).thenReturn(1);
        // Writes 1, GL_TRUE, into the status buffer, so each shader counts as compiled; the next
        // stub does the same for program linking.
        doAnswer(call -> ((IntBuffer) call.getArgument(2)).put(0, 1))
                .when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any());
        doAnswer(call -> ((IntBuffer) call.getArgument(2)).put(0, 1))
                .when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any());
        // Set after the app is created, so it replaces the GL that the headless backend installed.
        Gdx.gl = Gdx.gl20 = gl;
    }

    @BeforeEach
    void createGame() {
        // Drops calls recorded by earlier tests, so verify(gl, never()) sees only this test's
        // calls.
        clearInvocations(gl);
        aoi = mock(AppOsInterface.class);
        game = new LottoGame(aoi);
        // create() is called by hand because the game is not the headless app's listener.
        game.create();
        strings = Assets.instance.gameStrings;
    }

    @AfterEach
    void disposeGame() {
        game.dispose();
    }

    protected AbstractGameScreen screen() {
        return game.screen;
    }

    /** The current screen's stage, the first processor of GameScreen's multiplexer. */
    protected Stage stage() {
        InputProcessor processor = game.screen.getInputProcessor();
        // For a multiplexer, the stage is its first processor.
        if (processor instanceof InputMultiplexer) processor = ((InputMultiplexer) processor).getProcessors().first();
        return (Stage) processor;
    }

    protected void render(float delta) {
        // Renders the current screen directly with the given delta, bypassing DirectedGame.render
        // and the platform's frame time.
        game.screen.render(delta);
    }

    public static <T extends Actor> Array<T> find(Group root, Class<T> type, Predicate<T> test) {
        Array<T> found = new Array<T>();
        for (Actor actor : root.getChildren()) {
            if (type.isInstance(actor) && test.test(type.cast(actor))) found.add(type.cast(actor));
            // Depth first: a match that is also a Group is searched as well, so its nested matches
            // follow it in the result.
            if (actor instanceof Group) found.addAll(find((Group) actor, type, test));
        }
        return found;
    }

    protected TextButton button(String text) {
        return find(stage().getRoot(), TextButton.class, b -> b.getText().toString().equals(text)).first();
    }

    protected Array<Label> labels(String containing) {
        return find(stage().getRoot(), Label.class, l -> l.getText().toString().contains(containing));
    }

    /** The card table of the named player: the table on a drawable that starts with the name. */
    protected Table card(String name) {
        // Matches a table with a background whose first child is a label holding exactly the name,
        // which is how Player builds a card.
        return find(stage().getRoot(), Table.class, t -> t.getBackground() != null && t.hasChildren()
                && t.getChildren().first() instanceof Label
                && ((Label) t.getChildren().first()).getText().toString().equals(name)).first();
    }

    /** The numbered cells of a card, each a stack of its mark and its number. */
    public static Array<Stack> cells(Table card) {
        return find(card, Stack.class, cell -> true);
    }

    public static String number(Stack cell) {
        // Child 1 is the number label and child 0 is the mark, in the order Player stacks them.
        return ((Label) cell.getChildren().get(1)).getText().toString();
    }

    public static boolean isMarked(Stack cell) {
        return cell.getChildren().first().isVisible();
    }

    /** A touch down and up at the actor's centre, as the stage hands them on. */
    public static void click(Actor actor) {
        // The centre in stage coordinates lets ClickListener see both the press and the release as
        // over the actor, so it calls clicked.
        Vector2 centre = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        for (InputEvent.Type type : new InputEvent.Type[] {InputEvent.Type.touchDown, InputEvent.Type.touchUp}) {
            InputEvent event = new InputEvent();
            event.setType(type);
            event.setStage(actor.getStage());
            event.setStageX(centre.x);
            event.setStageY(centre.y);
            actor.fire(event);
        }
    }
}
