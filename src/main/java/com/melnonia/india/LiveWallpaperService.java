/*
 * Runs a live wallpaper that loops seven full-screen bitmaps as a frame animation. The system asks
 * the service for an engine, and each engine decodes the bitmaps into fields of the outer service.
 * The engine's draw method paints one frame and then reposts itself through a Handler for as long
 * as the wallpaper is visible. Visibility changes and surface destruction start or stop that loop,
 * and offset changes force an extra frame. The frame counter, bitmaps, canvas and sizing values
 * belong to the service, so every engine it creates shares them.
 */
package com.melnonia.india;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.util.Random;

@SuppressLint("NewApi")
public class LiveWallpaperService extends WallpaperService {

	@SuppressLint("NewApi")
	public void onCreate() {
		
		super.onCreate();
		
	}

	@SuppressLint("NewApi")
	public void onDestroy() {
			
	
		super.onDestroy();
		
	}
	

	@Override
	public Engine onCreateEngine() {
		
		return new MyWallpaperEngine();
	}

	class MyWallpaperEngine extends Engine
	{
		/**
		 * Created when the engine is constructed, so the frame loop runs on that thread's looper.
		 */
		private final Handler handler = new Handler();
		
		private final Runnable drawRunner = new Runnable() {
			
			@Override
			public void run() {
				
				draw();
				
			}
		};
		
		/**
		 * Read at the end of draw to decide whether another frame is scheduled.
		 */
		private boolean visible = true;
		private int x1,y1;
		private int action;
		private int cwidth, cheight;
		
		/**
		 * Runs once per engine and overwrites the shared bitmap fields, so a new engine replaces
		 * the frames an earlier one decoded.
		 */
		MyWallpaperEngine()
		{
			p.setColor(android.R.color.white);
			bg3 = BitmapFactory.decodeResource(getResources(), R.drawable.jai_hind_livewallpaper1);
			bg4 = BitmapFactory.decodeResource(getResources(), R.drawable.jai_hind_livewallpaper2);
			bg5 = BitmapFactory.decodeResource(getResources(), R.drawable.jai_hind_livewallpaper3);
			bg6 = BitmapFactory.decodeResource(getResources(), R.drawable.jai_hind_livewallpaper4);
			bg7 = BitmapFactory.decodeResource(getResources(), R.drawable.jai_hind_livewallpaper5);
			bg8 = BitmapFactory.decodeResource(getResources(), R.drawable.jai_hind_livewallpaper6);
			bg9 = BitmapFactory.decodeResource(getResources(), R.drawable.jai_hind_livewallpaper7);
			

		}
		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			
			super.onCreate(surfaceHolder);
		}
		
		@Override
		public void onVisibilityChanged(boolean visible) {
			
			this.visible = visible;
			// Posting restarts the loop from the next frame, and removing drops the one pending
			// frame, which stops the loop.
			if (visible) {
				handler.post(drawRunner);
			
			} else {
				
				handler.removeCallbacks(drawRunner);
			}
		}
		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {

			super.onSurfaceDestroyed(holder);
			// Clearing the flag as well as the callbacks means a draw that is already running will
			// not repost itself.
			visible = false;
			handler.removeCallbacks(drawRunner);
			
		}
		
		@Override
		public void onOffsetsChanged(float xOffset, float yOffset,
				float xOffsetStep, float yOffsetStep, int xPixelOffset,
				int yPixelOffset) {
			
			draw();
		}
		
		
		/**
		 * Only records the latest touch position and action; no frame is drawn in response.
		 */
		@Override
		public void onTouchEvent(MotionEvent event) {
		
			x1=(int) event.getX();
			y1=(int) event.getY();
			action = event.getAction();
			
	
		}
		
		@SuppressLint("NewApi")
		void draw()
		{
			SurfaceHolder holder = getSurfaceHolder();
			try{
				// lockCanvas can return null when the surface is not ready. The frame is then
				// skipped, but the loop below still reschedules.
				c = holder.lockCanvas();
				if (c != null) {
					
					CHeight=c.getHeight();
					CWidth=c.getWidth();
					
					// Runs once because init is then set to 1. For example, a canvas 900 pixels
					// high gets speed 8, and one 1200 pixels high gets 15.
					if(init==0){
						if(CHeight<800){
							speed=10;
						}
						
						else if(CHeight>=800 && CHeight<1000){
							speed=8;
						}
						else if(CHeight>=1000){
							speed=15;
						}
						
						init=1;
					}
					
					rect=new Rect(0, 0, CWidth, CHeight);
					// The counter goes up before it is tested, so it runs 1..34 and then wraps to
					// 0. Each bitmap covers five consecutive values. For example, 34 shows bg9,
					// and the next frame wraps to 0 and shows bg3.
					animcount++;
					if(animcount>=35)
					{
						animcount=0;
					}
					if(animcount>=0 && animcount<5)
					{
						c.drawBitmap(bg3, null, rect, null);
					}
					else if(animcount>=5 && animcount<10)
					{
						c.drawBitmap(bg4, null, rect, null);
					}
					else if(animcount>=10 && animcount<15)
					{
						c.drawBitmap(bg5, null, rect, null);
					}
					else if(animcount>=15 && animcount<20)
					{
						c.drawBitmap(bg6, null, rect, null);
					}
					else if(animcount>=20 && animcount<25)
					{
						c.drawBitmap(bg7, null, rect, null);
					}
					else if(animcount>=25 && animcount<30)
					{
						c.drawBitmap(bg8, null, rect, null);
					}
					else if(animcount>=30 && animcount<35)
					{
						c.drawBitmap(bg9, null, rect, null);
					}
					
				}
			}
			finally
			{
				// Posts only a canvas that was actually locked, even when drawing throws.
				if (c!= null)
				{
					holder.unlockCanvasAndPost(c);
				}
			}
			
			// Removing first keeps at most one frame pending, even when draw is also called from
			// onOffsetsChanged.
			handler.removeCallbacks(drawRunner);
			if(visible)
			{
				handler.postDelayed(drawRunner, 10);
				
			}
		
			
		}
		
	}
										// Variables Definitions

	Paint p=new Paint();
	Random r=new Random();
	Bitmap bg3,bg4,bg5,bg6,bg7,bg8,bg9;
	Rect rect;
	int animcount=0,init=0;
	int CWidth, CHeight, speed;
	Canvas c=null;
		
}
