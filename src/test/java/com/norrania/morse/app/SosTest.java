/*
 * Drives the SOS screen, which sends SOS in Morse through the chosen signals: screen colour,
 * vibration, camera torch and sound. The controls stay locked while a run lasts. Each test
 * prepares its hardware, opens the screen through demarre, ticks signals, taps send and steps
 * virtual time on the main looper to watch each signal go on and off. verrouille reads the lock
 * from two controls, and fond reads the layout's background colour. The tests also cover leaving
 * mid-run, coming back, Back cancelling the pending steps, and what is shown when hardware is
 * missing.
 */
package com.norrania.morse.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.os.Build;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.TextView;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SosTest {

    private final ShadowLooper boucle = shadowOf(Looper.getMainLooper());
    /**
     * Taken from the application context, so features such as hasVibrator can be set before
     * demarre opens the screen.
     */
    private final ShadowVibrator vibreur = shadowOf((Vibrator) RuntimeEnvironment.getApplication()
            .getSystemService(Context.VIBRATOR_SERVICE));
    private ActivityController<Sos> controleur;
    private Sos ecran;

    @Before
    public void ouvre() {
        // Each sound source gets a 500 ms clip with no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(500, 0));
    }

    private void demarre() {
        // This is not in @Before, so each test can change package features, the vibrator or the
        // SDK level first.
        controleur = Robolectric.buildActivity(Sos.class).setup();
        ecran = controleur.get();
    }

    private void touche(int id) {
        ecran.findViewById(id).performClick();
    }

    private void attends(int millis) {
        boucle.idleFor(Duration.ofMillis(millis));
    }

    private int fond() {
        return ((ColorDrawable) ecran.findViewById(R.id.layout1).getBackground()).getColor();
    }

    private boolean verrouille() {
        // Locked means the send button is disabled and the sound choice is also not clickable;
        // either one alone counts as unlocked.
        return !ecran.findViewById(R.id.send_sos).isEnabled()
                && !ecran.findViewById(R.id.signal_sonore).isClickable();
    }

    @Test
    public void ecranEtVibreurEnvoientSos() {
        demarre();
        touche(R.id.signal_lumineux2);
        touche(R.id.signal_sensor);
        touche(R.id.send_sos);
        boucle.idle();
        assertTrue(verrouille());
        // Trace of the run: the first S dot turns the screen white with a 100 ms vibration and
        // goes black at 100 ms; at 800 ms the O dash turns it white with a 300 ms vibration, and
        // it goes black at 1100 ms.
        assertEquals(0xFFFFFFFF, fond());
        assertEquals(100, vibreur.getMilliseconds());
        attends(100);
        assertEquals(0xFF000000, fond());
        attends(700);
        assertEquals(0xFFFFFFFF, fond());
        assertEquals(300, vibreur.getMilliseconds());
        attends(300);
        assertEquals(0xFF000000, fond());
        // The lock lifts at exactly 2700 ms after send and not 1 ms before.
        attends(1599);
        assertTrue(verrouille());
        attends(1);
        assertFalse(verrouille());
        assertEquals(0xFF000000, fond());
    }

    @Test
    public void leFlashEtLeSonSuiventLeSignal() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        List<ShadowMediaPlayer> clips = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((lecteur, ombre) -> clips.add(ombre));
        demarre();
        Camera camera = ReflectionHelpers.getField(ecran, "camera");
        touche(R.id.signal_lumineux1);
        touche(R.id.signal_sonore);
        touche(R.id.send_sos);
        boucle.idle();
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        attends(100);
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
        // By 2700 ms the run is over and the torch is off; three players were created, one each
        // for S, O and S.
        attends(2600);
        assertFalse(verrouille());
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
        assertEquals(List.of(R.raw.s, R.raw.o, R.raw.s),
                clips.stream().map(ShadowMediaPlayer::getSourceResId).collect(Collectors.toList()));

        // Back drops the steps still to come; leaving the screen gives the camera back.
        touche(R.id.send_sos);
        // In a second run with Back pressed during it, three more seconds pass and the controls
        // stay locked.
        boucle.idle();
        ecran.onBackPressed();
        attends(3000);
        assertTrue(verrouille());
        controleur.pause().stop();
        // Stopping the activity must release the camera.
        assertTrue(shadowOf(camera).isReleased());
    }

    @Test
    public void leFlashAllumeLaTorcheEtUnArretCoupeLeSignalPuisLeRetourRendLaCamera() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        demarre();
        Camera premiere = ReflectionHelpers.getField(ecran, "camera");
        touche(R.id.signal_lumineux1);
        touche(R.id.signal_lumineux2);
        touche(R.id.send_sos);
        boucle.idle();
        // The torch only lights while the preview runs.
        assertTrue(shadowOf(premiere).isPreviewing());
        attends(100);
        // At 100 ms the dot has ended and the preview has stopped.
        assertFalse(shadowOf(premiere).isPreviewing());

        // Home in the middle of the run: no step is left to use the released camera.
        controleur.pause().stop();
        // Pausing and stopping release the camera while steps are still pending.
        assertTrue(shadowOf(premiere).isReleased());
        attends(100);
        // After the dot's end time the flash is off and the background black, so no pending step
        // relit the released camera or the screen.
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, premiere.getParameters().getFlashMode());
        assertEquals(0xFF000000, fond());

        // Back on the screen, a new run lights the torch of a camera opened again.
        controleur.restart().resume();
        // This is a new Camera object, opened again by restart and resume.
        Camera seconde = ReflectionHelpers.getField(ecran, "camera");
        assertFalse(shadowOf(seconde).isReleased());
        // The lock from the interrupted run is gone when the screen returns.
        assertFalse(verrouille());
        touche(R.id.send_sos);
        boucle.idle();
        assertTrue(shadowOf(seconde).isPreviewing());
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, seconde.getParameters().getFlashMode());
    }

    @Test
    public void sansSignalChoisiRienNePartEtLeMaterielAbsentEstMarque() {
        vibreur.setHasVibrator(false);
        demarre();
        touche(R.id.send_sos);
        boucle.idle();
        // With no signal ticked, send only shows a toast; it neither locks the controls nor
        // changes the colour.
        assertEquals("Au moins un signal doit être sélectionné", ShadowToast.getTextOfLatestToast());
        assertFalse(verrouille());
        assertEquals(0xFF000000, fond());

        // With no flash feature and no vibrator, both choices are disabled and their labels say
        // they are not available.
        assertFalse(ecran.findViewById(R.id.signal_lumineux1).isEnabled());
        assertEquals("Signal lumineux (flash) - Non disponible",
                ((TextView) ecran.findViewById(R.id.signal_texte)).getText().toString());
        assertFalse(ecran.findViewById(R.id.signal_sensor).isEnabled());
        assertEquals("Signal sensoriel - Non disponible",
                ((TextView) ecran.findViewById(R.id.signal_texte2)).getText().toString());
    }

    @Test
    public void avantHoneycombLaVibrationNEstPasProposee() {
        // Vibrator.hasVibrator() only exists from API 11 on.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.GINGERBREAD_MR1);
        // SDK_INT is forced to API 10 before the screen opens, and the vibration choice is then
        // disabled.
        demarre();
        assertFalse(ecran.findViewById(R.id.signal_sensor).isEnabled());
    }
}
