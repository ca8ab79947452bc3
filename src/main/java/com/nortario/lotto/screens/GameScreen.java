/*
 * Runs one round of a lotto game: every three seconds it draws the next number from a shuffled bag
 * of 1 to 90, animates it on a barrel sliding across a panel, and hands it to four Player objects
 * (the human card and three competitor cards). show builds the stage and a pool of five barrels
 * and starts paused behind a start dialog, whose OK button unpauses; render then drives the draw
 * timer and updates the players. A Player reports the winner through updateObserver, which pauses
 * play and shows a game-over dialog whose exit button appears through the static showDialogBtns
 * handshake with render. A pause dialog, opened from the settings button, Escape/Back or an app
 * pause, edits the sound and music preferences or leaves to the StartScreen.
 */
package com.nortario.lotto.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.profiling.GLProfiler;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.StringBuilder;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.nortario.lotto.LottoGame;
import com.nortario.lotto.game.Assets;
import com.nortario.lotto.game.objects.Barrel;
import com.nortario.lotto.game.objects.GameOverObserver;
import com.nortario.lotto.game.objects.Player;
import com.nortario.lotto.utils.AudioManager;
import com.nortario.lotto.utils.GamePreferences;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

/**
 * Implements GameOverObserver so each Player built in rebuildStage can report the winner's name
 * back through updateObserver.
 */
public class GameScreen extends AbstractGameScreen implements GameOverObserver {

    /**
     * Log tag for the winner's name and the game-over button state.
     */
    private static final String TAG = GameScreen.class.getSimpleName() + "_debug";

    private GLProfiler glProfiler;
    private static final float DEBUG_REBUILD_INTERVAL = 5.0f;
    /**
     * Counts down seconds between debug rebuilds; it starts at 0, so with debugEnabled on, the
     * first render already rebuilds the stage.
     */
    private float debugRebuildStage;
    private boolean debugEnabled = false;

    private Label.LabelStyle specBarrTitleLblStyle;
    private Label barrelTitleLbl;
    private Table barTitleTable;
    /**
     * Barrels on the panel, at most five; addBarrelToTable moves each of them once per tick.
     */
    private Array<Barrel> barrelList;
    /**
     * Pool of five Barrel actors made in buildStage; addBarrelToTable takes one from the front per
     * tick only while barrelList holds fewer than five, so the pool is never read when empty.
     */
    private Array<Barrel> inActiveBarrels;
    private Stack pauseBtnStack;
    private Button pauseBtn;
    /**
     * Numbers shown on barrels still on the panel: added when a barrel gets a number, removed when
     * that barrel passes x 450 and is recycled.
     */
    private Array<String> currentBarrels;
    /**
     * Nickname strings, filled in show in the same order as the numbers tested in
     * checkBarrelTitle.
     */
    private Array<String> barTitlesList;
    /**
     * Shuffled "1" to "90"; each draw takes and removes index 0, so no number repeats, and the
     * game-over message reports its remaining size.
     */
    private Array<String> numbersBag;
    private Player player;
    private Player competitor1;
    private Player competitor2;
    private Player competitor3;
    private Stage stage;
    private Skin skin;
    private Stack mainStack;
    private TextButton.TextButtonStyle textButtonStyle;
    private Slider.SliderStyle sliderStyle;
    private Label.LabelStyle labelStyle;
    private Label.LabelStyle messageLblStyle;
    private Table barTable;
    /**
     * Seconds until the next barrel tick; render lowers it only while unpaused and resets it to 3
     * after each tick, so the first barrel arrives 3 seconds after play starts.
     */
    private float barrelTimeGap = 3f;
    /**
     * Spot in barTable where every barrel appears and where recycled barrels are sent back.
     */
    private float barStartPosX = 70f, barStartPosY = 30f;
    private Stack startStack;
    private Stack barPanelStack;
    private Stack playersCardStack;
    private Stack compCardStack;
    private Stack pauseStack;
    private TextureAtlas atlas;
    private boolean paused;
    private InputMultiplexer multiplexer;

    /**
     * Background clear colour: the 0-255 components 81, 108 and 74 divided by 255 give the 0..1
     * values glClearColor expects.
     */
    private float rColor = 81 / 255f, gColor = 108 / 255f, bColor = 74 / 255f;
    private String GAME_SKIN_UI = "game_textures/game_skin_ui.json";
    private String playersName;
    private GamePreferences prefs;

    /**
     * Passed to every Player and picks the row wording or the full-card wording of the game-over
     * message.
     */
    private boolean isShortGame;

