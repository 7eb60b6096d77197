/*
 * Animates a piece over its bong region one act call at a time. MOVE_UP widens the gap between
 * piece and bong and ends in CLOSE, and MOVE_DOWN narrows it and ends in WAIT_SWAP. SWAPPING
 * carries the piece along half an ellipse to a target slot, snaps it there, plays a particle
 * effect and also ends in WAIT_SWAP. The home vector given to the constructor is shared: position
 * aliases it, getHome returns it and swaps rewrite it.
 */
package com.game.widget;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.game.core.GameApp;
import com.game.media.ParticlePlayer;

/**
 * Piece drawn with its bong region 60 units below and, if it has the ball, the ball; act moves it
 * by MoveState, which stays null and idle until a start method runs.
 */
public final class SwapPiece extends Actor {
	public enum MoveState {MOVE_UP, MOVE_DOWN, SWAPPING, CLOSE, WAIT_SWAP}
	
	private Vector2 position, home, bongPosition, ballPosition;
	private Vector2 target;
	private boolean hasBall = false, upward, movingRight = false;
	private TextureRegion ballTexture, texture, bongTexture;
	private Array<ParticlePlayer> effects;
	private float speed, halfWidth, centerX, amplitude, baseY;

	private MoveState state;
	
	public SwapPiece(Array<ParticlePlayer> effects, 
			TextureRegion texture, 
			TextureRegion bongTexture, 
			TextureRegion ballTexture, 
			Vector2 home) {
		super();
		
		this.effects = effects;
		this.texture = texture;
		this.bongTexture = bongTexture;
		this.ballTexture = ballTexture;
		this.home = home;
		// position is the same Vector2 as home, so the position tests against home.y in MOVE_UP
		// and MOVE_DOWN can never be true, and only the bong tests end those states.
		position = home;
		bongPosition = new Vector2(home.x, home.y - 60);
		// ballPosition is the ball's bottom-left corner, centred on the bong's x with its bottom a
		// third of its height below the bong's centre; the divisions are integer, so a width of 45
		// gives an offset of 22.
		ballPosition = new Vector2(home.x - this.ballTexture.getRegionWidth()/2, home.y - 60 - this.ballTexture.getRegionHeight()/3);
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		batch.draw(bongTexture, bongPosition.x - bongTexture.getRegionWidth()/2, bongPosition.y - bongTexture.getRegionHeight()/2);
		if(hasBall)
			batch.draw(ballTexture, ballPosition.x, ballPosition.y);
		batch.draw(texture, position.x - texture.getRegionWidth()/2, position.y - texture.getRegionHeight()/2);
	}
	
	@Override
    public Actor hit(float x, float y, boolean touchable) {
      // Any point in the 256 by 256 square around home hits this actor whatever touchable says;
      // outside it, the default Actor test decides.
      if (x >= home.x - 128 && x < home.x + 128
          && y >= home.y -128 && y < home.y+128)
        return this;
      else
        return super.hit(x,y,touchable);
	}
	
	@Override
	   public void act(float delta) {
            super.act(delta);
            
            if(state == MoveState.MOVE_UP){
                    // Steps are 1 unit per act call, ignoring delta. Position and home rise
                    // together while the bong region sinks, so their gap grows by 2 and the bong
                    // test ends this after 76 steps.
                    position.y += 1f;
                    bongPosition.y -= 1f;
                    
                    if(position.y > home.y + 150 || bongPosition.y < home.y - 60 - 150){
                            state = MoveState.CLOSE;
                    }
            }else if(state == MoveState.MOVE_DOWN){
                    // home.y falls with position here too, so the gap shrinks by 2 each step; from
                    // the 212 gap left by MOVE_UP, 77 steps end this at a gap of 58.
                    position.y -= 1f;
                    bongPosition.y += 1f;
                    
                    if(position.y < home.y || bongPosition.y > home.y - 60){
                            state = MoveState.WAIT_SWAP;
                    }
            }else if(state == MoveState.SWAPPING){
                    // speed is added once per act call and is not scaled by delta.
                    if(movingRight)
                            home.x += speed;
                    else
                            home.x -= speed;
                    
                    // follow half an ellipse between the two slots
                    float term = home.x - centerX;
                    // Solves (x - centerX)^2/halfWidth^2 + (y - baseY)^2/amplitude^2 = 1 for y.
                    // Moving from x 100 to a target at (300, 200) gives centerX 200 and halfWidth
                    // 100, so at x 200 the piece is at y 285 when upward or 115 when not, and at
                    // either end it is at 200.
                    float xy = 1 - (term * term) / (halfWidth * halfWidth);
                    float yy = amplitude * amplitude * xy;
                    home.y = (float)Math.sqrt(yy);
                    if(!upward)
                            home.y = -home.y;
                    home.y = home.y + baseY;
                    
                    // Once x passes the target, the piece is snapped onto it. With a positive
                    // speed this also replaces the NaN that sqrt gives beyond the ellipse's end,
                    // or when halfWidth is 0 because the target shares the start x.
                    if(movingRight){
                            if(home.x > target.x){
                                    home.x = target.x;
                                    home.y = target.y;
                                    spawnEffect(home.x, home.y);
                                    state = MoveState.WAIT_SWAP;
                            }
                    }else{
                            if(home.x < target.x){
                                    home.x = target.x;
                                    home.y = target.y;
                                    spawnEffect(home.x, home.y);
                                    state = MoveState.WAIT_SWAP;
                            }
                    }
                    
                    
                    // The bong and ball offsets are rebuilt from the new home with the same
                    // formulas the constructor uses.
                    bongPosition = new Vector2(home.x, home.y - 60);
                    ballPosition = new Vector2(home.x - ballTexture.getRegionWidth()/2, home.y - 60 - ballTexture.getRegionHeight()/3);
            }       
    }
	
	public Boolean hasBall() {
		return hasBall;
	}

	/**
	 * The value is unboxed into a primitive, so passing null throws NullPointerException.
	 */
	public void setHasBall(Boolean hasBall) {
		this.hasBall = hasBall;
	}
	
	public void startMoveUp(){
		state = MoveState.MOVE_UP;
	}
	
	public void startMoveDown(){
		state = MoveState.MOVE_DOWN;
	}
	public MoveState getState(){
		return state;
	}

	public Vector2 getHome(){
		return this.home;
	}
	
	public void startSwap(Vector2 target, float speed, boolean upward){
		state = MoveState.SWAPPING;
		
		this.target = target;
		this.upward = upward;
		this.speed = speed;
		
		// A target at the same x counts as moving left.
		if(this.target.x > home.x)
			movingRight = true;
		else
			movingRight = false;
		
		// The arc is centred between start and target in x, and its half width is half their
		// horizontal distance. It meets baseY, the target's y, at both ends and peaks 85 units
		// above or below that line.
		centerX = (this.target.x + home.x) / 2;
		baseY = this.target.y;
		halfWidth = centerX - this.target.x;
		if(halfWidth < 0)
			halfWidth = -halfWidth;
		amplitude = 85;
	}
	
	private void spawnEffect(float x, float y){
		// Each arrival creates a new ParticlePlayer and appends it to the effects array from the
		// constructor; this class never updates, draws or removes it.
		ParticlePlayer particle = new ParticlePlayer(GameApp.getInstance().particles);
	         
        particle.playAt(x, y);
        
        effects.add(particle);
	}
}
