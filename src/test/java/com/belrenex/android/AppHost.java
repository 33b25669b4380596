package com.belrenex.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;

import com.belrenex.main.MasterSettings;
import com.belrenex.main.MenuLanguageFacade;
import com.belrenex.main.UserManager;
import com.belrenex.main.VocabDictionary;
import com.belrenex.tts.TTSManager;

import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.xml.sax.InputSource;

/**
 * Starts the app under Robolectric as a device does, and does the device's part: the speech
 * engine's languages and its onInit, finished utterances, and the device id.
 */
public class AppHost {

	/** A fresh process: the app's singletons are dropped, as they would be on a device. */
	public static void newProcess() throws Exception {
		// These names must match the classes' private static fields. A rename fails here with
		// NoSuchFieldException.
		setStatic(MasterSettings.class, "instance", null);
		setStatic(VocabDictionary.class, "dictionary", null);
		setStatic(TTSManager.class, "instance", null);
		setStatic(MenuLanguageFacade.class, "singletonMenu", null);
		setStatic(BackgroundManager.class, "instance", null);
		// UserManager gets a new empty instance through its private constructor rather than null.
		Constructor<UserManager> constructor = UserManager.class.getDeclaredConstructor();
		constructor.setAccessible(true);
		setStatic(UserManager.class, "singleton", constructor.newInstance());
		setStatic(UserManager.class, "currentProfile", null);

		// The shadow engine reports only these locales as available.
		ShadowTextToSpeech.addLanguageAvailability(Locale.ENGLISH);
		ShadowTextToSpeech.addLanguageAvailability(new Locale("es"));
		ShadowTextToSpeech.addLanguageAvailability(Locale.FRENCH);
		Settings.Secure.putString(context().getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric-device");
	}

	/** Master settings of a test's own, in place of the shipped ones. */
	public static void useMasterSettings(String xml) {
		// Call this after newProcess and before launch. MainMenuActivity then finds the settings
		// set and skips the shipped file.
		MasterSettings.initialize(new InputSource(new StringReader(xml)));
	}

	public static String shippedMasterSettings() throws IOException {
		return new String(context().getResources().openRawResource(R.raw.master).readAllBytes(), StandardCharsets.UTF_8);
	}

	public static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Starts the launcher activity, as the launcher does, and lets the speech engine report ready. */
	@SuppressWarnings("unchecked")
	public static ActivityController<MainMenuActivity> launchController() throws Exception {
		Intent intent = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
		// The class comes from the manifest's launcher entry. If that entry stops naming
		// MainMenuActivity, using the result fails with a ClassCastException.
		Class<MainMenuActivity> launcher = (Class<MainMenuActivity>)Class.forName(intent.getComponent().getClassName());
		ActivityController<MainMenuActivity> menu = controller(launcher, intent);
		// The shadow engine never calls onInit itself. The last engine created is the menu's, so
		// its listener is called here.
		speech().getOnInitListener().onInit(TextToSpeech.SUCCESS);
		return menu;
	}

	public static MainMenuActivity launch() throws Exception {
		return launchController().get();
	}

	/** Clicks the view and starts the activity that the click asked for. */
	public static <T extends Activity> T open(Activity from, int viewId) {
		from.findViewById(viewId).performClick();
		// If the click started nothing, the next started intent is null and start throws.
		return start(shadowOf(from).getNextStartedActivity());
	}

	@SuppressWarnings("unchecked")
	public static <T extends Activity> T start(Intent intent) {
		try {
			Class<T> screen = (Class<T>)Class.forName(intent.getComponent().getClassName());
			return controller(screen, intent).get();
		}
		catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	public static <T extends Activity> ActivityController<T> controller(Class<T> screen, Intent intent) {
		// setup takes the activity through create, start and resume, as on a device.
		return Robolectric.buildActivity(screen, intent).setup();
	}

	/**
	 * Runs the action while another thread ends utterances, as an engine does, so that an action
	 * that waits for speech to finish returns.
	 */
	public static void whileSpeaking(Runnable action) throws InterruptedException {
		final boolean[] done = {false};
		Thread engine = new Thread() {
			@Override
			public void run() {
				while (!done[0]) {
					// Ends the utterance "WithDelay" every 50 ms until the action returns.
					TTSManager.getInstance().onUtteranceCompleted("WithDelay");
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		};
		engine.start();
		action.run();
		done[0] = true;
		engine.join();
	}

	/** Runs on the main thread what other threads post to it, until the condition holds or ten seconds pass. */
	public static void await(BooleanSupplier condition) throws InterruptedException {
		// 200 passes of 50 ms make ten seconds. If the condition never holds, the method returns
		// quietly, so the caller must assert it.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	public static ShadowTextToSpeech speech() {
		// Only the most recently created engine is returned.
		return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
	}

	private static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}
}
