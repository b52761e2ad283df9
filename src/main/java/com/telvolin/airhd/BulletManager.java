/*
 * Creates projectiles into a fixed array of 1000 slots, filled in order with count as the next
 * free slot. The two aiming helpers turn a heading into a velocity and hand it to spawn. spawn
 * does nothing while EffectManager.bulletsBlocked is set or the array is full. clear empties every
 * slot and sets count back to 0.
 */
package com.telvolin.airhd;

import com.telvolin.engine.GameImage;
import com.telvolin.engine.sprite.AngledProjectile;
import com.telvolin.engine.sprite.AnimatedProjectile;
import com.telvolin.engine.sprite.Projectile;

public final class BulletManager {
	GameImage bulletImages[] = new GameImage[3];
	GameImage bulletImageSets[][] = new GameImage[2][];
	GameScreen game;
	int count;
	Projectile[] bullets;
	
	public BulletManager(GameScreen game){
		this.game = game;
		this.bullets = new Projectile[1000];
	}
	
	public final void clear(){
		for(int index = 0; index < this.bullets.length; index++){
			this.bullets[index] = null;
		}this.count = 0;
	}
	
	public final void spawn(int type,float x,float y,float dx,float dy,float end_angle){
		if(EffectManager.bulletsBlocked == false && this.count < this.bullets.length){
			switch(type){
			case 1:this.bullets[this.count] = new AnimatedProjectile(this.bulletImageSets[1],x,y,dx,dy);
		      break;
			case 2:this.bullets[this.count] = new AngledProjectile(this.bulletImages[0],x,y,dx,dy,end_angle,0.0f);
		      break;
			}this.count++;
		}
	}
	
	public final void spawnAtAngle(int bullet_type,float touch_x,float touch_y,float touch_angle,float vel_x){
		// The heading is in degrees clockwise from straight up: 0 gives dx 0 and dy -vel_x (upward
		// when y grows downward), and 90 gives dx vel_x with dy about 0.
		float res = (float) (Math.PI * touch_angle / 180.0);
		this.spawn(bullet_type,touch_x,touch_y,(float) (vel_x * Math.sin(res)),
					(float) (-vel_x * Math.cos(res)),touch_angle);
	}
	
	public final void spawnAtTarget(int bullet_type,float touch_x,float touch_y,float vel_x,float touch_angle){
		// atan2 of (target x offset, negated y offset) measures the player's target direction the
		// same way, in degrees from up, and touch_angle is added as an offset; a target 10 to the
		// right at the same height gives 90.
		float angle = touch_angle + 
				(float) Math.atan2(this.game.player.targetX - touch_x, touch_y - this.game.player.targetY) * 180.0f / 3.1415f;
		float res = angle * 3.1415f / 180.0f;
		this.spawn(bullet_type,touch_x,touch_y,(float) (vel_x * Math.sin(res)),
					(float) (-vel_x * Math.cos(res)),angle);
	}
}
