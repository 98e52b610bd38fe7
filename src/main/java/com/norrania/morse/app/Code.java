/*
 * Turns a typed phrase into timed Morse playback. Each letter or digit plays a preloaded audio
 * sample and is echoed into the output view on a schedule. onCreate loads 36 samples into a
 * SoundPool in a fixed order. The button's click listener walks the input and posts one delayed
 * task per character on the main-thread Handler, at a running offset kept in the time field. Those
 * tasks share message2, which grows as each fires and is pushed to the output TextView; the button
 * stays disabled until a second handler re-enables it just after the last slot, and pressing back
 * drops tasks still pending.
 */
package com.norrania.morse.app;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class Code extends ActionBarActivity {

    /**
     * Holds all 36 samples for the activity's lifetime. It is created in onCreate and released in
     * onDestroy, so nothing may call play on it after that.
     */
    private SoundPool soundPool;
    private int soundID;
	EditText phrase = null;
	TextView code = null;
    Button envoi_phrase = null;
    /**
     * Built while the activity object is constructed on the main thread, so it posts to the main
     * looper. Every scheduled task therefore runs on the UI thread, where touching the views and
     * appending to message2 is allowed.
     */
    Handler handler = new Handler();
    /**
     * Tone generator on the alarm stream at volume 60 out of 100. It is created with the activity
     * and freed in onDestroy.
     */
    ToneGenerator toneG = new ToneGenerator(AudioManager.STREAM_ALARM, 60);
    /**
     * Running delay in milliseconds at which the click listener schedules the next character. It
     * matters only while one click is being scheduled and is put back to 0 once the loop ends.
     */
    int time = 0;
    /**
     * Morse text shown so far. It is cleared at the start of each click and grows by one character
     * each time a scheduled task fires.
     */
    String message2 = "";
    private MediaPlayer mPlayer = null;
    boolean loaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code);
        phrase = (EditText) findViewById(R.id.phrase);
		code = (TextView) findViewById(R.id.code);
        envoi_phrase = (Button) findViewById(R.id.envoi_phrase);
        // The listener field is set by an instance initializer, which runs before onCreate, so it
        // is already non-null here.
        envoi_phrase.setOnClickListener(envoi_phraseListener);
        // Turns off the button's own click sound. The first character's task is posted with zero
        // delay and starts as the tap is handled.
        envoi_phrase.setSoundEffectsEnabled(false);

        // Pool allowing up to 10 samples to play at once on the music stream. The last argument is
        // the sample-rate-converter quality, 0 here.
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        // Load order fixes the sample IDs that the click listener plays by number: A through Z are
        // loaded first as 1 to 26. Reordering these lines changes which sound each character
        // makes.
        soundID = soundPool.load(this, R.raw.a, 1);
        soundID = soundPool.load(this, R.raw.b, 2);
        soundID = soundPool.load(this, R.raw.c, 3);
        soundID = soundPool.load(this, R.raw.d, 4);
        soundID = soundPool.load(this, R.raw.e, 5);
        soundID = soundPool.load(this, R.raw.f, 6);
        soundID = soundPool.load(this, R.raw.g, 7);
        soundID = soundPool.load(this, R.raw.h, 8);
        soundID = soundPool.load(this, R.raw.i, 9);
        soundID = soundPool.load(this, R.raw.j, 10);
        soundID = soundPool.load(this, R.raw.k, 11);
        soundID = soundPool.load(this, R.raw.l, 12);
        soundID = soundPool.load(this, R.raw.m, 13);
        soundID = soundPool.load(this, R.raw.n, 14);
        soundID = soundPool.load(this, R.raw.o, 15);
        soundID = soundPool.load(this, R.raw.p, 16);
        soundID = soundPool.load(this, R.raw.q, 17);
        soundID = soundPool.load(this, R.raw.r, 18);
        soundID = soundPool.load(this, R.raw.s, 19);
        soundID = soundPool.load(this, R.raw.t, 20);
        soundID = soundPool.load(this, R.raw.u, 21);
        soundID = soundPool.load(this, R.raw.v, 22);
        soundID = soundPool.load(this, R.raw.w, 23);
        soundID = soundPool.load(this, R.raw.x, 24);
        soundID = soundPool.load(this, R.raw.y, 25);
        soundID = soundPool.load(this, R.raw.z, 26);
        // Digits follow the letters, starting with chiffre0. Digit d is therefore played as ID 27
        // + d, so '0' is 27 and '9' is 36.
        soundID = soundPool.load(this, R.raw.chiffre0, 27);
        soundID = soundPool.load(this, R.raw.chiffre1, 28);
        soundID = soundPool.load(this, R.raw.chiffre2, 29);
        soundID = soundPool.load(this, R.raw.chiffre3, 30);
        soundID = soundPool.load(this, R.raw.chiffre4, 31);
        soundID = soundPool.load(this, R.raw.chiffre5, 32);
        soundID = soundPool.load(this, R.raw.chiffre6, 33);
        soundID = soundPool.load(this, R.raw.chiffre7, 34);
        soundID = soundPool.load(this, R.raw.chiffre8, 35);
        // Decoding continues in the background after load returns. A sample can be heard only once
        // its loading has finished.
        soundID = soundPool.load(this, R.raw.chiffre9, 36);
    }


	 @Override
	 public boolean onCreateOptionsMenu(Menu menu) {
	     // Inflate the menu; this adds items to the action bar if it is present.
	     getMenuInflater().inflate(R.menu.code, menu);
	     return true;
	 }
	
	 @Override
	 public boolean onOptionsItemSelected(MenuItem item) {
	     // Handle action bar item clicks here.
	     int id = item.getItemId();
	
	     //noinspection SimplifiableIfStatement
	     if (id == R.id.action_settings) {
	         // The settings item is consumed here and triggers no further action.
	         return true;
	     }
	
	     // Any other item is left to the superclass.
	     return super.onOptionsItemSelected(item);
	 }

    /**
     * Builds the playback schedule for the whole phrase in one pass. Sounds and text updates then
     * arrive later as the posted tasks fire.
     */
    private View.OnClickListener envoi_phraseListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Resets the visible output and the shared buffer so a new run does not continue the
            // previous text.
            code.setText("");
            message2 = "";
            // Read once per click. Edits made to the field during playback do not change the
            // schedule already posted.
            final String message = phrase.getText().toString();
            // Kept disabled until the last slot has passed. A second click during playback would
            // clear message2 while older tasks are still appending to it, mixing two runs in the
            // output.
            envoi_phrase.setEnabled(false);
            // Each branch posts its task at the current time, then advances time by that
            // character's slot length. For "SOS": S fires at 0 and time becomes 800, O fires at
            // 800 and time becomes 2200, the second S fires at 2200 and time ends at 3000.
            for ( int i=0; i<message.length(); i++)
            {
                // Declared final so each anonymous task captures its own character, not the loop
                // variable.
                final char lettre = message.charAt(i);
                // Matching is case-sensitive. Only uppercase A to Z, the digits and space have
                // branches, so lowercase input falls through to the unknown-character branch.
                if (lettre == 'A') {
                    //Son du A

                    //Ajouter le son a la bonne ligne du soundpool.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Plays sample 1 at full volume on both channels, priority 1, loop 0
                            // (a single play) and rate 1 (normal speed).
                            soundPool.play(1, 1, 1, 1, 0, 1);
                            //ajout du A a la phrase code
                            message2 += lettre;
                            // The whole buffer is set on every fire, so the view shows the phrase
                            // growing one character at a time.
                            code.setText(message2);
                        }
                    },time );
                    // A occupies 800 ms, so the next character starts 800 ms after it.
                    time = time + 800;
                } else if (lettre == 'B') {
                    //Son du B
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // B uses ID 2, the second sample loaded.
                            soundPool.play(2, 1, 1, 1, 0, 1);
                            //ajout du B a la phrase code
                            message2 += lettre;
                            code.setText(message2);
                        }
                    },time );
                    // For "AB", A fires at 0, B at 800, and time ends at 2000.
                    time = time + 1200;
                } else if (lettre == 'C') {
                    //Son de C
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            soundPool.play(3, 1, 1, 1, 0, 1);
                            //ajout du C a la phrase code
                            message2 += lettre;
                            code.setText(message2);
                        }
                    },time );
                    time = time + 1400;
                } else if (lettre == 'D') {
                    //Son de D
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            soundPool.play(4, 1, 1, 1, 0, 1);
                            //ajout du D a la phrase code
                            message2 += lettre;
                            code.setText(message2);
                        }
                    },time );
                    time = time + 1000;
                } else if (lettre == 'E') {
                    //Son de E
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            soundPool.play(5, 1, 1, 1, 0, 1);
                            //ajout du E a la phrase code
                            message2 += lettre;
                            code.setText(message2);
                        }
                    },time );
                    // E has the shortest letter slot, 400 ms, the same gap a space adds.
                    time = time + 400;
                } else if (lettre == 'F') {
                    //Son de F
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            soundPool.play(6, 1, 1, 1, 0, 1);
                            //ajout du F a la phrase code
                            message2 += lettre;
                            code.setText(message2);
                        }
                    },time );
                    time = time + 1200;
                } else if (lettre == 'G') {
                    //Son de G
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            soundPool.play(7, 1, 1, 1, 0, 1);
                            //ajout du G a la phrase code
                            message2 += lettre;
                            code.setText(message2);
                        }
                    },time );
                    time = time + 1200;
                } else if (lettre == 'H') {
                    //Son de H
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            soundPool.play(8, 1, 1, 1, 0, 1);
                            //ajout du H a la phrase code
                            message2 += lettre;
                            code.setText(message2);
                        }
                    },time );
                    time = time + 1000;
                } else if (lettre == 'I') {
                    //Son de I
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            soundPool.play(9, 1, 1, 1, 0, 1);
                            //ajout du I a la phrase code
                            message2 += lettre;
                            code.setText(message2);
                        }
                    },time );
                    time = time + 600;
                } else if (lettre == 'J') {
                    //Son de J
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            soundPool.play(10, 1, 1, 1, 0, 1);
                            //ajout du J a la phrase code
                            message2 += lettre;
                            code.setText(message2);
                        }
                    },time );
                    // J takes 1600 ms, the longest letter slot, shared with Q and Y.
                    time = time + 1600;
                } else if (lettre == 'K') {
                    //Son de K
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            soundPool.play(11, 1, 1, 1, 0, 1);
                            //ajout du K a la phrase code
                            message2 += lettre;
                            code.setText(message2);
                        }
                    },time );
                    time = time + 1200;
                } else if (lettre == 'L') {
                    //Son de L
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            soundPool.play(12, 1, 1, 1, 0, 1);
                            //ajout du L a la phrase code
                            message2 += lettre;
                            code.setText(message2);
                        }
                    },time );
                    time = time + 1200;
                } else if (lettre == 'M') {
                    //Son de M
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            soundPool.play(13, 1, 1, 1, 0, 1);
                            //ajout du M a la phrase code
                            message2 += lettre;
                            code.setText(message2);
                        }
                    },time );
                    time = time + 1000;
                } else if (lettre == 'N') {
                    //Son de N
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            soundPool.play(14, 1, 1, 1, 0, 1);
                            //ajout du N a la phrase code
                            message2 += lettre;
                            code.setText(message2);
                        }
                    },time );
                    time = time + 800;
                } else if (lettre == 'O') {
                    //Son de O
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            soundPool.play(15, 1, 1, 1, 0, 1);
                            //ajout du O a la phrase code
                            message2 += lettre;
                            code.setText(message2);
                        }
                    },time );
                    time = time + 1400;
                } else if (lettre == 'P') {
                    //Son de P
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            soundPool.play(16, 1, 1, 1, 0, 1);
                            //ajout du P a la phrase code
                            message2 += lettre;
                            code.setText(message2);
                        }
                    },time );
                    time = time + 1400;
                } else if (lettre == 'Q') {

                    //Son de Q
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Q plays ID 17, its position in the load order.
                            soundPool.play(17, 1, 1, 1, 0, 1);
                            //ajout du Q a la phrase code
                            message2 += lettre;
                            code.setText(message2);
                        }
                    },time );
                    time = time + 1600;
                } else if (lettre == 'R') {
                    //Son de R
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            soundPool.play(18, 1, 1, 1, 0, 1);
                            //ajout du R a la phrase code
                            message2 += lettre;
                            code.setText(message2);
                        }
                    },time );
                    time = time + 1000;
                } else if (lettre == 'S') {
                    //Son de S
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            soundPool.play(19, 1, 1, 1, 0, 1);
                            //ajout du S a la phrase code
                            message2 += lettre;
                            code.setText(message2);
                        }
                    },time );
                    time = time + 800;
                } else if (lettre == 'T') {
                    //Son de T
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            soundPool.play(20, 1, 1, 1, 0, 1);
                            //ajout du T a la phrase code
                            message2 += lettre;
                            code.setText(message2);
                        }
                    },time );
                    time = time + 600;
                } else if (lettre == 'U') {
                    //Son de U
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            soundPool.play(21, 1, 1, 1, 0, 1);
                            //ajout du U a la phrase code
                            message2 += lettre;
                            code.setText(message2);
                        }
                    },time );
                    time = time + 1000;
                } else if (lettre == 'V') {
                    //Son de V
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            soundPool.play(22, 1, 1, 1, 0, 1);
                            //ajout du V a la phrase code
                            message2 += lettre;
                            code.setText(message2);
                        }
                    },time );
                    time = time + 1200;
                } else if (lettre == 'W') {
                    //Son de W
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            soundPool.play(23, 1, 1, 1, 0, 1);
                            //ajout du W a la phrase code
                            message2 += lettre;
                            code.setText(message2);
                        }
                    },time );
                    time = time + 1200;
                } else if (lettre == 'X') {
                    //Son de X
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            soundPool.play(24, 1, 1, 1, 0, 1);
                            //ajout du X a la phrase code
                            message2 += lettre;
                            code.setText(message2);
                        }
                    },time );
                    time = time + 1400;
                } else if (lettre == 'Y') {
                    //Son de Y
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            soundPool.play(25, 1, 1, 1, 0, 1);
                            //ajout du Y a la phrase code
                            message2 += lettre;
                            code.setText(message2);
                        }
                    },time );
                    time = time + 1600;
                } else if (lettre == 'Z') {
                    //Son de Z
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            soundPool.play(26, 1, 1, 1, 0, 1);
                            //ajout du Z a la phrase code
                            message2 += lettre;
                            code.setText(message2);
                        }
                    },time );
                    time = time + 1400;
                } else if (lettre == '1') {
                    //Son de 1
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // '1' plays ID 28 because the digit samples start at 27 with chiffre0.
                            soundPool.play(28, 1, 1, 1, 0, 1);
                            //ajout du 1 a la phrase code
                            message2 += lettre;
                            code.setText(message2);
                        }
                    },time );
                    // Digit slots run from 1200 ms for '5' up to 2200 ms for '0'.
                    time = time + 2000;
                } else if (lettre == '2') {
                    //Son de 2
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            soundPool.play(29, 1, 1, 1, 0, 1);
                            //ajout du 2 a la phrase code
                            message2 += lettre;
                            code.setText(message2);
                        }
                    },time );
                    time = time + 1800;
                } else if (lettre == '3') {
                    //Son de 3
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            soundPool.play(30, 1, 1, 1, 0, 1);
                            //ajout du 3 a la phrase code
                            message2 += lettre;
                            code.setText(message2);
                        }
                    },time );
                    time = time + 1600;
                } else if (lettre == '4') {
                    //Son de 4
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            soundPool.play(31, 1, 1, 1, 0, 1);
                            //ajout du 4 a la phrase code
                            message2 += lettre;
                            code.setText(message2);
                        }
                    },time );
                    time = time + 1400;
                } else if (lettre == '5') {
                    //Son de 5
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            soundPool.play(32, 1, 1, 1, 0, 1);
                            //ajout du 5 a la phrase code
                            message2 += lettre;
                            code.setText(message2);
                        }
                    },time );
                    time = time + 1200;
                } else if (lettre == '6') {
                    //Son de 6
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            soundPool.play(33, 1, 1, 1, 0, 1);
                            //ajout du 6 a la phrase code
                            message2 += lettre;
                            code.setText(message2);
                        }
                    },time );
                    time = time + 1400;
                } else if (lettre == '7') {
                    //Son de 7
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            soundPool.play(34, 1, 1, 1, 0, 1);
                            //ajout du 7 a la phrase code
                            message2 += lettre;
                            code.setText(message2);
                        }
                    },time );
                    time = time + 1600;
                } else if (lettre == '8') {
                    //Son de 8
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            soundPool.play(35, 1, 1, 1, 0, 1);
                            //ajout du 8 a la phrase code
                            message2 += lettre;
                            code.setText(message2);
                        }
                    },time );
                    time = time + 1800;
                } else if (lettre == '9') {
                    //Son de 9
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            soundPool.play(36, 1, 1, 1, 0, 1);
                            //ajout du 9 a la phrase code
                            message2 += lettre;
                            code.setText(message2);
                        }
                    },time );
                    time = time + 2000;
                } else if (lettre == '0') {
                    //Son de 0
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Although '0' is tested last, it plays ID 27, the first digit sample
                            // loaded.
                            soundPool.play(27, 1, 1, 1, 0, 1);
                            //ajout du 0 a la phrase code
                            message2 += lettre;
                            code.setText(message2);
                        }
                    },time );
                    // At 2200 ms this is the longest slot of any character.
                    time = time + 2200;
                } else if (lettre == ' ') {
                    // A space plays no sample. It only writes '/' into the output at its slot.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //ajout du / a la phrase code
                            message2 += '/';
                            code.setText(message2);
                        }
                    },time );
                    // A space adds 400 ms. For "E E": E at 0, '/' at 400, the second E at 800, and
                    // time ends at 1200.
                    time = time + 400;
                } else {
                    // Catches every other character, including lowercase letters, punctuation and
                    // line breaks.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The message names the character and appears at that character's
                            // place in the schedule. Nothing is added to message2, so the output
                            // skips the character.
                            Toast.makeText(Code.this, "La caractère " + lettre + " n'est pas reconnu en morse", Toast.LENGTH_SHORT).show();
                        }
                    },time );
                    // Unknown characters still take 300 ms, so a run of them spaces out the toasts
                    // instead of stacking them at one instant.
                    time = time + 300;
                }
            }
            // A separate handler created during the click. It is also bound to the main looper, so
            // re-enabling the button runs on the UI thread.
            Handler handler2 = new Handler();
            handler2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Fires 100 ms after the end of the last slot. For "SOS" that is at 3100 ms.
                    envoi_phrase.setEnabled(true);
                }
            }, time+100);
            // The delays already passed to postDelayed were copied as values, so resetting here
            // does not move any pending task. It only lets the next click start from 0.
            time = 0;
        }
    };
	 
	 @Override
	 public void onPause(){
	     // The superclass must be called first, as the platform requires for onPause.
	     super.onPause();

	     // The null check covers the case where no MediaPlayer was ever created.
	     if(mPlayer!=null){
	         mPlayer.stop();
	         mPlayer.release();	         
	     }
	 }

    private void playSound(int resId){
        if(mPlayer!=null){
            mPlayer.stop();
            mPlayer.release();
        }
        
        mPlayer=MediaPlayer.create(this, resId);
        mPlayer.start();
    }


    /**
     * Frees the loaded samples and the tone generator when the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        soundPool.release();
        toneG.release();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Drops every task still queued on handler, so no sound, text update or toast from the
        // current phrase fires after leaving. It does not touch the separate re-enable handler.
        handler.removeCallbacksAndMessages(null);
    }
}
