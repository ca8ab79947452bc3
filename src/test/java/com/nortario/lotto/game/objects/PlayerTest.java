/*
 * Tests the human player's card against a mocked observer. Each card is built on a real stage from
 * the game's skin, and every number on it is reported as drawn. Cells are then touched in row
 * order to see when the observer is told of a win. Another test builds 200 cards and checks the
 * card's layout rules on each.
 */
package com.nortario.lotto.game.objects;

import static com.nortario.lotto.screens.GameTestBase.cells;
import static com.nortario.lotto.screens.GameTestBase.click;
import static com.nortario.lotto.screens.GameTestBase.number;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.nortario.lotto.game.Assets;
import com.nortario.lotto.screens.GameTestBase;
import java.util.HashSet;
import java.util.Set;
import org.junit.jupiter.api.Test;

class PlayerTest extends GameTestBase {
    private final GameOverObserver observer = mock(GameOverObserver.class);

    private Table newCard(boolean isShortGame) {
        // The skin takes its regions from the atlas loaded by the game that the base class creates
        // before each test.
        Skin skin = new Skin(Gdx.files.internal("game_textures/game_skin_ui.json"), Assets.instance.atlas);
        Stage stage = new Stage();
        // The human player's name makes the cells take touch listeners, so only touches mark this
        // card.
        Player player = new Player(skin, stage, "players_card", strings.plNameStr, isShortGame, observer);
        Table card = (Table) player.getCardTable().getChildren().first();
        stage.addActor(player.getCardTable());
        // pack() gives each cell a size and position, so click can hit its centre.
        player.getCardTable().pack();
        // Every number on the card counts as drawn, so any touched cell gets marked.
        for (Stack cell : cells(card)) player.addBarrelToCurrent(number(cell));
        return card;
    }

    /** Touches the cells of the card in row order. */
    private void touchCells(Table card, int from, int to) {
        Array<Stack> cells = cells(card);
        for (int i = from; i < to; i++) click(cells.get(i));
    }

    @Test
    void cardHoldsFifteenNumbersFiveARowColumnsByTens() {
        for (int n = 0; n < 200; n++) {
            Table card = newCard(true);
            Set<String> numbers = new HashSet<String>();
            int[] inRow = new int[3];
            int[] lastInColumn = new int[9];
            for (Stack cell : cells(card)) {
                int number = Integer.parseInt(number(cell));
                // Table row 0 holds the name label, so table row 1 is card row 0.
                int row = card.getCell(cell).getRow() - 1, column = card.getCell(cell).getColumn();
                numbers.add(number(cell));
                inRow[row]++;
                // Column c holds c*10 to c*10+9, and column 8 also takes 90: 90/10 is 9, and min
                // brings it to 8.
                assertEquals(column, Math.min(number / 10, 8), "column of " + number);
                assertTrue(number > lastInColumn[column], "rising down column " + column);
                lastInColumn[column] = number;
            }
            assertEquals(15, numbers.size());
            assertEquals(5, inRow[0]);
            assertEquals(5, inRow[1]);
            assertEquals(5, inRow[2]);
        }
    }

    @Test
    void shortGameEndsOnTheFirstClosedRowOnce() {
        Table card = newCard(true);
        // Cells 0 to 3 lie in the first row, one mark short of closing it.
        touchCells(card, 0, 4);
        verify(observer, never()).updateObserver(anyString());
        // Cell 4 closes the first row; verify without a count means exactly once, so the ten
        // touches after the win must not report it again.
        touchCells(card, 4, 15);
        verify(observer).updateObserver(strings.plNameStr);
    }

    @Test
    void longGameEndsOnlyOnTheFullCard() {
        Table card = newCard(false);
        // Fourteen marks span closed rows yet still fall short of the full card.
        touchCells(card, 0, 14);
        verify(observer, never()).updateObserver(anyString());
        touchCells(card, 14, 15);
        verify(observer).updateObserver(strings.plNameStr);
    }
}
