/*
 * Drives the Alphabet screen under Robolectric. It taps two character buttons and checks the
 * character and Morse pattern shown, and the media player created for each clip. It then taps the
 * action bar's Up arrow and pauses the activity. A create listener collects each ShadowMediaPlayer
 * in creation order, so the test can check which clip each player loaded and what state it is in.
 * The custom shadow replaces navigateUpTo so that the Up target can be read back.
 */
package com.norrania.morse.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;

@RunWith(RobolectricTestRunner.class)
// The app's package is instrumented here so that this class gets a sandbox of its own, where the
// shadow below stands for every activity.
@Config(shadows = AlphabetTest.RetourSysteme.class, instrumentedPackages = "com.norrania.morse.app")
public class AlphabetTest {

    /** The system's part of Up: it keeps the intent that the activity asks it to go up to. */
    @Implements(Activity.class)
    public static class RetourSysteme extends ShadowActivity {
        /**
         * Static, so the test can read it right after the click without holding the shadow
         * instance.
         */
        static Intent haut;

        @Implementation
        protected boolean navigateUpTo(Intent intent) {
            haut = intent;
            // Reports success without running the real navigation.
            return true;
        }
    }

    @Test
    public void uneToucheAfficheSonCodeEtJoueSonSon() {
        // Each data source gets a 500 ms clip with no preparation delay; the shadow player needs a
        // MediaInfo for every source it is given.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(500, 0));
        List<ShadowMediaPlayer> lecteurs = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((lecteur, ombre) -> lecteurs.add(ombre));
        ActivityController<Alphabet> controleur = Robolectric.buildActivity(Alphabet.class).setup();
        Alphabet ecran = controleur.get();
        TextView caractere = (TextView) ecran.findViewById(R.id.caractere2);
        TextView signal = (TextView) ecran.findViewById(R.id.signal2);

        ecran.findViewById(R.id.bouton_Q).performClick();
        assertEquals("Q", caractere.getText().toString());
        assertEquals("\u2212\u2212.\u2212", signal.getText().toString());
        ecran.findViewById(R.id.bouton_7).performClick();
        assertEquals("7", caractere.getText().toString());
        assertEquals("\u2212\u2212...", signal.getText().toString());

        // There is one player per tap. The first has reached END, so it was released when Q's clip
        // gave way to 7's, while the second is still playing.
        assertEquals(2, lecteurs.size());
        assertEquals(R.raw.q, lecteurs.get(0).getSourceResId());
        assertEquals(State.END, lecteurs.get(0).getState());
        assertEquals(R.raw.chiffre7, lecteurs.get(1).getSourceResId());
        assertEquals(State.STARTED, lecteurs.get(1).getState());

        // The Up arrow of the action bar leads back to the launcher, and leaving frees the player.
        shadowOf(Looper.getMainLooper()).idle();
        // The Up arrow is found by the appcompat content description for navigating up rather than
        // by an id.
        ArrayList<View> haut = new ArrayList<>();
        ecran.getWindow().getDecorView().findViewsWithText(haut,
                ecran.getString(android.support.v7.appcompat.R.string.abc_action_bar_up_description),
                View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        haut.get(0).performClick();
        // The intent handed to navigateUpTo must name MainActivity as the screen to go up to.
        assertEquals(MainActivity.class.getName(), RetourSysteme.haut.getComponent().getClassName());
        controleur.pause();
        // Pausing must release the second player, which is still playing, and move it to END.
        assertEquals(State.END, lecteurs.get(1).getState());
    }
}
