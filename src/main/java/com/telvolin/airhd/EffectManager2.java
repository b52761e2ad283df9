/*
 * Keeps up to 1000 visual effects in an array whose first count slots are live, building each one
 * from an integer type code and one of thirteen image sets. spawn and spawnAimed both end in
 * spawnFull. update advances every live effect, tests it against the NPCs held by the game's
 * spawner (sized by the static NpcManager.count), and compacts out dead ones. drawAll draws the
 * live prefix in array order.
 */
package com.telvolin.airhd;

import com.telvolin.engine.GameImage;
import com.telvolin.engine.sprite.AngledProjectile;
import com.telvolin.engine.sprite.AnimatedShot;
import com.telvolin.engine.sprite.Beam;
import com.telvolin.engine.sprite.BurstEffect;
import com.telvolin.engine.sprite.Projectile;
import com.telvolin.engine.sprite.RingEffect;
import com.telvolin.engine.sprite.SpinEffect;
import com.telvolin.engine.sprite.SweepEffect;
import com.telvolin.engine.sprite.VerticalProjectile;
import com.telvolin.engine.sprite.WaveEffect;

public final class EffectManager2 {
	GameImage[][] imageSets = new GameImage[13][];
	Projectile[] effects;
	int count;
	
	public EffectManager2(){
	 this.effects = new Projectile[1000];
	}
	
	public final void drawAll(){
		for(int index = 0; index < this.count; index++){
			this.effects[index].draw();
		}
	}
	
	/**
	 * Passes its fourth and fifth arguments on as the raw vel_x and vel_y and fixes the angle at
	 * 0, so for types that read vel_y as a speed or length the fifth argument is that value.
	 */
	public final void spawn(int ef_type,float touch_x,float touch_y,float touch_angle,float touch_speed,float ex_height){
		this.spawnFull(ef_type, touch_x, touch_y, touch_angle, touch_speed, 0, ex_height);
	}
	
	public final void spawnAimed(int ef_type,float touch_x,float touch_y,float touch_angle,float touch_speed,float ex_height){
		// Converts degrees clockwise from up into a velocity, as BulletManager does: angle 90 with
		// speed 4 gives vel_x 4 and vel_y about 0; the angle itself is also passed on.
		float res = (float) (Math.PI * touch_angle / 180.0);
		this.spawnFull(ef_type,touch_x,touch_y,(float) (touch_speed * Math.sin(res)),
				(float) (-touch_speed * Math.cos(res)), touch_angle, ex_height);
	}
	
	public final void spawnFull(int ef_type,float touch_x,float touch_y,float vel_x,float vel_y,float touch_angle,float ex_height){
	  if(this.count < this.effects.length){
		// Codes 1 to 8 use imageSets[0][code-1], with 5 moving only on vel_y; codes 10 and 30
		// share imageSets[1]; code 60 takes no position, only vel_y and the angle.
		switch(ef_type){
		case 1:this.effects[this.count] = new AngledProjectile(this.imageSets[0][0],touch_x,touch_y,vel_x,vel_y,
											touch_angle,ex_height);
		 break;
		case 2:this.effects[this.count] = new AngledProjectile(this.imageSets[0][1],touch_x,touch_y,vel_x,vel_y,
				touch_angle,ex_height);
		 break;
		case 3:this.effects[this.count] = new AngledProjectile(this.imageSets[0][2],touch_x,touch_y,vel_x,vel_y,
						touch_angle,ex_height);
		 break;
		case 4:this.effects[this.count] = new AngledProjectile(this.imageSets[0][3],touch_x,touch_y,vel_x,vel_y,
							touch_angle,ex_height);
		 break;
		case 5:this.effects[this.count] = new VerticalProjectile(this.imageSets[0][4],touch_x,touch_y,vel_y,
				touch_angle,ex_height);
		 break;
		case 6:this.effects[this.count] = new AngledProjectile(this.imageSets[0][5],touch_x,touch_y,vel_x,vel_y,
				touch_angle,ex_height);
		 break;
		case 7:this.effects[this.count] = new AngledProjectile(this.imageSets[0][6],touch_x,touch_y,vel_x,vel_y,
				touch_angle,ex_height);
		 break;
		case 8: this.effects[this.count] = new AngledProjectile(this.imageSets[0][7],touch_x,touch_y,vel_x,vel_y,
				touch_angle,ex_height);
		 break;
		case 10:this.effects[this.count] = new AnimatedShot(this.imageSets[1],touch_x,touch_y,vel_x,vel_y,ex_height);
		 break;
		case 30:this.effects[this.count] = new BurstEffect(this.imageSets[1],touch_x,touch_y,touch_angle,ex_height);
		 break;
		case 20:this.effects[this.count] = new RingEffect(this.imageSets[2],touch_x,touch_y,touch_angle,ex_height);
		 break;
		case 40:this.effects[this.count] = new SpinEffect(this.imageSets[3],touch_x,touch_y,touch_angle,
				vel_y,ex_height);
		 break;
		case 41:this.effects[this.count] = new WaveEffect(this.imageSets[4],touch_x,touch_y,touch_angle,
				vel_y,ex_height);
		 break;
		case 50:this.effects[this.count] = new SweepEffect(this.imageSets[5],touch_x,touch_y,vel_y,
									touch_angle,ex_height);
		 break;
		case 60:this.effects[this.count] = new Beam(this.imageSets[6],vel_y,touch_angle,ex_height);
		 break;
		}this.count++;
	  }
	}
	
	public final void update(GameScreen game){
		for(int index = 0; index < this.count; index++){
			this.effects[index].update(game);
			if(game != null){
			  // Beam.hit is a shared static flag: its value from before this effect's test is
			  // saved and then cleared, so Beam.length is set back to 800 only when neither that
			  // earlier value nor this effect's NPC test left it set.
			  boolean earlierHit = Beam.hit;
			  Beam.hit = false;
			  // Stops at the first NPC that reports a hit, so one effect calls onHit at most once
			  // per update.
			  for(int idx = 0; idx < NpcManager.count; idx++){
				  if(game.spawner.npcs[idx].hitTest(
						  this.effects[index].x,
						  this.effects[index].y,
						  this.effects[index].radius, game))
				  {
					  this.effects[index].onHit(game);break;
				  }
			  }if(earlierHit == false && Beam.hit == false){
				  Beam.length = 800;
			  }
			}
			if(this.effects[index].alive == false){
				// Swap-remove: the last live effect moves into this slot, and index is stepped
				// back so the moved effect is still processed in this same pass; array order is
				// not kept.
				this.effects[index] = this.effects[this.count - 1];
				this.effects[this.count-1] = null;this.count--;index--;
			}
		}
	}
	
	public final void clear(){
		for(int index = 0; index < this.effects.length; index++){
			this.effects[index] = null;
		}this.count = 0;
	}
}
