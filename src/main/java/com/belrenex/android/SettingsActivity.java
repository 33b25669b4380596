/*
 * Shows a form of check boxes and integer fields for the user's settings, fills it from the loaded
 * profile, and keeps the dependent controls in step as boxes change. onCreate finds the views,
 * fills them through populateWithSettings, and only then attaches the listeners. The two inner
 * listener classes pass check and click events to the processClick overloads. Saving goes through
 * getSettings, which shows an alert and returns null when a field is not an integer, so the
 * activity stays open. When the activity is destroyed, the whole user profile is written to a
 * private file.
 */
package com.belrenex.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.belrenex.main.UserManager;
import com.belrenex.objects.Settings;

import java.io.BufferedOutputStream;

public class SettingsActivity extends Activity {

	
	/**
	 * Each box mirrors one flag of Settings: text to speech, word removal, its two sub-rules, the
	 * timer and removal notices.
	 */
	protected CheckBox useTTSBox;
	protected CheckBox removeWordsBox;
	protected CheckBox removeByPercentBox;
	protected CheckBox removeByConsecutiveBox;
	protected CheckBox useTimerBox;
	protected CheckBox notifyOnRemovalBox;
	
	/**
	 * Each text field holds an integer that getSettings reads only when its matching box is
	 * checked.
	 */
	protected EditText removeByPercentEditText;
	protected EditText removeByConsecutiveEditText;
	protected EditText timerEditText;
	
