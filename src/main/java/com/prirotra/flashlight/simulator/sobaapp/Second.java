/*
 * An Android screen where holding an image plays a press effect. On touch-down it shows an image
 * picked by the selected mode and, depending on the toggles, plays a sound, vibrates and lights
 * the camera torch; on release it resets the images and turns the torch off. The mode buttons and
 * toggles write the shared `count` field, and the touch listener reads it. Each touch adds one to
 * a total kept in shared preferences and shown in a text view. The camera is opened in onCreate
 * and onResume and released in onPause, so the torch works only while a camera is held.
 */
package com.prirotra.flashlight.simulator.sobaapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class Second extends Activity implements View.OnClickListener {

	/** Counts interstitial loads for the ad listener. */
	int counter = 1;

	/**
	 * Loaded once in onCreate; the touch and button listeners call show() on it directly.
	 */
	private InterstitialAd Interstitial; // Ads
	/**
	 * Selected mode: 1, 2 and 3 pick an image and a sound, but4 writes 4 and the torch toggle
	 * writes 6. The touch branches test only 1 to 3, and the field starts at 0.
	 */
	int count = 0;
	ImageView img1, img2;
	TextView countText;
	PackageManager pm;
	Button butBack, but1, but2, but3, but4, but5, but6;
	private ToggleButton tgbuton;
	int vibCheck;
	int soundCheck;
	/**
	 * Null when opening failed or after onPause released it; the torch branches check for null.
	 */
	private Camera camera;
	private boolean vibFlag;
	private boolean soundFlag;
	private final Context context = this;
	/**
	 * Read once in onCreate; the touch handler reuses it to switch the flash mode.
	 */
	Camera.Parameters p;
	Vibrator vibr;
	private MediaPlayer mp;
	int resId;

	/**
	 * Gates only switching the torch on; release turns it off regardless.
	 */
	private boolean torchFlag = false;
	int torchCheck = 0;


	@Override
	protected void onStop() {
		// Releases the camera if it is still held; onPause normally has already released it and
		// set it to null.
		super.onStop();

		// on stop release the camera
		if (camera != null) {
			camera.release();

		}

	}

	Typeface tf;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_second);
		
		// ******* Interstitial *******

        Interstitial = new InterstitialAd(this);
        // The ad unit id comes from a string resource.
        Interstitial.setAdUnitId(getResources().getString(R.string.Interstitial_id));

        AdRequest adRequestIn = new AdRequest.Builder().build();
        Interstitial.loadAd(adRequestIn);

        Interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Worked example: if number_of_recipes is 3, the first two loads raise counter to
                // 2 and then 3, and the third shows the ad if it is loaded and resets counter to
                // 1.
                if (counter ==  Integer.parseInt(getString(R.string.number_of_recipes))){

                    if (Interstitial.isLoaded()) {
                        Interstitial.show();
                    }
                    counter = 1;

                } else {
                    counter++;
                }
            }
        });

        // ******* Adview *******

        AdView adView = this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);



        // The font is read from the app assets and applied to the press total below.
        tf = Typeface.createFromAsset(getAssets(), "Xolonium-Regular.otf");
	countText = findViewById(R.id.counter_2nd);
	
	  tgbuton = findViewById(R.id.button6);
	  

        	  // Restores the saved press total, which is 0 before anything has been saved.
        	  int loadCount = loadSavedPreferences();
        	  
        	  countText.setText("" + loadCount);
        	  countText.setTypeface(tf);


		// *************************************** Torch
		// Code Start****************************************//

		PackageManager pm = context.getPackageManager();
		// The dialog only informs the user; setup continues and still tries to open the camera.
		if (!isCameraSupported(pm)) {
			AlertDialog alertDialog = new AlertDialog.Builder(context)
					.create();
			alertDialog.setTitle("No Camera");
			alertDialog.setMessage("The device's doesn't support camera.");
			alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Log.e("err", "The device's doesn't support camera.");
						}
					});
			alertDialog.show();
		}
		// get the camera: null without a back camera, and it throws while another app holds it
		try {
			camera = Camera.open();
		} catch (Exception ex) {
		}

		// If the camera could not be opened, p stays null and both torch branches are skipped.
		if (camera != null)
			p = camera.getParameters();

		// The hardware volume keys on this screen adjust the media stream.
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

		img1 = findViewById(R.id.imageView1);
		img2 = findViewById(R.id.imageV);
		but1 = findViewById(R.id.button1);
		but2 = findViewById(R.id.button2);
		but3 = findViewById(R.id.button3);
		but4 = findViewById(R.id.button4);
		but5 = findViewById(R.id.button5);

		butBack = findViewById(R.id.button7);

		vibr = (Vibrator) getSystemService(VIBRATOR_SERVICE);

		// ******************************************vibrate vs sound
		// Start********************************************//

		img1.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Only imageView1 gets this listener. Returning true consumes each event, so the
				// later up event is still delivered here.
				switch (v.getId()) {

				case R.id.imageView1:
					switch (event.getAction()) {

					case MotionEvent.ACTION_DOWN:

						// Touch-down first shows this image for every mode; modes 2 and 3 replace
						// it further down.
						img2.setBackgroundResource(R.drawable.sg);
						img1.setBackgroundResource(R.drawable.s1);

						// With sound on, this block always starts sounr2 and shows the
						// interstitial. For modes 1 to 3 the block below releases it and plays
						// that mode's sound; for count 3, sounr2 starts, is released, and sounr3
						// plays. For modes 0, 4 and 6 sounr2 keeps playing.
						if (soundFlag) {

							// release the previous media player's resources

							if (mp != null)
								mp.release();

							resId = R.raw.sounr2;

							// creating mediaplayer

							mp = MediaPlayer.create(getBaseContext(), resId);

							// play
							mp.start();

							Interstitial.show();

						}

						// vibration
						if (vibFlag) {
							// Vibrates for 300 milliseconds.
							vibr.vibrate(300L);
						}

						// sound
						if (soundFlag) {

							if (count == 2) {

								if (mp != null)
									mp.release();

								resId = R.raw.sounr2;

								// creating mediaplayer

								mp = MediaPlayer.create(getBaseContext(), resId);

								// play
								mp.start();
								Interstitial.show();

							}
							if (count == 3) {

								if (mp != null)
									mp.release();

								resId = R.raw.sounr3;

								// creating mediaplayer

								mp = MediaPlayer.create(getBaseContext(), resId);

								// play
								mp.start();
								Interstitial.show();

							}
							if (count == 1) {

								if (mp != null)
									mp.release();

								resId = R.raw.fire;

								// creating mediaplayer

								mp = MediaPlayer.create(getBaseContext(), resId);

								// play
								mp.start();
								Interstitial.show();

							}

						}

						// this code for Torch On

						if (isFlashSupported(pm) && torchFlag && camera != null && p != null) {

							// Torch mode lights the flash only while a preview runs. It needs
							// flash support, the torch toggle on, and both a camera and its
							// parameters.
							p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
							camera.setParameters(p);
							camera.startPreview();

						}
						// _______________________Light Part
						// Start______________________________________________//

						if (count == 1) {

							// Mode 1 repeats the images set at the top of touch-down; modes 2 and
							// 3 put a different image on img2.
							img2.setBackgroundResource(R.drawable.sg);
							img1.setBackgroundResource(R.drawable.s1);

						}

						if (count == 2) {

							img2.setBackgroundResource(R.drawable.sr);
							img1.setBackgroundResource(R.drawable.s1);

						}

						if (count == 3) {

							img2.setBackgroundResource(R.drawable.sv);
							img1.setBackgroundResource(R.drawable.s1);

						}


						// _______________________________Light
						// End________________________________________________//

						
						 int counter = loadSavedPreferences();                              /// save counted on image touch
           	   
         	  // Increment button Count
         	  counter++;

         	  // Save Button Count
         	  savePreferences_shortcut("SHORTCUT", counter);
         	  
         	  // The local counter hides the field. It is loaded, raised by one and saved, so a
         	  // stored 5 is written as 6; the reload reads the committed 6 and shows it.
         	  countText.setText("" + loadSavedPreferences());
						
					
					
						return true;

					// Release switches the torch off whenever there is a flash and a camera, even
					// when the torch toggle is off.
					case MotionEvent.ACTION_UP:

						// Release puts s1 on both images whatever the mode, so the per-mode
						// branches below set the same images.
						img1.setVisibility(View.VISIBLE);
						img2.setBackgroundResource(R.drawable.s1);
						img1.setBackgroundResource(R.drawable.s1);

						if (count == 1) {
							img1.setBackgroundResource(R.drawable.s1);
							img2.setBackgroundResource(R.drawable.s1);
						}

						if (count == 2) {
							img1.setBackgroundResource(R.drawable.s1);
							img2.setBackgroundResource(R.drawable.s1);
						}
						if (count == 3) {
							img1.setBackgroundResource(R.drawable.s1);
							img2.setBackgroundResource(R.drawable.s1);
						}

						// This code for Torch off

						if (isFlashSupported(pm) && camera != null && p != null) {
							// Turning the flash off also stops the preview that touch-down
							// started.
							p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
							camera.setParameters(p);
							camera.stopPreview();
						}
						
						// The interstitial is shown again on every release.
						Interstitial.show();

						return true;

					// Move events are consumed so the gesture stays with this image until release.
					case MotionEvent.ACTION_MOVE:

						return true;

					default:
						return true;
					}

				}

				return true;

			}

		});
		// ______________________vibrate vs sound
		// End_______________________________________________//

		// ******************Button Press
		// Start********************************************//

		but1.setBackgroundResource(R.drawable.button_offgreen);
		but1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// Of the three mode buttons, only but1 also shows the interstitial.
				count = 1;
				but1.setBackgroundResource(R.drawable.button_ongreen);
				but2.setBackgroundResource(R.drawable.button_redoff);
				but3.setBackgroundResource(R.drawable.button_offvoilet);
				Interstitial.show();

			}

		});

		but2.setBackgroundResource(R.drawable.button_redoff);
		but2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// Mode 2 lights only but2 and switches the other two mode buttons off.
				count = 2;
				but1.setBackgroundResource(R.drawable.button_offgreen);
				but3.setBackgroundResource(R.drawable.button_offvoilet);
				but2.setBackgroundResource(R.drawable.button_onred);

			}

		});
		but3.setBackgroundResource(R.drawable.button_offvoilet);
		but3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// Mode 3 follows the same pattern as mode 2.
				count = 3;
				but1.setBackgroundResource(R.drawable.button_offgreen);
				but2.setBackgroundResource(R.drawable.button_redoff);
				but3.setBackgroundResource(R.drawable.button_onvoilet);

			}

		});

		but4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// vibCheck mirrors vibFlag (0 off, 1 on); it starts at 0, so the first click turns
				// vibration on.
				if (vibCheck == 0) {

					but4.setBackgroundResource(R.drawable.vibrate);
					vibFlag = true;
					vibCheck = 1;
				}

				else {

					but4.setBackgroundResource(R.drawable.vi_cross);
					vibFlag = false;
					vibCheck = 0;
				}

				// Count 4 matches none of the touch branches. After this toggle a touch shows
				// neither a mode image nor a mode sound until a mode button is clicked again.
				count = 4;
			}

		});

		but5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// soundCheck tracks soundFlag as 0 or 1, the same way vibCheck tracks vibFlag, and
				// starts at 0. Unlike the vibration toggle, this one leaves count unchanged.
				if (soundCheck == 0) {

					but5.setBackgroundResource(R.drawable.sound);
					soundFlag = true;
					soundCheck = 1;
				}

				else {

					but5.setBackgroundResource(R.drawable.sound_cross);
					soundFlag = false;
					soundCheck = 0;
				}

			}

		});

		// ___________________________Button Press
		// End__________________________________________//

		// _____________________torch On/Off__________________**************************************************

		tgbuton.setText(null);
		// With all texts cleared, only the background image shows the toggle state.
		tgbuton.setTextOff(null);
		tgbuton.setTextOn(null);
		tgbuton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Like the vibration toggle, this sets count to a value the touch branches ignore.
				count = 6;

				// torchCheck tracks torchFlag as 0 or 1 and starts at 0, so the first click turns
				// the torch option on.
				if (torchCheck == 0) {

					tgbuton.setBackgroundResource(R.drawable.tor_on);
					torchFlag = true;
					torchCheck = 1;
				}

				else {

					tgbuton.setBackgroundResource(R.drawable.torch);
					torchFlag = false;
					torchCheck = 0;
				}

			}

		});
		// __________________Torch On\Off
		// End__________________************************************************

		// Torch Code End

		butBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The on-screen back button acts like the system back key.
				onBackPressed();

			}

		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.second, menu);
		// Returning true displays the inflated menu.
		return true;
	}

	/**
	 * Empty because every view registers its own listener in onCreate.
	 */
	@Override
	public void onClick(View v) {

	}

	// **********************************************************************************************************//

	// To check whether the device has a camera flash or not
	private boolean isFlashSupported(PackageManager packageManager) {

		// Flash support is checked on every touch-down and release before the camera is used.
		return packageManager
				.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);

	}

	// To check whether the device has a camera or not
	private boolean isCameraSupported(PackageManager packageManager) {

		// Used only by onCreate to decide whether to show the no-camera dialog.
		return packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA);

	}

	// ***************************Shared
	// Preference******************************************************//

	// Load Shortcuts
	private int loadSavedPreferences() {
		// A private preferences file; the key SHORTCUT holds the press total.
		SharedPreferences shortcut = getSharedPreferences(
				"MY_SHARED_PREF_shortcut", MODE_PRIVATE);

		// Defaults to 0 when the key has never been written.
		int buttonCount = shortcut.getInt("SHORTCUT", 0);

		return buttonCount;

	}

	// Store Shortcuts
	private void savePreferences_shortcut(String key, int value) {
		SharedPreferences shortcut = getSharedPreferences(
				"MY_SHARED_PREF_shortcut", MODE_PRIVATE);

		SharedPreferences.Editor editor = shortcut.edit();
		// commit writes synchronously, so a load right after it sees the new value.
		editor.putInt(key, value);

		// commit changes
		editor.commit();
	}

	// ***********************************Shared
	// Preference***********************************************************//

	@Override
	protected void onPause() {

		// on pause release the camera
		if (camera != null) {

			// Setting camera to null makes onStop skip a second release and makes the touch
			// handler skip the torch.
			camera.release();
			camera = null;

		}

		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// on resume reopen the camera
		try {

			// Failures are ignored and camera keeps its value, so touches skip the torch until a
			// later resume succeeds.
			camera = Camera.open();

		} catch (Exception ex) {
		}

	}

	@Override
	protected void onDestroy() {
		// release the last media player
		if (mp != null)
			mp.release();

		// The media player is released before the activity finishes destruction.
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
	    // The default handling finishes this activity.
	    super.onBackPressed();
	    
	}
	
	

}
