/*
 * Runs a reference screen with 36 buttons, one for each letter A to Z and each digit 0 to 9.
 * Tapping a button writes that character into one text view and its dot-dash pattern into another,
 * then plays a matching raw audio clip. All clips go through one shared MediaPlayer field.
 * playSound releases the previous player before creating the next, so at most one clip sounds at a
 * time, and onPause releases whatever player is left. onCreate must run before any tap, because
 * the listeners write into views that only onCreate looks up.
 */
package com.norrania.morse.app;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Alphabet extends ActionBarActivity {

    /**
     * Holds the only player this activity keeps. It is null before the first tap and after
     * onPause. Only playSound and onPause assign it, and each releases the previous instance
     * before dropping it.
     */
    private MediaPlayer mPlayer = null;

    /**
     * Shows the character of the last button tapped. Every listener overwrites it, so it always
     * matches the most recent tap.
     */
    TextView caractere2=null;
    /**
     * Shows the pattern for the character in caractere2. Both views are written in the same
     * listener, so they change together.
     */
    TextView signal2=null;

    LinearLayout layout1=null;
    LinearLayout layout2=null;
    LinearLayout layout3=null;
    LinearLayout layout4=null;

    /**
     * There is one field per button, 26 letters followed by 10 digits. Each field gets the
     * listener whose name has the same suffix, for example bouton_Q gets bouton_QListener.
     */
    Button bouton_A=null;
    Button bouton_B=null;
    Button bouton_C=null;
    Button bouton_D=null;
    Button bouton_E=null;
    Button bouton_F=null;
    Button bouton_G=null;
    Button bouton_H=null;
    Button bouton_I=null;
    Button bouton_J=null;
    Button bouton_K=null;
    Button bouton_L=null;
    Button bouton_M=null;
    Button bouton_N=null;
    Button bouton_O=null;
    Button bouton_P=null;
    Button bouton_Q=null;
    Button bouton_R=null;
    Button bouton_S=null;
    Button bouton_T=null;
    Button bouton_U=null;
    Button bouton_V=null;
    Button bouton_W=null;
    Button bouton_X=null;
    Button bouton_Y=null;
    Button bouton_Z=null;
    Button bouton_1=null;
    Button bouton_2=null;
    Button bouton_3=null;
    Button bouton_4=null;
    Button bouton_5=null;
    Button bouton_6=null;
    Button bouton_7=null;
    Button bouton_8=null;
    Button bouton_9=null;
    Button bouton_0=null;


    /**
     * Views must exist before the listeners can run, so all lookups and bindings happen here and
     * nowhere else.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout has to be inflated before any findViewById call below. Otherwise every lookup
        // would return null and the first setOnClickListener would throw.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alphabet);
        // Add back button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        // These two views are dereferenced inside every listener with no null check. A missing id
        // in activity_alphabet would only surface later, as a crash on the first tap.
        caractere2  = (TextView)findViewById(R.id.caractere2);
        signal2  = (TextView)findViewById(R.id.signal2);

        layout1  = (LinearLayout)findViewById(R.id.layout1);
        layout2  = (LinearLayout)findViewById(R.id.layout2);
        layout3  = (LinearLayout)findViewById(R.id.layout3);
        layout4  = (LinearLayout)findViewById(R.id.layout4);






        // Each cast assumes the id belongs to a Button in the layout. An id that points at another
        // widget type would throw ClassCastException here.
        bouton_A  = (Button)findViewById(R.id.bouton_A);
        bouton_B  = (Button)findViewById(R.id.bouton_B);
        bouton_C  = (Button)findViewById(R.id.bouton_C);
        bouton_D  = (Button)findViewById(R.id.bouton_D);
        bouton_E  = (Button)findViewById(R.id.bouton_E);
        bouton_F  = (Button)findViewById(R.id.bouton_F);
        bouton_G  = (Button)findViewById(R.id.bouton_G);
        bouton_H  = (Button)findViewById(R.id.bouton_H);
        bouton_I  = (Button)findViewById(R.id.bouton_I);
        bouton_J  = (Button)findViewById(R.id.bouton_J);
        bouton_K  = (Button)findViewById(R.id.bouton_K);
        bouton_L  = (Button)findViewById(R.id.bouton_L);
        bouton_M  = (Button)findViewById(R.id.bouton_M);
        bouton_N  = (Button)findViewById(R.id.bouton_N);
        bouton_O  = (Button)findViewById(R.id.bouton_O);
        bouton_P  = (Button)findViewById(R.id.bouton_P);
        bouton_Q  = (Button)findViewById(R.id.bouton_Q);
        bouton_R  = (Button)findViewById(R.id.bouton_R);
        bouton_S  = (Button)findViewById(R.id.bouton_S);
        bouton_T  = (Button)findViewById(R.id.bouton_T);
        bouton_U  = (Button)findViewById(R.id.bouton_U);
        bouton_V  = (Button)findViewById(R.id.bouton_V);
        bouton_W  = (Button)findViewById(R.id.bouton_W);
        bouton_X  = (Button)findViewById(R.id.bouton_X);
        bouton_Y  = (Button)findViewById(R.id.bouton_Y);
        bouton_Z  = (Button)findViewById(R.id.bouton_Z);
        bouton_1  = (Button)findViewById(R.id.bouton_1);
        bouton_2  = (Button)findViewById(R.id.bouton_2);
        bouton_3  = (Button)findViewById(R.id.bouton_3);
        bouton_4  = (Button)findViewById(R.id.bouton_4);
        bouton_5  = (Button)findViewById(R.id.bouton_5);
        bouton_6  = (Button)findViewById(R.id.bouton_6);
        bouton_7  = (Button)findViewById(R.id.bouton_7);
        bouton_8  = (Button)findViewById(R.id.bouton_8);
        bouton_9  = (Button)findViewById(R.id.bouton_9);
        bouton_0  = (Button)findViewById(R.id.bouton_0);


        // The listener fields are field initializers, so they are already built and non-null when
        // this body runs. Binding them this early in the file is therefore valid, even though they
        // are declared further down.
        bouton_A.setOnClickListener(bouton_AListener);
        bouton_B.setOnClickListener(bouton_BListener);
        bouton_C.setOnClickListener(bouton_CListener);
        bouton_D.setOnClickListener(bouton_DListener);
        bouton_E.setOnClickListener(bouton_EListener);
        bouton_F.setOnClickListener(bouton_FListener);
        bouton_G.setOnClickListener(bouton_GListener);
        bouton_H.setOnClickListener(bouton_HListener);
        bouton_I.setOnClickListener(bouton_IListener);
        bouton_J.setOnClickListener(bouton_JListener);
        bouton_K.setOnClickListener(bouton_KListener);
        bouton_L.setOnClickListener(bouton_LListener);
        bouton_M.setOnClickListener(bouton_MListener);
        bouton_N.setOnClickListener(bouton_NListener);
        bouton_O.setOnClickListener(bouton_OListener);
        bouton_P.setOnClickListener(bouton_PListener);
        bouton_Q.setOnClickListener(bouton_QListener);
        bouton_R.setOnClickListener(bouton_RListener);
        bouton_S.setOnClickListener(bouton_SListener);
        bouton_T.setOnClickListener(bouton_TListener);
        bouton_U.setOnClickListener(bouton_UListener);
        bouton_V.setOnClickListener(bouton_VListener);
        bouton_W.setOnClickListener(bouton_WListener);
        bouton_X.setOnClickListener(bouton_XListener);
        bouton_Y.setOnClickListener(bouton_YListener);
        bouton_Z.setOnClickListener(bouton_ZListener);
        bouton_1.setOnClickListener(bouton_1Listener);
        bouton_2.setOnClickListener(bouton_2Listener);
        bouton_3.setOnClickListener(bouton_3Listener);
        bouton_4.setOnClickListener(bouton_4Listener);
        bouton_5.setOnClickListener(bouton_5Listener);
        bouton_6.setOnClickListener(bouton_6Listener);
        bouton_7.setOnClickListener(bouton_7Listener);
        bouton_8.setOnClickListener(bouton_8Listener);
        bouton_9.setOnClickListener(bouton_9Listener);
        bouton_0.setOnClickListener(bouton_0Listener);



        // This turns off the framework's click feedback sound on every button, so that a tap
        // produces only the clip started by playSound.
        bouton_A.setSoundEffectsEnabled(false);
        bouton_B.setSoundEffectsEnabled(false);
        bouton_C.setSoundEffectsEnabled(false);
        bouton_D.setSoundEffectsEnabled(false);
        bouton_E.setSoundEffectsEnabled(false);
        bouton_F.setSoundEffectsEnabled(false);
        bouton_G.setSoundEffectsEnabled(false);
        bouton_H.setSoundEffectsEnabled(false);
        bouton_I.setSoundEffectsEnabled(false);
        bouton_J.setSoundEffectsEnabled(false);
        bouton_K.setSoundEffectsEnabled(false);
        bouton_L.setSoundEffectsEnabled(false);
        bouton_M.setSoundEffectsEnabled(false);
        bouton_N.setSoundEffectsEnabled(false);
        bouton_O.setSoundEffectsEnabled(false);
        bouton_P.setSoundEffectsEnabled(false);
        bouton_Q.setSoundEffectsEnabled(false);
        bouton_R.setSoundEffectsEnabled(false);
        bouton_S.setSoundEffectsEnabled(false);
        bouton_T.setSoundEffectsEnabled(false);
        bouton_U.setSoundEffectsEnabled(false);
        bouton_V.setSoundEffectsEnabled(false);
        bouton_W.setSoundEffectsEnabled(false);
        bouton_X.setSoundEffectsEnabled(false);
        bouton_Y.setSoundEffectsEnabled(false);
        bouton_Z.setSoundEffectsEnabled(false);
        bouton_1.setSoundEffectsEnabled(false);
        bouton_2.setSoundEffectsEnabled(false);
        bouton_3.setSoundEffectsEnabled(false);
        bouton_4.setSoundEffectsEnabled(false);
        bouton_5.setSoundEffectsEnabled(false);
        bouton_6.setSoundEffectsEnabled(false);
        bouton_7.setSoundEffectsEnabled(false);
        bouton_8.setSoundEffectsEnabled(false);
        bouton_9.setSoundEffectsEnabled(false);
        bouton_0.setSoundEffectsEnabled(false);
    }

    /**
     * Leaving the foreground stops any clip and frees the player's native resources. Without this,
     * audio could keep playing after the user navigates away.
     */
    @Override
    public void onPause() {
        super.onPause();
        // A user may open and leave the screen without tapping anything, in which case no player
        // was ever created.
        if(mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            // Clearing the field stops a later playSound from calling stop and release on a player
            // that is already released. The next tap then starts from a fresh instance.
            mPlayer = null;
        }

    }


    /**
     * Trace of a tap on A: caractere2 becomes "A", signal2 becomes ".−", then playSound(R.raw.a)
     * cuts off any clip still playing and starts this one. Every listener below follows these same
     * three steps.
     */
    private View.OnClickListener bouton_AListener= new View.OnClickListener() {
        public void onClick(View v)
        {
            caractere2.setText("A");
            // Dashes throughout this class are written with the Unicode minus sign, not the ASCII
            // hyphen. A new pattern needs the same character to render like the others.
            signal2.setText(".−");

            playSound(R.raw.a);
        }
    };


    private View.OnClickListener bouton_BListener= new View.OnClickListener() {
        public void onClick(View v)
        {
            caractere2.setText("B");
            signal2.setText("−...");

            playSound(R.raw.b);
        }
    };

    private View.OnClickListener bouton_CListener= new View.OnClickListener() {
        public void onClick(View v)
        {
            caractere2.setText("C");
            signal2.setText("−.−.");

            playSound(R.raw.c);
        }
    };


    private View.OnClickListener bouton_DListener= new View.OnClickListener() {
        public void onClick(View v)
        {
            caractere2.setText("D");
            signal2.setText("−..");

            playSound(R.raw.d);
        }
    };


    /**
     * This is one of the two letters whose pattern is a single symbol, here one dot. Letter
     * patterns in this class run from one to four symbols.
     */
    private View.OnClickListener bouton_EListener= new View.OnClickListener() {
        public void onClick(View v)
        {
            caractere2.setText("E");
            signal2.setText(".");

            playSound(R.raw.e);
        }
    };


    private View.OnClickListener bouton_FListener= new View.OnClickListener() {
        public void onClick(View v)
        {
            caractere2.setText("F");
            signal2.setText("..−.");

            // The raw resource for a letter is named by that letter in lower case. So R.raw.f must
            // exist alongside the layout id bouton_F for this listener to compile.
            playSound(R.raw.f);
        }
    };


    private View.OnClickListener bouton_GListener= new View.OnClickListener() {
        public void onClick(View v)
        {
            caractere2.setText("G");
            signal2.setText("−−.");

            playSound(R.raw.g);
        }
    };


    private View.OnClickListener bouton_HListener= new View.OnClickListener() {
        public void onClick(View v)
        {
            caractere2.setText("H");
            signal2.setText("....");

            playSound(R.raw.h);
        }
    };


    private View.OnClickListener bouton_IListener= new View.OnClickListener() {
        public void onClick(View v)
        {
            caractere2.setText("I");
            signal2.setText("..");

            playSound(R.raw.i);
        }
    };


    private View.OnClickListener bouton_JListener= new View.OnClickListener() {
        public void onClick(View v)
        {
            caractere2.setText("J");
            signal2.setText(".−−−");

            playSound(R.raw.j);
        }
    };


    private View.OnClickListener bouton_KListener= new View.OnClickListener() {
        public void onClick(View v)
        {
            caractere2.setText("K");
            signal2.setText("−.−");

            playSound(R.raw.k);
        }
    };


    private View.OnClickListener bouton_LListener= new View.OnClickListener() {
        public void onClick(View v)
        {
            caractere2.setText("L");
            signal2.setText(".−..");

            playSound(R.raw.l);
        }
    };


    private View.OnClickListener bouton_MListener= new View.OnClickListener() {
        public void onClick(View v)
        {
            caractere2.setText("M");
            // Two dashes and nothing else. The pattern text is a plain string, so its length has
            // no effect on the duration of the clip played.
            signal2.setText("−−");

            playSound(R.raw.m);
        }
    };




    private View.OnClickListener bouton_NListener= new View.OnClickListener() {
        public void onClick(View v)
        {
            caractere2.setText("N");
            signal2.setText("−.");

            playSound(R.raw.n);
        }
    };

    private View.OnClickListener bouton_OListener= new View.OnClickListener() {
        public void onClick(View v)
        {
            caractere2.setText("O");
            signal2.setText("−−−");

            playSound(R.raw.o);
        }
    };


    private View.OnClickListener bouton_PListener= new View.OnClickListener() {
        public void onClick(View v)
        {
            caractere2.setText("P");
            signal2.setText(".−−.");

            playSound(R.raw.p);
        }
    };


    private View.OnClickListener bouton_QListener= new View.OnClickListener() {
        public void onClick(View v)
        {
            caractere2.setText("Q");
            signal2.setText("−−.−");

            playSound(R.raw.q);
        }
    };


    private View.OnClickListener bouton_RListener= new View.OnClickListener() {
        public void onClick(View v)
        {
            caractere2.setText("R");
            signal2.setText(".−.");

            playSound(R.raw.r);
        }
    };


    private View.OnClickListener bouton_SListener= new View.OnClickListener() {
        public void onClick(View v)
        {
            caractere2.setText("S");
            signal2.setText("...");

            playSound(R.raw.s);
        }
    };

    /**
     * The single-dash counterpart of E's single dot, completing the two one-symbol letters.
     */
    private View.OnClickListener bouton_TListener= new View.OnClickListener() {
        public void onClick(View v)
        {
            caractere2.setText("T");
            signal2.setText("−");

            playSound(R.raw.t);
        }
    };


    private View.OnClickListener bouton_UListener= new View.OnClickListener() {
        public void onClick(View v)
        {
            caractere2.setText("U");
            signal2.setText("..−");

            playSound(R.raw.u);
        }
    };




    private View.OnClickListener bouton_VListener= new View.OnClickListener() {
        public void onClick(View v)
        {
            caractere2.setText("V");
            signal2.setText("...−");

            playSound(R.raw.v);
        }
    };


    private View.OnClickListener bouton_WListener= new View.OnClickListener() {
        public void onClick(View v)
        {
            caractere2.setText("W");
            signal2.setText(".−−");

            playSound(R.raw.w);
        }
    };



    private View.OnClickListener bouton_XListener= new View.OnClickListener() {
        public void onClick(View v)
        {
            // The text is set before the sound starts. Even if creating the player fails, the
            // display has already changed to the tapped character.
            caractere2.setText("X");
            signal2.setText("−..−");

            playSound(R.raw.x);
        }
    };


    private View.OnClickListener bouton_YListener= new View.OnClickListener() {
        public void onClick(View v)
        {
            caractere2.setText("Y");
            signal2.setText("−.−−");

            playSound(R.raw.y);
        }
    };


    private View.OnClickListener bouton_ZListener= new View.OnClickListener() {
        public void onClick(View v)
        {
            caractere2.setText("Z");
            signal2.setText("−−..");

            playSound(R.raw.z);
        }
    };



    /**
     * Digit clips use a chiffre prefix plus the digit, unlike the bare letter names used above.
     * Every digit pattern here is exactly five symbols long.
     */
    private View.OnClickListener bouton_1Listener= new View.OnClickListener() {
        public void onClick(View v)
        {
            caractere2.setText("1");
            signal2.setText(".−−−−");

            playSound(R.raw.chiffre1);
        }
    };



    private View.OnClickListener bouton_2Listener= new View.OnClickListener() {
        public void onClick(View v)
        {
            caractere2.setText("2");
            signal2.setText("..−−−");

            playSound(R.raw.chiffre2);
        }
    };


    private View.OnClickListener bouton_3Listener= new View.OnClickListener() {
        public void onClick(View v)
        {
            caractere2.setText("3");
            signal2.setText("...−−");

            playSound(R.raw.chiffre3);
        }
    };


    private View.OnClickListener bouton_4Listener= new View.OnClickListener() {
        public void onClick(View v)
        {
            caractere2.setText("4");
            signal2.setText("....−");

            playSound(R.raw.chiffre4);
        }
    };


    private View.OnClickListener bouton_5Listener= new View.OnClickListener() {
        public void onClick(View v)
        {
            caractere2.setText("5");
            // Five dots. Counting from 1 to 5, the digit patterns swap one leading dash for a dot
            // at each step: 1 has one dot, 5 has five.
            signal2.setText(".....");

            playSound(R.raw.chiffre5);
        }
    };

    private View.OnClickListener bouton_6Listener= new View.OnClickListener() {
        public void onClick(View v)
        {
            caractere2.setText("6");
            // From 6 to 0 the same shift runs with the symbols swapped: 6 is one dash then four
            // dots, and 0 is five dashes.
            signal2.setText("−....");

            playSound(R.raw.chiffre6);
        }
    };

    private View.OnClickListener bouton_7Listener= new View.OnClickListener() {
        public void onClick(View v)
        {
            caractere2.setText("7");
            signal2.setText("−−...");

            playSound(R.raw.chiffre7);
        }
    };


    private View.OnClickListener bouton_8Listener= new View.OnClickListener() {
        public void onClick(View v)
        {
            caractere2.setText("8");
            signal2.setText("−−−..");

            playSound(R.raw.chiffre8);
        }
    };


    private View.OnClickListener bouton_9Listener= new View.OnClickListener() {
        public void onClick(View v)
        {
            caractere2.setText("9");
            signal2.setText("−−−−.");

            playSound(R.raw.chiffre9);
        }
    };


    private View.OnClickListener bouton_0Listener= new View.OnClickListener() {
        public void onClick(View v)
        {
            caractere2.setText("0");
            // This is the last binding; bouton_0 is also looked up and disabled for sound last in
            // onCreate.
            signal2.setText("−−−−−");

            playSound(R.raw.chiffre0);
        }
    };




    /**
     * Any earlier clip is stopped and released first, so rapid taps cut the previous sound short
     * instead of layering several players. The field is not nulled between release and
     * reassignment, because the next line overwrites it straight away.
     */
    private void playSound(int id){
        if(mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
        }

        // MediaPlayer.create returns a player that is already prepared for the given raw resource,
        // so start can be called at once without a separate prepare step.
        mPlayer = MediaPlayer.create(this, id);

        // start returns immediately while audio plays in the background, so the click handler does
        // not block the UI thread for the length of the clip.
        mPlayer.start();

    }





}
