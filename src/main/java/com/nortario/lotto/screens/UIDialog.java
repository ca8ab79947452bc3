/*
 * Builds a modal scene2d window with a custom title bar, a scrolling wrapped message and optional
 * Cancel and OK buttons. The window sits in a Table inside a Stack, which the caller adds to its
 * own layout. buildInfoDialog must run before the getters, which return the widgets of the latest
 * build so that callers can attach listeners, for example one that closes the window.
 */
package com.nortario.lotto.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.StringBuilder;
import com.nortario.lotto.game.Assets;

public class UIDialog
{
  // debug
  private String TAG = "UIDialog";

  // main
  private Window window;
  /**
   * buildInfoDialog creates both buttons even when it does not add them, so these getters are
   * non-null after any build.
   */
  private TextButton btnCancel, btnOk;
  private Table tableMain, tableButtons, tableContent;



  public Stack buildInfoDialog(Skin skin, String title, StringBuilder msg,
                                   boolean cancel, boolean ok, float height)
  {
    Gdx.app.log(TAG, "buildInfoDialog()");
    // main table
    tableMain = new Table();
    // main stack
    Stack stackMain = new Stack();
    // setFillParent(true) lets a parent layout size the stack to itself, which overrides the
    // 480x800 size set here.
    stackMain.setSize(480.0f,
            800.0f);
    stackMain.setFillParent(true);

    // fonts and styles
    Label.LabelStyle messageStyle = new Label.LabelStyle();
    messageStyle.font = Assets.instance.fonts.messageFont;
    messageStyle.fontColor = Color.BLACK;

    Window.WindowStyle windowStyle = new Window.WindowStyle();
    windowStyle.titleFont = Assets.instance.fonts.messageFont;
    windowStyle.titleFontColor = Color.BLACK;
    windowStyle.background = skin.getDrawable("dialog_back");
    // window
    window = new Window("", windowStyle);
    // A modal window keeps input from reaching the actors behind it while it is on the stage.
    window.setModal(true);
    // window title widget
    Table titleTable = window.getTitleTable();
    // Clearing removes the window's built-in title label, which is why the window title is an
    // empty string and titleLabel takes its place.
    titleTable.clear();
    // title text
    Label.LabelStyle titleStyle = new Label.LabelStyle();
    titleStyle.font = Assets.instance.fonts.font30;
    titleStyle.fontColor = Color.BLACK;
    titleStyle.background = skin.getDrawable("dialog_title");
    Label titleLabel = new Label(title, titleStyle);
    titleLabel.setAlignment(Align.center);
    // add to kit
    titleTable.add(titleLabel).width(400).
            height(100);
    // buttons panel
    tableButtons = new Table();
    // buttons
    TextButton.TextButtonStyle buttonStyle = new TextButton.TextButtonStyle();
    buttonStyle.up = skin.getDrawable("gray_btn_up");
    buttonStyle.down = skin.getDrawable("gray_btn_down");
    buttonStyle.font = Assets.instance.fonts.messageFont;
    buttonStyle.fontColor = Color.BLACK;
    // btns
    btnCancel = new TextButton(Assets.instance.gameStrings.cancelBtnStr, buttonStyle);
    btnOk = new TextButton(Assets.instance.gameStrings.okBtnStr, buttonStyle);
    // add
    if (cancel)
      tableButtons.add(btnCancel).width(200).
              height(100).
              padTop(50).padBottom(10).bottom();
    // With both flags true, OK sits 10 units right of Cancel; with neither, the button row is
    // empty.
    if (ok)
      tableButtons.add(btnOk).width(200).
              height(100).
              padLeft(10).padTop(50).padBottom(10).bottom();
    // content
    tableContent = new Table();
    // text label
    Label label = new Label(msg, messageStyle);
    label.setWrap(true);
    // Wrapping needs a fixed width. 540 plus 10 padding on each side gives 560, which fits inside
    // the 580-wide scroll pane.
    tableContent.add(label).
            width(540).
            padLeft(10).padRight(10).padTop(20);
    // scroll
    ScrollPane scrollPane = new ScrollPane(tableContent);
    // Keeps the scroll bar visible so the reader can see that long text scrolls.
    scrollPane.setFadeScrollBars(false);
    // add scroll styles
    ScrollPane.ScrollPaneStyle scrollPaneStyle = new ScrollPane.ScrollPaneStyle();
    // drawables
    scrollPaneStyle.vScroll = skin.getDrawable("knob_before");
    scrollPaneStyle.vScrollKnob = skin.getDrawable("knob");
    // apply
    scrollPane.setStyle(scrollPaneStyle);
    // add to main table
    window.add(scrollPane).width(580).
            height(height).padTop(30).row();
    // The scroll pane's height comes from the height argument, and text taller than that scrolls
    // within it.
    window.add(tableButtons);

    // final join
    tableMain.add(window).padTop(10).padBottom(10);
    stackMain.addActor(tableMain);
    // pack sizes the stack to the preferred size of its content.
    stackMain.pack();

    return stackMain;
  }

  public Window getWindow()
  {
    return window;
  }

  public TextButton getCancelBtn()
  {
    return btnCancel;
  }

  public TextButton getOkBtn()
  {
    return btnOk;
  }

  public Table getMainTable()
  {
    return tableMain;
  }

  public Table getContentTable()
  {
    return tableContent;
  }
}
