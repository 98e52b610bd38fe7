/*
 * Wires the four buttons of the start screen to one shared click listener, which maps the tapped
 * view to an activity class and starts that screen with an explicit intent. onCreate must call
 * setContentView before the lookups, because findViewById searches the inflated layout; otherwise
 * the buttons stay null and setting their listeners fails.
 */
package com.norrania.morse.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;

/**
 * Start screen of the app: one button for each screen (Alphabet, Code, Quiz, SOS), each starting
 * its activity.
 */
public class MainActivity extends ActionBarActivity {

    /**
     * Kept as fields so the listener can compare the tapped view by identity; they stay null until
     * onCreate looks them up.
     */
    Button bouton_alphabet = null;
    Button bouton_code = null;
    Button bouton_quiz = null;
    Button bouton_sos = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        bouton_alphabet = (Button) findViewById(R.id.bouton_alphabet);
        bouton_code = (Button) findViewById(R.id.bouton_code);
        bouton_quiz = (Button) findViewById(R.id.bouton_quiz);
        bouton_sos = (Button) findViewById(R.id.bouton_sos);

        bouton_alphabet.setOnClickListener(ecranListener);
        bouton_code.setOnClickListener(ecranListener);
        bouton_quiz.setOnClickListener(ecranListener);
        bouton_sos.setOnClickListener(ecranListener);
    }

    // Starts the screen that matches the tapped button.
    private View.OnClickListener ecranListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Sos is the fallback: any view other than the first three buttons, bouton_sos
            // included, starts the SOS screen.
            Class<?> ecran = Sos.class;
            if (v == bouton_alphabet) ecran = Alphabet.class;
            else if (v == bouton_code) ecran = Code.class;
            else if (v == bouton_quiz) ecran = Quiz.class;
            startActivity(new Intent(MainActivity.this, ecran));
        }
    };
}
