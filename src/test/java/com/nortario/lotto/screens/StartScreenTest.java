package com.nortario.lotto.screens;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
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
        when(aoi.isLocationInEea()).thenReturn(true);
        game.setScreen(new StartScreen(game));
        click(button(strings.privacyStr));
        verify(aoi).showConsentForm();
    }
}
