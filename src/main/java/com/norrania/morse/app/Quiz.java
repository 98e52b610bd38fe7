/*
 * A Morse quiz screen. Pressing start picks one of 36 letters and digits at random, plays its
 * sound clip through one shared MediaPlayer and shows its dot-and-dash pattern. It then puts the
 * right answer and two different wrong ones on three buttons in random order. The expected answer
 * is kept in reponse, and the three answer listeners compare the pressed button's label with it
 * before showing a verdict and bringing back start for the next round. Visibility switches move
 * the screen between a question phase and a result phase, so an answer can only be pressed after
 * start has run.
 */
package com.norrania.morse.app;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Random;

public class Quiz extends ActionBarActivity {

    TextView signal2 = null;
    TextView caractere = null;
    TextView resultat1 = null;
    TextView resultat2 = null ;
    ImageView image_reponse = null;
    View trait1 = null;
    LinearLayout zone1 = null;
    Button start = null;
    Button reponse1 = null;
    Button reponse2 = null;
    Button reponse3 = null;
    /**
     * At most one live player at a time; it is null before the first sound and after onPause, and
     * playSound replaces it on every round.
     */
    private MediaPlayer mPlayer = null;
    /**
     * One Random picks the character, the two wrong choices and the button order for each round.
     */
    Random generator = new Random();
    /**
     * Text of the correct answer for the current round, always one of the entries of the array
     * built in startListener; it stays null until start is first pressed, while the answer buttons
     * are still hidden.
     */
    String reponse = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, otherwise they find no views
        // and return null.
        setContentView(R.layout.activity_quiz);
        signal2 = (TextView) findViewById(R.id.signal2);
        caractere = (TextView) findViewById(R.id.caractere);
        resultat1 = (TextView) findViewById(R.id.resultat1);
        resultat2 = (TextView) findViewById(R.id.resultat2);
        image_reponse = (ImageView) findViewById(R.id.image_reponse);
        trait1 = findViewById(R.id.trait1);
        zone1 = (LinearLayout) findViewById(R.id.zone1);
        start = (Button) findViewById(R.id.start);
        reponse1 = (Button) findViewById(R.id.reponse1);
        reponse2 = (Button) findViewById(R.id.reponse2);
        reponse3 = (Button) findViewById(R.id.reponse3);

        // affichages initiaux
        signal2.setVisibility(View.INVISIBLE);
        caractere.setVisibility(View.INVISIBLE);
        resultat1.setVisibility(View.INVISIBLE);
        resultat2.setVisibility(View.INVISIBLE);
        image_reponse.setVisibility(View.INVISIBLE);
        reponse1.setVisibility(View.INVISIBLE);
        reponse2.setVisibility(View.INVISIBLE);
        reponse3.setVisibility(View.INVISIBLE);

        // ecoute des actions

        start.setOnClickListener(startListener);
        reponse1.setOnClickListener(reponse1Listener);
        reponse2.setOnClickListener(reponse2Listener);
        reponse3.setOnClickListener(reponse3Listener);


