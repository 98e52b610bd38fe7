/*
 * Finds the launcher activity the way the system does, by resolving a MAIN/LAUNCHER intent within
 * the app's package, then taps each start button in turn. Each tap must record an intent for the
 * matching screen. That intent is then used to build and set up the screen, so all four activities
 * must start without failing.
 */
package com.norrania.morse.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void leLanceurOuvreChaqueEcran() throws Exception {
        Intent lancement = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo lanceur = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(lancement, 0);
        Class<? extends Activity> classe =
                Class.forName(lanceur.activityInfo.name).asSubclass(Activity.class);
        Activity accueil = Robolectric.buildActivity(classe).setup().get();

        int[] boutons = {R.id.bouton_alphabet, R.id.bouton_code, R.id.bouton_quiz, R.id.bouton_sos};
        List<Class<? extends Activity>> ecrans = 
                Arrays.asList(Alphabet.class, Code.class, Quiz.class, Sos.class);
        for (int i = 0; i < boutons.length; i++) {
            accueil.findViewById(boutons[i]).performClick();
            // getNextStartedActivity consumes the recorded intent, so each pass of the loop sees
            // only its own button's intent.
            Intent suivant = shadowOf(accueil).getNextStartedActivity();
            assertEquals(ecrans.get(i).getName(), suivant.getComponent().getClassName());
            Robolectric.buildActivity(ecrans.get(i), suivant).setup();
        }
    }
}
