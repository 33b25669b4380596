package com.belrenex.android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.belrenex.android.reporting.ReportingActivity;
import com.belrenex.provider.GMailSender;

/**
 * The Class CommentsActivity.
 */
public class CommentsActivity extends ReportingActivity {
	
	/** The send button. */
	protected Button sendButton;
	
	/** The cancel button. */
	protected Button cancelButton;
	
	/** The email edit text. */
	protected EditText emailEditText;
	
	/** The comments edit text. */
	protected EditText commentsEditText;
	
	/** The my email. */
	private static final String MY_EMAIL = "feedback@mail.example";
    
    /** The my password. */
    private static final String MY_PASSWORD = "YOUR_PASSWORD";
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
 	public void onCreate(Bundle savedInstanceState) {
 		super.onCreate(savedInstanceState);
 		setContentView(R.layout.comments);
 		
 		sendButton = (Button)findViewById(R.id.SendButton);
 		cancelButton = (Button)findViewById(R.id.CancelButton);
 		emailEditText = (EditText)findViewById(R.id.EmailEditText);
 		commentsEditText = (EditText)findViewById(R.id.CommentsEditText); 
 		
 		RelativeLayout layout = (RelativeLayout)findViewById(R.id.RelativeLayout);		
		layout.setBackgroundDrawable(BackgroundManager.getInstance(getApplicationContext()).getBackground());
			
 		
 	 	sendButton.setOnClickListener(new ButtonProcessor(sendButton)); 	 	 
 	 	cancelButton.setOnClickListener(new ButtonProcessor(cancelButton)); 
 	}
	
	/**
	 * Process click.
	 *
	 * @param button the button
	 */
 	protected void processClick(Button button){
	  if(button.equals(sendButton)){
	  	// The send is attempted only when both fields have text and the email contains "@" and
	  	// "."; otherwise a toast asks for both.
	  	if (!emailEditText.getText().toString().trim().equals("") && 
	  			!commentsEditText.getText().toString().trim().equals("") &&
	  			emailEditText.getText().toString().contains("@") &&
	  			emailEditText.getText().toString().contains(".")	  					
	  			){
	  		Log.i("Send","Send");
	  		Toast.makeText(this, "Your message is being created and sent, please wait.", Toast.LENGTH_LONG).show();
	  		// The fields are disabled and the label changed before sending so the user sees the
	  		// sending state.
	  		emailEditText.setEnabled(false);
	  		commentsEditText.setEnabled(false);
	  		sendButton.setText("Sending...");
	  		final String email = emailEditText.getText().toString();
	  		final String comments = commentsEditText.getText().toString();
	  		// Sending runs on its own thread because network calls on the main thread are rejected
	  		// on Android.
	  		new Thread() {
	  			@Override
	  			public void run() {
	  				try {
	  					GMailSender sender = new GMailSender(MY_EMAIL, MY_PASSWORD);
	  					sender.sendMail("Android App Comments from:"+ email,
	  							comments,
	  							email,
	  							MY_EMAIL);
	  					showResult("Your message was sent successfully");
	  				} catch (Exception e) {
	  					e.printStackTrace();
	  					showResult("Your message failed.  Please try again later.");
	  				}
	  			}
	  		}.start();
	  	}
	  	else{
	  		Toast.makeText(this, "Enter an email and a comment, please.", Toast.LENGTH_LONG).show();
	  	}
	  }    
	  else{
	  	// Any button other than send, which here means cancel, closes the screen without sending.
	  	this.finish();	  	
	  }
	}
	
	/**
	 * Shows the outcome of a send back on the main thread, unless the screen was left meanwhile.
	 * On success and on failure alike the dialog cannot be dismissed except with Ok, and Ok closes
	 * the activity.
	 */
	private void showResult(final String message) {
		runOnUiThread(new Runnable() {
			public void run() {
				if (isFinishing())
					return;
				new AlertDialog.Builder(CommentsActivity.this).setMessage(message)
					.setCancelable(false)
					.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						public void onClick(final DialogInterface dialog, final int id) {
							finish();
						}
					}).show();
			}
		});
	}

	/**
	 * Click listener that forwards clicks on its button to processClick.
	 */
	class ButtonProcessor implements View.OnClickListener {
	  
	  /** The button. */
	  protected Button button;
	  
	  /**
  		 * Instantiates a new button processor.
  		 *
  		 * @param targetButton the target button
  		 */
  		public ButtonProcessor(Button targetButton){
	    	button = targetButton;
	    }
	    
	    /* (non-Javadoc)
	     * @see android.view.View.OnClickListener#onClick(android.view.View)
	     */
	    public void onClick(View v)
	    {
	    	processClick(button);
	    }
	
	} 

}
