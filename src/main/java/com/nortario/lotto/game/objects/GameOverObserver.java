package com.nortario.lotto.game.objects;

/**
 * Told by a Player when its card wins the game.
 */
public interface GameOverObserver {
    void updateObserver(String playersName);
}