    /**
     * Game-over button state, shared by all instances and reset in show: 0 means the exit button
     * is hidden and the ad check is pending, 1 asks render to rebuild the dialog, 2 means that
     * rebuild has run.
     */
    public static int showDialogBtns = 0;

    /**
     * Loads saved preferences first, since the pause dialog and the card animations read sound and
     * music settings from prefs.
     */
    public GameScreen(DirectedGame game, boolean isShortGame) {
        super(game);
        prefs = GamePreferences.instance;
        prefs.load();
        this.isShortGame = isShortGame;
        LottoGame.aoi.showBannerPlace();
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(rColor, gColor, bColor, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        //DEBUG
        if (debugEnabled) {
            // Only runs with debugEnabled; a rebuild replaces all four players and the layout.
            debugRebuildStage -= delta;
            if (debugRebuildStage <= 0) {
                debugRebuildStage = DEBUG_REBUILD_INTERVAL;
                rebuildStage();
            }
        }


        // Escape or the Android back key opens the pause dialog only when neither a
        // start/game-over dialog nor a pause dialog is showing, so repeated presses never stack
        // dialogs.
        if (Gdx.input.isKeyJustPressed(Input.Keys.ESCAPE) || Gdx.input.isKeyJustPressed(Input.Keys.BACK)) {
            if (!startStack.hasChildren() && !pauseStack.hasChildren()) {
                pauseStack.add(buildPauseDialog());
            }
        }

        if (!paused) {
            // One tick per 3 seconds of unpaused time; at 60 frames a second (delta about 0.0167)
            // that is roughly every 180 frames.
            if ((barrelTimeGap -= delta) < 0) {
                addBarrelToTable();
                barrelTimeGap = 3f;
            }
            // Updated only while unpaused; a Player may call updateObserver during this, which
            // sets paused and stops further ticks.
            player.update(delta);
            competitor1.update(delta);
            competitor2.update(delta);
            competitor3.update(delta);

        } else {
            // Paused with no dialog on screen, as after pause() from the app lifecycle, opens the
            // pause dialog, so play can only resume through its continue button.
            if (!startStack.hasChildren() && !pauseStack.hasChildren()) {
                pauseStack.add(buildPauseDialog());
            }
        }

        /*
        * Rebuild the game over dialog once its buttons may be shown.
        */
        if (showDialogBtns == 1) {
            // The flag becomes 1 inside the game-over dialog's delayed action when no interstitial
            // is loaded; buildGameOverDialog then clears startStack, replaces the dialog and sets
            // the flag to 2, so this runs for a single frame.
            startStack.add(buildGameOverDialog(playersName));
        }

        // act advances every queued action (barrel moves, card entries, banner spins) before the
        // frame is drawn.
        stage.act(delta);
        stage.draw();
        stage.setDebugAll(false);
    }

    @Override
    public void resize(int width, int height) {
        // centerCamera true keeps the 720x1280 virtual area centred, with FitViewport adding bars
        // instead of stretching.
        stage.getViewport().update(width, height, true);
    }

    @Override
    public void show() {
        //intercept the back key
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
        // Every position and padding in this class is in these 720x1280 virtual units.
        stage = new Stage(new FitViewport(720, 1280));
        multiplexer = new InputMultiplexer();
        Gdx.input.setInputProcessor(multiplexer);
        // The stage is the multiplexer's only processor here, and getInputProcessor hands out this
        // same multiplexer.
        multiplexer.addProcessor(stage);
        barrelList = new Array<Barrel>();
        numbersBag = getNumbersBag();
        currentBarrels = new Array<String>();
        barTitlesList = new Array<String>();
        barTitlesList.add(Assets.instance.gameStrings.unitStr, Assets.instance.gameStrings.coupleStr,
                Assets.instance.gameStrings.trinityStr, Assets.instance.gameStrings.hourlyStr);

        barTitlesList.add(Assets.instance.gameStrings.drumsticksStr, Assets.instance.gameStrings.dozenStr,
                Assets.instance.gameStrings.damnDozenStr, Assets.instance.gameStrings.duckLingsStr);

        barTitlesList.add(Assets.instance.gameStrings.again25Str, Assets.instance.gameStrings.chairsStr,
                Assets.instance.gameStrings.halfOfHundredStr, Assets.instance.gameStrings.glovesStr);

        barTitlesList.add(Assets.instance.gameStrings.feltBootsStr, Assets.instance.gameStrings.backAndForthStr,
                Assets.instance.gameStrings.hatchetsStr, Assets.instance.gameStrings.grandMotherStr);

        barTitlesList.add(Assets.instance.gameStrings.grandFatherStr);
        // Must come after the stage exists, since mainStack is sized from it and each Player is
        // given it.
        buildStage();
        // Starts paused so no barrel is drawn until the start dialog's OK button is pressed.
        paused = true;
        // Reset because the static flag may still hold 2 from an earlier game.
        showDialogBtns = 0;
    }

    @Override
    public void hide() {
        // show() creates a new stage each time, so hide() releases it. The skin is not disposed:
        // Skin.dispose would dispose the shared Assets atlas it was built on.
        stage.dispose();
    }

    @Override
    public void pause() {
        // Only sets the flag; the next render finds paused with no dialog showing, opens the pause
        // dialog, and the barrel countdown stops.
        paused = true;
    }

    @Override
    public void resume() {
        super.resume();
    }

    @Override
    public void dispose() {
        super.dispose();
    }

    @Override
    public InputProcessor getInputProcessor() {
        // Returns the multiplexer made in show, so before the first show this is null.
        return multiplexer;
    }

    /**
     * Creates the skin, shared styles and barrel pool once per show, then leaves the layout to
     * rebuildStage, which the debug timer can rerun without recreating these.
     */
    private void buildStage() {
        atlas = Assets.instance.atlas;
        skin = new Skin(Gdx.files.internal(GAME_SKIN_UI), atlas);
        mainStack = new Stack();
        mainStack.setSize(stage.getWidth(), stage.getHeight());
        startStack = new Stack();
        playersCardStack = new Stack();
        compCardStack = new Stack();
        barPanelStack = new Stack();
        pauseStack = new Stack();
        pauseBtnStack = new Stack();

        textButtonStyle = new TextButton.TextButtonStyle();
        textButtonStyle.up = skin.getDrawable("gray_btn_up");
        textButtonStyle.down = skin.getDrawable("gray_btn_down");
        textButtonStyle.pressedOffsetY = 2;
        textButtonStyle.font = Assets.instance.fonts.messageFont;
        textButtonStyle.fontColor = Color.BLACK;

        sliderStyle = new Slider.SliderStyle();
        sliderStyle.background = skin.getDrawable("progress_back");
        sliderStyle.knob = skin.getDrawable("knob");
        sliderStyle.knobBefore = skin.getDrawable("knob_after");
        sliderStyle.knobAfter = skin.getDrawable("knob_before");


        labelStyle = new Label.LabelStyle();
        labelStyle.font = Assets.instance.fonts.font30;
        labelStyle.fontColor = Color.BLACK;

        messageLblStyle = new Label.LabelStyle();
        messageLblStyle.font = Assets.instance.fonts.messageFont;
        messageLblStyle.fontColor = Color.DARK_GRAY;

        specBarrTitleLblStyle = new Label.LabelStyle();
        specBarrTitleLblStyle.font = Assets.instance.fonts.font30;
        specBarrTitleLblStyle.fontColor = Color.BLACK;
        specBarrTitleLblStyle.background = skin.getDrawable("spec_back");

        inActiveBarrels = new Array<Barrel>();
        // Five is enough because addBarrelToTable never keeps more than five barrels on the panel.
        for (int i = 0; i < 5; i++) {
            Barrel barrel = new Barrel(skin);
            inActiveBarrels.add(barrel);
        }

        rebuildStage();
    }

    /**
     * Adds the layers to mainStack in draw order, so later ones sit on top: the barrel title
     * banner above everything, the start and game-over dialog above the pause dialog.
     */
    private void rebuildStage() {
        barTitleTable = new Table();
        barrelTitleLbl = new Label("XXX", specBarrTitleLblStyle);
        barrelTitleLbl.setOrigin(Align.center);
        barTitleTable.add(barrelTitleLbl);
        barTitleTable.setTransform(true);
        // Scaled to 0 so the banner stays hidden until setActionForSpecialTitle grows it;
        // transform is on because a Table only draws scale and rotation with transform enabled.
        barTitleTable.addAction(Actions.scaleTo(0, 0));

        /*
         *Creating players cards with name = "Name",...
         */
        player = new Player(skin, stage, "players_card",
                Assets.instance.gameStrings.plNameStr, isShortGame, this);
        competitor1 = new Player(skin, stage, "competitiors_card",
                Assets.instance.gameStrings.compNameStr1, isShortGame, this);
        competitor2 = new Player(skin, stage, "competitiors_card",
                Assets.instance.gameStrings.compNameStr2, isShortGame, this);
        competitor3 = new Player(skin, stage, "competitiors_card",
                Assets.instance.gameStrings.compNameStr3, isShortGame, this);
        // Clears every actor so that mainStack, re-added at the end, is the stage's single root.
        stage.clear();
        mainStack.clear();
        Table tableComp = new Table();
        float duration = 1.0f;
        // With duration 1.0: competitor cards at x 0, 235 and 480 drop from y 1300 to 1010 over
        // 0.8, 1.0 and 1.2 s; the player card rises from y -800 to 10 after 1 s over 0.8 s; the
        // panel slides in from x -700 over 1 s; the start dialog comes from x -1000 after 2 s.
        this.addActionToCompCard(0, 0, 1300, 1010, 0, 4 * duration /5, competitor1.getCardTable());
        this.addActionToCompCard(235, 235, 1300, 1010, 0, 5 * duration /5, competitor2.getCardTable());
        this.addActionToCompCard(480, 480, 1300, 1010, 0, 6 * duration /5, competitor3.getCardTable());
        tableComp.add(competitor1.getCardTable());
        tableComp.add(competitor2.getCardTable().padLeft(10));
        tableComp.add(competitor3.getCardTable().padLeft(10));
        compCardStack.add(tableComp.top());
        this.addActionToCompCard(0, 0, -800, 10, 1, 4 * duration /5, player.getCardTable());
        playersCardStack.add(player.getCardTable().bottom());
        Table barrelsTable = buildBarrelsTable();
        this.addActionToCompCard(-700, 0, 0, 0, 0, duration, barrelsTable);
        barPanelStack.add(barrelsTable.padBottom(420));
        Table startDialog = buildStartDialog();
        this.addActionToCompCard(-1000, 0, 0, 0, 2, duration, startDialog);
        startStack.add(startDialog.padBottom(250));

        pauseBtnStack.add(buildPauseBtnTable());

        mainStack.add(compCardStack);
        mainStack.add(playersCardStack);
        mainStack.add(barPanelStack);
        mainStack.add(pauseBtnStack);
        mainStack.add(pauseStack);
        mainStack.add(startStack);
        mainStack.add(barTitleTable);
        stage.addActor(mainStack);
    }

    /**
     * The button starts hidden; the start dialog's OK shows it, and building the pause or
     * game-over dialog hides it again.
     */
    private Table buildPauseBtnTable() {
        Table pauseTable = new Table();
        Button.ButtonStyle pauseBtnStyle = new Button.ButtonStyle();
        pauseBtnStyle.up = skin.getDrawable("settings_up");
        pauseBtnStyle.down = skin.getDrawable("settings_down");
        pauseBtn = new Button(pauseBtnStyle);
        pauseBtn.setVisible(false);
        pauseBtn.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                AudioManager.instance.play(Assets.instance.sounds.clickSound);
                // Same guard as the key handler in render, so a click never opens a dialog over
                // another one.
                if (!startStack.hasChildren() && !pauseStack.hasChildren()) {
                    pauseStack.add(buildPauseDialog());
                }
            }
        });
        pauseTable.add(pauseBtn).expand().padBottom(650).padRight(10).right();
        return pauseTable;
    }

    /**
     * Stacks the panel image under barTable; barrels are put into barTable with addActor and
     * placed by hand, so they bypass the table's cell layout.
     */
    private Table buildBarrelsTable() {
        Table table = new Table();
        Stack barrelPanelStack = new Stack();
        Stack panelImageStack = new Stack();

        Table barPanelTable = new Table();
        barPanelTable.add(new Image(skin, "barrel_panel")).padBottom(15).width(700).height(160);
        panelImageStack.add(barPanelTable);

        Stack currentBarrelStack = new Stack();
        barTable = new Table();
        currentBarrelStack.add(barTable);

        barrelPanelStack.add(panelImageStack);
        barrelPanelStack.add(currentBarrelStack);
        table.add(barrelPanelStack);

        return table;
    }

    /**
     * Returns 90 strings, "1" through "90", in random order; for example "1" may land at index 57
     * and then be drawn on the 58th tick.
     */
    private Array<String> getNumbersBag() {
        Array<String> bag = new Array<String>();
        for (int i = 1; i < 91; i++) {
            bag.add(i + "");
        }
        bag.shuffle();
        return bag;
    }

    /**
     * One tick: while fewer than five barrels are out, a pooled one joins at the start; then each
     * barrel acts on its x: past 450 it is recycled to the start, under 80 it takes the next
     * number, otherwise it slides one barrel width right. Every branch's actions last 3 s or less,
     * matching the tick interval, so x is settled before the next tick reads it.
     */
    private void addBarrelToTable() {
        Barrel barrel;
        // The barrel added here sits at x 70, under 80, so the loop below gives it a number in
        // this same tick.
        if (barrelList.size < 5) {
            barrel = inActiveBarrels.get(0);
            inActiveBarrels.removeIndex(0);
            barrelList.add(barrel);
            barTable.addActor(barrel);
            barrel.setPosition(barStartPosX, barStartPosY);
            // Scale 0 keeps the new barrel invisible until its number is set and its scale-up
            // action runs.
            barrel.addAction(Actions.sequence(Actions.scaleTo(0, 0)));
        }

        for (int i = 0; i < barrelList.size; i++) {
            barrel = barrelList.get(i);
            float barPos = barrel.getX();
            // With a barrel width of 100, for instance, a barrel sits at 70, 170, 270, 370 and 470
            // on successive ticks and is recycled on the tick that finds it at 470.
            if (barPos > 450) {
                barrel.setZIndex(0);        // to place all barrels under new barrel
                // Shrinks over 0.25 s, jumps to the start and then waits, so by the next tick it
                // sits at x 70 and is numbered again.
                barrel.addAction(sequence(Actions.scaleTo(0, 0, 0.25f, Interpolation.swingIn),
                        Actions.moveTo(barStartPosX, barStartPosY), Actions.delay(2.5f)));
                // Identity false compares with equals, so the matching number string is removed
                // even if it is a different String object.
                currentBarrels.removeValue(barrel.getBarrelNumber(), false);
            } else if (barPos < 80) {
                // After all 90 numbers are drawn, a barrel at the start gets no number and stays
                // shrunk there, while the others keep sliding and being recycled.
                if (numbersBag.size > 0) {
                    AudioManager.instance.play(Assets.instance.sounds.newBarrelSnd, MathUtils.random(0.5f, 1.0f));
                    String barNumber = numbersBag.get(0);
                    barrel.setBarrelNumber(barNumber);
                    currentBarrels.add(barNumber);
                    // Each player gets every drawn number in the same tick; what a player does
                    // with it is up to the Player class.
                    player.addBarrelToCurrent(barNumber);
                    competitor1.addBarrelToCurrent(barNumber);
                    competitor2.addBarrelToCurrent(barNumber);
                    competitor3.addBarrelToCurrent(barNumber);
                    numbersBag.removeIndex(0);
                    // Grows for 0.5 s, waits 2 s and slides one width right over 0.5 s, 3 s in
                    // all.
                    barrel.addAction(sequence(Actions.scaleTo(1, 1, 0.5f, Interpolation.swingOut), delay(2),
                            Actions.moveBy(barrel.getWidth(), 0, 0.5f, Interpolation.pow5In)));
                    checkBarrelTitle(barrel.getBarrelNumber());
                }
            } else {
                // The 2.5 s wait lines this slide up with the newly numbered barrel's slide, which
                // also starts 2.5 s into the tick.
                barrel.addAction(sequence(Actions.delay(2.5f), Actions.moveBy(barrel.getWidth(), 0, 0.5f, Interpolation.pow5In)));
            }
        }
    }

    /**
     * The win sound plays only when the reported name equals the human player's name string; any
     * other name plays the game-over sound. Putting the dialog in startStack also stops render
     * from opening a pause dialog over it.
     */
    public void setGameOver(String playersName) {
        this.playersName = playersName;
        Gdx.app.log(TAG, "playersName = " + playersName);
        if (!playersName.equals(Assets.instance.gameStrings.plNameStr)) {
            AudioManager.instance.play(Assets.instance.sounds.gameOverSnd);
        } else {
            AudioManager.instance.play(Assets.instance.sounds.winGameSnd);
        }
        startStack.add(buildGameOverDialog(playersName));
        paused = true;
    }
    @Override
    public void updateObserver(String playersName) {
        setGameOver(playersName);
    }

    /**
     * OK clears startStack, unpauses so the barrel countdown begins, starts the background music
     * and shows the pause button. The dialog stack goes into mainStack while rebuildStage has just
     * cleared it, so it ends up under every later layer.
     */
    private Table buildStartDialog() {
        UIDialog dialog = new UIDialog();
        Stack dialogStack = dialog.buildInfoDialog(skin, Assets.instance.gameStrings.readyStr, new StringBuilder(), false, true, 150);
        TextButton okBtn = dialog.getOkBtn();
        okBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                AudioManager.instance.play(Assets.instance.sounds.clickSound);
                startStack.clearChildren();
                paused = false;
                AudioManager.instance.playMainTheme(Assets.instance.music.backMusic);
                pauseBtn.setVisible(true);
            }
        });
        mainStack.add(dialogStack);
        return dialog.getMainTable();
    }

    /**
     * Building the dialog already pauses the game and the music and hides the pause button, so
     * callers only add the returned stack to pauseStack; only continue resumes and only exit
     * leaves.
     */
    private Stack buildPauseDialog() {
        pauseBtn.setVisible(false);
        AudioManager.instance.pauseMainThemeMusic();
        paused = true;
        UIDialog dialog = new UIDialog();
        Stack dialogStack = dialog.buildInfoDialog(skin, Assets.instance.gameStrings.pauseStr, new StringBuilder(), true, true, 400);
        Table contentTable = dialog.getContentTable();
        Table settingsTable = new Table();

        final Button soundBtn = new Button(skin, "sound_btn");
        // Checked means off: a disabled sound preference starts the button checked, and since
        // clicking toggles a Button's checked state while the listener flips prefs.sound, the two
        // stay in step.
        if (!prefs.sound) {
            soundBtn.setChecked(true);
        }
        soundBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                AudioManager.instance.play(Assets.instance.sounds.clickSound);
                if (prefs.sound) {
                    prefs.sound = false;
                } else {
                    prefs.sound = true;
                }
                prefs.save();
            }
        });


        // Volume from 0 to 1 in steps of 0.01, starting at the saved value.
        final Slider soundSlider = new Slider(0.0f, 1.0f, 0.01f, false, sliderStyle);
        soundSlider.setValue(prefs.volSound);
        // The value is saved once when the finger lifts, not at every step of a drag.
        soundSlider.addListener(new ClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                prefs.volSound = soundSlider.getValue();
                prefs.save();
                AudioManager.instance.play(Assets.instance.sounds.clickSound);
            }
        });


        final Button musicBtn = new Button(skin, "music_btn");
        if (!prefs.music) {
            musicBtn.setChecked(true);
        }
        musicBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                AudioManager.instance.play(Assets.instance.sounds.clickSound);
                prefs.music = !prefs.music;
                prefs.save();
            }
        });

        final Slider musicSlider = new Slider(0.0f, 1.0f, 0.01f, false, sliderStyle);
        musicSlider.setValue(prefs.volMusic);
        musicSlider.addListener(new ClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                prefs.volMusic = musicSlider.getValue();
                prefs.save();
                AudioManager.instance.play(Assets.instance.sounds.clickSound);
                // Music volume takes effect at once, through the platform interface on HTML builds
                // and through AudioManager elsewhere; sound volume is only stored in prefs.
                if (LottoGame.aoi.isHTMLApplication()) {
                    LottoGame.aoi.setHtmlMusicVolume(musicSlider.getValue());
                } else AudioManager.instance.setMusicVolume(musicSlider.getValue());
            }
        });

        settingsTable.add(soundBtn).width(70).height(70).padLeft(10);
        settingsTable.add(soundSlider).width(350).height(30).padLeft(30).row();
        settingsTable.add(musicBtn).width(70).height(70).padLeft(10).padTop(30);
        settingsTable.add(musicSlider).width(350).height(30).padLeft(30).padTop(30);
        contentTable.add(new Table()).row();
        contentTable.add(settingsTable);

        TextButton cancelBtn = dialog.getCancelBtn();
        // The dialog's cancel button becomes the exit button: it stops the music and replaces this
        // screen with a new StartScreen.
        cancelBtn.getLabel().setText(Assets.instance.gameStrings.exitStr);
        cancelBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                AudioManager.instance.play(Assets.instance.sounds.clickSound);
                AudioManager.instance.stopMainThemeMusic();
                game.setScreen(new StartScreen(game));
            }
        });

        TextButton okBtn = dialog.getOkBtn();
        // Continue undoes each step buildPauseDialog took: unpauses, removes the dialog, resumes
        // the music and shows the pause button again.
        okBtn.getLabel().setText(Assets.instance.gameStrings.continueStr);
        okBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                AudioManager.instance.play(Assets.instance.sounds.clickSound);
                paused = false;
                pauseStack.clearChildren();
                AudioManager.instance.resumeMainThemeMusic();
                pauseBtn.setVisible(true);
            }
        });
        return dialogStack;
    }

    /**
     * Runs twice per game: from setGameOver, and from render once the flag is 1. Clearing
     * startStack first makes the second call replace the first dialog instead of adding a second
     * one.
     */
    private Stack buildGameOverDialog(String playersName) {
        startStack.clear();
        pauseBtn.setVisible(false);
        AudioManager.instance.stopMainThemeMusic();
        UIDialog dialog = new UIDialog();
        StringBuilder message = new StringBuilder();
        Gdx.app.log(TAG, "isShortGame " + isShortGame);
        if (!playersName.equals(Assets.instance.gameStrings.plNameStr)) {
            if (isShortGame) {
                message.append(Assets.instance.gameStrings.compWonStr).append(playersName).append(".\n")
                        .append(Assets.instance.gameStrings.compClosedRowStr);
            } else {
                message.append(Assets.instance.gameStrings.compWonStr).append(playersName).append(".\n")
                        .append(Assets.instance.gameStrings.compClosedCard);
            }
        } else {
            if (isShortGame) {
                message.append(Assets.instance.gameStrings.playerWonStr).append("\n")
                        .append(Assets.instance.gameStrings.playerClosedRowStr);
            }
            else {
                message.append(Assets.instance.gameStrings.playerWonStr).append("\n")
                        .append(Assets.instance.gameStrings.playerClosedCardStr);
            }
        }
        // The message ends with the number of undrawn barrels; if 40 numbers were drawn, it ends
        // with the left-in-bag text followed by 50.
        message.append(".\n").append(Assets.instance.gameStrings.leftInBagStr).append(" ").append(numbersBag.size);

        Stack gameOverStack = dialog.buildInfoDialog(skin, Assets.instance.gameStrings.gameOverStr,
                message, false, true, 300);
        final TextButton exitBtn = dialog.getOkBtn();
        exitBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                AudioManager.instance.play(Assets.instance.sounds.clickSound);
                game.setScreen(new StartScreen(game));
            }
        });
        // First build: the exit button is hidden; after 2 s an interstitial is shown if one is
        // loaded, otherwise the flag becomes 1 so the next render rebuilds the dialog.
        if (showDialogBtns == 0) {
            exitBtn.setVisible(false);
            SequenceAction showDialogSequence = sequence();
            showDialogSequence.addAction(delay(2));
            showDialogSequence.addAction(new RunnableAction() {
                @Override
                public void run() {
                    if (LottoGame.aoi.isInterstitialLoaded()) {
                        LottoGame.aoi.showInterstitial();
                    } else showDialogBtns = 1;
                }
            });
            gameOverStack.addAction(showDialogSequence);
        }
        // Rebuilt dialog: the flag goes to 2 at once so render stops rebuilding; after 2 s the
        // button is hidden, set to scale 0, made visible and grown to full size over 0.5 s with
        // swingOut.
        if (showDialogBtns == 1) {
            showDialogBtns = 2;
            Gdx.app.log(TAG, "showDialogBtns before add btn = " + showDialogBtns);
            SequenceAction showDialogBtnSequence = sequence();
            showDialogBtnSequence.addAction(delay(2));
            showDialogBtnSequence.addAction(new RunnableAction() {
                @Override
                public void run() {
                    Gdx.app.log(TAG, "run() from addAction()");
                    exitBtn.setVisible(false);
                }
            });
            showDialogBtnSequence.addAction(Actions.scaleTo(0, 0, 0));
            showDialogBtnSequence.addAction(Actions.visible(true));
            showDialogBtnSequence.addAction(Actions.scaleTo(1, 1, 0.5f, Interpolation.swingOut));
            exitBtn.addAction(showDialogBtnSequence);
        }
        return gameOverStack;
    }

    /**
     *  check the current drawn barrel - if it is a
     *  special barrel, set the alert window
     */
    private void checkBarrelTitle(String barrelNumber) {
        if (barrelNumber.equals("1")) {
            barrelTitleLbl.setText(Assets.instance.gameStrings.unitStr);
            setActionForSpecialTitle(barTitleTable);
        }
        if (barrelNumber.equals("2")) {
            barrelTitleLbl.setText(Assets.instance.gameStrings.coupleStr);
            setActionForSpecialTitle(barTitleTable);
        }
        if (barrelNumber.equals("3")) {
            barrelTitleLbl.setText(Assets.instance.gameStrings.trinityStr);
            setActionForSpecialTitle(barTitleTable);
        }
        if (barrelNumber.equals("10")) {
            barrelTitleLbl.setText(Assets.instance.gameStrings.hourlyStr);
            setActionForSpecialTitle(barTitleTable);
        }
        if (barrelNumber.equals("11")) {
            barrelTitleLbl.setText(Assets.instance.gameStrings.drumsticksStr);
            setActionForSpecialTitle(barTitleTable);
        }
        if (barrelNumber.equals("12")) {
            barrelTitleLbl.setText(Assets.instance.gameStrings.dozenStr);
            setActionForSpecialTitle(barTitleTable);
        }
        if (barrelNumber.equals("13")) {
            barrelTitleLbl.setText(Assets.instance.gameStrings.damnDozenStr);
            setActionForSpecialTitle(barTitleTable);
        }
        if (barrelNumber.equals("22")) {
            barrelTitleLbl.setText(Assets.instance.gameStrings.duckLingsStr);
            setActionForSpecialTitle(barTitleTable);
        }
        if (barrelNumber.equals("25")) {
            barrelTitleLbl.setText(Assets.instance.gameStrings.again25Str);
            setActionForSpecialTitle(barTitleTable);
        }
        if (barrelNumber.equals("44")) {
            barrelTitleLbl.setText(Assets.instance.gameStrings.chairsStr);
            setActionForSpecialTitle(barTitleTable);
        }
        if (barrelNumber.equals("50")) {
            barrelTitleLbl.setText(Assets.instance.gameStrings.halfOfHundredStr);
            setActionForSpecialTitle(barTitleTable);
        }
        if (barrelNumber.equals("55")) {
            barrelTitleLbl.setText(Assets.instance.gameStrings.glovesStr);
            setActionForSpecialTitle(barTitleTable);
        }
        if (barrelNumber.equals("66")) {
            barrelTitleLbl.setText(Assets.instance.gameStrings.feltBootsStr);
            setActionForSpecialTitle(barTitleTable);
        }
        if (barrelNumber.equals("69")) {
            barrelTitleLbl.setText(Assets.instance.gameStrings.backAndForthStr);
            setActionForSpecialTitle(barTitleTable);
        }
        if (barrelNumber.equals("77")) {
            barrelTitleLbl.setText(Assets.instance.gameStrings.hatchetsStr);
            setActionForSpecialTitle(barTitleTable);
        }
        if (barrelNumber.equals("88")) {
            barrelTitleLbl.setText(Assets.instance.gameStrings.grandMotherStr);
            setActionForSpecialTitle(barTitleTable);
        }
        if (barrelNumber.equals("90")) {
            barrelTitleLbl.setText(Assets.instance.gameStrings.grandFatherStr);
            setActionForSpecialTitle(barTitleTable);
        }

    }


    /**
     * Centre origin so scale and spin pivot on the middle. Timeline: wait 0.5 s, jump to (0, 350),
     * full alpha, grow to 1.5 while turning -720 degrees (two turns) over 0.5 s, hold 1.5 s, fade
     * and shrink to 0 over 0.5 s: 3 s, one tick, so a banner ends before the next draw can start
     * another.
     */
    private void setActionForSpecialTitle(Table table) {
        AudioManager.instance.play(Assets.instance.sounds.specBarrelSnd);
        table.setOrigin(Align.center);
        table.addAction(sequence(Actions.delay(0.5f), Actions.moveTo(0, 350),
                Actions.fadeIn(0),
                Actions.parallel(Actions.scaleTo(1.5f, 1.5f, 0.5f, Interpolation.exp5),
                        Actions.rotateBy(-720, 0.5f, Interpolation.exp5)),
                Actions.delay(1.5f),
                Actions.parallel(Actions.fadeOut(0.5f, Interpolation.exp5),
                        Actions.scaleTo(0, 0, 0.5f, Interpolation.exp5))));
    }

    /**
     * Used in rebuildStage for the competitor cards, the player's card, the barrel panel and the
     * start dialog.
     */
    private void addActionToCompCard(float prevXPos, float newXPos, float prevYPos, float newYPos,
                                     float delay, float interval, final Table cardTable) {
        // Order: hide, jump to the start position, wait for delay, show with a sound, move to the
        // end position over interval. The card is never seen at its final place before the jump.
        cardTable.setVisible(false);
        SequenceAction sequence = sequence();
        sequence.addAction(delay(0.1f));
        sequence.addAction(moveTo(prevXPos, prevYPos, 0));
        sequence.addAction(delay(delay));
        sequence.addAction(new RunnableAction() {
            @Override
            public void run() {
                cardTable.setVisible(true);
                // The entry sound uses the saved sound volume from prefs.
                AudioManager.instance.play(Assets.instance.sounds.moveSound, prefs.volSound, MathUtils.random(0.5f, 1.0f));
            }
        });
        sequence.addAction(moveTo(newXPos, newYPos, interval, Interpolation.swingIn));
        sequence.addAction(new RunnableAction() {
            @Override
            public void run() {
                // Transform is switched on only for the entry and off once the move ends, since a
                // libGDX group draws faster without transform.
                cardTable.setTransform(false);
            }
        });
        cardTable.setTransform(true);
        cardTable.addAction(sequence);
    }

}
