/*
 * Checks that the R key on a WorldController built for the running game swaps in a new Level while
 * staying on the game screen, and that Escape then returns to the start screen.
 */
package com.nortario.lotto.screens;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;

import com.badlogic.gdx.Input;
import com.nortario.lotto.game.Level;
import com.nortario.lotto.game.WorldController;
import org.junit.jupiter.api.Test;

class WorldControllerTest extends GameTestBase {
    @Test
    void rRebuildsTheLevelAndEscapeReturnsToTheStartMenu() {
        // Clicking the long-game button first leaves the game on its GameScreen, so the later
        // check shows that R keeps it there.
        click(button(strings.longGameStr));
        WorldController controller = new WorldController(game);
        Level level = controller.level;
        controller.keyUp(Input.Keys.R);
        // assertNotSame compares references, so this passes only if R assigned a different Level
        // object.
        assertNotSame(level, controller.level);
        assertInstanceOf(GameScreen.class, screen());
        controller.keyUp(Input.Keys.ESCAPE);
        assertInstanceOf(StartScreen.class, screen());
    }
}
