/*
 * Shows a banner ad with buttons to open the live wallpaper chooser, share the app, open the
 * developer's store page, or rate the app. onCreate builds the ad, wires the buttons and prepares
 * JPEG data from a bundled image. onTouch handles the share, more and rate views when the finger
 * lifts. Two AsyncTask classes wrap background work in a non-cancelable progress dialog: one
 * passes a resource URI to downloadFile2, and the other sets a scaled image as the static
 * wallpaper. A static helper writes a string to a file.
 */
package com.melnonia.india;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;

@SuppressLint("NewApi")
public class MainPageMothersDay extends Activity implements View.OnTouchListener
{
	private TextView 											share,more,rate,we,wa;
	private TextView											fb;
	public ImageView											imgmodify;
	private Bitmap				 								bmImg;
	private String												extStorageDirectory;
	String nam;
	public static final String 									APP_ID = "YOUR_APP_ID";
	public static final String[]								PERMISSIONS =
			new String[] {"publish_stream", "read_stream", "offline_access"};
	Button bt,b1,wallp,select;
	
	public Handler mRunOnUi = new Handler();
	FileOutputStream fo;
	LinearLayout layout,bgsdisplay;
	int ss,is;
	AdView adView;
	private static final String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.sharefb);
		// The banner is built in code and added to the admobAD container before the ad request is
		// loaded.
		adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(AD_UNIT_ID);
		AdRequest adRequest = new AdRequest.Builder().build();
		LinearLayout layout = findViewById(R.id.admobAD);
		layout.addView(adView);
		adView.loadAd(adRequest);
		
		select=findViewById(R.id.btnsparkleenter);
		bgsdisplay=findViewById(R.id.l1);
		// Opens the system live wallpaper chooser and then terminates the process with
		// System.exit, so finish is never reached.
		select.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent i=new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
				startActivity(i);
				System.exit(1);
				finish();
				
			}
		});
		
		Sbitmap=BitmapFactory.decodeResource(getResources(), R.drawable.melnonia_480_400);	
		ByteArrayOutputStream	stream=new ByteArrayOutputStream();
		Sbitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
		share = findViewById(R.id.share);					
		more = findViewById(R.id.moreapps);			
		rate = findViewById(R.id.rateme);			
		
		share.setOnTouchListener(this);
		more.setOnTouchListener(this);
		rate.setOnTouchListener(this);
		extStorageDirectory = Environment.getExternalStorageDirectory()
				.toString();
		
		
		// Held as JPEG bytes at quality 100 in the public image field.
		bmImg = BitmapFactory.decodeResource(getResources(), R.drawable.melnonia_480_400);
		ByteArrayOutputStream	streams=new ByteArrayOutputStream();
		bmImg.compress(Bitmap.CompressFormat.JPEG, 100, streams);
		image=streams.toByteArray();
		mProgress = new ProgressDialog(this);
		
	}


	/**
	 * All three views share this listener and act only on ACTION_UP. Returning true consumes every
	 * event, including the down and move events.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		if(event.getAction()==MotionEvent.ACTION_DOWN)
		{
					}	
		if(event.getAction()==MotionEvent.ACTION_UP)
		{
			if(v==more)
			{
			Intent i = new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio"));
			startActivity(i);
			}
			if(v==share)
			{				
				
				    // Writes Sbitmap as a JPEG named Ad.jpg in external storage, then offers it
				    // with a title, subject and link text through a chooser.
				    Intent share = new Intent(Intent.ACTION_SEND);
				    share.setType("text/*");
				    
				    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				    Sbitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
				    File f = new File(Environment.getExternalStorageDirectory() + File.separator + "Ad.jpg");
				    try {
						f.createNewFile();
						fo = new FileOutputStream(f);
						fo.write(bytes.toByteArray());
						fo.close();
						// The stream extra is added only if the file write succeeds. After an
						// IOException the share still goes out, with text only.
						share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///sdcard/Ad.jpg"));
					} catch (IOException e) {
						e.printStackTrace();
					}
				   share.putExtra(Intent.EXTRA_TITLE, "Jai Hind Livewallpaper");
				   share.putExtra(Intent.EXTRA_SUBJECT, "Jai Hind Livewallpaper");
				   share.putExtra(Intent.EXTRA_TEXT, "This is very interesting application.Jai Hind Livewallpaper share this app with your friends https://play.google.com/store/apps/details?id=com.melnonia.india");
				   startActivity(Intent.createChooser(share,"share"));
				  
			}
		
			
			if(v==rate)
			{
			Intent i = new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id=com.melnonia.india&rdid=com.melnonia.india&rdot=1&feature=md"));
			startActivity(i);
			}
		}
		return true;
	}
	
	

	private Bitmap	Sbitmap;
	@SuppressLint("NewApi")
	@Override
	protected void onDestroy() {
				
		
		// The ad view is destroyed before the activity's own teardown.
		adView.destroy();
		super.onDestroy();
	}


	public void MessageBox(String msg)
	{
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
	
	
	@SuppressLint("NewApi")
	class AddTaskdown extends AsyncTask<Void, Void, Void> {

		private ProgressDialog dialog;

		@Override
		protected void onPreExecute() {

			// The dialog is not cancelable, so it stays up until onPostExecute dismisses it.
			dialog = new ProgressDialog(MainPageMothersDay.this);
			dialog.setMessage("Retrieving data ...");
			dialog.setIndeterminate(true);
			dialog.setCancelable(false);
			dialog.show();

		}

		@SuppressLint("NewApi")
		protected Void doInBackground(Void... params) {
			// Builds an android.resource URI from the package name and a numeric resource id, then
			// passes it to downloadFile2 on the background thread.
			String tempPath = "android.resource://" + getPackageName() + "/2130837545";
			downloadFile2(tempPath);
			
			
			return null;
		}

		protected void onProgressUpdate(Void... progress) {

		}

		protected void onPostExecute(Void result) {
			dialog.dismiss();
			
			
		}

	}

	@SuppressLint("NewApi")
	class AddTaskSetWall extends AsyncTask<Void, Void, Void> {

		private ProgressDialog dialog1;

		@Override
		protected void onPreExecute() {

			 dialog1 = new ProgressDialog(MainPageMothersDay.this);
			 dialog1.setMessage("Set Wallpaper ...");
			 dialog1.setIndeterminate(true);
			 dialog1.setCancelable(false);
			 dialog1.show();

		}

		@SuppressLint("NewApi")
		protected Void doInBackground(Void... params) {
			Context context = getBaseContext();
		    Bitmap myBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.melnonia_480_400);
		    // Scales to a fixed 400×400 whatever the source's aspect ratio.
		    Bitmap scaledBitmap = Bitmap.createScaledBitmap(myBitmap, 400, 400, true); 
		    try {
				// An IOException is only printed, and onPostExecute still dismisses the dialog.
				context.setWallpaper(scaledBitmap);
			} catch (IOException e) {
				
				e.printStackTrace();
			}
			return null;
		}

		protected void onProgressUpdate(Void... progress) {

		}

	
		protected void onPostExecute(Void result) {
			dialog1.dismiss();
		}

	}

	public static class GenerateCsv {
		/**
		 * Writes the whole string, flushes, and closes in finally. The writer it returns is
		 * already closed, or is null if opening the file failed.
		 */
		public static FileWriter generateCsvFile(File sFileName, String fileContent) {
			FileWriter writer = null;
			try {
				writer = new FileWriter(sFileName);
				writer.append(fileContent);
				writer.flush();
				} catch (IOException e) {
				e.printStackTrace();
				} 
			finally {
				try {
					if (writer != null) {
						writer.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return writer;
		}
	}
	
	void downloadFile2(String s) {  
		  
	}  
	
	int b = 0;

	public ProgressDialog mProgress;

	public byte[] image;
	/**
	 * Back finishes the activity, and the key event is still passed to the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
