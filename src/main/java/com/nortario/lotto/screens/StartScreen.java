/*
 * Builds the start menu on a scene2d Stage, with every layer inside one Stack: a plain background
 * colour, randomly scattered barrel images, two rows of game and rules buttons, an optional
 * privacy button, and a title with a drop shadow. show() must run first, because it creates the
 * Stage that buildStage, render, resize and getInputProcessor all use. buildStage loads the skin,
 * and then rebuildStage adds the buttons, the help layer and the whole Stack to the stage. The
 * rules buttons open UIDialog dialogs in helpStack, and the game buttons switch to a GameScreen in
 * short or long mode.
 */
package com.nortario.lotto.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.nortario.lotto.LottoGame;
import com.nortario.lotto.game.Assets;
import com.nortario.lotto.utils.AudioManager;
import com.nortario.lotto.utils.GamePreferences;

public class StartScreen extends AbstractGameScreen
{
  private String TAG = "Debug_StartScreen";
  // debug
  private final float DEBUG_REBUILD_INTERVAL = 5.0f;
  private boolean debugEnabled = false;
  /**
   * Counts down to the next debug rebuild. It starts at 0, so the first frame with debug enabled
   * rebuilds at once.
   */
  private float debugRebuildStage;

  private Stage stage;
  private Skin skin;
  private TextureAtlas atlas;
  /**
   * mainStack holds every layer of the menu and fills the stage; helpStack is the layer that help
   * dialogs are pushed into.
   */
  private Stack helpStack, mainStack;
  // texture button style
  private TextButton.TextButtonStyle textButtonStyle;
  // colors
  private float r = 0.31764707f, g = 0.42352942f, b = 0.2901961f;
  /**
   * The shared preferences instance is loaded in the constructor, so stored settings are read
   * before the screen is shown.
   */
  private GamePreferences prefs = GamePreferences.instance;

  public StartScreen(DirectedGame game)
  {
    super(game);
    prefs.load();
  }

  @Override
  public void render(float deltaTime)
  {
    // Fills the whole screen with the r, g, b colour at full alpha before the stage draws over it.
    Gdx.gl.glClearColor(r, g, b, 1);
    Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
    // let's rebuild stage in debug mode
    if (debugEnabled)
    {
      // At 60 frames per second deltaTime is about 0.0167, so the 5-second interval runs out after
      // about 300 frames and buildStage runs again.
      debugRebuildStage -= deltaTime;
      if (debugRebuildStage <= 0)
      {
        debugRebuildStage = DEBUG_REBUILD_INTERVAL;
        buildStage();
      }
    }
    // act advances actions and widget state for this frame before draw renders the result.
    stage.act(deltaTime);
    stage.draw();
    // Clears the debug outline flag after each draw so that table lines stay hidden.
    stage.setDebugAll(false);
  }

  @Override
  public void resize(int width, int height)
  {
    // Passing true re-centres the camera, keeping the 720x1280 world centred when the window size
    // changes.
    stage.getViewport().update(width, height, true);
  }

  @Override
  public void show()
  {
    LottoGame.aoi.hideBannerPlace();
    // ExtendViewport keeps at least 720 by 1280 world units visible and extends one axis instead
    // of letterboxing when the aspect ratio differs. A new Stage is made on every show.
    stage = new Stage(new ExtendViewport(
            720.0f,
            1280.0f));

    // Passing false leaves the Android back key uncaught, so the system handles it on this screen.
    Gdx.input.setCatchKey(Input.Keys.BACK, false);

    // buildStage adds actors to the stage field, so it must follow the assignment above.
    buildStage();
    LottoGame.aoi.initHtmlMusic();
  }

  @Override
  public void hide()
  {
    // show() creates a new stage on every show, so it is released here. The skin is not disposed:
    // Skin.dispose would dispose the shared Assets atlas it was built on, and it holds nothing else.
    stage.dispose();
  }

  @Override
  public void pause()
  {
  }

  @Override
  public InputProcessor getInputProcessor()
  {
    // Returns the Stage made in show(), so the result is null until show has run.
    return stage;
  }

