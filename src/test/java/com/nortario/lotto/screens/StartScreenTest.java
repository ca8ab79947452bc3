/*
 * Checks the start menu of the fresh game from the base class: its title and buttons, the rules
 * dialog, the privacy button that follows the platform's answer about the EEA, and that starting a
 * game keeps the atlas shared with the game screen.
 */
package com.nortario.lotto.screens;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.nortario.lotto.game.Assets;
import org.junit.jupiter.api.Test;

class StartScreenTest extends GameTestBase {
    @Test
    void startMenuIsShownAfterCreate() {
        render(0.1f);
        assertInstanceOf(StartScreen.class, screen());
        assertEquals(2, labels(strings.appNameStr).size, "the title and its shadow");
        assertEquals(2, find(stage().getRoot(), TextButton.class, b -> b.getText().toString().equals("?")).size);
        button(strings.shortGameStr);
        button(strings.longGameStr);
    }

    @Test
    void rulesDialogOpensAndCloses() {
        // The second "?" button is expected to open the long-game rules.
        click(find(stage().getRoot(), TextButton.class, b -> b.getText().toString().equals("?")).get(1));
        render(0.1f);
        assertEquals(1, labels(strings.longRulesStr).size);
        click(button(strings.okBtnStr));
        render(0.1f);
        assertEquals(0, labels(strings.longRulesStr).size);
    }

    @Test
    void privacyButtonFollowsLocationInEea() {
        assertEquals(0, labels(strings.privacyStr).size);
        // The mock answers false until it is stubbed, so the first start screen has no privacy
        // button; a new screen is built after the answer changes.
        when(aoi.isLocationInEea()).thenReturn(true);
        game.setScreen(new StartScreen(game));
        click(button(strings.privacyStr));
        verify(aoi).showConsentForm();
    }

    @Test
    void hidingTheStartMenuKeepsTheSharedAtlas() {
        click(button(strings.shortGameStr));
        assertInstanceOf(GameScreen.class, screen());
        render(0.1f);
        // A deleted texture or a zero handle would mean that hiding the start menu disposed the
        // atlas the game screen draws from.
        verify(gl, never()).glDeleteTexture(anyInt());
        assertTrue(Assets.instance.atlas.getTextures().size > 0);
        for (Texture texture : Assets.instance.atlas.getTextures())
            assertNotEquals(0, texture.getTextureObjectHandle());
        // Competitor names on the stage show that the game screen built its cards.
        assertTrue(labels(strings.compNameStr1).size > 0);
    }
}
