package com.nortario.lotto.game.objects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.nortario.lotto.game.Assets;

/**
 * A drawn barrel on the conveyor: the barrel image with its number over it. It is as big as its
 * image and scales around its centre.
 */
public class Barrel extends Group {
    private final Label numberLabel;

    public Barrel(Skin skin) {
        Image image = new Image(skin, "barrel");
        setSize(image.getWidth(), image.getHeight());
        setOrigin(Align.center);
        numberLabel = new Label("", new Label.LabelStyle(Assets.instance.fonts.font30, Color.BLACK));
        numberLabel.setSize(getWidth(), getHeight());
        numberLabel.setAlignment(Align.center);
        addActor(image);
        addActor(numberLabel);
    }

    public void setBarrelNumber(String number) {
        numberLabel.setText(number);
    }

    public String getBarrelNumber() {
        return numberLabel.getText().toString();
    }
}
