package com.nortario.lotto.game.objects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.nortario.lotto.game.Assets;

/**
 * A player with a lotto card drawn at random: 3 rows of 9 columns holding 15 different numbers,
 * five in each row. Column c holds numbers of its ten (1-9, 10-19, ..., 80-90), rising down the
 * column. The human player marks drawn numbers by touching them; a competitor marks them by
 * itself a moment after the draw.
 */
public class Player {
    private static final int ROWS = 3, COLUMNS = 9, ROW_NUMBERS = 5;

    private final String name;
    private final boolean isShortGame;
    private final GameOverObserver observer;
    private final Table cardTable;
    // null where a cell is empty
    private final String[][] numbers = new String[ROWS][COLUMNS];
    private final Image[][] marks = new Image[ROWS][COLUMNS];
    private final Array<String> drawnNumbers = new Array<String>();
    // drawn numbers that a competitor has yet to look for on its card
    private final Array<String> toMark = new Array<String>();
    private float markDelay;
    private boolean gameOver;

    public Player(Skin skin, Stage stage, String cardDrawable, String name, boolean isShortGame,
                  GameOverObserver observer) {
        this.name = name;
        this.isShortGame = isShortGame;
        this.observer = observer;
        fillCard();
        cardTable = new Table();
        cardTable.add(buildCard(skin, cardDrawable));
    }

    /**
     * The card on its drawable, in a table of its own, so that the card keeps its size wherever the
     * table is placed.
     */
    public Table getCardTable() {
        return cardTable;
    }

    public void addBarrelToCurrent(String number) {
        drawnNumbers.add(number);
        if (isHuman()) return;
        // Marked within 2 s, before the next draw 3 s later.
        if (toMark.size == 0) markDelay = MathUtils.random(0.5f, 2.0f);
        toMark.add(number);
    }

    public void update(float delta) {
        if (toMark.size == 0 || (markDelay -= delta) > 0) return;
        for (int row = 0; row < ROWS; row++)
            for (int column = 0; column < COLUMNS; column++)
                if (numbers[row][column] != null && toMark.contains(numbers[row][column], false))
                    mark(row, column);
        toMark.clear();
    }

    private boolean isHuman() {
        return name.equals(Assets.instance.gameStrings.plNameStr);
    }

    private void fillCard() {
        IntArray columns = new IntArray();
        for (int column = 0; column < COLUMNS; column++) columns.add(column);
        // five columns of each row hold a number; mark them with an empty string first
        for (int row = 0; row < ROWS; row++) {
            columns.shuffle();
            for (int i = 0; i < ROW_NUMBERS; i++) numbers[row][columns.get(i)] = "";
        }
        for (int column = 0; column < COLUMNS; column++) {
            IntArray tens = new IntArray();
            int last = column == COLUMNS - 1 ? 90 : column * 10 + 9;
            for (int number = Math.max(1, column * 10); number <= last; number++) tens.add(number);
            tens.shuffle();
            IntArray picked = new IntArray();
            for (int row = 0; row < ROWS; row++)
                if (numbers[row][column] != null) picked.add(tens.get(picked.size));
            picked.sort();
            for (int row = 0, i = 0; row < ROWS; row++)
                if (numbers[row][column] != null) numbers[row][column] = String.valueOf(picked.get(i++));
        }
    }

    /**
     * The name over a 3x9 grid; the cells take their size from the drawable.
     */
    private Table buildCard(Skin skin, String cardDrawable) {
        Drawable background = skin.getDrawable(cardDrawable);
        float cellWidth = background.getMinWidth() / (COLUMNS + 1);
        float cellHeight = background.getMinHeight() / (ROWS + 1);
        BitmapFont font = isHuman() ? Assets.instance.fonts.font30 : Assets.instance.fonts.font12;
        Label.LabelStyle style = new Label.LabelStyle(font, Color.BLACK);
        Table card = new Table();
        card.setBackground(background);
        card.add(new Label(name, style)).colspan(COLUMNS).height(cellHeight).row();
        for (int row = 0; row < ROWS; row++) {
            for (int column = 0; column < COLUMNS; column++) {
                if (numbers[row][column] == null) {
                    card.add().size(cellWidth, cellHeight);
                    continue;
                }
                // The mark is shown, not added, so that marking moves nothing on the screen.
                marks[row][column] = new Image(skin, "card_mark");
                marks[row][column].setVisible(false);
                Label number = new Label(numbers[row][column], style);
                number.setAlignment(Align.center);
                Stack cell = new Stack(marks[row][column], number);
                if (isHuman()) cell.addListener(newTouchListener(row, column));
                card.add(cell).size(cellWidth, cellHeight);
            }
            card.row();
        }
        return card;
    }

    private ClickListener newTouchListener(final int row, final int column) {
        return new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (drawnNumbers.contains(numbers[row][column], false)) mark(row, column);
            }
        };
    }

    private void mark(int row, int column) {
        marks[row][column].setVisible(true);
        if (gameOver) return;
        int marked = 0;
        boolean closedRow = false;
        for (Image[] rowMarks : marks) {
            int inRow = 0;
            for (Image mark : rowMarks) if (mark != null && mark.isVisible()) inRow++;
            closedRow |= inRow == ROW_NUMBERS;
            marked += inRow;
        }
        if (isShortGame ? closedRow : marked == ROWS * ROW_NUMBERS) {
            gameOver = true;
            observer.updateObserver(name);
        }
    }
}
