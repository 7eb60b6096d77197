/*
 * Stage that keeps GameStage's stretched 960 by 640 viewport and adds nothing.
 */
package com.game.nav;

public class MenuStage extends GameStage {
}
