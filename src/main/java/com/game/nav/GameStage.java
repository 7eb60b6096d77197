/*
 * Stage whose viewport stretches a fixed 960 by 640 world across the whole screen, ignoring aspect
 * ratio.
 */
package com.game.nav;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;

public class GameStage extends Stage {
	public GameStage(){
		super(new ScalingViewport(Scaling.stretch, 960, 640));
	}

}
