/*
 * Plays the distress signal SOS in Morse code through any mix of four outputs picked by
 * checkboxes: the camera torch, a white flash of the screen background, vibration, and one sound
 * clip per letter. onCreate marks the vibration and flash choices unavailable when the device
 * lacks them, opens the camera, and wires the send button to a chain of eighteen Handler steps.
 * Each step posts the next, and the steps alternate on and off with dot and dash timing over 2700
 * ms. All steps share one Handler, so clearing it stops a whole run; the click handler, onStop and
 * onBackPressed each do this. The camera is released in onStop and reopened in onRestart, and the
 * single MediaPlayer is replaced for each clip and freed in onPause.
 */
package com.norrania.morse.app;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.ToneGenerator;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class Sos extends ActionBarActivity
{
	/**
	 * Created in a field initializer while the activity is built, so it is tied to the main thread
	 * and every step can touch views directly. Because every step of a run is posted to this one
	 * Handler, removeCallbacksAndMessages(null) cancels whatever part of the run is still pending.
	 */
	Handler handler = new Handler();
    ToneGenerator toneG = new ToneGenerator(AudioManager.STREAM_ALARM, 80);
    /**
     * Holds at most one clip at a time. It is null before the first clip and again after onPause
     * frees it.
     */
    private MediaPlayer mPlayer = null;
    
    /**
     * Null when no camera could be opened; every torch step dereferences it, so those steps depend
     * on checkbox1 being disabled in that case.
     */
    private Camera camera;
    /**
     * Gives the camera back when the screen is no longer visible, so other apps can use the flash.
     * A run still going is ended here as its last step would end it, so no step is left to use the
     * released camera.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (camera != null) {
            camera.release();
        }
        // Dropping the pending steps first means no later step can relight the screen or torch
        // after the controls are reset below.
        handler.removeCallbacksAndMessages(null);
        SOS.setEnabled(true);findViewById(R.id.signal_lumineux1).setClickable(true);findViewById(R.id.signal_lumineux2).setClickable(true);findViewById(R.id.signal_sonore).setClickable(true);findViewById(R.id.signal_sensor).setClickable(true);
        findViewById(R.id.layout1).setBackgroundColor(Color.BLACK);
    }
    /**
     * Takes the camera back when the screen shows again after onStop.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        ouvreCamera();
    }
    /**
     * Opens the back camera for the torch steps. Without one, or while another app holds it, the
     * torch checkbox is unchecked and disabled, so no torch step runs.
     */
    private void ouvreCamera() {
        try {
            // Camera.open() returns null when there is no back-facing camera and throws
            // RuntimeException when the camera cannot be connected, so both outcomes reach the
            // null check below.
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        // Must run after setContentView, since findViewById below needs the layout to be inflated.
        if (camera == null) {
            CheckBox checkbox1 = (CheckBox) findViewById(R.id.signal_lumineux1);
            checkbox1.setChecked(false);
            checkbox1.setEnabled(false);
        }
    }
    
    /**
     * Kept as a field so onStop can re-enable the button after a run is cut short.
     */
    private Button SOS;
    @Override
     public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sos);
        
        // Turns off the button's own click sound, which would otherwise play on every press.
        SOS=(Button)findViewById(R.id.send_sos); SOS.setSoundEffectsEnabled(false); 
        // These views are final so the anonymous Runnables below can read them; each step reads
        // the checkboxes again rather than copying their state at the start.
        final TextView signal_texte = (TextView) findViewById(R.id.signal_texte);
        final TextView signal_texte2 = (TextView) findViewById(R.id.signal_texte2);
        final LinearLayout layout1 = (LinearLayout) findViewById(R.id.layout1);
        final CheckBox checkbox1 = (CheckBox) this.findViewById(R.id.signal_lumineux1);
        final CheckBox checkbox2 = (CheckBox) this.findViewById(R.id.signal_lumineux2);
        final CheckBox checkbox3 = (CheckBox) this.findViewById(R.id.signal_sonore);
        final CheckBox checkbox4 = (CheckBox) this.findViewById(R.id.signal_sensor);
        PackageManager pm = getPackageManager();
        final Vibrator vi = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // The version test comes first so that hasVibrator(), which needs API level 11
        // (HONEYCOMB), is only called where it exists. If the version is older, the short-circuit
        // skips the call and the vibration choice is disabled outright.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB || vi.hasVibrator()==false) {
        	checkbox4.setEnabled(false);
            // Html.fromHtml renders the <i> part of the label in italics, and the colour set next
            // dims the label to match the disabled checkbox.
            String s2="Signal sensoriel - <i>Non disponible</i>";
            signal_texte2.setText(Html.fromHtml(s2));
            signal_texte2.setTextColor(0xFFA1A1A1);
            Log.e("err", "L'appareil n'a pas de vibreur !");
        }
        // Only the checkbox and its label are changed here; ouvreCamera still runs, and it
        // disables the same checkbox again if no camera opens.
        if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)==false){
        	checkbox1.setEnabled(false);
            String s="Signal lumineux (flash) - <i>Non disponible</i>";
            signal_texte.setText(Html.fromHtml(s));
            signal_texte.setTextColor(0xFFA1A1A1);
        	Log.e("err", "L'appareil n'a pas de Flash !");
        }
        // Opened here and again after onStop; p is read once and changed in place for each on and
        // off. Without a camera p stays null, and the torch steps never run.
        ouvreCamera();
        final Camera.Parameters p = camera == null ? null : camera.getParameters();
        SOS.setOnClickListener(new View.OnClickListener()
		{
            public void onClick(View v)
            {
            // A sound-only run, which locks nothing, is dropped before a new one starts, so its
            // steps cannot mix with the new run's or unlock the controls in the middle of it.
            handler.removeCallbacksAndMessages(null);
            // With all four boxes unchecked the Toast is shown and no step is posted, so nothing
            // is locked. Otherwise the first step is posted with no delay.
            if (checkbox1.isChecked() == false && checkbox2.isChecked() == false && checkbox3.isChecked() == false && checkbox4.isChecked() == false) Toast.makeText(Sos.this,"Au moins un signal doit être sélectionné",Toast.LENGTH_SHORT).show();
            else handler.postDelayed(new Runnable()
            {
                // First step, at 0 ms. The delays give each dot 100 ms on and each dash 300 ms on,
                // with 100 ms off between marks of one letter and 300 ms between letters. On steps
                // therefore fall at 0, 200 and 400 ms (S), 800, 1200 and 1600 ms (O), and 2200,
                // 2400 and 2600 ms (S), with the last off at 2700 ms.
                public void run()
                {   
                        	// The button and checkboxes are locked only when a timed signal
                        	// (flash, screen or vibration) is chosen; they stay locked until the
                        	// last step, or onStop, unlocks them. With sound alone nothing is locked, because
                        	// each letter is one clip.
                        	if(checkbox1.isChecked() || checkbox2.isChecked() || checkbox4.isChecked()) {SOS.setEnabled(false);checkbox1.setClickable(false);checkbox2.setClickable(false);checkbox3.setClickable(false);checkbox4.setClickable(false);}
                        	// Sound is started only at the first mark of each letter, here and at
                        	// 800 and 2200 ms, so a run plays three clips.
                        	if(checkbox3.isChecked())playSound(R.raw.s); 
                        	// Each vibration lasts as long as the mark's on time: 100 ms here for
                        	// a dot, 300 ms in the three O steps.
                        	if(checkbox4.isChecked())vi.vibrate(100);
                        	if(checkbox2.isChecked())layout1.setBackgroundColor(Color.WHITE);
                        	// The torch is switched by changing the flash mode parameter; the
                        	// preview, which keeps it lit, starts in every on step and stops in
                        	// every off step. Changing only one of the paired on and off steps
                        	// would leave the torch or screen lit.
                        	if(checkbox1.isChecked()){p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);Sos.this.camera.setParameters(p);Sos.this.camera.startPreview();}    
                            // 100 ms later the off step ends this dot; the delay must match the
                            // vibration length above to keep all outputs in step.
                            handler.postDelayed(new Runnable()
                            {
                                public void run()
                                {
                                	// Off steps only undo the screen and torch. Vibration stops by
                                	// its own duration, and the clip keeps playing.
                                	if(checkbox2.isChecked())layout1.setBackgroundColor(Color.BLACK);
                                	if(checkbox1.isChecked()){p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);Sos.this.camera.setParameters(p);Sos.this.camera.stopPreview();}
                                    handler.postDelayed(new Runnable()
                                    {
                                    	public void run()
                                    	{
                                    		if(checkbox4.isChecked())vi.vibrate(100);
                                    		if(checkbox2.isChecked())layout1.setBackgroundColor(Color.WHITE);
                                    		if(checkbox1.isChecked()){p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);Sos.this.camera.setParameters(p);Sos.this.camera.startPreview();}
                                        handler.postDelayed(new Runnable()
                                        {
                                        	public void run()
                                        	{
                                        		if(checkbox2.isChecked())layout1.setBackgroundColor(Color.BLACK);
                                        		if(checkbox1.isChecked()){p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);Sos.this.camera.setParameters(p);Sos.this.camera.stopPreview();}
                                            handler.postDelayed(new Runnable()
                                            {
                                            	public void run()
                                            	{
                                            		if(checkbox4.isChecked())vi.vibrate(100);
                                            		if(checkbox2.isChecked())layout1.setBackgroundColor(Color.WHITE);
                                            		if(checkbox1.isChecked()){p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);Sos.this.camera.setParameters(p);Sos.this.camera.startPreview();}
                                                handler.postDelayed(new Runnable()
                                                {
                                                	public void run()
                                                	{
                                                		if(checkbox2.isChecked())layout1.setBackgroundColor(Color.BLACK);
                                                		if(checkbox1.isChecked()){p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);Sos.this.camera.setParameters(p);Sos.this.camera.stopPreview();}
                                                    // This off step runs at 500 ms; the 300 ms wait is
                                                    // the gap between the letters S and O, so O starts
                                                    // at 800 ms.
                                                    handler.postDelayed(new Runnable()
                                                    {
                                                    	// First dash of O, at 800 ms; the vibration here
                                                    	// lasts 300 ms because the screen and torch stay on
                                                    	// until the off step posted below 300 ms later.
                                                    	public void run()
                                                        {
                                                    		if(checkbox4.isChecked())vi.vibrate(300);
                                                    		if(checkbox3.isChecked())playSound(R.raw.o); 
                                                    		if(checkbox2.isChecked())layout1.setBackgroundColor(Color.WHITE);
                                                    		if(checkbox1.isChecked()){p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);Sos.this.camera.setParameters(p);Sos.this.camera.startPreview();}
                                                        // 300 ms is the dash length, three times the dot
                                                        // delay used in the S steps.
                                                        handler.postDelayed(new Runnable()
                                                        {
                                                        	public void run()
                                                        	{
                                                        		if(checkbox2.isChecked())layout1.setBackgroundColor(Color.BLACK);
                                                        		if(checkbox1.isChecked()){p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);Sos.this.camera.setParameters(p);Sos.this.camera.stopPreview();}
                                                            // Off at 1100 ms; the 100 ms gap puts the second
                                                            // dash at 1200 ms.
                                                            handler.postDelayed(new Runnable()
                                                            {
                                                            	public void run()
                                                            	{
                                                            		if(checkbox4.isChecked())vi.vibrate(300);
                                                            		if(checkbox2.isChecked())layout1.setBackgroundColor(Color.WHITE);
                                                            		if(checkbox1.isChecked()){p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);Sos.this.camera.setParameters(p);Sos.this.camera.startPreview();}
                                                                // Second dash, on from 1200 to 1500 ms.
                                                                handler.postDelayed(new Runnable()
                                                                {
                                                                	public void run()
                                                                	{
                                                                		if(checkbox2.isChecked())layout1.setBackgroundColor(Color.BLACK);
                                                                		if(checkbox1.isChecked()){p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);Sos.this.camera.setParameters(p);Sos.this.camera.stopPreview();}
                                                                    // Off at 1500 ms; the third dash follows at 1600 ms.
                                                                    handler.postDelayed(new Runnable()
                                                                    {
                                                                    	public void run()
                                                                    	{
                                                                    		if(checkbox4.isChecked())vi.vibrate(300);
                                                                    		if(checkbox2.isChecked())layout1.setBackgroundColor(Color.WHITE);
                                                                    		if(checkbox1.isChecked()){p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);Sos.this.camera.setParameters(p);Sos.this.camera.startPreview();}
                                                                        // Third dash, on from 1600 to 1900 ms.
                                                                        handler.postDelayed(new Runnable()
                                                                        {
                                                                        	public void run()
                                                                        	{
                                                                        		if(checkbox2.isChecked())layout1.setBackgroundColor(Color.BLACK);
                                                                        		if(checkbox1.isChecked()){p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);Sos.this.camera.setParameters(p);Sos.this.camera.stopPreview();}
                                                                            // Off at 1900 ms; the 300 ms letter gap puts the
                                                                            // final S at 2200 ms.
                                                                            handler.postDelayed(new Runnable()
                                                                            {
                                                                            	public void run()
                                                                            	{
                                                                            		// First dot of the final S, at 2200 ms, with a 100
                                                                            		// ms vibration again.
                                                                            		if(checkbox4.isChecked())vi.vibrate(100);
                                                                            		if(checkbox3.isChecked())playSound(R.raw.s);
                                                                            		if(checkbox2.isChecked())layout1.setBackgroundColor(Color.WHITE);
                                                                            		if(checkbox1.isChecked()){p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);Sos.this.camera.setParameters(p);Sos.this.camera.startPreview();}
                                                                                // 100 ms dot, so the off step runs at 2300 ms.
                                                                                handler.postDelayed(new Runnable()
                                                                                {
                                                                                	public void run()
                                                                                	{
                                                                                		if(checkbox2.isChecked())layout1.setBackgroundColor(Color.BLACK);
                                                                                		if(checkbox1.isChecked()){p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);Sos.this.camera.setParameters(p);Sos.this.camera.stopPreview();}
                                                                                    // The second dot of the final S comes on at 2400 ms,
                                                                                    // 100 ms after the off step at 2300 ms.
                                                                                    handler.postDelayed(new Runnable()
                                                                                    {
                                                                                    	public void run()
                                                                                    	{
                                                                                    		if(checkbox4.isChecked())vi.vibrate(100);
                                                                                    		if(checkbox2.isChecked())layout1.setBackgroundColor(Color.WHITE);
                                                                                    		if(checkbox1.isChecked()){p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);Sos.this.camera.setParameters(p);Sos.this.camera.startPreview();}
                                                                                        // Off at 2500 ms; the third dot follows at 2600 ms.
                                                                                        handler.postDelayed(new Runnable()
                                                                                        {
                                                                                        	public void run()
                                                                                        	{
                                                                                        		if(checkbox2.isChecked())layout1.setBackgroundColor(Color.BLACK);
                                                                                        		if(checkbox1.isChecked()){p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);Sos.this.camera.setParameters(p);Sos.this.camera.stopPreview();}
                                                                                            handler.postDelayed(new Runnable()
                                                                                            {
                                                                                            	public void run()
                                                                                            	{
                                                                                            		if(checkbox4.isChecked())vi.vibrate(100);
                                                                                            		if(checkbox2.isChecked())layout1.setBackgroundColor(Color.WHITE);
                                                                                            		if(checkbox1.isChecked()){p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);Sos.this.camera.setParameters(p);Sos.this.camera.startPreview();}
                                                                                                // The step after this one is the last off; it also
                                                                                                // unlocks the controls, so unless onStop ends the run
                                                                                                // the lock lasts the full 2700 ms.
                                                                                                handler.postDelayed(new Runnable()
                                                                                                {
                                                                                                	public void run()
                                                                                                	{
                                                                                                		// The same unlock runs in onStop. Here it also runs
                                                                                                		// after a sound-only run, where nothing was locked,
                                                                                                		// and setting the same states again changes nothing.
                                                                                                		SOS.setEnabled(true);checkbox1.setClickable(true);checkbox2.setClickable(true);checkbox3.setClickable(true);checkbox4.setClickable(true);
                                                                                                		if(checkbox2.isChecked())layout1.setBackgroundColor(Color.BLACK);
                                                                                                		// This leaves the torch off and the preview stopped,
                                                                                                		// the same state the chain started from.
                                                                                                		if(checkbox1.isChecked()){p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);Sos.this.camera.setParameters(p);Sos.this.camera.stopPreview();}
                                                                                                    }
                                                                                                },100);
                                                                                            }
                                                                                        },100);
                                                                                    }
                                                                                },100);
                                                                            }
                                                                        },100);
                                                                    }
                                                                },100);
                                                            }
                                                        },300);
                                                    }
                                                },300);
                                            }
                                        },100);
                                    }
                                },300);
                            }
                        },100);
                    }
                },300);
            }
        },300);
                                                }
                                            },100);
                                        }
                                    },100);
                                }
                            },100);
                        }
                    },100);
                }
            },100);
                }
            }, 0);
            }
        });
        
    }
	@Override
	public void onPause() {
	        super.onPause();
	        // Stopping and releasing here ends a clip still playing when the screen leaves the
	        // foreground. Setting the field to null keeps playSound from releasing the same player
	        // again.
	        if (mPlayer != null) {
	            mPlayer.stop();
	            mPlayer.release();
	            mPlayer = null;
	        }
	    }
	/**
	 * Each call replaces the current player. For example, the O clip started at 800 ms stops and
	 * releases the S clip from 0 ms if it is still playing, so only one player is held at any
	 * time.
	 */
	private void playSound(int id) {
	        if (mPlayer != null) {
	            mPlayer.stop();
	            mPlayer.release();
	        }
	        // The new player is kept in mPlayer so that the next clip or onPause can stop and
	        // release it.
	        mPlayer = MediaPlayer.create(this, id);
	        mPlayer.start();
	    }
	/**
	 * Frees the tone generator when the screen is destroyed.
	 */
	@Override
	protected void onDestroy() {
	    super.onDestroy();
	    toneG.release();
	}
	@Override
    public void onBackPressed() {
    	super.onBackPressed();
    	handler.removeCallbacksAndMessages(null);
    }
    
}
