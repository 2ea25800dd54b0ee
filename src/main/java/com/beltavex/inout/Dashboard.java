/*
 * Runs an attendance screen that keeps decoding QR and Code 39 badges with the camera and sends
 * each scanned code to the server's ValidateLogInOut endpoint. From there the user can post a
 * login or logout to UpdateLogInOut. Both requests go through AsyncTaskJsaon and come back in
 * GetJasonString, which routes them by URL suffix to ValidateLogInOut or Login_LogoutResponce. The
 * validation reply fills Temp_badgeId and Tem_LogInOutId and enables one button, so a scan must
 * succeed before Login or Logout can post. A manual date and time, picked through GateDate and
 * GateTime, goes with the post while IsManual is set.
 */
package com.beltavex.inout;

import Utility.AsyncTaskInterFace;
import Utility.AsyncTaskJsaon;
import Utility.CustomClasses;
import Utility.CustomDialogues;
import Utility.InternetUtil;
import Utility.SharedPreferencesUtility;
import Utility.Utils;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.ResultPoint;
import com.google.zxing.client.android.BeepManager;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.DefaultDecoderFactory;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class Dashboard extends Activity implements View.OnClickListener, AsyncTaskInterFace {
	RelativeLayout seekbarlayout,scanlayout;
	LinearLayout parentlayout;
	EditText EmployeeId;
	Button Login, Logout;
	ImageView applogout, appflash;
	/**
	 * In and Out select which fields CallLogin_LOgout_Api adds to the post; onClick passes In from
	 * the login button and Out from the logout button.
	 */
	int In = 1, Out = 2, REQUEST_CODE = 111;
	private DecoratedBarcodeView barcodeScannerView;
	/**
	 * Starts true and is replaced in SetupView by the package manager's camera-flash feature
	 * check; when false, the flash button only shows a toast.
	 */
	boolean deviceHasFlash = true;
	boolean isFlashLightOn = false;
	TextView sucssesimg, message, EmployeeName,rescan;
	private BeepManager beepManager;
	private ToneGenerator beep;
	SharedPreferencesUtility sharedPreferences;
	/**
	 * Time of the last back press that showed the exit toast; it is 0 until then, so the first
	 * press never exits.
	 */
	private long pressedTime;
	CustomClasses coustomclass;
	CustomDialogues Customdialogues;
	/**
	 * Temp_badgeId and Tem_LogInOutId keep the values from the last ValidateLogInOut reply, and
	 * the Logout post reuses them. For the date fields 0, and for the time fields -1, means "take
	 * from the current calendar" in GateDate and GateTime.
	 */
	int Temp_hourOfDay = -1, Temp_minute = -1, Temp_mYear = 0, Temp_mMonth = 0, Temp_mDay = 0,Temp_badgeId=0,Tem_LogInOutId=0;
	/**
	 * When true, the UpdateLogInOut post carries IsManual and ManualDateTime. The viewdate button
	 * flips it, and a new scan or a tap on sucssesimg sets it back to false.
	 */
	boolean IsManual =false;
	TextView DateTxt, TimeTxt,datelable;
	TextView tvClock;
	Context context;
	RelativeLayout date_relativelayout;
	TextView viewdate;
	Handler clockHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature must be requested before setContentView, because window features can't
		// be requested after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_dashboard);
		this.context = this;
		SetupView(savedInstanceState);
	}

	public void SetupView(Bundle savedInstanceState) {
		sharedPreferences = new SharedPreferencesUtility(this);
		coustomclass = new CustomClasses(this);
		Customdialogues = new CustomDialogues(this);
		parentlayout = findViewById(R.id.parentlayout);
		EmployeeId = findViewById(R.id.EmployeeId);
		tvClock = findViewById(R.id.tvClock);
		Login = findViewById(R.id.login);
		Logout = findViewById(R.id.logout);
		applogout = findViewById(R.id.applogout);
		appflash = findViewById(R.id.appflash);
		message = findViewById(R.id.message);
		message.setVisibility(View.GONE);
		seekbarlayout = findViewById(R.id.seekbarlayout);
		sucssesimg = findViewById(R.id.sucssesimg);
		EmployeeName = findViewById(R.id.tvEmployeeName);
		rescan = findViewById(R.id.rescan);
		rescan.setOnClickListener(this);
		appflash.setOnClickListener(this);
		// Both buttons start disabled and grey, and only a ValidateLogInOut reply enables one of
		// them. The badge field takes no typing and is filled only from the server's BadgeNo.
		Login.setEnabled(false);
		Logout.setEnabled(false);
		Login.setBackgroundResource(R.drawable.button_disable);
		Logout.setBackgroundResource(R.drawable.button_disable);
		EmployeeId.setEnabled(false);
		EmployeeId.setInputType(InputType.TYPE_NULL);

		// Updates the on-screen clock every 1000 ms on the main thread, starting after 10 ms. It
		// reposts itself until onDestroy removes it.
		clockHandler = new Handler(getMainLooper());
		clockHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				tvClock.setText(new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US).format(new Date()));
				clockHandler.postDelayed(this, 1000);
			}
		}, 10);

		Login.setOnClickListener(this);
		Logout.setOnClickListener(this);
		applogout.setOnClickListener(this);
		EmployeeName.setText("Hello, " + sharedPreferences.getEmployeeName());

		deviceHasFlash = getApplication().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
		barcodeScannerView = findViewById(R.id.barcodeview);
		// With the decoder limited to these two formats, other symbologies are never reported to
		// the callback.
		List<BarcodeFormat> formats = Arrays.asList(BarcodeFormat.QR_CODE, BarcodeFormat.CODE_39);
		barcodeScannerView.getBarcodeView().setDecoderFactory(new DefaultDecoderFactory(formats));
		// initializeFromIntent applies any scan settings carried by the launching intent;
		// decodeContinuous then keeps delivering results to callback until the view is paused.
		barcodeScannerView.initializeFromIntent(getIntent());
		barcodeScannerView.decodeContinuous(callback);

		beepManager = new BeepManager(this);
		beep = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME);
		DateTxt = findViewById(R.id.DateTxt);
		datelable = findViewById(R.id.datelable);
		TimeTxt = findViewById(R.id.TimeTxt);
		DateTxt.setOnClickListener(this);
		TimeTxt.setOnClickListener(this);

		date_relativelayout = findViewById(R.id.date_relativelayout);
		viewdate = findViewById(R.id.viewdate);
		viewdate.setOnClickListener(this);
	}
	
	/**
	 * Resets both text fields to the current date and time and the date fields to today, so
	 * isTimeValid checks a later time pick against today. Temp_hourOfDay and Temp_minute are left
	 * alone, so the time picker reopens at the last accepted time.
	 */
	public void SetDateAndTime() {
		SimpleDateFormat Date = new SimpleDateFormat("dd-MMM-yyyy",Locale.US);
		DateTxt.setText(Date.format(Calendar.getInstance().getTime()));

		SimpleDateFormat RequiredTime = new SimpleDateFormat("HH:mm",Locale.US);
		TimeTxt.setText(RequiredTime.format(Calendar.getInstance().getTime()));

		Calendar calendar = Calendar.getInstance();
		Temp_mYear = calendar.get(Calendar.YEAR);
		Temp_mMonth = calendar.get(Calendar.MONTH);
		Temp_mDay = calendar.get(Calendar.DAY_OF_MONTH);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Passing null removes every callback and message queued on this handler, not just the
		// clock runnable.
		clockHandler.removeCallbacksAndMessages(null);
		beep.release();
	}


	/**
	 * The icon is set to the opposite action: with the torch off, the button shows the image for
	 * turning it on, and turnOnTheFlash does the reverse.
	 */
	private void turnOffTheFlash() {
		barcodeScannerView.setTorchOff();
		isFlashLightOn = false;
		appflash.setImageResource(R.drawable.flash_on);
	}

	private void turnOnTheFlash() {
		barcodeScannerView.setTorchOn();
		isFlashLightOn = true;
		appflash.setImageResource(R.drawable.flash_off);
	}

	@Override
	public void onClick(View v) {
		// Login and Logout post only when getGpsStatus passes; the ids they send come from the
		// last ValidateLogInOut reply.
		if (v.getId() == R.id.login) {
			if (getGpsStatus()) {
				CallLogin_LOgout_Api(In);
			}

		} else if (v.getId() == R.id.logout) {
			if (getGpsStatus()) {
				CallLogin_LOgout_Api(Out);
			}
		}
		else if (v.getId() == R.id.applogout) {
			showLogoutDailogue(getString(R.string.Logoutmessage));
		}else if (v.getId() == R.id.rescan) {
			// Rescan click does nothing
		}
		else if (v.getId() == R.id.appflash) {
			if (!deviceHasFlash) {
				SetToastMessage(getString(R.string.flasherror));
			} else {
				if (!isFlashLightOn) {
				turnOnTheFlash();
		                 } else {
			        	turnOffTheFlash();
					}
				}
			}
		else if (v.getId() == R.id.sucssesimg) {

			// A tap on the success image puts the screen back to its pre-scan state. Clearing
			// EmployeeId also means the callback no longer skips the next scan of the same badge.
			Login.setEnabled(false);
			Logout.setEnabled(false);
			Login.setBackgroundResource(R.drawable.button_disable);
			Logout.setBackgroundResource(R.drawable.button_disable);

			message.setText("");
			EmployeeId.setText("");
			message.setVisibility(View.GONE);
			barcodeScannerView.resume();
			sucssesimg.setVisibility(View.INVISIBLE);
			date_relativelayout.setVisibility(View.GONE);
			viewdate.setVisibility(View.GONE);
			IsManual=false;
		}
		else if (v.getId() == R.id.DateTxt)
		{
			GateDate();
		}
		else if (v.getId() == R.id.TimeTxt)
		{
			GateTime();
		}else if (v.getId() == R.id.viewdate)
		{
			date_relativelayout.setVisibility(View.VISIBLE);
			// Each tap flips IsManual, swaps the label and shows or hides the date panel.
			// SetDateAndTime then refills both fields with the current date and time, whichever
			// way the flag went.
			IsManual = !IsManual;
			if (IsManual)
			{
				viewdate.setText("Remove Edit");
				date_relativelayout.setVisibility(View.VISIBLE);

			}
			else
			{
				viewdate.setText("Manual Edit");
				date_relativelayout.setVisibility(View.GONE);
			}
			SetDateAndTime();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The scanner view holds the camera only while the activity is in front: resume here
		// starts preview and decoding, and onPause releases it.
		if (barcodeScannerView != null) {
			barcodeScannerView.resume();
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		if (barcodeScannerView != null) {
			barcodeScannerView.pause();
		}
	}
	/**
	 * These public methods take a View, so they fit the signature of a layout onClick handler;
	 * triggerScan decodes a single result and then stops, unlike decodeContinuous.
	 */
	public void pause(View view) {
		barcodeScannerView.pause();
	}
	public void resume(View view) {
		barcodeScannerView.resume();
	}
	public void triggerScan(View view) {
		barcodeScannerView.decodeSingle(callback);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Exiting takes two back presses within 2000 ms. Example: a press at 10000 ms
				// shows the toast and stores 10000. A press at 11500 passes because 12000 > 11500,
				// and the key goes to the scanner view, then to the default handling. A press at
				// 12500 instead shows the toast again and stores 12500. Other keys return false
				// and are left to the system.
				if (pressedTime + 2000 > System.currentTimeMillis()) {
					return barcodeScannerView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
				} else {
					SetToastMessage("Press back again to exit");
					pressedTime = System.currentTimeMillis();
				}
				return true;
			default:
				return false;
		}
	}
	private void SucssesFullyScan(String QrCode) {
		// Pausing stops further decodes while the validation request is out; only
		// Login_LogoutResponce or a tap on sucssesimg resumes the scanner.
		barcodeScannerView.pause();
		message.setText("Response Message : ");
		message.setVisibility(View.GONE);
		// The ToneGenerator, made at its maximum volume in SetupView, is released in onDestroy.
		// The callback has already played BeepManager's sound, so a scan produces two sounds.
		beep.startTone(ToneGenerator.TONE_PROP_BEEP);
		sucssesimg.setVisibility(View.VISIBLE);
		sucssesimg.setOnClickListener(this);
		IsManual=false;
		viewdate.setText("Manual Edit");

		// The progress dialog is dismissed at the start of ValidateLogInOut.
		Utils.ShowDialog(Dashboard.this, getString(R.string.PleaseWait));
		JSONObject jsonobj = new JSONObject();
		try {
			jsonobj.putOpt("qrCode", "" + QrCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		AsyncTaskJsaon task = new AsyncTaskJsaon(Dashboard.this);
		// The array holds the URL, the HTTP method and the JSON body; AsyncTaskJsaon's reply comes
		// back through GetJasonString with the same URL.
		task.execute(new String[] { sharedPreferences.getServerUrl() + "/api/AppLoginLogout/ValidateLogInOut", "GET", jsonobj.toString() });
	}
	private void CallLogin_LOgout_Api(int inlogoutstatus) {
		// Without a connection the method returns with no dialog, no message and no request.
		boolean activeinternet = InternetUtil.isOnline(this);
		if (activeinternet) {
			JSONObject jsonobj = new JSONObject();
			try {
				// BadgeId is always sent; a login adds IsLogIn, while a logout adds the LogInOutId
				// from validation and IsLogOut.
				jsonobj.putOpt("BadgeId", Temp_badgeId);

				if (inlogoutstatus == In) {
					jsonobj.putOpt("IsLogIn", true);
				}
				else if (inlogoutstatus == Out) {
					jsonobj.putOpt("LogInOutId", Tem_LogInOutId);
					jsonobj.putOpt("IsLogOut", true);
				}

				if (IsManual)
				{
					jsonobj.putOpt("IsManual", true);
					// ManualDateTime is the two displayed fields joined by a space, in the pattern
					// dd-MMM-yyyy HH:mm, since SetDateAndTime and the pickers write those formats.
					jsonobj.putOpt("ManualDateTime", DateTxt.getText().toString() +" "+TimeTxt.getText().toString());
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			Utils.ShowDialog(Dashboard.this, getString(R.string.PleaseWait));
			AsyncTaskJsaon task = new AsyncTaskJsaon(Dashboard.this);
			task.execute(new String[] { sharedPreferences.getServerUrl() + "/api/AppLoginLogout/UpdateLogInOut", "POST",jsonobj.toString() });
		}
	}
	@Override
	public void GetJasonString(String response, String url) {
		// A reply whose URL ends in neither suffix is ignored.
		if (url.endsWith("ValidateLogInOut")) {
			ValidateLogInOut(response);
		} else if (url.endsWith("UpdateLogInOut")) {
			Login_LogoutResponce(response);
		}
	}
	/**
	 * Shows the validation reply and decides which button to enable. A missing IsAuthenticated key
	 * throws and lands in the catch.
	 */
	private void ValidateLogInOut(String response) {
		Utils.DismissDialog(Dashboard.this);
		try {
			JSONObject jsonobject = new JSONObject(response);
			boolean isAuthenticated = jsonobject.getBoolean(getString(R.string.IsAuthenticated));
			String MessageString = jsonobject.optString(getString(R.string.Message));
			if (isAuthenticated) {
				boolean IsLogoutPending = false;
				boolean IsError = false;
				JSONArray ConfigRECArray = jsonobject.getJSONArray("Result");
				// Each entry whose StatusId isn't -1 overwrites the badge id, log id and badge
				// number, so with several such entries the last one wins. A missing StatusId reads
				// as 0 and counts as valid. An entry with -1 shows its on-screen message and marks
				// an error.
				for (int i = 0; i < ConfigRECArray.length(); i++) {
					JSONObject ConfigREC = (JSONObject) ConfigRECArray.get(i);

					int StatusId = ConfigREC.optInt("StatusId");

					if (StatusId != -1) {
						IsLogoutPending = ConfigREC.optBoolean("IsLogoutPending");
						Temp_badgeId = ConfigREC.getInt("BadgeId");
						Tem_LogInOutId = ConfigREC.getInt("LogInOutId");
						EmployeeId.setText(ConfigREC.getString("BadgeNo"));
					} else {
						String OnScreenDisplayMessage = ConfigREC.optString("OnScreenDisplayMessage");
						IsError = true;
						message.setText(OnScreenDisplayMessage);
						message.setVisibility(View.VISIBLE);
						message.setTextColor(Color.parseColor("#f44336"));
					}
				}

				// A pending logout enables Logout even if another entry set IsError. Otherwise
				// Login is enabled only when no entry was an error; with an error, both buttons
				// stay disabled.
				if (IsLogoutPending) {

					Logout.setEnabled(true);
					Logout.setBackgroundResource(R.drawable.buttonclick_logout);
					datelable.setText("Logout Date");
					viewdate.setVisibility(View.VISIBLE);

				} else if (!IsLogoutPending && !IsError) {

					Login.setEnabled(true);
					Login.setBackgroundResource(R.drawable.buttonclick_login);
					datelable.setText("Login Date");
					viewdate.setVisibility(View.VISIBLE);

				}

			} else {
				// An unauthenticated reply only shows the message; the buttons stay disabled and
				// the scanner stays paused until sucssesimg is tapped.
				message.setText("Response Message : " + MessageString);
				message.setBackgroundResource(R.drawable.error_border_bg);
				message.setVisibility(View.VISIBLE);
				message.setTextColor(Color.parseColor("#f44336"));
			}
		} catch (Exception e) {
			// Parse failures show the error, and the scanner stays paused.
			Log.e("----", "" + e);
			message.setText("Response Message : " + getString(R.string.somethingwrong));
			message.setBackgroundResource(R.drawable.error_border_bg);
			message.setVisibility(View.VISIBLE);
			message.setTextColor(Color.parseColor("#f44336"));
		}
	}
	private void Login_LogoutResponce(String response) {
		boolean IsAuthenticated = true;
		try {
			// The scanner resumes before the reply is read, so scanning restarts whatever the
			// outcome.
			barcodeScannerView.resume();
			Utils.DismissDialog(Dashboard.this);

			Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			Ringtone r = RingtoneManager.getRingtone(context, notification);
			r.play();

			// A reply of five characters or fewer is treated as a failure without being parsed.
			if (response.length() > 5) {
				JSONObject jsonobject = new JSONObject(response);
				IsAuthenticated = jsonobject.getBoolean(getString(R.string.IsAuthenticated));
				int messageType = jsonobject.optInt(getString(R.string.MessageType));
				String MessageString = jsonobject.optString(getString(R.string.Message));
				// For message types 1 and 2, the OnScreenDisplayMessage of the last Result entry
				// replaces the top-level message; an empty Result keeps the top-level one. Type 1
				// uses the login style and type 2 the logout style.
				if (IsAuthenticated && messageType == 1 || IsAuthenticated && messageType == 2) {
					JSONArray ConfigRECArray = jsonobject.getJSONArray("Result");
					for (int i = 0; i < ConfigRECArray.length(); i++) {
						JSONObject ConfigREC = (JSONObject) ConfigRECArray.get(i);
						MessageString = ConfigREC.optString(getString(R.string.OnScreenDisplayMessage));
					}

					if (messageType == 1) {
						message.setText("Response Message : " + MessageString);
						message.setBackgroundResource(R.drawable.sucsees_login_bg);
						message.setVisibility(View.VISIBLE);
						message.setTextColor(Color.parseColor("#4caf50"));
					} else {
						message.setText("Response Message : " + MessageString);
						message.setBackgroundResource(R.drawable.sucsees_logout_bg);
						message.setVisibility(View.VISIBLE);
						message.setTextColor(Color.parseColor("#ccbf0b"));
					}
				} else if (IsAuthenticated && messageType == -1) {
					// Type -1 ends the session and shows an alert; the finally block still resets
					// the screen, because IsAuthenticated is true.
					sharedPreferences.islogin(false);
					sharedPreferences.setToken("");
					Utils.showVersonAlertDialog(this, MessageString);
				} else if (IsAuthenticated) {
					// Any other type, including 0 when the key is missing, shows the message in
					// the error style.
					message.setText("Response Message : " + MessageString);
					message.setBackgroundResource(R.drawable.error_border_bg);
					message.setVisibility(View.VISIBLE);
					message.setTextColor(Color.parseColor("#f44336"));
				}
			} else {
				message.setText("Response Message : " + getString(R.string.somethingwrong));
				message.setBackgroundResource(R.drawable.error_border_bg);
				message.setVisibility(View.VISIBLE);
				message.setTextColor(Color.parseColor("#f44336"));
			}

		} catch (Exception e) {
			// Setting the flag back to true makes a parse failure reset the screen rather than end
			// the session, even if getBoolean had already stored false.
			IsAuthenticated = true;
			message.setText("Response Message : " + getString(R.string.somethingwrong));
			message.setBackgroundResource(R.drawable.error_border_bg);
			message.setVisibility(View.VISIBLE);
			message.setTextColor(Color.parseColor("#f44336"));
			e.printStackTrace();
		}
		finally {
			// Authenticated or failed replies clear the badge and disable both buttons but leave
			// the message visible. Only an explicit false IsAuthenticated ends the session and
			// shows the token-expired alert.
			if (IsAuthenticated)
			{
				EmployeeId.setText("");
				sucssesimg.setVisibility(View.INVISIBLE);

				Login.setEnabled(false);
				Logout.setEnabled(false);

				Login.setBackgroundResource(R.drawable.button_disable);
				Logout.setBackgroundResource(R.drawable.button_disable);

				date_relativelayout.setVisibility(View.GONE);
				viewdate.setVisibility(View.GONE);
			}else
			{
				sharedPreferences.islogin(false);
				sharedPreferences.setToken("");
				Customdialogues.showTokenExpirealert(getString(R.string.TokenExpire));
			}
		}
	}
	/**
	 * The duplicate check compares against EmployeeId, which holds the server's BadgeNo rather
	 * than the scanned text. A repeat is therefore skipped only when the code's text equals that
	 * badge number.
	 */
	public BarcodeCallback callback = new BarcodeCallback() {
		@Override
		public void barcodeResult(BarcodeResult result) {
			// Null scan text, and the badge already shown, are ignored.
			if (result.getText() == null || result.getText().equals(EmployeeId.getText().toString())) {
			} else {
				beepManager.playBeepSoundAndVibrate();
				SucssesFullyScan(result.getText());
			}
		}
		@Override
		public void possibleResultPoints(List<ResultPoint> resultPoints) {

		}
	};

	public  void  GateDate(){
		Calendar calendar = Calendar.getInstance();

		// Fields left at 0 take today's values. Month 0 is January, so the unset day tells for it.
		Temp_mYear = Temp_mYear == 0 ? calendar.get(Calendar.YEAR) : Temp_mYear;
		Temp_mMonth = Temp_mDay == 0 ? calendar.get(Calendar.MONTH) : Temp_mMonth;
		Temp_mDay = Temp_mDay == 0 ? calendar.get(Calendar.DAY_OF_MONTH) : Temp_mDay;

		// The picker opens at the stored date, and a chosen date is stored back, so the next
		// opening and isTimeValid both use it.
		DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				Temp_mYear = year;
				Temp_mMonth = monthOfYear;
				Temp_mDay = dayOfMonth;

				Calendar calendar = Calendar.getInstance();
				calendar.set(year,monthOfYear, dayOfMonth);
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
				DateTxt.setText(simpleDateFormat.format(calendar.getTime()));

			}
		}, Temp_mYear, Temp_mMonth, Temp_mDay);

		// Capping the picker one second before now keeps every future day out of reach while today
		// stays selectable.
		datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis() -1000);

		datePickerDialog.show();
	}

	public void GateTime(){
		Calendar calendar = Calendar.getInstance();

		// The 24-hour picker opens at the last accepted time, or at the current time when no time
		// has been accepted yet.
		int hourOfDay = Temp_hourOfDay == -1 ? calendar.get(Calendar.HOUR_OF_DAY) : Temp_hourOfDay;
		int minute = Temp_minute == -1 ? calendar.get(Calendar.MINUTE) : Temp_minute;

		TimePickerDialog timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int time_Of_hourOfDay, int time_minute) {

				// A rejected time leaves TimeTxt and the stored hour and minute unchanged.
				if (isTimeValid(time_Of_hourOfDay,time_minute))
				{
					Temp_hourOfDay = time_Of_hourOfDay;
					Temp_minute = time_minute;
					// The two-digit padding keeps the HH:mm shape, so 9 and 5 show as 09:05.
					TimeTxt.setText(String.format("%02d:%02d",Temp_hourOfDay,Temp_minute));
				}else
				{
					SetToastMessage("Time must be less then current time");
				}
			}
		}, hourOfDay, minute, true);

		timePickerDialog.show();
	}

	public boolean isTimeValid(int time_Of_hourOfDay,int time_minute)
	{
		// Puts the chosen hour and minute on the stored date and returns true when that moment is
		// not after now. Seconds and milliseconds keep c1's own creation values, and c1 is made
		// before c2, so picking the current minute passes while the next minute fails. On a stored
		// date earlier than today, any time passes.
		Calendar c1 = Calendar.getInstance();
		Calendar c2 = Calendar.getInstance();

		c1.set(Temp_mYear, Temp_mMonth, Temp_mDay);
		c1.set(Calendar.HOUR_OF_DAY, time_Of_hourOfDay);
		c1.set(Calendar.MINUTE, time_minute);

		if (c1.getTimeInMillis() > c2.getTimeInMillis())
		{
			return false;
		}else
		{
			return true;
		}
	}

	private void SetToastMessage(String msg) {
		LayoutInflater inflater = getLayoutInflater();
		// The custom toast layout supplies the text view, and the toast shows it at the bottom for
		// the long duration.
		View layout = inflater.inflate(R.layout.toast_layout, findViewById(R.id.toast_layout_root));
		TextView text = layout.findViewById(R.id.text);
		text.setText(msg);
		Toast toast = new Toast(getApplicationContext());
		toast.setGravity(Gravity.BOTTOM, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(layout);
		toast.show();
	}

	public void showLogoutDailogue(String logoutmessge) {
		// The dialog can't be dismissed by back or outside taps. Yes clears the stored login flag
		// and token, opens LoginActivity and finishes this screen; No just closes the dialog.
		new AlertDialog.Builder(context).setTitle("Logout").setMessage(logoutmessge)
				.setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						sharedPreferences.islogin(false);
						sharedPreferences.setToken("");
						Intent intent = new Intent(context, LoginActivity.class);
						context.startActivity(intent);
						finish();
					}
				}).setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				}).show();
	}
	private boolean getGpsStatus() {
		// Returns true, so Login and Logout clicks always go on to CallLogin_LOgout_Api.
		return true;
	}
}