        // Turns off the framework click sound for start so it does not play on top of the Morse
        // clip that the same click starts.
        start.setSoundEffectsEnabled(false);
    }



    /////////////////////////////BOUTON 1////////////////////////////

    private View.OnClickListener reponse1Listener = new View.OnClickListener() {
        public void onClick(View v) {

            // The labels were set by startListener from the same strings as reponse, so equals
            // matches exactly when this button holds the right answer, e.g. label "K" with reponse
            // "K".
            String choix = reponse1.getText().toString();
            if (choix.equals(reponse)) {
                resultat1.setText(getString(R.string.resultat1));
                resultat2.setText("");
                image_reponse.setImageDrawable(getResources().getDrawable(R.drawable.bonne));
            } else {
                resultat1.setText(getString(R.string.resultat3));
                // On a wrong answer the second line shows the resultat2 text followed by the
                // correct character, e.g. reponse "Q" appends "Q".
                resultat2.setText(getString(R.string.resultat2)+reponse);
                image_reponse.setImageDrawable(getResources().getDrawable(R.drawable.mauvaise));
            }

            // Hiding all three answer buttons allows only one answer per round; the verdict views
            // and the start button, relabelled from suivante, come back for the next round.
            reponse1.setVisibility(View.INVISIBLE);
            reponse2.setVisibility(View.INVISIBLE);
            reponse3.setVisibility(View.INVISIBLE);
            resultat1.setVisibility(View.VISIBLE);
            resultat2.setVisibility(View.VISIBLE);
            image_reponse.setVisibility(View.VISIBLE);
            trait1.setVisibility(View.VISIBLE);
            start.setVisibility(View.VISIBLE);
            zone1.setVisibility(View.VISIBLE);
            start.setText(getString(R.string.suivante));
        }
    };


    /////////////////////////////BOUTON 2////////////////////////////

    private View.OnClickListener reponse2Listener = new View.OnClickListener() {
        public void onClick(View v) {

            // Same logic as the first button but reads reponse2's label; the three answer
            // listeners have to be changed together to stay consistent.
            String choix = reponse2.getText().toString();
            if (choix.equals(reponse)) {
                resultat1.setText(getString(R.string.resultat1));
                resultat2.setText("");
                image_reponse.setImageDrawable(getResources().getDrawable(R.drawable.bonne));
            } else {
                resultat1.setText(getString(R.string.resultat3));
                resultat2.setText(getString(R.string.resultat2)+reponse);
                image_reponse.setImageDrawable(getResources().getDrawable(R.drawable.mauvaise));
            }

            reponse1.setVisibility(View.INVISIBLE);
            reponse2.setVisibility(View.INVISIBLE);
            reponse3.setVisibility(View.INVISIBLE);
            resultat1.setVisibility(View.VISIBLE);
            resultat2.setVisibility(View.VISIBLE);
            image_reponse.setVisibility(View.VISIBLE);
            trait1.setVisibility(View.VISIBLE);
            start.setVisibility(View.VISIBLE);
            zone1.setVisibility(View.VISIBLE);
            start.setText(getString(R.string.suivante));
        }
    };


    /////////////////////////////BOUTON 3////////////////////////////

    private View.OnClickListener reponse3Listener = new View.OnClickListener() {
        public void onClick(View v) {

            // Same logic again for the third button, reading reponse3's label.
            String choix = reponse3.getText().toString();
            if (choix.equals(reponse)) {
                resultat1.setText(getString(R.string.resultat1));
                resultat2.setText("");
                image_reponse.setImageDrawable(getResources().getDrawable(R.drawable.bonne));
            } else {
                resultat1.setText(getString(R.string.resultat3));
                resultat2.setText(getString(R.string.resultat2)+reponse);
                image_reponse.setImageDrawable(getResources().getDrawable(R.drawable.mauvaise));
            }

            reponse1.setVisibility(View.INVISIBLE);
            reponse2.setVisibility(View.INVISIBLE);
            reponse3.setVisibility(View.INVISIBLE);
            resultat1.setVisibility(View.VISIBLE);
            resultat2.setVisibility(View.VISIBLE);
            image_reponse.setVisibility(View.VISIBLE);
            trait1.setVisibility(View.VISIBLE);
            start.setVisibility(View.VISIBLE);
            zone1.setVisibility(View.VISIBLE);
            start.setText(getString(R.string.suivante));
        }
    };


    /////////////////////////////START////////////////////////////

    private View.OnClickListener startListener = new View.OnClickListener() {
        public void onClick(View v) {

            // nextInt(36)+1 gives 1 to 36. Numbers 1 to 26 are A to Z and 27 to 36 are the digits
            // 0 to 9, in the same order as array below, so array[n-1] is always the label of
            // character n.
            int lettre = generator.nextInt(36)+1;
            int lettre2 = generator.nextInt(36)+1;
            int lettre3 = generator.nextInt(36)+1;

            // 1, 2 or 3, picking which of the three buttons carries the correct answer.
            int ordre = generator.nextInt(3)+1;

            // Enters the question phase: pattern and answer buttons are shown, while start and the
            // previous verdict are hidden until an answer is pressed.
            signal2.setVisibility(View.VISIBLE);
            caractere.setVisibility(View.VISIBLE);

            reponse1.setVisibility(View.VISIBLE);
            reponse2.setVisibility(View.VISIBLE);
            reponse3.setVisibility(View.VISIBLE);

            trait1.setVisibility(View.INVISIBLE);
            start.setVisibility(View.INVISIBLE);
            zone1.setVisibility(View.INVISIBLE);

            resultat1.setVisibility(View.INVISIBLE);
            resultat2.setVisibility(View.INVISIBLE);
            image_reponse.setVisibility(View.INVISIBLE);



            // Each branch plays the clip, shows the pattern with dots and U+2212 minus signs as
            // dashes, and sets reponse. A branch must agree with array[lettre-1], or a correct
            // answer would be offered twice or not at all.
            if (lettre == 1) {
                playSound(R.raw.a);
                caractere.setText(".\u2212");
                reponse="A";
            }
            else if (lettre == 2) {
                playSound(R.raw.b);
                caractere.setText("\u2212...");
                reponse="B";
            }
            else if (lettre == 3) {
                playSound(R.raw.c);
                caractere.setText("\u2212.\u2212.");
                reponse="C";}
            else if (lettre == 4) {
                playSound(R.raw.d);
                caractere.setText("\u2212..");
                reponse="D";}
            else if (lettre == 5) {
                playSound(R.raw.e);
                caractere.setText(".");
                reponse="E";}
            else if (lettre == 6) {
                playSound(R.raw.f);
                caractere.setText("..\u2212.");
                reponse="F";}
            else if (lettre == 7) {
                playSound(R.raw.g);
                caractere.setText("\u2212\u2212.");
                reponse="G";}
            else if (lettre == 8) {
                playSound(R.raw.h);
                caractere.setText("....");
                reponse="H";}
            else if (lettre == 9) {
                playSound(R.raw.i);
                caractere.setText("..");
                reponse="I";}
            else if (lettre == 10) {
                playSound(R.raw.j);
                caractere.setText(".\u2212\u2212\u2212");
                reponse="J";}
            else if (lettre == 11) {
                playSound(R.raw.k);
                caractere.setText("\u2212.\u2212");
                reponse="K";}
            else if (lettre == 12) {
                playSound(R.raw.l);
                caractere.setText(".\u2212..");
                reponse="L";}
            else if (lettre == 13) {
                playSound(R.raw.m);
                caractere.setText("\u2212\u2212");
                reponse="M";}
            else if (lettre == 14) {
                playSound(R.raw.n);
                caractere.setText("\u2212.");
                reponse="N";}
            else if (lettre == 15) {
                playSound(R.raw.o);
                caractere.setText("\u2212\u2212\u2212");
                reponse="O";}
            else if (lettre == 16) {
                playSound(R.raw.p);
                caractere.setText(".\u2212\u2212.");
                reponse="P";}
            else if (lettre == 17) {
                playSound(R.raw.q);
                caractere.setText("\u2212\u2212.\u2212");
                reponse="Q";}
            else if (lettre == 18) {
                playSound(R.raw.r);
                caractere.setText(".\u2212.");
                reponse="R";}
            else if (lettre == 19) {
                playSound(R.raw.s);
                caractere.setText("...");
                reponse="S";}
            else if (lettre == 20) {
                playSound(R.raw.t);
                caractere.setText("\u2212");
                reponse="T";}
            else if (lettre == 21) {
                playSound(R.raw.u);
                caractere.setText("..\u2212");
                reponse="U";}
            else if (lettre == 22) {
                playSound(R.raw.v);
                caractere.setText("...\u2212");
                reponse="V";}
            else if (lettre == 23) {
                playSound(R.raw.w);
                caractere.setText(".\u2212\u2212");
                reponse="W";}
            else if (lettre == 24) {
                playSound(R.raw.x);
                caractere.setText("\u2212..\u2212");
                reponse="X";}
            else if (lettre == 25) {
                playSound(R.raw.y);
                caractere.setText("\u2212.\u2212\u2212");
                reponse="Y";}
            else if (lettre == 26) {
                playSound(R.raw.z);
                caractere.setText("\u2212\u2212..");
                reponse="Z";}
            else if (lettre == 27) {
                playSound(R.raw.chiffre0);
                caractere.setText("\u2212\u2212\u2212\u2212\u2212");
                reponse="0";}
            else if (lettre == 28) {
                playSound(R.raw.chiffre1);
                caractere.setText(".\u2212\u2212\u2212\u2212");
                reponse="1";}
            else if (lettre == 29) {
                playSound(R.raw.chiffre2);
                caractere.setText("..\u2212\u2212\u2212");
                reponse="2";}
            else if (lettre == 30) {
                playSound(R.raw.chiffre3);
                caractere.setText("...\u2212\u2212");
                reponse="3";}
            else if (lettre == 31) {
                playSound(R.raw.chiffre4);
                caractere.setText("....\u2212");
                reponse="4";}
            else if (lettre == 32) {
                playSound(R.raw.chiffre5);
                caractere.setText(".....");
                reponse="5";}
            else if (lettre == 33) {
                playSound(R.raw.chiffre6);
                caractere.setText("\u2212....");
                reponse="6";}
            else if (lettre == 34) {
                playSound(R.raw.chiffre7);
                caractere.setText("\u2212\u2212...");
                reponse="7";}
            else if (lettre == 35) {
                playSound(R.raw.chiffre8);
                caractere.setText("\u2212\u2212\u2212..");
                reponse="8";}
            else if (lettre == 36) {
                playSound(R.raw.chiffre9);
                caractere.setText("\u2212\u2212\u2212\u2212.");
                reponse="9";}


            // caractere suivant, en revenant a 1 apres 36
            while ((lettre2==lettre)||(lettre2<1)||(lettre2>36)) {
                lettre2 = lettre2 % 36 + 1;
            }

            // lettre3 must differ from both, so at most two steps are needed: with lettre 5 and
            // lettre2 6, a lettre3 of 5 becomes 6 and then 7.
            while ((lettre3==lettre)||(lettre3==lettre2)||(lettre3<1)||(lettre3>36)) {
                lettre3 = lettre3 % 36 + 1;
            }

            // Labels in the same order as the numbering of the if chain, indexed with number minus
            // one.
            String[] array = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "0", "1", "2", "3", "4", "5", "6" ,"7", "8", "9"};

            // Example: ordre 2 puts the right answer on the middle button and the two wrong
            // choices on the outer ones, lettre2 first.
            if (ordre ==1) {
                reponse1.setText(reponse);
                reponse2.setText(array[lettre2-1]);
                reponse3.setText(array[lettre3-1]);
            }

            else if (ordre ==2) {
                reponse1.setText(array[lettre2-1]);
                reponse2.setText(reponse);
                reponse3.setText(array[lettre3-1]);
            }

            else if (ordre ==3) {
                reponse1.setText(array[lettre2-1]);
                reponse2.setText(array[lettre3-1]);
                reponse3.setText(reponse);
            }

       }};



    /**
     * Stops and frees the player when the screen leaves the foreground and sets it to null, so
     * playSound does not stop or release an already released player.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mPlayer !=null) {
            mPlayer.stop();
	    mPlayer.release();
	    mPlayer = null;
	}
    }

    /**
     * Always stops and releases the previous player before creating the next one, so clips never
     * overlap and only one player holds resources. MediaPlayer.create returns an already prepared
     * player, so start can be called directly; playback runs on its own and the click listener
     * returns at once.
     */
    private void playSound(int toneID) {
        if (mPlayer !=null) {
            mPlayer.stop();
            mPlayer.release();
        }
        mPlayer = MediaPlayer.create(Quiz.this, toneID);
        mPlayer.start();
    }
}