  public void buildStage()
  {
    // Every atlas page gets linear filtering so the textures are smoothed when the extend viewport
    // scales them.
    atlas = Assets.instance.atlas;
    // set texture filter
    for (Texture texture: atlas.getTextures())
      texture.setFilter(
              Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    // The skin takes drawables such as gray_btn_up and dialog_back from the shared atlas, and a
    // new skin is made on every call.
    skin = new Skin(Gdx.files.internal("game_textures/game_skin_ui.json"), atlas);

    mainStack = new Stack();
    mainStack.setFillParent(true);
    // helpStack starts empty and is filled only when a rules button is clicked.
    helpStack = new Stack();
    // build all layers
    mainStack.addActor(buildDecorBarrels());
    // A Stack draws its children in the order they were added. The barrels are therefore behind
    // the buttons and the help layer, and the title layer, added last, is drawn above them.
    rebuildStage();
    mainStack.add(buildTitleLayer());
  }

  /**
   * Uses skin, mainStack and helpStack from buildStage, so it must run after they are set. It ends
   * by attaching mainStack to the stage.
   */
  private void rebuildStage()
  {
    // common button style
    textButtonStyle = new TextButton.TextButtonStyle();
    textButtonStyle.up = skin.getDrawable("gray_btn_up");
    textButtonStyle.down = skin.getDrawable("gray_btn_down");
    textButtonStyle.pressedOffsetY = 2;
    textButtonStyle.font = Assets.instance.fonts.messageFont;
    textButtonStyle.fontColor = Color.DARK_GRAY;
    // for title buttons
    TextButton.TextButtonStyle buttonStyle = new TextButton.TextButtonStyle(textButtonStyle);
    // Copies the shared style so that only the font changes for the large menu buttons.
    // textButtonStyle keeps messageFont for the privacy button.
    buttonStyle.font = Assets.instance.fonts.font30;
    // for small details
    Label.LabelStyle labelStyle = new Label.LabelStyle();
    labelStyle.background = skin.getDrawable("dialog_back");
    labelStyle.font = Assets.instance.fonts.messageFont;
    labelStyle.fontColor = Color.DARK_GRAY;
    // build
    Table btnPanel = new Table();
    // short game button
    final TextButton btnMenuPlayShort = new TextButton(Assets.instance.gameStrings.shortGameStr, buttonStyle);
    btnMenuPlayShort.addListener(new ClickListener()
    {
      public void clicked(InputEvent event, float x, float y)
      {
        super.clicked(event, x, y);
        AudioManager.instance.play(Assets.instance.sounds.clickSound);
        // Passing true requests the short game; the long button passes false.
        game.setScreen(new GameScreen(game, true));
      }
    });
    // short rules button
    final TextButton btnMenuPlayShortRules = new TextButton("?", buttonStyle);
    btnMenuPlayShortRules.addListener(new ClickListener()
    {
      public void clicked(InputEvent event, float x, float y)
      {
        super.clicked(event, x, y);
        AudioManager.instance.play(Assets.instance.sounds.clickSound);
        // Each click adds a new dialog to helpStack. Its OK button removes only the window, so the
        // wrapping Stack stays in helpStack.
        helpStack.add(buildHelpDialog(Assets.instance.gameStrings.shortRulesStr));
      }
    });
    // long game button
    final TextButton btnMenuPlayLong = new TextButton(Assets.instance.gameStrings.longGameStr, buttonStyle);
    btnMenuPlayLong.addListener(new ClickListener()
    {
      public void clicked(InputEvent event, float x, float y)
      {
        super.clicked(event, x, y);
        AudioManager.instance.play(Assets.instance.sounds.clickSound);
        game.setScreen(new GameScreen(game, false));
      }
    });
    // long rules button
    final TextButton btnMenuPlayLongRules = new TextButton("?", buttonStyle);
    btnMenuPlayLongRules.addListener(new ClickListener()
    {
      public void clicked(InputEvent event, float x, float y)
      {
        super.clicked(event, x, y);
        AudioManager.instance.play(Assets.instance.sounds.clickSound);
        helpStack.add(buildHelpDialog(Assets.instance.gameStrings.longRulesStr));
      }
    });
    // add buttons
    btnPanel.add(btnMenuPlayShort).width(300).height(100);
    btnPanel.add(btnMenuPlayShortRules).width(100).height(100).padLeft(20).row();
    btnPanel.add(btnMenuPlayLong).width(300).height(100).padTop(50);
    btnPanel.add(btnMenuPlayLongRules).width(100).height(100).padLeft(20).padTop(50).row();
    mainStack.addActor(btnPanel);
    // gdpr button, show it only if its location is in eea
    if (LottoGame.aoi.isLocationInEea()) {
      final TextButton btnMenuGdpr =
              new TextButton(Assets.instance.gameStrings.privacyStr, textButtonStyle);
      btnMenuGdpr.addListener(new ClickListener() {
        public void clicked(InputEvent event, float x, float y) {
          super.clicked(event, x, y);
          AudioManager.instance.play(Assets.instance.sounds.clickSound);
          LottoGame.aoi.showConsentForm();
        }
      });
      // Because the last row() was already called, this button lands in a new row, in the first
      // column, under the game buttons.
      btnPanel.add(btnMenuGdpr).width(300).padTop(50);
    }
    // help layer
    mainStack.addActor(helpStack);
    // add to main stage
    stage.addActor(mainStack);
  }

  /**
   * Creates title layer
   *
   * @return stack
   */
  private Stack buildTitleLayer()
  {
    Stack stack = new Stack();
    Table layerTitle = new Table();
    Table layerTitleShadow = new Table();

    Color orangeColor = new Color(0.8117647f, 0.70980394f, 0.25490198f, 1);
    // layer title styles
    Label.LabelStyle orangeTitleStyle = new Label.LabelStyle();
    orangeTitleStyle.font = Assets.instance.fonts.font150;
    orangeTitleStyle.fontColor = orangeColor;
    // title label
    Label menuTitle = new Label(Assets.instance.gameStrings.appNameStr, orangeTitleStyle);
    layerTitle.add(menuTitle).expandY().top().padTop(100);
    // shadow title label
    Label.LabelStyle shadowTitleStyle = new Label.LabelStyle(orangeTitleStyle);
    shadowTitleStyle.fontColor = Color.BLACK;
    Label menuTitleShadow = new Label(Assets.instance.gameStrings.appNameStr, shadowTitleStyle);
    // The shadow's top padding is 94 against the title's 100, so it sits 6 units higher. It is
    // added to the stack first, so it is drawn behind the orange title as an offset copy.
    layerTitleShadow.add(menuTitleShadow).expandY().top().padTop(94);
    // add everything to panels
    stack.add(layerTitleShadow);
    stack.add(layerTitle);

    return stack;
  }

  private Table buildDecorBarrels()
  {
    Stack barrels = new Stack();
    barrels.setFillParent(false);
    // main table
    Table main = new Table();
    // barrel names
    Array<String> names = new Array<String>();
    names.add("decor_barrel_a");
    names.add("decor_barrel_b");
    names.add("decor_barrel_c");
    names.add("decor_barrel_d");
    // set random barrels
    for (int i = 0; i < 30; i++)
    {
      // MathUtils.random(0, 3) includes both ends, so each of the 30 images picks one of the four
      // names with equal chance.
      Image image = new Image(skin, names.get(MathUtils.random(0, 3)));
      // places
      Table placeArea = new Table();
      Table placeOver = new Table();
      placeArea.setWidth(650.0f);
      // random position
      placeArea.add(image).
              expand().
              bottom().
              left().
              padBottom(MathUtils.random(0, 900)).
              padLeft(MathUtils.random(0, 650));
      // Each image gets a random bottom pad of 0 to 900 and a left pad of 0 to 650 inside a
      // 768x1280 cell. All cells are stacked in one Stack, so the 30 images overlap and scatter
      // over most of the screen.
      placeOver.add(placeArea).width(768).
              height(1280);
      // add everything together
      barrels.add(placeOver);
    }
    // final
    main.add(barrels);

    return main;
  }

  private Stack buildHelpDialog(String message)
  {
    // A new UIDialog is made per call, so each OK listener removes its own dialog's window.
    // Passing false and true gives no cancel button and an OK button, and 300 is the height of the
    // scroll area.
    final UIDialog uiDialog = new UIDialog();
    // inflate dialog
    Stack stack = uiDialog.buildInfoDialog(skin,
            Assets.instance.gameStrings.helpStr,
            new com.badlogic.gdx.utils.StringBuilder(message),
            false,
            true,
            300.0f);
    // Removing the window hides the dialog and ends its modal input block, but the wrapper Stack
    // stays in its parent.
    uiDialog.getOkBtn().addListener(new ClickListener()
    {
      // on click
      public void clicked(InputEvent event, float x, float y)
      {
        super.clicked(event, x, y);
        uiDialog.getWindow().remove();
      }
    });

    return stack;
  }
}
