/*
 * Measures how long an activity instance stays alive and sends that span, with app and device
 * details, to a remote address as a single GET request. onCreate stamps the start time. onDestroy
 * stamps the end, builds the query string and hands the request to a background thread, so
 * teardown does not wait on the network.
 */
package com.belrenex.android.reporting;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import java.net.URL;
import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.Timestamp;

public class ReportingActivity extends Activity {

	private String reportingInfo;
	private long start = -1L, end = -1L;
	
	private Connection connection = null;
	
	public void setReportingInfo(String info) {
		reportingInfo = info;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		start = System.currentTimeMillis();
	}
	
	@Override
	protected void onDestroy() {
		try {
			end = System.currentTimeMillis();
			Log.i("Starting Reporting","Starting Reporting:"+start+":"+end);
			// Each value is URL-encoded and followed by '&'. The last parameter, end, has no
			// trailing separator.
			StringBuffer buf = new StringBuffer("http://reports.example/add.php?");
			PackageManager pm = getApplicationContext().getPackageManager();
			PackageInfo pi = pm.getPackageInfo(getApplicationContext().getPackageName(),0);
			
			buf.append("application=");
			buf.append(URLEncoder.encode(pi.packageName)).append("&");
			
			buf.append("activity=");
			buf.append(URLEncoder.encode(getClass().toString())).append("&");
			
			buf.append("device=");
			buf.append(URLEncoder.encode(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID))).append("&");
			
			buf.append("version=");
			buf.append(URLEncoder.encode(pi.versionName)).append("&");
			
			buf.append("phone=");
			buf.append(URLEncoder.encode(android.os.Build.MODEL)).append("&");
			
			buf.append("androidVersion=");
			buf.append(URLEncoder.encode(android.os.Build.VERSION.RELEASE)).append("&");
			
			buf.append("start=");
			// Timestamp.toString renders the epoch milliseconds as date-and-time text, and
			// encoding then makes that text safe to put in a query.
			Timestamp startStamp = new Timestamp(start);
			buf.append(URLEncoder.encode(startStamp.toString())).append("&");
			
			buf.append("end=");
			Timestamp endStamp = new Timestamp(end);
			buf.append(URLEncoder.encode(endStamp.toString()));
			
			// The request runs off the main thread, where Android forbids network access. Opening
			// and closing the stream is enough to send it, and the reply body is never read.
			Thread t = new Thread() {
				@Override
				public void run() {
					try {
						URL url = new URL(buf.toString());
						url.openStream().close();
						Log.i("Finished Reporting","Finished Reporting:"+buf);
					}
					catch (Exception e) {
						// failures while sending the report are ignored
					}
				}
			};
			t.start();
		}
		catch (Exception e) {	
			Log.e("Error in reporting activity","Error in reporting activity"+e.getMessage(),e);
		}
		
		// Runs after the try block, so the activity is torn down whether or not building the
		// report failed.
		super.onDestroy();
	}
}
