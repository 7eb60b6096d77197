/*
 * Builds a login overlay from a background, a title, a wrapped message and three texture buttons
 * laid out around the point (480, 320), and handles their taps itself. The two login buttons
 * report a score code and a message through GameApp and leave the overlay open. The close button
 * hides it, puts the board back in WAIT_START and shows the board's hint, which is the only use of
 * the stored board.
 */
package com.game.nav;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.game.core.GameApp;
import com.game.ui.OverlayPanel;
import com.game.ui.Pressable;
import com.game.ui.TapListener;
import com.game.widget.TextureButton;

public final class LoginDialog extends OverlayPanel implements TapListener {
	private Label titleLabel;
	private Label messageLabel;
	
	private Image background;
	private TextureButton faceButton;
	private TextureButton twitterButton;
	private TextureButton closeButton;
	
	private GameBoard game;
	
	public LoginDialog(GameBoard game) {
		this.game = game;
		titleLabel = new Label("Login", GameApp.getInstance().skin.get("title", Label.LabelStyle.class));
		messageLabel = new Label("You please login to play the game better!", GameApp.getInstance().skin);
		
		background = new Image(GameApp.getInstance().findGameRegion("bg_alert"));
	
		faceButton = new TextureButton(GameApp.getInstance().findGameRegion("login_face"));
		twitterButton = new TextureButton(GameApp.getInstance().findGameRegion("login_twitter"));
		closeButton = new TextureButton(GameApp.getInstance().findGameRegion("btn_close"));
		
		faceButton.setListener(this);
		twitterButton.setListener(this);
		closeButton.setListener(this);
		
		// An x of 480 minus half a width centres an actor on 480, half of the 960 wide world
		// GameStage uses; 320 is likewise half of 640.
		background.setPosition(480 - background.getWidth()/2, 
				320 - background.getHeight()/2);
		titleLabel.setPosition(480 - titleLabel.getWidth()/2, 
				320 + background.getHeight()/2 - 70);
		messageLabel.setPosition(230, 
				320 + background.getHeight()/2 - 150);
		faceButton.setPosition(480 - faceButton.getWidth()/2, 
				240);
		twitterButton.setPosition(480 - twitterButton.getWidth()/2, 
				160);
		// Places the close button 75 units in from the background's top-right corner.
		closeButton.setPosition(480 + background.getWidth()/2 - 75, 
				320 + background.getHeight()/2 - 75);
		
		// With wrapping on, the text breaks within a 530 wide box starting at x 230, and each line
		// is centred in it.
		messageLabel.setWidth(530);
		messageLabel.setWrap(true);
		messageLabel.setAlignment(Align.center);
		
		// Children draw in insertion order, so the background goes first and the labels last, on
		// top of the buttons.
		this.addActor(background);
		this.addActor(faceButton);
		this.addActor(twitterButton);
		this.addActor(closeButton);
		this.addActor(titleLabel);
		this.addActor(messageLabel);
	}
	@Override
	public void onTap(Pressable pressed) {
		// Buttons are matched by identity, so a tap from any other Pressable falls through and
		// does nothing.
		if(pressed == faceButton){
			GameApp.getInstance().notifyScore(1);
			GameApp.getInstance().notifyMessage("SCREEN_LOGIN_FACE");
		}else if(pressed == twitterButton){
			GameApp.getInstance().notifyScore(2);
			GameApp.getInstance().notifyMessage("SCREEN_LOGIN_TWITTER");
		}else if(pressed == closeButton){
			this.setVisible(false);
			game.setState(GameBoard.BoardState.WAIT_START);
			game.setHintVisible(true);
		}
	}
	
	public final void show2(){
		hide();
	}

}