	protected Button saveButton;
	protected Button cancelButton;
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);
        
        useTTSBox = (CheckBox) findViewById(R.id.UseTTSBox);
        removeWordsBox = (CheckBox) findViewById(R.id.RemoveWordsBox);
        removeByPercentBox = (CheckBox) findViewById(R.id.RemoveByPercentBox);
        removeByConsecutiveBox = (CheckBox) findViewById(R.id.RemoveByConsecutiveBox);
        useTimerBox = (CheckBox) findViewById(R.id.UseTimerBox);
        notifyOnRemovalBox = (CheckBox) findViewById(R.id.NotifyOnRemovalBox);
        removeByPercentEditText = (EditText) findViewById(R.id.RemoveByPercentEditText);
        removeByConsecutiveEditText = (EditText) findViewById(R.id.RemoveByConsecutiveEditText);
        timerEditText= (EditText) findViewById(R.id.TimerEditText);
        saveButton = (Button) findViewById(R.id.SaveButton);
        cancelButton = (Button) findViewById(R.id.CancelButton);
        
        
        
        
        // The root layout gets the shared background from the BackgroundManager singleton, so this
        // screen matches the others.
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.RelativeLayout);
        layout.setBackgroundDrawable(BackgroundManager.getInstance(getApplicationContext()).getBackground());

        
        
        
        // Without an initialized UserManager there is no profile to read, so the controls keep
        // their layout defaults.
        if (UserManager.getInstance().isInitialized()) {
        	
        	this.populateWithSettings(UserManager.getUserProfile().getSettings());
        
        	
        	
        }
        
        
        // Listeners are attached after populating, so the setChecked calls in populateWithSettings
        // do not set off processClick.
        removeWordsBox.setOnCheckedChangeListener(new CheckProcessor(removeWordsBox));
        removeByPercentBox.setOnCheckedChangeListener(new CheckProcessor(removeByPercentBox));
        removeByConsecutiveBox.setOnCheckedChangeListener(new CheckProcessor(removeByConsecutiveBox));
        useTimerBox.setOnCheckedChangeListener(new CheckProcessor(useTimerBox));
        notifyOnRemovalBox.setOnCheckedChangeListener(new CheckProcessor(notifyOnRemovalBox));
        
        
        saveButton.setOnClickListener(new ButtonProcessor(saveButton));
        cancelButton.setOnClickListener(new ButtonProcessor(cancelButton));
        
        Toast.makeText(this, "On small screens you may need to scroll down to see all options. ", Toast.LENGTH_LONG).show();
        
    }
    
    
    
    /**
     * Copies a Settings object into the controls. A positive threshold selects the percent rule.
     * For example, a threshold of 30 checks the percent box, puts "30" in its field and disables
     * the consecutive field. Any other threshold selects the consecutive rule instead.
     */
    public void populateWithSettings(Settings settings) {
    	
    	useTTSBox.setChecked(settings.useTTS());
    	removeWordsBox.setChecked(settings.isRemoveWords());
    	if (settings.isRemoveWords()) {
    		if (settings.getThreshold() > 0) {
    			removeByPercentEditText.setText(""+settings.getThreshold());
    			removeByPercentBox.setChecked(true);
    			removeByConsecutiveEditText.setEnabled(false);
    			removeByConsecutiveBox.setChecked(false);
    		} else {
    			removeByConsecutiveEditText.setText(""+settings.getConsecutive());
    			removeByConsecutiveBox.setChecked(true);
    			removeByPercentEditText.setEnabled(false);
    			removeByPercentBox.setChecked(false);
    		}
    		
    			
    	} else {
    		// With word removal off, both sub-rules are unchecked and both fields are disabled,
    		// but any text already in them is left as it is.
    		removeByConsecutiveEditText.setEnabled(false);
			removeByConsecutiveBox.setChecked(false);
			removeByPercentEditText.setEnabled(false);
			removeByPercentBox.setChecked(false);
    		
    	}
    	
    	useTimerBox.setChecked(settings.timerEnabled());
    	if (settings.timerEnabled()) {
    		// The timer field is filled only when the timer is on.
    		timerEditText.setText(""+settings.getTimer());
    	}
    	
    	notifyOnRemovalBox.setChecked(settings.notifyOnRemoval());
    }
    

    /**
     * Builds a fresh Settings object from the controls. It returns null if a checked field does
     * not parse as an integer; an empty field also fails parseInt. The percent box is tested
     * first, so if both sub-rule boxes were checked, only the percent value would be read.
     */
    public Settings getSettings() {
    	Settings settings = new Settings();
    	
    	settings.setRemoveWords(removeWordsBox.isChecked());
    	settings.setTTS(useTTSBox.isChecked());
    	if (settings.isRemoveWords()) {
    		if (removeByPercentBox.isChecked()) {
    			try {
    				String val = removeByPercentEditText.getText().toString().trim();
    				int percent = Integer.parseInt(val);
    				settings.setThreshold(percent);
    				
    			} catch (Exception e) {
    				e.printStackTrace();
    				displayFormatInteger("Percent field");
    				return null;
    			}
 	    		
    		} else if (removeByConsecutiveBox.isChecked()) {
    			try {
    				String val = removeByConsecutiveEditText.getText().toString().trim();
    				int consecutive = Integer.parseInt(val);
    				settings.setConsecutive(consecutive);
    				// Only the chosen rule is kept: the default percent rule is turned off.
    				settings.setThreshold(0);
    			} catch (Exception e) {
    				e.printStackTrace();
    				displayFormatInteger("Consecutive field");
    				return null;
    			}
    			
    		}
    	}
    	
    	settings.setNotifyOnRemoval(notifyOnRemovalBox.isChecked());
    	if (useTimerBox.isChecked()) {
    		try {
    			String val = timerEditText.getText().toString().trim();
    			int timer = Integer.parseInt(val);
    			// The timer is clamped to 5 through 100 seconds rather than rejected. For example,
    			// 3 becomes 5 and 250 becomes 100, each with an alert. The clamped value is still
    			// saved.
    			String msg = null;
    			
    			if (timer < 5 ) {
    				msg = "Timer must be at least five seconds";
    				timer = 5;
    			} else if (timer > 100) {
    				msg = "Timer cannot be greater than 100 seconds";
    				timer = 100;
    			}
    			
    			if (msg != null) {
    				new AlertDialog.Builder(SettingsActivity.this).setMessage(msg).setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
    					public void onClick (DialogInterface dialog, int id) {
    						
    					}
    				}).show();
    			}
    			settings.setTimer(timer);
    		} catch (Exception e) {
    			e.printStackTrace();
    			displayFormatInteger("Timer field");
    			return null;
    		}
    		
    	}
    	
    	return settings;
    }
    

    
    /**
     * Shows a modal alert naming the field that failed to parse. Its Ok button only dismisses the
     * alert.
     */
    private void displayFormatInteger(String field) {
    	new AlertDialog.Builder(SettingsActivity.this).setMessage(field+" should be formatted as an integer.  Please reformat.").setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick (DialogInterface dialog, int id) {
				
			}
		}).show();
    }
    	
    
    /**
     * Remembers the box it was built for and ignores the buttonView argument, sending every change
     * to processClick(CheckBox).
     */
    class CheckProcessor implements CompoundButton.OnCheckedChangeListener{
    	
    	private CheckBox box;
    	
		public CheckProcessor(CheckBox box) {
			this.box = box;
		}
    
    	
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			processClick(box);
		}
    	
    };
    
    /**
     * Views are compared by reference to find which box changed. The master removal box checks or
     * unchecks both sub-rules together and enables or disables their fields. The timer box only
     * enables or disables the timer field.
     */
    public void processClick(CheckBox box) {
    	
    	if (box.equals(removeWordsBox)) {
    		removeByPercentBox.setChecked(box.isChecked());
    		removeByPercentEditText.setEnabled(box.isChecked());
    		removeByConsecutiveBox.setChecked(box.isChecked());
    		removeByConsecutiveEditText.setEnabled(box.isChecked());
    		
    	} else if (box.equals(removeByPercentBox)) {
    		// The percent and consecutive boxes are kept mutually exclusive: checking one unchecks
    		// the other and disables its text field. Unchecking one checks the other only while
    		// word removal is on.
    		removeByConsecutiveBox.setChecked(!box.isChecked() && removeWordsBox.isChecked());
    		removeByConsecutiveEditText.setEnabled(!box.isChecked() && removeWordsBox.isChecked());
    		
    	} else if (box.equals(removeByConsecutiveBox)) {
    		removeByPercentBox.setChecked(!box.isChecked() && removeWordsBox.isChecked());
    		removeByPercentEditText.setEnabled(!box.isChecked() && removeWordsBox.isChecked());
    	} else if (box.equals(useTimerBox)) {
    		timerEditText.setEnabled(box.isChecked());
    	}
    	
    	
    	
    	
    	
    }
    
    /**
     * Cancel skips straight to finish, so nothing is stored. Save stores the new Settings in the
     * current profile only when getSettings succeeded. A null result leaves the activity open so
     * the user can correct the field the alert named.
     */
    protected void processClick(Button button) {
    	if (button.equals(saveButton)) {
    		Settings s = getSettings();
    		if (s == null) {
    			
    			return;
    		}
    		
    		UserManager.getUserProfile().setSettings(s);
    		Log.i("Settings", "Settings="+s);
    		
    	}
    	finish();
    }
    
    /**
     * Remembers the button it was built for and sends clicks to processClick(Button), which is
     * resolved by the argument's type.
     */
    class ButtonProcessor implements View.OnClickListener {
    	protected Button button;
    	
    	public ButtonProcessor(Button b) {
    		button = b;
    	}
    	
    	public void onClick(View view) {
    		processClick(button);
    	}
    }
    
    
    
    
    /**
     * Runs on every destroy, after save or cancel alike, and writes the whole current user profile
     * to the private file "UserProfile". Any failure is only logged, and super.onDestroy still
     * runs afterwards.
     */
    @Override
	protected void onDestroy() {
		try {
			
			
			
			BufferedOutputStream bos =
				new BufferedOutputStream(getApplicationContext().openFileOutput("UserProfile", Context.MODE_PRIVATE));
			UserManager.writeUserProfile(bos);
			
			Log.i("Writing Settings", "Finished successfully");
		} catch (Exception e) {
			
			Log.e("Writing Settings", e.getMessage(), e);
		}

		super.onDestroy();
	}
}
