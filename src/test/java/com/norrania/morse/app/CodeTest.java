/*
 * Exercises the Code screen, where a typed phrase is shown character by character while each
 * character's sound plays from a SoundPool. The fields build a fresh activity for each test.
 * envoie types a phrase, taps send and drains the main looper's due tasks, and each test then
 * advances virtual time with idleFor to step through the delayed steps. The soundPool field is
 * read by reflection so its shadow can be inspected.
 */
package com.norrania.morse.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioPlaybackConfiguration;
import android.media.SoundPool;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.TextView;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CodeTest {

    private final Code ecran = Robolectric.buildActivity(Code.class).setup().get();
    private final TextView code = (TextView) ecran.findViewById(R.id.code);
    private final ShadowLooper boucle = shadowOf(Looper.getMainLooper());

    private ShadowSoundPool sons() {
        // The pool is read by its field name, so renaming the activity's soundPool field breaks
        // these tests.
        return shadowOf((SoundPool) ReflectionHelpers.getField(ecran, "soundPool"));
    }

    private void envoie(String phrase) {
        ((EditText) ecran.findViewById(R.id.phrase)).setText(phrase);
        ecran.findViewById(R.id.envoi_phrase).performClick();
        // idle runs only the tasks that are already due, so the first character appears while the
        // later ones still wait on their delays.
        boucle.idle();
    }

    @Test
    public void unePhraseSeJoueLettreParLettre() {
        ShadowSoundPool sons = sons();
        envoie("SOS 1");
        assertEquals("S", code.getText().toString());
        assertFalse(ecran.envoi_phrase.isEnabled());
        // Cumulative times for this phrase: O shows at 800 ms, the second S at 2200 ms, the word
        // separator / at 3000 ms and the 1 at 3400 ms. The send button comes back at exactly 5500
        // ms and not 1 ms earlier.
        boucle.idleFor(Duration.ofMillis(800));
        assertEquals("SO", code.getText().toString());
        boucle.idleFor(Duration.ofMillis(1400));
        assertEquals("SOS", code.getText().toString());
        // By 2200 ms both S characters have been played.
        assertEquals(2, sons.getResourcePlaybacks(R.raw.s).size());
        boucle.idleFor(Duration.ofMillis(800));
        assertEquals("SOS/", code.getText().toString());
        // The 1's sound is not played before its character appears at 3400 ms.
        assertFalse(sons.wasResourcePlayed(R.raw.chiffre1));
        boucle.idleFor(Duration.ofMillis(400));
        assertEquals("SOS/1", code.getText().toString());
        assertTrue(sons.wasResourcePlayed(R.raw.o));
        assertTrue(sons.wasResourcePlayed(R.raw.chiffre1));
        boucle.idleFor(Duration.ofMillis(2099));
        assertFalse(ecran.envoi_phrase.isEnabled());
        boucle.idleFor(Duration.ofMillis(1));
        assertTrue(ecran.envoi_phrase.isEnabled());

        // The settings item of the action bar's menu is consumed by the screen.
        Toolbar barre = (Toolbar) ecran.findViewById(android.support.v7.appcompat.R.id.action_bar);
        assertEquals("Paramètres", barre.getMenu().findItem(R.id.action_settings).getTitle());
        // performIdentifierAction returns true, which means the screen handled the settings item.
        assertTrue(barre.getMenu().performIdentifierAction(R.id.action_settings, 0));
    }

    @Test
    public void unCaractereInconnuNeJoueRienEtRetourAnnuleLaSuite() {
        // Lowercase s is rejected with a toast, and nothing is shown or played for it.
        envoie("sE");
        assertEquals("La caractère s n'est pas reconnu en morse", ShadowToast.getTextOfLatestToast());
        assertEquals("", code.getText().toString());
        assertFalse(sons().wasResourcePlayed(R.raw.s));

        // After Back, a full second of virtual time passes without E being shown or played, so the
        // pending steps were dropped.
        ecran.onBackPressed();
        boucle.idleFor(Duration.ofSeconds(1));
        assertEquals("", code.getText().toString());
        assertFalse(sons().wasResourcePlayed(R.raw.e));
    }

    @Test
    public void laFermetureLibereLesSons() {
        ActivityController<Code> controleur = Robolectric.buildActivity(Code.class).setup();
        SoundPool pool = ReflectionHelpers.getField(controleur.get(), "soundPool");
        controleur.pause().stop().destroy();
        // mState is a hidden SoundPool field; its released value shows that the full lifecycle
        // freed the pool.
        assertEquals(AudioPlaybackConfiguration.PLAYER_STATE_RELEASED,
                (int) ReflectionHelpers.getField(pool, "mState"));
    }
}
