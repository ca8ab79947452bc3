/*
 * Drives the game screen from the start menu through whole games, with time advanced only by
 * explicit render calls. Each draw is noted from every barrel that shows a number, so the tests
 * can compare the set of drawn numbers with the marks on each card. They also check the game over
 * message against the winning card, the human player's touch marking, the exit back to the start
 * menu, and that pausing stops the draw.
 */
package com.nortario.lotto.screens;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.nortario.lotto.game.objects.Barrel;
import java.util.HashSet;
import java.util.Set;
import org.junit.jupiter.api.Test;

class GameScreenTest extends GameTestBase {
    private final Set<String> drawn = new HashSet<String>();

    private void startGame(boolean isShortGame) {
        // Picking the game length and pressing OK starts play; the 0.1 s frame in between lets the
        // screen react to the first click before the OK button is looked up.
        click(button(isShortGame ? strings.shortGameStr : strings.longGameStr));
        render(0.1f);
        click(button(strings.okBtnStr));
    }

    /** Runs the screen until the next draw, and notes every number a barrel shows. */
    private void draw() {
        // The two frames add up to 3.05 s, just past the 3 s between draws; drawn is a set, so
        // barrels still showing earlier numbers add nothing twice.
        render(2.95f);
        render(0.1f);
        for (Barrel barrel : find(stage().getRoot(), Barrel.class, b -> !b.getBarrelNumber().isEmpty()))
            drawn.add(barrel.getBarrelNumber());
    }

    private boolean isGameOver() {
        // Any label that contains the game over text counts.
        return labels(strings.gameOverStr).size > 0;
    }

    private int[] markedInRows(Table card) {
        int[] marked = new int[3];
        // Table row 0 holds the name, so subtracting 1 gives card rows 0 to 2.
        for (Stack cell : cells(card)) if (isMarked(cell)) marked[card.getCell(cell).getRow() - 1]++;
        return marked;
    }

    private String[] competitors() {
        return new String[] {strings.compNameStr1, strings.compNameStr2, strings.compNameStr3};
    }

    /** Plays until a competitor wins and returns the winner's name from the game over message. */
    private String playToTheEnd(String closedStr) {
        boolean rowClosedBefore = false;
        // At most 90 rounds, one for each number in the bag.
        for (int i = 0; i < 90 && !isGameOver(); i++) {
            // Checked before each draw. In a long game the winner gets one mark on the final draw,
            // so at least two of its rows were already full, and a closed row must have been seen
            // without the game ending.
            for (String name : competitors())
                for (int inRow : markedInRows(card(name))) rowClosedBefore |= inRow == 5;
            draw();
            // The extra 2.5 s gives each competitor time to mark, since its delay is at most 2 s.
            render(2.5f);
        }
        String message = labels(strings.compWonStr).first().getText().toString();
        // The message must state how the game was won and the count left in the bag, which is 90
        // less the numbers drawn.
        assertTrue(message.contains(".\n" + closedStr + ".\n" + strings.leftInBagStr + " " + (90 - drawn.size())), message);
        assertTrue(rowClosedBefore || closedStr.equals(strings.compClosedRowStr));
        // The winner's name lies between the win text and the first ".\n".
        return message.substring(strings.compWonStr.length(), message.indexOf(".\n"));
    }

    @Test
    void shortGameEndsOnAClosedRow() {
        startGame(true);
        String winner = playToTheEnd(strings.compClosedRowStr);
        int[] marked = markedInRows(card(winner));
        assertTrue(marked[0] == 5 || marked[1] == 5 || marked[2] == 5);
    }

    @Test
    void longGameEndsOnlyOnAFullCard() {
        startGame(false);
        String winner = playToTheEnd(strings.compClosedCard);
        int[] marked = markedInRows(card(winner));
        assertEquals(15, marked[0] + marked[1] + marked[2]);
    }

    @Test
    void playersOwnWinGetsItsMessage() {
        // Calling the screen's observer method directly stands in for a human win without playing
        // the game.
        startGame(false);
        ((GameScreen) screen()).updateObserver(strings.plNameStr);
        assertEquals(1, labels(strings.playerWonStr + "\n" + strings.playerClosedCardStr + ".\n").size);
    }

    @Test
    void playersTouchMarksADrawnNumberAndNotAnUndrawnOne() {
        startGame(true);
        Stack drawnCell = null, undrawnCell = null;
        // Draws until a number on the human's card comes up; undrawnCell is a cell whose number
        // had not come up by then.
        for (int i = 0; i < 90 && drawnCell == null; i++) {
            draw();
            for (Stack cell : cells(card(strings.plNameStr)))
                if (drawn.contains(number(cell))) drawnCell = cell;
                else undrawnCell = cell;
        }
        click(undrawnCell);
        assertFalse(isMarked(undrawnCell));
        click(drawnCell);
        assertTrue(isMarked(drawnCell));
    }

    @Test
    void competitorsMarkDrawnNumbersByThemselves() {
        startGame(true);
        for (int i = 0; i < 20 && !isGameOver(); i++) {
            draw();
            // As in playToTheEnd, the 2.5 s lets each competitor mark; nothing touches the human's
            // card, so it must stay blank.
            render(2.5f);
        }
        for (String name : competitors())
            for (Stack cell : cells(card(name)))
                assertEquals(drawn.contains(number(cell)), isMarked(cell), name + " " + number(cell));
        for (Stack cell : cells(card(strings.plNameStr))) assertFalse(isMarked(cell));
    }

    @Test
    void gameOverButtonReturnsToTheStartMenu() {
        startGame(true);
        ((GameScreen) screen()).updateObserver(strings.compNameStr2);
        render(0.1f);
        assertFalse(button(strings.okBtnStr).isVisible());
        // Sixteen frames of 0.5 s, 8 s in all, pass before the exit button is expected to be
        // visible.
        for (int i = 0; i < 16; i++) render(0.5f);
        TextButton exit = button(strings.okBtnStr);
        assertTrue(exit.isVisible());
        click(exit);
        assertInstanceOf(StartScreen.class, screen());
        // No texture may be deleted, since leaving the game must keep the shared atlas.
        verify(gl, never()).glDeleteTexture(anyInt());
    }

    @Test
    void pauseDialogStopsTheDrawAndContinueResumesIt() {
        startGame(true);
        draw();
        // The pause button is taken as the only visible button that is not a TextButton.
        click(find(stage().getRoot(), Button.class, b -> !(b instanceof TextButton) && b.isVisible()).first());
        render(0.1f);
        assertEquals(1, labels(strings.pauseStr).size);
        // Three more draw periods pass while paused, yet only the one number drawn before the
        // pause is seen.
        for (int i = 0; i < 3; i++) draw();
        assertEquals(1, drawn.size());
        click(button(strings.continueStr));
        draw();
        assertEquals(2, drawn.size());
        assertEquals(0, labels(strings.pauseStr).size);
    }
}
