/*
 * Plays the quiz screen with a fixed seed. Each question shows a Morse pattern, plays the matching
 * clip and offers three distinct labels; the test taps the right label or a wrong one and checks
 * the verdict. question finds the expected answer by looking the shown pattern up in MORSE and
 * taking the same index in CARACTERES, so the two must stay aligned position by position. The
 * setup listener records every media player in creation order, so the newest one belongs to the
 * current question.
 */
package com.norrania.morse.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {

    private static final String CARACTERES = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    /**
     * MORSE is in the same order as CARACTERES, with hyphens turned into U+2212 minus signs to
     * match the screen's text; for example, index 1 is −... for B.
     */
    private static final List<String> MORSE = Arrays.asList((".- -... -.-. -.. . ..-. --. .... .. .--- -.- "
            + ".-.. -- -. --- .--. --.- .-. ... - ..- ...- .-- -..- -.-- --.. ----- .---- ..--- ...-- "
            + "....- ..... -.... --... ---.. ----.").replace('-', '\u2212').split(" "));

    private Quiz ecran;
    private final List<ShadowMediaPlayer> lecteurs = new ArrayList<>();

    @Before
    public void ouvre() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(500, 0));
        ShadowMediaPlayer.setCreateListener((lecteur, ombre) -> lecteurs.add(ombre));
        ecran = Robolectric.buildActivity(Quiz.class).setup().get();
        // The seed is set after setup but before any start tap, so the questions drawn are
        // repeatable.
        ecran.generator = new Random(42);
    }

    private Button bouton(int id) {
        return (Button) ecran.findViewById(id);
    }

    private String texte(int id) {
        return ((TextView) ecran.findViewById(id)).getText().toString();
    }

    /** Taps start and returns the button that carries the character of the pattern shown. */
    private Button question() {
        assertEquals(View.VISIBLE, bouton(R.id.start).getVisibility());
        assertEquals(View.INVISIBLE, bouton(R.id.reponse1).getVisibility());
        bouton(R.id.start).performClick();
        assertEquals(View.INVISIBLE, bouton(R.id.start).getVisibility());

        // indexOf returns -1 for a pattern that is not in MORSE, and charAt(-1) then throws, which
        // fails the test.
        String reponse = String.valueOf(CARACTERES.charAt(MORSE.indexOf(texte(R.id.caractere))));
        ShadowMediaPlayer lecteur = lecteurs.get(lecteurs.size() - 1);
        assertEquals(State.STARTED, lecteur.getState());
        String clip = ecran.getResources().getResourceEntryName(lecteur.getSourceResId());
        // Clip names must be the lowercase character, with digits prefixed by chiffre; for
        // example, chiffre7 gives 7.
        assertEquals(reponse, clip.replace("chiffre", "").toUpperCase());

        List<String> labels = Arrays.asList(texte(R.id.reponse1), texte(R.id.reponse2), texte(R.id.reponse3));
        // A set of size three means the three choices are distinct.
        assertEquals(3, new HashSet<>(labels).size());
        assertTrue(labels.contains(reponse));
        // Maps the label's position back to its button id.
        return bouton(new int[] {R.id.reponse1, R.id.reponse2, R.id.reponse3}[labels.indexOf(reponse)]);
    }

    private void verdict(String resultat1, String resultat2, int image) {
        assertEquals(resultat1, texte(R.id.resultat1));
        assertEquals(resultat2, texte(R.id.resultat2));
        // Compares the resource that the answer image's drawable was created from.
        assertEquals(image, shadowOf(((ImageView) ecran.findViewById(R.id.image_reponse))
                .getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, ecran.findViewById(R.id.image_reponse).getVisibility());
        assertEquals(View.INVISIBLE, bouton(R.id.reponse2).getVisibility());
        assertEquals(View.VISIBLE, bouton(R.id.start).getVisibility());
        assertEquals(ecran.getString(R.string.suivante), texte(R.id.start));
    }

    @Test
    public void uneBonneReponse() {
        assertEquals(ecran.getString(R.string.commencer), texte(R.id.start));
        assertEquals(View.INVISIBLE, ecran.findViewById(R.id.caractere).getVisibility());
        question().performClick();
        verdict(ecran.getString(R.string.resultat1), "", R.drawable.bonne);
    }

    @Test
    public void uneMauvaiseReponsePuisLaSuivante() {
        Button juste = question();
        String reponse = juste.getText().toString();
        // Because the labels are distinct, any button other than the right one is wrong.
        Button faux = juste == bouton(R.id.reponse1) ? bouton(R.id.reponse2) : bouton(R.id.reponse1);
        assertNotEquals(reponse, faux.getText().toString());
        faux.performClick();
        // The second result line is resultat2 followed by the right answer.
        verdict(ecran.getString(R.string.resultat3), ecran.getString(R.string.resultat2) + reponse,
                R.drawable.mauvaise);

        question();
        // Starting the next question must release the first question's player.
        assertEquals(State.END, lecteurs.get(0).getState());
    }
}
