/*
 * Shows a story whose title, author and text arrive as the intent extras "title", "author" and
 * "story". The text goes into a SimpleTalkingTextView set to the pair's second language. Read
 * passes the whole text to the shared speech manager. Every other button routed here closes the
 * screen. The language pair is taken from the settings when the activity is built, so those must
 * be loaded first.
 */
package com.belrenex.android;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrenex.android.reporting.ReportingActivity;
import com.belrenex.main.MasterSettings;
import com.belrenex.main.UserManager;
import com.belrenex.objects.LanguagePair;
import com.belrenex.objects.gui.SimpleTalkingTextView;
import com.belrenex.tts.TTSManager;

/**
 * Shows a story's title, author and text; touching a word speaks it and Read reads the story.
 */
public class StoryActivity extends ReportingActivity {

	protected Button readButton, exitButton;

	protected SimpleTalkingTextView storyTextView;

	/**
	 * Read at construction from the settings singleton, so MainMenuActivity must have loaded the
	 * settings before this screen starts.
	 */
	protected LanguagePair contextLanguage = MasterSettings.getInstance().getLanguages();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.story);

		RelativeLayout layout = (RelativeLayout)findViewById(R.id.RelativeLayout);
		layout.setBackgroundDrawable(BackgroundManager.getInstance(getApplicationContext()).getBackground());

		((TextView)findViewById(R.id.TitleTextView)).setText(getIntent().getStringExtra("title"));
		((TextView)findViewById(R.id.AuthorTextView)).setText(getIntent().getStringExtra("author"));

		// The story is written in the pair's second language, so its words are spoken in it.
		storyTextView = (SimpleTalkingTextView)findViewById(R.id.MainTextView);
		storyTextView.setText(getIntent().getStringExtra("story"));
		storyTextView.setContextLanguage(contextLanguage.getSecondLanguage());

		readButton = (Button)findViewById(R.id.ReadButton);
		readButton.setOnClickListener(new ButtonProcessor(readButton));
		exitButton = (Button)findViewById(R.id.ExitButton);
		exitButton.setOnClickListener(new ButtonProcessor(exitButton));
	}

	/**
	 * Click listener that forwards clicks on its button to processClick.
	 */
	class ButtonProcessor implements View.OnClickListener {

		protected Button button;

		public ButtonProcessor(Button targetButton) {
			button = targetButton;
		}

		public void onClick(View v) {
			processClick(button);
		}
	}

	/**
	 * Only the read and exit buttons are wired here, so any button that is not read is treated as
	 * exit.
	 */
	protected void processClick(Button button) {
		if (button.equals(readButton)) {
			// Both checks are needed: the profile can turn speech off, and the manager stays null
			// until the engine has reported success to MainMenuActivity.onInit. In either case
			// Read does nothing and shows no message.
			if (UserManager.getUserProfile().getSettings().useTTS() && TTSManager.getInstance() != null)
				TTSManager.getInstance().speak(contextLanguage.getSecondLanguage(), storyTextView.getText().toString());
		}
		else
			finish();
	}
}
